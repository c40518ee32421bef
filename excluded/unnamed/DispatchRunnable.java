// Library-only part of src/main/java/unnamed/DispatchRunnable.java, moved here unchanged; it is not built.
import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.room.InvalidationTracker;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
    // only the callback is kept; the reporter is not stored
    public DispatchRunnable(Function1 function, CrashReporter reporter, int kind) {
        // kind selects the case that run takes below, and target is cast there to that case's
        // type, so a target of another type fails with a ClassCastException only when run, not
        // here.
        this.kind = kind;
        this.target = function;
    }
            case 0:
                ActivityCompat.a((Activity) this.target);
                return;
            case 1:
                AdsMediaSource.d((AdsMediaSource) this.target);
                return;
            case 2:
                /**
                 * Each run drains the reference queue of collected instances, then reposts
                 * releaseTask after cleanupInterval so the drain repeats; once released is true
                 * nothing is reposted and the cycle stops.
                 */
                InstanceManager instanceManager = (InstanceManager) this.target;
                if (!instanceManager.released) {
                    while (true) {
                        QueuedReference reference = (QueuedReference) instanceManager.referenceQueue.poll();
                        if (reference == null) {
                            break;
                        } else {
                            // remove returns null for a reference with no recorded identifier, so
                            // such a reference is dropped without touching the instance maps or
                            // sending a message.
                            Long identifier = (Long) TypeCasts.asMutableMap(instanceManager.referenceIds).remove(reference);
                            if (identifier != null) {
                                instanceManager.weakInstances.remove(identifier);
                                instanceManager.strongInstances.remove(identifier);
                                InstanceManagerApi api = (InstanceManagerApi) instanceManager.apiHolder.value;
                                ReplyHandler replyHandler = new ReplyHandler(1);
                                // Tells the other side to drop its strong reference for this one
                                // identifier, sent as a one-element list; the reply goes to
                                // ReplyCallback.
                                new VoiceMethodCall(3, api.messenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", (PigeonCodec) InstanceManagerApi.codec.getValue()).sendMessage(CollectionUtils.listOf(identifier), new ReplyCallback(replyHandler, 2));
                            }
                        }
                    }
                    // Reached only after poll returns null, so every reference queued at this
                    // point has been handled before the next run is scheduled.
                    instanceManager.handler.postDelayed(instanceManager.releaseTask, instanceManager.cleanupInterval);
                    return;
                }
                return;
            case 3:
                AudioTrackAudioOutput.b((ListenerSet) this.target);
                return;
            case 4:
                ComponentActivity.c((ComponentActivity) this.target);
                return;
            case 5:
                ComponentDialog.a((ComponentDialog) this.target);
                return;
            case 6:
                /**
                 * Reads the capabilities of the currently active network and hands the transport
                 * names derived from them to the listener.
                 */
                NetworkStateTask networkTask = (NetworkStateTask) this.target;
                NetworkListener listener = networkTask.listener;
                ConnectivityManager connectivityManager = (ConnectivityManager) networkTask.connectivity.value;
                listener.onCapabilitiesChanged(ServiceHandler.transportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
                return;
            case 7:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.target);
                return;
            case 8:
                ConstraintTrackingWorker.a((ConstraintJob) this.target);
                return;
            case 9:
                CoroutineWorker.a((CoroutineWorker) this.target);
                return;
            case 10:
                SerialExecutor serialExecutor = (SerialExecutor) this.target;
                Executor executor = serialExecutor.executor;
                ConcurrentLinkedQueue queue = serialExecutor.queue;
                AtomicBoolean busy = serialExecutor.running;
                /**
                 * compareAndSet lets only one drain run at a time; a dispatch that finds running
                 * already true returns at once, and the active run's finally block picks up
                 * whatever it left queued.
                 */
                if (busy.compareAndSet(false, true)) {
                    try {
                        // Each run executes at most one queued task, so three queued tasks run in
                        // three separate executor submissions, in queue order, one after another.
                        Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                            return;
                        }
                        return;
                    } finally {
                        // The flag is cleared even when the task throws, and a non-empty queue
                        // resubmits a new kind-10 runnable, so the rest of the queue keeps
                        // draining on the executor.
                        busy.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(new DispatchRunnable(serialExecutor, 10));
                        }
                    }
                } else {
                    return;
                }
            case 11:
                DefaultAnalyticsCollector.R((DefaultAnalyticsCollector) this.target);
                return;
            case 12:
                DefaultAudioSink.b((DefaultAudioSink) this.target);
                return;
            case 13:
                DefaultPreloadManager.m((DefaultPreloadManager) this.target);
                return;
            case 14:
                DebouncedRunner runner = (DebouncedRunner) this.target;
                /**
                 * runNow is called only when no run is in progress and a request is pending;
                 * pending is cleared and running set first, so a dispatch arriving during runNow
                 * returns without starting a second run.
                 */
                if (!runner.running && runner.pending) {
                    runner.pending = false;
                    runner.running = true;
                    runner.runNow();
                    return;
                }
                return;
            case 15:
                ExtensionWindowBackendApi0.a((Consumer) this.target);
                return;
            case 17: {
                ResultCallback callback = (ResultCallback) this.target;
                ExecutorService executorService = CrashReporter.executor;
                try {
                    // Sets the report writer's enabled state to TRUE and then answers the callback
                    // with a successful Unit result; any Exception, including one thrown by the
                    // callback itself, goes to CrashReporter.fail instead.
                    ReporterProvider.get().core.reportWriter.enabledState.update(Boolean.TRUE);
                    callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    return;
                } catch (Exception e) {
                    CrashReporter.fail(callback, e);
                    return;
                }
            }
            case 18: {
                ResultCallback callback = (ResultCallback) this.target;
                ExecutorService executorService = CrashReporter.executor;
                try {
                    ReportWriter reportWriter = ReporterProvider.get().core.reportWriter;
                    // Only the first caller wins this compareAndSet; when checkStarted was already
                    // true, enabled is forced false so later callers get an already-finished FALSE
                    // task instead of waiting on unsent reports.
                    if (!reportWriter.checkStarted.compareAndSet(false, true)) {
                        enabled = false;
                    }
                    // TaskUtils.await blocks this thread until the chosen task finishes, and its
                    // Boolean is wrapped as a successful Result.
                    callback.invoke(Result.box_impl(Result.constructor_impl((Boolean) TaskUtils.await(enabled ? reportWriter.unsentReports.task : TaskUtils.forResult(Boolean.FALSE)))));
                    return;
                } catch (Exception e) {
                    CrashReporter.fail(callback, e);
                    return;
                }
            }
            case 19: {
                ResultCallback callback = (ResultCallback) this.target;
                ExecutorService executorService = CrashReporter.executor;
                try {
                    // Answers with the current collectionEnabled value as a successful Result; a
                    // failure goes to CrashReporter.fail.
                    callback.invoke(Result.box_impl(Result.constructor_impl(ReporterProvider.get().core.collectionEnabled)));
                    return;
                } catch (Exception e) {
                    CrashReporter.fail(callback, e);
                    return;
                }
            }
            case 20: {
                ResultCallback callback = (ResultCallback) this.target;
                ExecutorService executorService = CrashReporter.executor;
                try {
                    // Same flow as case 17, but stores FALSE.
                    ReporterProvider.get().core.reportWriter.enabledState.update(Boolean.FALSE);
                    callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    return;
                } catch (Exception e) {
                    CrashReporter.fail(callback, e);
                    return;
                }
            }
            /**
             * Unwraps the engine initializer from the task callable and asks its FlutterJNI to
             * prefetch the default font manager.
             */
            case 21:
                ((EngineInitializer) ((TaskCallable) this.target).target).flutterJni.prefetchDefaultFontManager();
                return;
            /**
             * Running a kind-22 instance has no effect.
             */
            case 22:
                return;
            case 23:
                Fragment.a((Fragment) this.target);
                return;
            case 24:
                FullyDrawnReporter.a((FullyDrawnReporter) this.target);
                return;
            case 25:
                ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            case 26:
                ((InvalidationTracker) this.target).onAutoCloseCallback$room_runtime_release();
                return;
            /**
             * Kind 16 has no case of its own, so it, like any kind above 26 or below 0, ends here
             * and the target must be a MetadataRetrieverInternal.
             */
            default:
                MetadataRetrieverInternal.f((MetadataRetrieverInternal) this.target);
                return;
