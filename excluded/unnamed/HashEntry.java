package unnamed;

/** An entry holding a key and its hash, with no following entry. */
public class HashEntry implements ReferenceEntry {
  public final Object key;
  public final int hash;

  public HashEntry(Object key, int hash) {
    this.key = key;
    this.hash = hash;
  }

  @Override
  public final int hash() {
    return hash;
  }

  @Override
  public final Object getKey() {
    return key;
  }

  /**
   * Always null, so this entry ends any chain it is in; subclasses may override.
   */
  @Override
  public ReferenceEntry next() {
    return null;
  }
}
