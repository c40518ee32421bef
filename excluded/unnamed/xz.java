package unnamed;

public interface xz {
  /**
   * Single accessor returning the SourceHandle.
   */
  SourceHandle getSource();
}
