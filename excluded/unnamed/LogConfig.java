/*
 * Holds, in final fields, a logging Level, a raw Set of handlers and a SerializerRegistry used as
 * formatter.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LogConfig {
    public final Level level;
    public final Set handlers;
    public final SerializerRegistry formatter;

    public LogConfig(Level level, Set handlers, SerializerRegistry formatter) {
        this.level = level;
        this.handlers = handlers;
        this.formatter = formatter;
    }
}
