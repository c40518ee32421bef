/*
 * Pairs a SyncRequest with its SyncResponse through two final references, both set only in the
 * constructor.
 */
package unnamed;

public final class SyncRequestPair {
    public final SyncRequest request;
    public final SyncResponse response;

    public SyncRequestPair(SyncRequest syncRequest, SyncResponse syncResponse) {
        this.request = syncRequest;
        this.response = syncResponse;
    }
}
