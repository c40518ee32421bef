/*
 * Names an embedding class: qualifiedName is alias appended to a package that defaults to
 * io.flutter.embedding.android. For example, alias "FlutterActivity" yields
 * io.flutter.embedding.android.FlutterActivity.
 */
package unnamed;

public final class AndroidEmbeddingConfig {
    public final String qualifiedName;
    public final String name;
    public final boolean enabled;

    public AndroidEmbeddingConfig(String n, String alias) {
        this(n, alias, "io.flutter.embedding.android.", false);
    }

    /**
     * The int argument is ignored; choosing this overload is what sets enabled to true.
     */
    public AndroidEmbeddingConfig(String n, String alias, int alwaysTrueFlagHack) {
        this(n, alias, "io.flutter.embedding.android.", true);
    }

    public AndroidEmbeddingConfig(String n, String alias, String packageName, boolean enabled) {
        this.name = n;
        this.qualifiedName = packageName.concat(alias);
        this.enabled = enabled;
    }
}
