/*
 * Callable whose work depends on kind, with target cast to match: 0 trims an LruDiskCache and
 * rebuilds its journal when required, 1 runs a DispatchRunnable, 2 wraps a ResultHolder's result
 * in a CallResult, and any other value treats target as a ClientServiceStub and ends by throwing.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
    public final int kind;
    public final Object target;

    /**
     * This constructor fixes kind at 3, so call takes the default branch; request and tag are not
     * stored.
     */
    public DispatchCallable(ClientServiceStub service, ServiceRequest request, String tag) {
        this.kind = 3;
        this.target = service;
    }

    public DispatchCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                // Trimming and journal rebuild run under the cache's monitor, so other code that
                // locks the same cache cannot interleave with them.
                synchronized (this.target) {
                    LruDiskCache cache = (LruDiskCache)this.target;
                    if (cache.journalWriter != null) {
                        cache.trimToSize();
                        // After a rebuild redundantOpCount is reset to 0, so later rebuild checks
                        // count from a fresh journal.
                        if (((LruDiskCache)this.target).journalRebuildRequired()) {
                            ((LruDiskCache)this.target).rebuildJournal();
                            ((LruDiskCache)this.target).redundantOpCount = 0;
                        }
                    }
                }
                return null;
            case 1:
                ((DispatchRunnable)this.target).run();
                return null;
            case 2:
                ResultHolder holder = (ResultHolder)this.target;
                return new CallResult(holder.result);
            default:
                ServiceCore core = ((ClientServiceStub)this.target).core;
                // Readiness, activity and worker-thread checks run before the throw, so if one of
                // them fails its own exception surfaces instead.
                core.ensureReady();
                ServiceWorker worker = core.worker;
                ServiceCore.checkActive(worker);
                worker.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
        }
    }
}
