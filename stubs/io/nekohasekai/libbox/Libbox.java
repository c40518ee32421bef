// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// library's entry point.
package io.nekohasekai.libbox;

public final class Libbox {
    private Libbox() {
    }

    public static volatile String basePath;

    /** Sets the folders the core keeps its files in. */
    public static void setup(String basePath, String tempPath) {
        Libbox.basePath = basePath;
    }

    /** The source commit of this stand-in, 12 hex digits. */
    public static String commit() {
        return "000000000001";
    }

    /** The version of this stand-in. */
    public static String version() {
        return "standin-1";
    }
}
