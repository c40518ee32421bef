/*
 * Runnable that lowers its thread to background priority and then acts on its payload: type 0 runs
 * it as a Runnable, and any other type shuts it down as an ExecutorService.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ThreadPriorityTask implements Runnable {
    public final Object payload;
    public final int type;

    public ThreadPriorityTask(Object obj, int i) {
        this.type = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // The priority is set on whatever thread calls run, so calling it inline lowers the
        // caller's priority too.
        android.os.Process.setThreadPriority(10);
        int i = this.type;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ((Runnable) obj).run();
                return;
            default:
                ExecutorService executorService = (ExecutorService) obj;
                try {
                    executorService.shutdown();
                    // Waits up to two seconds for queued tasks to finish before forcing shutdown.
                    // An interrupt during the wait also forces shutdown.
                    if (!executorService.awaitTermination(2L, TimeUnit.SECONDS)) {
                        executorService.shutdownNow();
                        return;
                    }
                    return;
                } catch (InterruptedException e) {
                    Locale locale = Locale.US;
                    executorService.shutdownNow();
                    return;
                }
        }
    }
}
