package unnamed;

import java.io.File;

/**
 * Left-over temporary files of diagnostics writes (name.tmp).
 */
public final class DiagnosticsCleaner {
    private DiagnosticsCleaner() {
    }

    public static boolean hasPendingFiles(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".tmp"));
        return files != null && files.length > 0;
    }
}
