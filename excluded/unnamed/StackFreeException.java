/*
 * Checked exception carrying a message and cause that never captures a stack trace.
 */
package unnamed;

public final class StackFreeException extends Exception {
    public StackFreeException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
