package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to store attributes in memory. The max number of attributes which can be stored is 64;
 * attribute keys and values are trimmed to the configured max length.
 */
public final class AttributeStore {

  public final HashMap<String, String> attributes;

  public final int maxLength;

  public AttributeStore(int maxLength) {
    this.attributes = new HashMap<>();
    this.maxLength = maxLength;
  }

  /**
   * Trim the attribute kv to the max length.
   * @param maxLength Max length of the attribute string.
   * @param value Attribute string.
   * @return Trimmed string following the max length.
   */
  public static String truncate(int maxLength, String value) {
    // Null stays null; callers store a null value as an empty string.
    if (value == null) {
      return value;
    }

    // Trims before measuring, so e.g. maxLength 3 turns "  abcd " into "abc".
    value = value.trim();
    if (value.length() <= maxLength) {
      return value;
    }

    return value.substring(0, maxLength);
  }

  /**
   * Synchronously put a attribute into store.
   * @param key Attribute key.
   * @param value Attribute value.
   * @return Whether the attribute changed.
   */
  public final synchronized boolean putAttribute(String key, String value) {
    key = truncate(maxLength, key);

    // Once 64 keys are held, only existing keys can change; a new key is dropped and reported as
    // unchanged.
    if (attributes.size() >= 64 && !attributes.containsKey(key)) {
      return false;
    }

    value = truncate(maxLength, value);
    String current = attributes.get(key);
    // Null is unchanged only when no entry exists; otherwise a null value is stored as an empty
    // string.
    if (current == null ? value == null : current.equals(value)) {
      return false;
    }

    attributes.put(key, value == null ? "" : value);
    return true;
  }

  /**
   * Bulk insert attributes with lock to make sure no race condition happens.
   * @param attributesMap Attributes to be added.
   */
  public final synchronized void putAttributes(Map<String, String> attributesMap) {
    for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
      String key = entry.getKey();
      // Unlike putAttribute, a null key fails the whole call; entries processed before it stay
      // stored.
      if (key == null) {
        throw new IllegalArgumentException("Custom attribute key must not be null.");
      }

      key = truncate(maxLength, key);
      if (attributes.size() >= 64 && !attributes.containsKey(key)) {
        continue;
      }

      String value = entry.getValue();
      attributes.put(key, value == null ? "" : truncate(maxLength, value));
    }
  }
}
