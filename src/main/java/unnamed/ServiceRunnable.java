package unnamed;

import com.bramezo.android.ProxyService;

import java.util.concurrent.CountDownLatch;

/**
 * The main-thread end of a run's teardown (kind 6): the service stops unless a newer run took
 * over, then whoever waits on the latch is released.
 */
public final class ServiceRunnable implements Runnable {
    public final ProxyService service;
    public final int runId;
    public final CountDownLatch latch;
    public final int kind;

    public ServiceRunnable(ProxyService service, int runId, CountDownLatch latch, int kind) {
        this.service = service;
        this.runId = runId;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            service.finishStop(runId);
        } finally {
            latch.countDown();
        }
    }
}
