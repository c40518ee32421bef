/*
 * Saves one crash report per call into a new folder under errorDir. The folder holds a JSON
 * metadata file, the stack trace, and, when allowed, a copy of the runtime config read from
 * filesDir. archiveCrash names the folder with timestampFormat. It then runs three separate try
 * blocks, so if one file fails the other two are still written. errorDir and filesDir are static
 * and must be assigned before archiveCrash is called. All failures are swallowed, so callers never
 * see an exception from the archiving itself.
 */
package unnamed;

import android.os.Build;

import com.bramezo.android.MainActivity;

import io.nekohasekai.libbox.Libbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class CrashReporter {
    public static File errorDir;
    public static File filesDir;
    public static final SimpleDateFormat timestampFormat;

    static {
        SimpleDateFormat cf;
        // Puts hyphens between hour, minute and second instead of colons, so the formatted text
        // can be used directly as a folder name.
        cf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", Locale.US);
        timestampFormat = cf;
        // Folder names follow the device's local time zone at the moment the class is initialised.
        cf.setTimeZone(TimeZone.getDefault());
    }

    public static void archiveCrash(Thread thread, Throwable exception, MainActivity activity) {
        String ts = timestampFormat.format(new Date());
        File entry = new File(errorDir, ts);
        // If the timestamp folder already exists, the loop tries ts-1, ts-2 and so on up to ts-99.
        // For example, a second crash in the same second goes to ts-1. If ts-99 also exists, the
        // loop stops on it, mkdirs returns false and nothing is written.
        int suffix = 1;
        while (entry.exists() && suffix < 100) {
            entry = new File(errorDir, ts + "-" + suffix);
            suffix++;
        }
        // mkdirs also returns false when the parent folder cannot be created, and then the whole
        // report is skipped.
        if (entry.mkdirs()) {
            try {
                JSONObject info = new JSONObject();
                info.put("exception", exception.getClass().getName());
                // org.json drops a key whose value is null, so an exception without a message
                // produces no message field.
                info.put("message", exception.getMessage());
                info.put("thread", thread.getName());
                info.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                info.put("device", Build.MANUFACTURER + " " + Build.MODEL);
                info.put("android", Integer.valueOf(Build.VERSION.SDK_INT));
                // Version lookups get their own try blocks, so a failure here loses only that
                // field and the rest of the metadata is still written.
                try {
                    info.put("appVersion", activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0)
                        .versionName);
                } catch (Exception e) { }
                try {
                    info.put("libboxVersion", Libbox.version());
                } catch (Exception e) { }
                // The JSON is indented by two spaces per level so it is readable on its own.
                writeFile(new File(entry, "metadata.json"), info.toString(2));
            } catch (Exception metaEx) {
            }

            try {
                StringWriter logSb = new StringWriter();
                // printStackTrace also writes any cause chain, so nested exceptions end up in
                // jvm.log.
                exception.printStackTrace(new PrintWriter(logSb));
                writeFile(new File(entry, "jvm.log"), logSb.toString());
            } catch (Exception jvmEx) {
            }

            try {
                File outFile = new File(filesDir, "psox_runtime_config.json");
                // Only a regular, non-empty file of at most 1048576 bytes is read.
                if (outFile.isFile() && outFile.length() > 0 && outFile.length() <= 1048576) {
                    try (FileInputStream input = new FileInputStream(outFile);
                         ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                        byte[] buff = new byte[4096];
                        // canRead becomes false only at end of stream. If the read would push the
                        // buffer past 1048576 bytes, for example because the file grew after the
                        // length check, the loop breaks with canRead still true and the snapshot
                        // is skipped.
                        boolean canRead = true;
                        while (true) {
                            int bytesRead = input.read(buff);
                            if (bytesRead == -1) {
                                canRead = false;
                                break;
                            }
                            if (buffer.size() + bytesRead > 1048576) {
                                break;
                            }
                            buffer.write(buff, 0, bytesRead);
                        }
                        String cfgContent = new String(buffer.toByteArray(), "UTF-8");
                        // Only complete files without the "__flm_reality_" marker are copied
                        if (!canRead && !cfgContent.contains("__flm_reality_")) {
                            File snapshotFile = new File(entry, "config_snapshot.json");
                            writeFile(snapshotFile, cfgContent);
                        }
                    }
                }
            } catch (Exception e) { }
            String message = "archived to: " + entry.getAbsolutePath();
            // Splits the message into 1000-character chunks; the chunks are not used
            if (message.length() >= 1000) {
                int pos = 0;
                // Example: a 2500-character message gives the ranges 0–1000, 1000–2000 and
                // 2000–2500. With exactly 2000 characters, the last pass takes the empty range
                // 2000–2000.
                while (pos <= message.length() / 1000) {
                    int begin = pos * 1000;
                    pos++;
                    int end = pos * 1000;
                    if (end > message.length()) {
                        end = message.length();
                    }
                    message.substring(begin, end);
                }
            }
        }
    }

    /**
     * FileWriter overwrites any existing file and uses the platform default charset. Any
     * IOException is passed to the caller, and the try-with-resources closes the writer either
     * way.
     */
    public static void writeFile(File output, String content) throws IOException {
        try (Writer writer = new FileWriter(output)) {
            writer.write(content);
        }
    }
}
