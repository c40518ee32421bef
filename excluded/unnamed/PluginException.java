/*
 * Unchecked exception holding a code and details; getMessage() returns only details, null
 * included.
 */
package unnamed;

public final class PluginException extends RuntimeException {
    public final String code;
    public final String details;

    public PluginException(String str, String str2) {
        this.code = str;
        this.details = str2;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.details;
    }
}
