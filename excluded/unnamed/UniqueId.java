/*
 * Wraps a fixed long id; a shared static AtomicLong counter starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class UniqueId {
    public static final AtomicLong idCounter = new AtomicLong(0);
    public final long id;

    public UniqueId(long id) {
        this.id = id;
    }
}
