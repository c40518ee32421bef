// Library-only part of src/main/java/unnamed/ScopeActionTask.java, moved here unchanged; it is not built.
import io.sentry.ndk.NativeScope;
            case 4:
                NativeScope.nativeSetEnvironment(payload);
                return;
            case 5:
                NativeScope.nativeRemoveTag(payload);
                return;
            default:
                NativeScope.nativeRemoveExtra(payload);
                return;
