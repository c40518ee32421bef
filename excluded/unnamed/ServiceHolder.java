/*
 * Holds a single CrashFileRef delegate and exposes one shared, static empty ServiceConfig.
 */
package unnamed;

public final class ServiceHolder {

    public final CrashFileRef delegate;

    public ServiceHolder(CrashFileRef delegate) {
        this.delegate = delegate;
    }

    public static final ServiceConfig EMPTY = new ServiceConfig();
}
