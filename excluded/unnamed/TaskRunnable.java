// Library-only part of src/main/java/unnamed/TaskRunnable.java, moved here unchanged; it is not built.
import android.os.HandlerThread;

import androidx.core.app.FrameMetricsAggregator;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.webkit.WebViewCompat;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import io.sentry.IScopes;
import io.sentry.SentryLevel;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.time.MonotonicTicker;
import io.sentry.util.AutoClosableReentrantLock;
import io.sentry.util.LazyEvaluator;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

    /**
     * Only the observer is kept, as target; kind 23 pairs with the branch that removes it from the
     * process lifecycle, and integration is not stored.
     */
    public TaskRunnable(io.sentry.android.core.g0 integration, io.sentry.android.core.f0 observer) {
        this.kind = 23;
        this.target = observer;
    }

    /**
     * Handles a Perfetto result that never arrived. Under profiler.e it completes the pending
     * callback g with null, logs a warning and puts a fresh tm in its place, then tells listener i
     * the profile was NOT_RECORDED. When g is already null, nothing is logged or reported.
     */
    private final void reportPerfettoTimeout() {
        int shouldReset;
        io.sentry.android.core.p1 profiler = (io.sentry.android.core.p1) target;
        synchronized (profiler.e) {
            if (profiler.g != null) {
                profiler.a_2.t("Timed out waiting for Perfetto profiling result.", SentryLevel.WARNING);
                profiler.g.accept(null);
                profiler.g = new tm(profiler, 3);
                // The flag carries the outcome out of the synchronized block, so the listener is
                // called after profiler.e is released.
                shouldReset = 1;
            } else {
                shouldReset = 0;
            }
        }
        if (shouldReset != 0) {
            io.sentry.android.core.internal.profiling.a listener = profiler.i;
            if (listener != null) {
                listener.a(io.sentry.profiling.c.NOT_RECORDED);
            }
        }
    }
                case 0: {
                    ((PluginChannelSender) target).flushRunnable.flush();
                    return;
                }
                case 1: {
                PendingTask task = (PendingTask) target;
                    // A cancelled task is skipped; for the rest get() waits for completion, and
                    // any exception it throws is passed to Logger2.report rather than rethrown.
                    if (!task.isCancelled()) {
                        try {
                            task.get();
                        } catch (Exception ex) {
                Logger2.report(ex);
                        }
                    }
                    return;
                }

                case 2: {
                   ((io.flutter.plugin.platform.c) target).h(false);
                    return;
                }

                case 3: {
                    // Cases 3, 4, 5, 9, 10 and 15 to 18 only hand target to a static method of the
                    // matching class.
                    PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) target);
                    return;
                }

                case 4: {
                    PreCacheHelper.a((PreCacheHelper) target);
                    return;
                }
                            case 5: {
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);
                return;
            }
                        
                    case 7: {
               // Evicts at most one idle connection per pass, then loops at once or waits; the
               // loop only ends when the pool has no connections left, after clearing
               // cleanupRunning.
               ConnectionPool pool = (ConnectionPool) this.target;
               while (true) {
                    long nanoTime = System.nanoTime();
                    long waitNanos;
                    cleanup: {
                        PooledConnection longestIdle;
                        synchronized (pool) {
                            long longestIdleNanos = Long.MIN_VALUE;
                            longestIdle = null;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (PooledConnection connection : (ArrayDeque<PooledConnection>) pool.connections) {
                                // A positive allocation count marks the connection as in use; only
                                // idle ones compete for longestIdle, the one that has been idle
                                // the longest.
                                if (pool.pruneAndGetAllocationCount(connection, nanoTime) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleNanos = nanoTime - connection.idleAtNanos;
                                if (idleNanos > longestIdleNanos) {
                                    longestIdle = connection;
                                    longestIdleNanos = idleNanos;
                                }
                            }
                            waitNanos = pool.keepAliveNanos;
                            // Nothing is evicted while the longest idle time is under
                            // keepAliveNanos and the idle connections do not exceed
                            // maxIdleConnections; otherwise the longest idle one is removed below.
                            if (longestIdleNanos < waitNanos && idleCount <= pool.maxIdleConnections) {
                                if (idleCount > 0) {
                                    // Waits until the longest idle connection reaches the
                                    // keep-alive, e.g. a keep-alive of 300 s and a longest idle of
                                    // 120 s gives 180 s.
                                    waitNanos -= longestIdleNanos;
                                    break cleanup;
                                }
                                // Only busy connections: wait a full keep-alive before checking
                                // again.
                                if (inUseCount > 0) {
                                    break cleanup;
                                }
                                // Empty pool: cleanup stops, and the -1 sentinel makes the loop
                                // return.
                                pool.cleanupRunning = false;
                                waitNanos = -1L;
                                break cleanup;
                            }
                            pool.connections.remove(longestIdle);
                        }
                        // The socket is closed after the pool lock is released; a wait of 0 then
                        // starts the next pass at once to look for more evictions.
                        IoUtils.closeQuietly(longestIdle.socket);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Object.wait takes millis plus extra nanos, e.g. 2,500,000 ns becomes 2
                        // ms and 500,000 ns; waiting needs the pool monitor, and an interrupt just
                        // starts the next pass.
                        long waitMillis = waitNanos / 1000000L;
                       long remainderNanos = waitNanos - (1000000L * waitMillis);
                       synchronized (pool) {
                            try {
                                pool.wait(waitMillis, (int) remainderNanos);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                }
                    
            }
            case 8: {
                    ((HandlerThread)target).quit();
                    return;
            }

        case 9:
                    SphericalGLSurfaceView.a((SphericalGLSurfaceView) target);
                    return;
            case 10: {
                        SsMediaSource.a((SsMediaSource) target);
                        return;
            }
            case 12: {
                    FileStore fileStore = (FileStore) this.target;
                    String userId = null;
                    boolean changed = false;
                    // Under the reference's monitor the marked value is taken and the mark
                    // cleared, so several changes made before this runs are written once, with the
                    // latest value.
                    synchronized (((AtomicMarkableReference) fileStore.pendingValue)) {
                    if (((AtomicMarkableReference) fileStore.pendingValue).isMarked()) {
                            String value = (String) ((AtomicMarkableReference) fileStore.pendingValue).getReference();
                        ((AtomicMarkableReference) fileStore.pendingValue).set(value, false);
                            changed = true;
                            userId = value;
                    }
                }
                // The write happens outside the lock, with primary and the captured value.
                if (changed) {
                    ((RolloutsStateWriter) fileStore.store).writeValue((String) fileStore.primary, userId);
                }
                    return;
        }

        case 13: {
                    DiskCacheEditor diskCacheEditor = (DiskCacheEditor) this.target;
                Map map = null;
                    ((AtomicReference) diskCacheEditor.pendingWrite).set(null);
                    synchronized (diskCacheEditor) {
                    if (((AtomicMarkableReference) diskCacheEditor.attributesRef).isMarked()) {
                            AttributeStore attributeStore = (AttributeStore) ((AtomicMarkableReference) diskCacheEditor.attributesRef).getReference();
                        synchronized (attributeStore) {
                                // The attributes are copied into an unmodifiable map under
                                // attributeStore's own lock, so writeMap gets a snapshot; the mark
                                // is then cleared, and an unmarked reference leaves map null and
                                // skips the write.
                                map = Collections.unmodifiableMap(new HashMap(attributeStore.attributes));
                            }
                        ((AtomicMarkableReference) diskCacheEditor.attributesRef).set((AttributeStore) ((AtomicMarkableReference) diskCacheEditor.attributesRef).getReference(), false);
                    }
                }
                    if (map != null) {
                    FileStore owner = (FileStore) diskCacheEditor.owner;
                    ((RolloutsStateWriter) owner.store).writeMap((String) owner.primary, map, diskCacheEditor.internal);
                }
                    return;
            }
            case 15: {
                    WebViewCompat.a((WebViewCompat.WebViewStartUpCallback) this.target);
                    return;
            }
        case 16:
                    WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback) this.target);
                    return;
            case 17: {
                    WindowAreaControllerImpl.a((WindowAreaSessionCallback) this.target);
                return;
            }
        case 18: {
            WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target);
            return;
        }
        case 19: {
                CrashMetadataStore crashMetadataStore = (CrashMetadataStore) this.target;
                IBackend backend = (IBackend) crashMetadataStore.backend;
                // Posts a DispatchRunnable of kind 23 for crashMetadataStore onto the backend
                // rather than running it here.
                DispatchRunnable task = new DispatchRunnable(crashMetadataStore, 23);
                ((Backend) backend).postItem(task);
                return;
            }
            /**
             * Stops the FrameMetricsAggregator obtained from the LazyEvaluator stored in primary.
             */
            case 20: {
                    ((FrameMetricsAggregator) ((LazyEvaluator) ((FileStore) this.target).primary).a()).stop();
                    return;
        }
            case 21: {
                ((io.sentry.android.core.i) this.target).h(true);
                return;
            }


        case 22: {
                    ((io.sentry.android.core.t) this.target).a(true, null);
                    return;
            }
        case 23: {
                        io.sentry.android.core.f0 observer = (io.sentry.android.core.f0) this.target;
                        // A null observer is skipped; otherwise it is unregistered from the
                        // process-wide lifecycle.
                        if (observer != null) {
                            ProcessLifecycleOwner.get().getLifecycle().removeObserver(observer);
                        }
                        return;
            }

            case 24: {
        io.sentry.android.core.b1 watcher = (io.sentry.android.core.b1) this.target;
                        IScopes iScopes = watcher.t;
                        // The session is ended only when u is set; the replay controller and the
                        // continuous profiler are notified in every case.
                        if (watcher.u) {
                            iScopes.endSession();
                        }
                        iScopes.getOptions().getReplayController().onAppSessionEnded();
                        iScopes.getOptions().getContinuousProfiler().close(false);
                        return;
                    }
                        
            case 27: {
                io.sentry.android.core.c2 state = ((io.sentry.android.core.d2) this.target).h;
                // move every queued node back to the free list
                while (true) {
                    // Each pass unlinks the head of queue b and pushes it onto free list a, so the
                    // order reverses: queue A then B with free F leaves free B, A, F.
                    ConnectionResult node = state.b;
                    if (node == null) {
                        break;
                    }
                    state.b = (ConnectionResult) node.next;
                    io.sentry.android.core.r0 freeList = state.a;
                    node.next = (ConnectionResult) freeList.a;
                    freeList.a = node;
                }
                // With the queue empty, c is cleared and the counters d and e are reset to zero.
                state.c = null;
                state.d = 0;
                state.e = 0;
                return;
            }
            case 28: {
                    AnrProfilingIntegration integration = (AnrProfilingIntegration) this.target;
                    MonotonicTicker ticker = integration.q;
                    // u gets a tick from ticker only when one is set; otherwise u is left
                    // unchanged.
                    if (ticker != null) {
                    integration.u = ticker.a(); 
                    return;
                    }
                    return;
            }
            case 25: {
                io.sentry.android.core.m1 owner = (io.sentry.android.core.m1) this.target;
                        AutoClosableReentrantLock lock = owner.G;
                        // Acquires the lock and releases it on both paths; if i(true) throws, an
                        // error from close is added as suppressed and the first error is rethrown.
                        lock.d();
                        try {
                            owner.i(true);
                        } catch (Throwable error) {
                            try {
                                lock.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                            throw error;
                        }
                        lock.close();
                        return;
                    }
                    
            case 26: {
                        reportPerfettoTimeout();
                        return;
                    }
                    
            default: {
    ((io.sentry.internal.modules.e) target).a();
        }
