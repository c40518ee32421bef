package unnamed;

import java.io.File;

/**
 * The network diagnostics folder and what it holds.
 */
public final class DiagnosticsUtil {
    /** The files the diagnostics write, beside rotated copies (name.1, name.2, ...). */
    public static final String[] FILES = {"network_nodes.json", "network_phases.log", "network_nodes_export.json",
            "network_phase_incident.json", "network_nodes_incident.json"};

    private DiagnosticsUtil() {
    }

    /** True when the folder holds a rotated copy of a diagnostics file. */
    public static boolean hasDiagnosticsFiles(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            for (String name : FILES) {
                if (files[i].getName().matches(java.util.regex.Pattern.quote(name) + "\\.\\d+")) {
                    return true;
                }
            }
        }
        return false;
    }
}
