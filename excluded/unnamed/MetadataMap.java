package unnamed;

import java.util.Arrays;

/**
 * Array-backed implementation of {@link BaseMetadata}.
 */
public final class MetadataMap extends BaseMetadata {
  /**
   * Number of stored pairs; slots at index 2 * count and beyond are unused.
   */
  public int count;
  // Keys and values interleaved: [Key0, Value0, Key1, Value1, ..., KeyN, ValueN, null, null, ...]
  public Object[] entries;

  @Override
  public final int size() {
    return count;
  }

  @Override
  public final ClassToken getKey(int i) {
    if (i < count) {
      return (ClassToken) entries[2 * i];
    }
    throw new IndexOutOfBoundsException();
  }

  @Override
  public final Object getValue(int i) {
    if (i < count) {
      return entries[2 * i + 1];
    }
    throw new IndexOutOfBoundsException();
  }

  @Override
  public final Object get(ClassToken classToken) {
    int idx = indexOf(classToken);
    // The stored value is cast to the key's type on read, so a value of the wrong type fails here
    // with ClassCastException, not in put.
    return idx != -1 ? classToken.type.cast(entries[2 * idx + 1]) : null;
  }

  public final void put(ClassToken classToken, Object value) {
    // Repeatable keys always append, so one key can appear several times; get and indexOf then
    // find the first one.
    if (!classToken.repeatable) {
      int idx = indexOf(classToken);
      if (idx != -1) {
        entries[2 * idx + 1] = value;
        return;
      }
    }

    // Each pair takes two slots; e.g. count 3 with length 6 needs 8 slots, so the array grows to
    // 12.
    if ((count + 1) * 2 > entries.length) {
      // Current size is not enough, increasing size to two folds.
      Object[] newEntries = new Object[2 * entries.length];
      entries = Arrays.copyOf(entries, newEntries.length);
    }

    entries[2 * count] = classToken;
    entries[2 * count + 1] = value;
    count++;
  }

  /**
   * Finds and returns the index of a specified key in the entries.
   *
   * @param classToken The key to look for.
   * @return The index of the specified key if possible, otherwise -1.
   */
  public final int indexOf(ClassToken classToken) {
    for (int i = 0; i < count; i++) {
      if (entries[2 * i].equals(classToken)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("Metadata{");
    for (int i = 0; i < count; i++) {
      builder.append(" '").append(getKey(i)).append("': ").append(getValue(i));
    }
    builder.append(" }");
    return builder.toString();
  }
}
