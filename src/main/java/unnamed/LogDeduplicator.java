package unnamed;

import android.os.Handler;

import java.io.File;

/**
 * State of one log-file tail (DispatchRunnable kind 27): it runs while closed is true, and a run
 * of identical "router: found package name:" lines is sent once with its count.
 */
public final class LogDeduplicator {
    public volatile boolean closed = true;
    public final File file;
    public final Handler handler;
    public String pendingMessage;
    public int repeatCount;

    public LogDeduplicator(File file, Handler handler) {
        this.file = file;
        this.handler = handler;
    }

    /** Adds the held line (with " (xN)" when it repeated) to the output, one a line. */
    public void appendTo(StringBuilder output) {
        if (pendingMessage == null) {
            return;
        }
        if (output.length() > 0) {
            output.append('\n');
        }
        output.append(pendingMessage);
        if (repeatCount > 1) {
            output.append(" (x").append(repeatCount).append(')');
        }
        pendingMessage = null;
        repeatCount = 0;
    }
}
