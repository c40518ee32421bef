/*
 * Reads each diagnostics file found in the app's external files folder into a name-to-text map and
 * answers through the callback, which posts to the main thread. Any exception from reading,
 * writing or JSON encoding becomes one phase-export-failed error, so the callback is answered
 * once.
 */
package unnamed;

import com.bramezo.android.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Gathers the network diagnostics files (kind 1) and replies {files: {name: text}, exportPath};
 * with export on they are also written as one JSON file, network_nodes_export.json, whose path is
 * exportPath ("" otherwise).
 */
public final class ExportTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final MethodResultCallback callback;
    public final boolean export;

    public ExportTask(int kind, MainActivity activity, MethodResultCallback callback, boolean export) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
        this.export = export;
    }

    @Override
    public void run() {
        try {
            File base = activity.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, and the folder
            // then sits under the internal files directory instead.
            File dir = new File(base != null ? base : activity.getFilesDir(), "network_diagnostics");
            HashMap<String, String> files = new HashMap<>();
            for (String name : DiagnosticsUtil.FILES) {
                File file = new File(dir, name);
                // With export on, the previous export file is left out so its content is not
                // nested into the new export. Missing files and directories are skipped, so an
                // empty folder gives an empty map.
                if (file.isFile() && !(export && name.equals("network_nodes_export.json"))) {
                    files.put(name, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
            }
            String exportPath = "";
            if (export) {
                // mkdirs makes the folder when none of the files existed yet. Its result is not
                // checked, so a failure shows up as the FileOutputStream exception.
                dir.mkdirs();
                File out = new File(dir, "network_nodes_export.json");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    stream.write(new JSONObject(files).toString().getBytes(StandardCharsets.UTF_8));
                }
                exportPath = out.getPath();
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("files", files);
            result.put("exportPath", exportPath);
            callback.success(result);
        } catch (Exception e) {
            // getMessage may be null, and is passed on as the message as it is.
            callback.error("phase-export-failed", e.getMessage(), null);
        }
    }
}
