/*
 * Presents a multimap's key-to-list storage as a Map whose values are live list wrappers. Reads go
 * to backingMap, which is either the store's whole map or a submap of it. Each list returned is
 * wrapped with the store and key, so edits through it stay tied to the store. Removing a key moves
 * its values into a new collection and subtracts their count from the store's totalSize.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;

public class MultimapAsMap extends AbstractMap {

  public final transient Map backingMap;
  public final MultimapStore multimap;

  public MultimapAsMap(MultimapStore multimap, Map submap) {
    this.multimap = multimap;
    this.backingMap = submap;
  }

  /**
   * A list that implements RandomAccess gets the random-access wrapper, so the wrapper keeps that
   * marker.
   */
  public final KeyValueEntry createEntry(Map.Entry entry) {
    Object key = entry.getKey();
    List value = (List) entry.getValue();
    WrappedList collection =
        (value instanceof RandomAccess)
            ? new RandomAccessWrappedList(this.multimap, key, value, null)
            : new WrappedList(this.multimap, key, value, null);
    return new KeyValueEntry(key, collection);
  }

  @Override
  public final void clear() {
    // When this view covers the whole store, clear the store directly.
    if (this.backingMap == this.multimap.map) {
      this.multimap.clear();
    } else {
      // For a submap, entries are removed one at a time through this view's iterator, leaving keys
      // outside the submap alone.
      CommonUtils.clearIterator(new AsMapIterator(this));
    }
  }

  @Override
  public final boolean containsKey(Object key) {
    // Backing maps may reject an incompatible or null key by throwing; either exception is
    // reported as the key being absent.
    Objects.requireNonNull(this.backingMap);
    try {
      return this.backingMap.containsKey(key);
    } catch (ClassCastException e) {
      return false;
    } catch (NullPointerException e) {
      return false;
    }
  }

  public transient EntrySetView entrySetView;

  @Override
  public final Set entrySet() {
    EntrySetView result = this.entrySetView;
    if (result == null) {
      // Created on first use and cached in a transient field.
      this.entrySetView = new EntrySetView(this, 0);
      result = this.entrySetView;
    }
    return result;
  }

  @Override
  public final boolean equals(Object object) {
    return this == object || this.backingMap.equals(object);
  }

  @Override
  public final Object get(Object key) {
    Object obj;
    Objects.requireNonNull(this.backingMap);
    try {
      obj = this.backingMap.get(key);
    } catch (ClassCastException e) {
      obj = null;
    } catch (NullPointerException e) {
      obj = null;
    }
    List collection = (List) obj;
    if (collection == null) {
      return null;
    }
    return (collection instanceof RandomAccess)
        ? new RandomAccessWrappedList(this.multimap, key, collection, null)
        : new WrappedList(this.multimap, key, collection, null);
  }

  @Override
  public final int hashCode() {
    return this.backingMap.hashCode();
  }

  @Override
  public Set keySet() {
    return this.multimap.keySet();
  }

  @Override
  public final Object remove(Object key) {
    // The values are copied before the stored list is cleared, and totalSize is lowered before the
    // clear while size() still counts them. Example: removing a key with 3 values lowers totalSize
    // by 3.
    Collection collection = (Collection) this.backingMap.remove(key);
    if (collection == null) {
      return null;
    }
    Collection output = this.multimap.createCollection();
    output.addAll(collection);
    this.multimap.totalSize -= collection.size();
    collection.clear();
    return output;
  }

  @Override
  public final int size() {
    return this.backingMap.size();
  }

  @Override
  public final String toString() {
    return this.backingMap.toString();
  }

  public transient ValuesView valuesView;

  @Override
  public final Collection values() {
    ValuesView result = this.valuesView;
    if (result == null) {
      this.valuesView = new ValuesView(this);
      result = this.valuesView;
    }
    return result;
  }
}
