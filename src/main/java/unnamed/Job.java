package unnamed;

/**
 * One unit of work for the network-health store's thread.
 */
public interface Job {
    void run();
}
