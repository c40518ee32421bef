/*
 * One Runnable that does one of three jobs chosen by kind, with target cast to the type that job
 * needs. Kind 16 starts ProxyService from the application context and ignores any failure. Kind 27
 * tails a LogDeduplicator's file on the current thread while its closed flag is set, collapses
 * runs of identical "router: found package name:" lines, and posts each batch of new text to the
 * deduplicator's handler. Kind 28 sends the current ProxyService state to MainActivity over its
 * method channel. Any other kind does nothing.
 */
package unnamed;

import android.content.Context;
import android.system.Os;

import com.bramezo.android.FastLemonApplication;
import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;


public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    private void noOp() {}

    @Override
    public final void run() {
        // Used only by kind 28, where it stays true only when the reported state is 1.
        boolean enabled = true;
        // state reported when no proxy service is running
        int state = 3;
        switch (this.kind) {
            case 16:
                // The target must be the application object here; any other type fails the cast.
                Context context = (FastLemonApplication) this.target;
                try {
                    ProxyService.start(context.getApplicationContext());
                    return;
                } catch (Throwable e) {
                    try {
                        e.getMessage();
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
            case 27:
                // follows the log file, starting over when it is replaced, truncated or recreated
                LogDeduplicator logDeduplicator = (LogDeduplicator) this.target;
                // Waits in 200 ms steps until the file exists or the flag is cleared; an interrupt
                // restores the thread's interrupt status and ends the job.
                while (logDeduplicator.closed && !logDeduplicator.file.exists()) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                if (logDeduplicator.closed) {
                    // Kept outside the reopen loop so its grown size survives, but its contents
                    // are discarded on every reopen because lineLength restarts at 0.
                    byte[] lineBuffer = new byte[4096];
                    while (logDeduplicator.closed) {
                        // Reading begins at the current end, so text already in the file is never
                        // shown; a 3000-byte file is first read from offset 3000.
                        long length = logDeduplicator.file.length();
                        File file = logDeduplicator.file;
                        long inode;
                        try {
                            // The inode taken at open time lets the loop notice a replaced file; a
                            // failed stat gives 0, which turns that check off.
                            inode = Os.stat(file.getAbsolutePath()).st_ino;
                        } catch (Exception statFailure) {
                            inode = 0;
                        }
                        try {
                            RandomAccessFile randomAccessFile = new RandomAccessFile(logDeduplicator.file, "r");
                            try {
                                randomAccessFile.seek(length);
                                int lineLength = 0;
                                while (true) {
                                    if (!logDeduplicator.closed) {
                                        break;
                                    }
                                    File currentFile = logDeduplicator.file;
                                    long currentInode;
                                    try {
                                        currentInode = Os.stat(currentFile.getAbsolutePath()).st_ino;
                                    } catch (Exception statFailure) {
                                        currentInode = 0;
                                    }
                                    // the file has been replaced by another one
                                    if (currentInode != 0 && inode != 0 && currentInode != inode) {
                                        // Leaving the inner loop closes this handle, and the outer
                                        // loop reopens the new file at its end.
                                        break;
                                    }
                                    long fileLength = randomAccessFile.length();
                                    // The file shrank, so it was truncated: reading restarts from
                                    // offset 0 and any partial line is dropped.
                                    if (fileLength < length) {
                                        randomAccessFile.seek(0L);
                                        lineLength = 0;
                                        length = 0;
                                    }
                                    // For example, a 20 MiB file (20971520 bytes) with length 1000
                                    // has tailStart 20905984; since length is below that, reading
                                    // jumps straight to the end and the unread bytes are skipped.
                                    long tailStart = fileLength - 65536;
                                    // in a large file, skip ahead when more than 64 KiB are still unread
                                    if (fileLength > 10485760 && length < tailStart) {
                                        randomAccessFile.seek(fileLength);
                                        lineLength = 0;
                                        length = fileLength;
                                    }
                                    long maxChunk = 65536;
                                    if (fileLength > length) {
                                        randomAccessFile.seek(length);
                                        // At most 64 KiB are read per pass, so the cast to int
                                        // cannot overflow.
                                        byte[] readBuffer = new byte[(int) Math.min(fileLength - length, maxChunk)];
                                        int read = randomAccessFile.read(readBuffer, 0, readBuffer.length);
                                        // Nothing was read, so length stays put and the same range
                                        // is tried again after 250 ms.
                                        if (read <= 0) {
                                            try {
                                                Thread.sleep(250L);
                                            } catch (InterruptedException interrupted) {
                                                Thread.currentThread().interrupt();
                                                logDeduplicator.closed = false;
                                            }
                                        } else {
                                            long newLength = length + read;
                                            StringBuilder output = new StringBuilder();
                                            for (int index = 0; index < read; index++) {
                                                byte value = readBuffer[index];
                                                // Byte 10 ends a line; a trailing byte 13 is dropped
                                                // so CRLF lines match LF lines, and empty lines are
                                                // skipped.
                                                if (value == 10) {
                                                    if (lineLength > 0 && lineBuffer[lineLength - 1] == 13) {
                                                        lineLength--;
                                                    }
                                                    if (lineLength > 0) {
                                                        // Bytes are decoded only once the whole line is
                                                        // present, so a multi-byte UTF-8 character split
                                                        // across two reads still decodes intact.
                                                        String line = new String(lineBuffer, 0, lineLength, "UTF-8");
                                                        if (line.contains("router: found package name:")) {
                                                            // Three identical marker lines in a row leave
                                                            // pendingMessage holding that line with repeatCount
                                                            // 3; a different marker line first hands output to
                                                            // appendTo and then starts a new count at 1.
                                                            if (line.equals(logDeduplicator.pendingMessage)) {
                                                                logDeduplicator.repeatCount++;
                                                            } else {
                                                                logDeduplicator.appendTo(output);
                                                                logDeduplicator.pendingMessage = line;
                                                                logDeduplicator.repeatCount = 1;
                                                            }
                                                        } else {
                                                            // appendTo is given the output before an ordinary
                                                            // line is appended to it, keeping any held marker
                                                            // text ahead of that line.
                                                            logDeduplicator.appendTo(output);
                                                            if (output.length() > 0) {
                                                                output.append('\n');
                                                            }
                                                            output.append(line);
                                                        }
                                                    }
                                                    lineLength = 0;
                                                } else {
                                                    // The buffer doubles when full, for example from
                                                    // 4096 to 8192 bytes on the 4097th byte of a line.
                                                    if (lineLength >= lineBuffer.length) {
                                                        byte[] grown = new byte[lineBuffer.length * 2];
                                                        System.arraycopy(lineBuffer, 0, grown, 0, lineLength);
                                                        lineBuffer = grown;
                                                    }
                                                    lineBuffer[lineLength] = value;
                                                    lineLength++;
                                                }
                                            }
                                            // appendTo runs again at the end of each chunk, and a
                                            // task is posted only when the chunk produced some
                                            // text.
                                            logDeduplicator.appendTo(output);
                                            if (output.length() > 0) {
                                                logDeduplicator.handler.post(new ScopeActionTask(output.toString(), 0, logDeduplicator));
                                            }
                                            // length advances over every byte read, including
                                            // those of an unfinished line that stay in lineBuffer
                                            // for the next chunk.
                                            length = newLength;
                                            try {
                                                // An interrupt during the 250 ms pause clears
                                                // closed, which ends both loops on their next check.
                                                Thread.sleep(250L);
                                            } catch (InterruptedException interrupted) {
                                                Thread.currentThread().interrupt();
                                                logDeduplicator.closed = false;
                                            }
                                        }
                                    } else {
                                        try {
                                            Thread.sleep(250L);
                                        } catch (InterruptedException interrupted) {
                                            Thread.currentThread().interrupt();
                                            logDeduplicator.closed = false;
                                        }
                                    }
                                }
                            } catch (Throwable failure) {
                                try {
                                    randomAccessFile.close();
                                } catch (Throwable closeFailure) {
                                    failure.addSuppressed(closeFailure);
                                }
                                throw failure;
                            }
                            randomAccessFile.close();
                        } catch (Exception error) {
                            // On a failed open or read while still active, waits one second and
                            // then reopens; once inactive, continue goes back to the loop test,
                            // which then exits.
                            if (logDeduplicator.closed) {
                                String errorMessage = "tailer error: " + error.getMessage() + ", will retry";
                                // split into parts of at most 1000 characters; the parts are not used further
                                if (errorMessage.length() >= 1000) {
                                    for (int part = 0; part <= errorMessage.length() / 1000; part++) {
                                        errorMessage.substring(part * 1000, Math.min((part + 1) * 1000, errorMessage.length()));
                                    }
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException interrupted) {
                                    Thread.currentThread().interrupt();
                                    return;
                                }
                            } else {
                                continue;
                            }
                        }
                        // After the handle is closed, for example because the file was replaced,
                        // waits up to 5000 ms in 200 ms steps for a file to exist before
                        // reopening.
                        if (logDeduplicator.closed) {
                            long waited = 0;
                            while (logDeduplicator.closed && !logDeduplicator.file.exists() && waited < 5000) {
                                try {
                                    Thread.sleep(200L);
                                    waited += 200;
                                } catch (InterruptedException interrupted) {
                                    Thread.currentThread().interrupt();
                                    return;
                                }
                            }
                        }
                    }
                    // Reached once closed has been cleared, whether by an interrupt or by other
                    // code.
                    return;
                }
                return;
            case 28:
                ServiceEventReceiver serviceStateReceiver = (ServiceEventReceiver) this.target;
                MainActivity mainActivity = serviceStateReceiver.owner;
                // Nothing is sent once the activity is destroyed or before its method channel
                // exists.
                if (!mainActivity.destroyed && mainActivity.methodChannel != null) {
                    // The state comes from the running service instance and stays at 3 when there
                    // is none.
                    ProxyService proxyService = ProxyService.instance;
                    if (proxyService != null) {
                        state = proxyService.state;
                    }
                    if (state != 1) {
                        enabled = false;
                    }
                    mainActivity.proxySwitchPending = enabled;
                    try {
                        HashMap arguments = new HashMap();
                        // For example, a running service in state 1 sends {"state": 1} and leaves
                        // proxySwitchPending true; any other state sets it false.
                        arguments.put("state", Integer.valueOf(state));
                        mainActivity.methodChannel.invokeMethod("onNativeStateChange", arguments, null);
                        return;
                    } catch (Exception e) {
                        String failureMessage = MessageText.appendMessage(e, new StringBuilder("invokeMethod onNativeStateChange error: "));
                        // split into parts of at most 1000 characters; the parts are not used further
                        if (failureMessage.length() >= 1000) {
                            for (int part = 0; part <= failureMessage.length() / 1000; part++) {
                                failureMessage.substring(part * 1000, Math.min((part + 1) * 1000, failureMessage.length()));
                            }
                        }
                        return;
                    }
                }
                return;
        }
    }
}
