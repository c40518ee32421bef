/*
 * An abstract Closeable whose close() declares no checked exception.
 */
package unnamed;

import java.io.Closeable;

public abstract class ManagedResource extends BaseCloseable
    implements Closeable, AutoCloseable
{

    public ManagedResource()
    {
    }

    @Override
    public abstract void close();
    static {
       // Runs during class initialization and throws NullPointerException if BaseCloseable.Key is
       // null.
       BaseCloseable.Key.getClass();
    }
}
