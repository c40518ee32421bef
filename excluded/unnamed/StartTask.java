// Library-only part of src/main/java/unnamed/StartTask.java, moved here unchanged; it is not built.
            default: {
                UploadRunner runner = (UploadRunner) target;
                TransportEvent event = (TransportEvent) subject;
                Runnable callback = (Runnable) argument;
                SyncGuard guard = runner.guard;
                try {
                    EventRepository repository = runner.eventRepository;
                    // Runs the repository task under the guard first; if the guard throws
                    // GuardException, nothing is uploaded and the event is rescheduled.
                    RepoTask cleanup = new RepoTask(repository, 17);
                    ((SqlEventRepository) guard).runGuarded(cleanup);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) runner.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // With no active network, or one that is not connected, the event goes to a
                    // guarded BoundAction instead of being uploaded.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        runner.upload(event, index);
                        return;
                    }
                    ((SqlEventRepository) guard).runGuarded(new BoundAction(runner, event, index, 4));
                } catch (GuardException e) {
                    // Reschedules the same event with index raised by one, e.g. 2 becomes 3.
                    runner.scheduler.schedule(event, index + 1, false);
                } finally {
                    // Runs on every path, including the early return after an upload.
                    callback.run();
                }
                return;
            }
