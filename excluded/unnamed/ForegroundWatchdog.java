// Library-only part of src/main/java/unnamed/ForegroundWatchdog.java, moved here unchanged; it is not built.
    public ForegroundWatchdog(Flag flag) {
        // The flag argument is not stored; only mode 5 is recorded.
        this.mode = 5;
    }
            default:
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                /**
                 * z stays false when getMyMemoryState throws, so a failed lookup never ends the
                 * process.
                 */
                boolean z = false;
                try {
                    ActivityManager.getMyMemoryState(runningAppProcessInfo);
                    StringBuilder sb = new StringBuilder(17 + String.valueOf(runningAppProcessInfo.importance).length());
                    // An importance of 400 or more, the value RunningAppProcessInfo uses for
                    // cached processes, leads to the process being killed below.
                    if (runningAppProcessInfo.importance >= 400) {
                        z = true;
                    }
                } catch (RuntimeException unused2) {
                }
                if (new Boolean(z).booleanValue()) {
                    // killProcess ends this process by its own pid; System.exit(0) follows in case
                    // that call returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return;
                }
                return;
