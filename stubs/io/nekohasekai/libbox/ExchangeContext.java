// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): one DNS
// exchange handed to the platform's LocalDNSTransport, which answers it once.
package io.nekohasekai.libbox;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExchangeContext {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CancelHandler cancelHandler;
    /** The addresses, one a line, of a lookup that succeeded. */
    public volatile String addresses;
    public volatile byte[] rawAnswer;
    /** A DNS response code (3 = NXDOMAIN) or, from errnoCode, an errno; 0 = none. */
    public volatile int error;
    public volatile boolean errno;

    public void success(String result) {
        addresses = result;
        done.countDown();
    }

    public void rawSuccess(byte[] result) {
        rawAnswer = result;
        done.countDown();
    }

    public void errorCode(int code) {
        error = code;
        done.countDown();
    }

    public void errnoCode(int code) {
        error = code;
        errno = true;
        done.countDown();
    }

    public void onCancel(CancelHandler handler) {
        cancelHandler = handler;
    }

    /** Waits for the answer; on a time-out the exchange is cancelled and false returned. */
    public boolean await(long millis) throws InterruptedException {
        if (done.await(millis, TimeUnit.MILLISECONDS)) {
            return true;
        }
        CancelHandler handler = cancelHandler;
        if (handler != null) {
            handler.cancel();
        }
        return false;
    }
}
