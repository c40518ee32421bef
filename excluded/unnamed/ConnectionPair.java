/*
 * Holder that keeps a ClientConfig and a RequestSettings together in final fields.
 */
package unnamed;

public final class ConnectionPair {
    public final ClientConfig credentials;
    public final RequestSettings settings;

    public ConnectionPair(ClientConfig credentials, RequestSettings settings) {
        this.credentials = credentials;
        this.settings = settings;
    }
}
