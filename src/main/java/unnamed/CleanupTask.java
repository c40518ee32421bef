package unnamed;

import java.io.File;

/**
 * Removes the network diagnostics files (kind 1): the known files, their rotated copies and
 * left-over temporary files; other files in the folder stay.
 */
public final class CleanupTask implements Runnable {
    public final File dir;
    public final int kind;

    public CleanupTask(File dir, int kind) {
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public void run() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            for (String known : DiagnosticsUtil.FILES) {
                if (name.equals(known) || name.startsWith(known + ".")) {
                    files[i].delete();
                    break;
                }
            }
        }
    }
}
