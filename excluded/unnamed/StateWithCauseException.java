/*
 * An IllegalStateException that carries both a message and a cause.
 */
package unnamed;

public final class StateWithCauseException extends IllegalStateException
{

    public StateWithCauseException(String s, Throwable throwable)
    {
        super(s, throwable);
    }
}
