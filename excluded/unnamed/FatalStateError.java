/*
 * An Error subtype that carries only a message, so it is unchecked and need not be declared.
 */
package unnamed;

public final class FatalStateError extends Error {
    public FatalStateError(String str) {
        super(str);
    }
}
