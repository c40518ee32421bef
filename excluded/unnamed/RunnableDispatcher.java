// Library-only part of src/main/java/unnamed/RunnableDispatcher.java, moved here unchanged; it is not built.
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.room.TransactionExecutor;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;
import androidx.window.area.RearDisplaySessionImpl;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.ISentryExecutorService;
import io.sentry.ISpan;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.FeedbackShakeIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.replay.ReplayIntegration;
import io.sentry.ndk.NativeScope;
    // The second parameter is accepted but not stored.
    public RunnableDispatcher(int kind, Object unused, Object first, Object second) {
        // The kind picks which case of the dispatch switch runs, and first and second are the two
        // operands that case casts to its own types. A kind paired with the wrong objects
        // therefore fails only when the task runs, with a ClassCastException.
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
            /**
             * Each case casts first and second and hands them to a single call. Any kind without
             * its own case falls to the default branch, which treats first as a ReplayIntegration
             * and second as a CountDownLatch.
             */
            case 0:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.first, (SurfaceTexture) this.second);
                return;
            case 2:
                TimeLimiter.a((TimeLimiter) this.first, (StartStopToken) this.second);
                return;
            case 3:
                /**
                 * The operand order here is reversed compared with most cases: the Runnable comes
                 * first and the executor second.
                 */
                TransactionExecutor.a((Runnable) this.first, (TransactionExecutor) this.second);
                return;
            case 4:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.first,
                        (Uri) this.second);
                return;
            case 5:
                Util.b((PendingResult) this.first, (Callback) this.second);
                return;
            case 6:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) this.first,
                        (String) this.second);
                return;
            case 7:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.first,
                        (VideoSize) this.second);
                return;
            case 8:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.first,
                        (Exception) this.second);
                return;
            case 9:
                VideoRendererEventListener.EventDispatcher.k((VideoRendererEventListener.EventDispatcher) this.first,
                        (CodecParameters) this.second);
                return;
            case 10:
                /**
                 * Cases 10 and 12 have the same shape: first is a lock manager and second is an
                 * AtomicBoolean, both passed to that manager's static b.
                 */
                WakeLockManager.b((WakeLockManager) this.first, (AtomicBoolean) this.second);
                return;
            case 11:
                WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.first, (WebViewStartUpResult) this.second);
                return;
            case 12:
                WifiLockManager.b((WifiLockManager) this.first, (AtomicBoolean) this.second);
                return;
            case 13:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.a((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.first, (RearDisplaySessionImpl) this.second);
                return;
            case 14:
                WorkForegroundRunnable.a((WorkForegroundRunnable) this.first, (SettableFuture) this.second);
                return;
            case 15:
                WorkerWrapper.a((WorkerWrapper) this.first, (Callback) this.second);
                return;
            case 16: {
                // The executor service in second is closed with the shutdown timeout read from the
                // options of the owner in first, so both operands are needed even though only
                // second is closed.
                io.sentry.k2 owner = (io.sentry.k2) this.first;
                ((ISentryExecutorService) this.second).close(owner.getOptions().getShutdownTimeoutMillis());
                return;
            }
            case 17:
                ((IScopes) this.first).flush(((SentryOptions) this.second).getFlushTimeoutMillis());
                return;
            case 18: {
                ShutdownHookIntegration integration = (ShutdownHookIntegration) this.first;
                SentryOptions options = (SentryOptions) this.second;
                // The hook is registered before the debug line is logged and the integration name
                // is recorded, so if registration throws, neither the log line nor the record
                // happens.
                integration.p.addShutdownHook(integration.q);
                options.getLogger().t("ShutdownHookIntegration installed.", SentryLevel.DEBUG);
                io.sentry.util.a.a("ShutdownHook");
                return;
            }
            case 19:
                ActivityLifecycleIntegration.f((ISpan) this.first, (ISpan) this.second);
                return;
            case 20:
                ((io.sentry.android.core.g0) this.first).e((ILogger) this.second);
                return;
            case 21: {
                FeedbackShakeIntegration integration = (FeedbackShakeIntegration) this.first;
                SentryOptions options = (SentryAndroidOptions) this.second;
                io.sentry.android.core.d2 detector = integration.q;
                Application application = integration.p;
                ILogger logger = options.getLogger();
                // Assigning the logger and calling b(application) both happen while holding the
                // detector's own monitor. Other code that locks the same detector sees the two
                // steps as one unit.
                synchronized (detector) {
                    detector.f = logger;
                    detector.b(application);
                }
                return;
            }
            case 22: {
                io.sentry.android.core.i2 dialog = (io.sentry.android.core.i2) this.first;
                Activity activity = (Activity) this.second;
                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // because showing a dialog on an activity that is going away can fail on Android
                // with a window-token error. Otherwise the task does nothing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
                return;
            }
            case 23:
                ((SystemEventsBreadcrumbsIntegration) this.first).m((SentryAndroidOptions) this.second);
                return;
            case 24: {
                AnrProfilingIntegration integration = (AnrProfilingIntegration) this.first;
                io.sentry.android.core.anr.d profileManager = (io.sentry.android.core.anr.d) this.second;
                // A null profile manager is accepted and nothing is closed. An IOException from
                // close is reported as a WARNING through the integration's logger instead of
                // propagating out of run.
                if (profileManager != null) {
                    try {
                        profileManager.close();
                    } catch (IOException e) {
                        integration.y.t("Failed to close AnrProfileManager", SentryLevel.WARNING);
                    }
                }
                return;
            }
            case 25: {
                io.sentry.android.core.internal.util.n drawListener = (io.sentry.android.core.internal.util.n) this.first;
                ViewTreeObserver viewTreeObserver = ((View) this.second).getViewTreeObserver();
                // A ViewTreeObserver that is no longer alive throws IllegalStateException when
                // listeners are removed from it. The draw listener is therefore removed only while
                // the observer is alive, and otherwise the task is a no-op.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnDrawListener(drawListener);
                }
                return;
            }
            case 26: {
                SentryFrameMetricsCollector collector = (SentryFrameMetricsCollector) this.first;
                ILogger logger = (ILogger) this.second;
                // Choreographer.getInstance needs a thread with a Looper, so this case depends on
                // running on such a thread. On any failure the collector field keeps its previous
                // value and the error is only logged.
                try {
                    collector.A = Choreographer.getInstance();
                } catch (Throwable e) {
                    logger.log(SentryLevel.ERROR,
                            "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                            e);
                }
                // This lookup runs even if the Choreographer step above failed. The private field
                // is located by reflection and made accessible, and a missing field only logs an
                // error without assigning the collector's field.
                try {
                    collector.B = Choreographer.class.getDeclaredField("mLastFrameTimeNanos");
                    collector.B.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    logger.log(SentryLevel.ERROR, "Unable to get the frame timestamp from the choreographer: ", e);
                }
                return;
            }
            case 27: {
                io.sentry.android.ndk.d observer = (io.sentry.android.ndk.d) this.first;
                Breadcrumb breadcrumb = (Breadcrumb) this.second;
                SentryOptions options = observer.a;
                SentryLevel level = breadcrumb.getLevel();
                // dataJson stays null when the breadcrumb has no data or serialization fails, and
                // levelName stays null when there is no level; the native call receives these
                // nulls unchanged. Locale.ROOT keeps the lowercase name independent of the device
                // locale, so a level of WARNING always becomes "warning".
                String dataJson = null;
                String levelName = level != null ? breadcrumb.getLevel().name().toLowerCase(Locale.ROOT) : null;
                String timestamp = io.sentry.config.a.l(breadcrumb.getTimestamp());
                try {
                    Map<String, Object> data = breadcrumb.getData();
                    if (!data.isEmpty()) {
                        dataJson = options.getSerializer().serialize(data);
                    }
                } catch (Throwable e) {
                    // Serialization failures are logged at ERROR, and the breadcrumb is still
                    // forwarded to the native scope, only without its data.
                    options.getLogger().d(SentryLevel.ERROR, e, "Breadcrumb data is not serializable.");
                }
                NativeScope.nativeAddBreadcrumb(levelName, breadcrumb.getMessage(), breadcrumb.getCategory(),
                        breadcrumb.getType(), timestamp, dataJson);
                return;
            }
            case 28:
                /**
                 * The byte array must be in first and the string in second; both reach the native
                 * call unchanged.
                 */
                NativeScope.nativeAddAttachmentBytes((byte[]) this.first, (String) this.second);
                return;
            default:
                ReplayIntegration.t((ReplayIntegration) this.first, (CountDownLatch) this.second);
                return;
