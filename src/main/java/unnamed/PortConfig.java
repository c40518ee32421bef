package unnamed;

/**
 * The local proxy port of the current run; 0 while unset.
 */
public final class PortConfig {
    private PortConfig() {
    }

    public static volatile int port;
}
