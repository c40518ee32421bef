// Stand-in for the Flutter engine (a host program, not rebuilt): DartExecutor, with the engine's
// messenger; executeDartEntrypoint hands the messenger to the Dart side.
package io.flutter.embedding.engine.dart;

import java.util.List;

public class DartExecutor {
    /** The bundle and the function that a headless engine runs. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    public final DartMessenger binaryMessenger = new DartMessenger();

    /** Runs a Dart entry point: the Dart side takes over this engine's messenger. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> arguments) {
        DartMessenger.Dart side = DartMessenger.dart;
        if (side == null) {
            throw new IllegalStateException("no Dart side to run " + entrypoint.dartEntrypointFunctionName);
        }
        side.onEntrypoint(binaryMessenger, entrypoint.dartEntrypointFunctionName);
    }
}
