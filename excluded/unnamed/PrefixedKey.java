/*
 * Pairs a short key name with a full name built by prepending a package-style prefix to a section
 * name, plus an advanced flag.
 */
package unnamed;

public final class PrefixedKey {
    public final String name;
    public final String fullName;
    public final boolean advanced;

    public PrefixedKey(String str, String str2, int i) {
        // The int argument is ignored; this form differs from the two-string one only by marking
        // the key advanced.
        this(str, str2, "io.flutter.embedding.android.", true);
    }

    public PrefixedKey(String name, String sectionName, String prefix, boolean advanced) {
        this.name = name;
        // fullName joins prefix and sectionName; name takes no part in it.
        this.fullName = prefix.concat(sectionName);
        this.advanced = advanced;
    }

    public PrefixedKey(String str, String str2) {
        this(str, str2, "io.flutter.embedding.android.", false);
    }
}
