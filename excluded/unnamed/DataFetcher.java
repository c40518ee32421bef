/*
 * Operations a loader exposes: data class, priority, loading into a callback, cancel, cleanup.
 */
package unnamed;

public interface DataFetcher {
    Class getDataClass();
    void cancel();
    int getPriority();
    void loadData(LoadPriority priority, DataCallback callback);
    void cleanup();
}
