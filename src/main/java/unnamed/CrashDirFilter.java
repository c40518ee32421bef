package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the report folders in crashReports: folders named by CrashReporter's timestamp, with an
 * optional -n suffix.
 */
public final class CrashDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}-\\d{2}-\\d{2}(-\\d{1,2})?");
    }
}
