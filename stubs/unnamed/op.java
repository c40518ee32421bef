// Stand-in for the Flutter engine (a host program, not rebuilt): DartExecutor; e is its messenger.
package unnamed;

public class op {
    public final np e = new np();
}
