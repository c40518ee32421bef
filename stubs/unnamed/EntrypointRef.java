// Stand-in for the Flutter engine (a host program, not rebuilt): DartEntrypoint, the bundle and
// the function that a headless engine runs.
package unnamed;

public class EntrypointRef {
    public final String bundlePath;
    public final String function;

    public EntrypointRef(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.function = function;
    }
}
