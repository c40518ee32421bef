/*
 * Contract for anything that can hand out a SourceHandle; DataStoreProvider passes one into
 * CachedRepository.
 */
package unnamed;

public interface SourceProvider {
  SourceHandle getSource();
}
