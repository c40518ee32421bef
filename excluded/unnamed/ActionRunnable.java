/*
 * Bundles many unrelated deferred actions into one Runnable. The type code picks the action, and
 * first and second supply its two operands, which run() casts to whatever that action expects.
 * Callers build an instance with a code and operands, then hand it to an executor, handler or
 * queue. Each call to run() performs the action once and keeps no state of its own. Several
 * actions change shared state under a lock, and the crash-reporting actions chain: code 28 queues
 * a code 13 instance onto a task queue.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.StrictMode;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.Result;
import kotlin.Unit;

import vn.hunghd.flutterdownloader.DownloadWorker;

public final class ActionRunnable implements Runnable {
    /**
     * First operand; its runtime type must match what the chosen case casts it to, or run() throws
     * ClassCastException.
     */
    public final Object first;
    /**
     * Second operand, cast per case the same way; a mismatched pairing fails only when run()
     * executes, not at construction.
     */
    public final Object second;
    /**
     * Selects the action in run(); 27 is handled outside the switch, and every value not listed
     * there, including negatives and values above 28, takes the default branch.
     */
    public final int type;

    /**
     * The int argument is ignored; the code is fixed at 1, so run() hands the callback to the
     * dispatcher's handleCallback.
     */
    public ActionRunnable(Dispatcher dispatcher, int i, Callback callback) {
        this.type = 1;
        this.first = dispatcher;
        this.second = callback;
    }

    /**
     * General form: code first, then the two operands in order.
     */
    public ActionRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Same fields as the general form with the code last; the marker argument is unused and only
     * keeps this signature distinct from the others.
     */
    public ActionRunnable(Object first, Object second, OverloadMarker marker, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        // Result flag reused by case 13, where it records whether the new value equals the stored
        // one.
        boolean z = false;
        if (i != 27) {
            switch (i) {
                case 0:
                    AdsMediaSource.c((AdsMediaSource) this.first, (Timeline) this.second);
                    return;
                case 1:
                    ((Dispatcher) this.first).handleCallback((Callback) this.second);
                    return;
                case 2:
                    ((Dispatcher) this.first).handleEvent((Event) this.second);
                    return;
                case 3:
                    AudioManagerCompat.a((Context) this.first, (ConditionVariable) this.second);
                    return;
                case 4:
                    AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.first, (CodecParameters) this.second);
                    return;
                case 5:
                    AudioRendererEventListener.EventDispatcher.n((AudioRendererEventListener.EventDispatcher) this.first, (String) this.second);
                    return;
                case 6:
                    BackgroundThreadStateHandler.a((BackgroundThreadStateHandler) this.first, (Converter) this.second);
                    return;
                case 7:
                    Deferred deferred = (Deferred) this.first;
                    Value value = (Value) this.second;
                    // Only the first call that finds the state UNSET, checked again under the
                    // deferred's lock, delivers. Any later call just logs a warning. The listener is
                    // taken and cleared, and the state is set, under the lock. Delivery happens
                    // after the lock is released.
                    if (deferred.state == Deferred.UNSET) {
                        Listener delivery;
                        synchronized (deferred) {
                            if (deferred.state != Deferred.UNSET) {
                                Logger2.warn("provide() can be called only once.");
                                return;
                            }
                            delivery = deferred.listener;
                            deferred.listener = null;
                            deferred.state = value;
                        }
                        delivery.deliver(value);
                        return;
                    }
                    Logger2.warn("provide() can be called only once.");
                    return;
                case 8:
                    ListBuffer listBuffer = (ListBuffer) this.first;
                    Value value2 = (Value) this.second;
                    // While values is still null the raw Value is parked in pending; otherwise its
                    // get() result is appended directly. The lock keeps the null check and the add
                    // from interleaving with other code synchronized on the same buffer.
                    synchronized (listBuffer) {
                        if (listBuffer.values == null) {
                            listBuffer.pending.add(value2);
                        } else {
                            listBuffer.values.add(value2.get());
                        }
                    }
                    return;
                case 9:
                    DownloadRequest downloadRequest = (DownloadRequest) this.first;
                    ArrayList arrayList = (ArrayList) this.second;
                    // Passes the collected list to the request's callback on whatever thread runs
                    // this action.
                    downloadRequest.callback.accept(arrayList);
                    return;
                case 10:
                    ConstraintTracker.a((List) this.first, (ConstraintTracker) this.second);
                    return;
                case 11:
                    ConstraintTrackingWorker.c((ConstraintTrackingWorker) this.first, (Callback) this.second);
                    return;
                case 12:
                    ((ReportWriter) this.first).write((String) this.second, false);
                    return;
                case 13:
                    CrashReportHandler crashReportHandler = (CrashReportHandler) this.first;
                    String str = (String) this.second;
                    FileStore fileStore = crashReportHandler.reportWriter.fileStore;
                    // Passes 1024 as the limit to truncate; the comparison and the stored value
                    // below both use the truncated form, not the raw input.
                    String truncate = AttributeStore.truncate(1024, str);
                    AtomicMarkableReference currentValue = (AtomicMarkableReference) fileStore.currentValue;
                    // Check and update share the reference's monitor, so two runs of this case
                    // cannot both see the old value and both schedule a write.
                    synchronized (currentValue) {
                        String reference = (String) ((AtomicMarkableReference) fileStore.currentValue).getReference();
                        String text = TextConstants.VALUE;
                        // Null-safe equality: a null input with a null stored value returns early,
                        // while a null input with a stored string goes on to store null.
                        if (truncate == null) {
                            if (reference == null) {
                                z = true;
                            }
                        } else {
                            z = truncate.equals(reference);
                        }
                        // nothing to store when the value is unchanged
                        if (z) {
                            return;
                        }
                        ((AtomicMarkableReference) fileStore.currentValue).set(truncate, true);
                    }
                    ((TaskQueue) ((MultiHolder) fileStore.executors).secondary).execute(new TestRunnable(fileStore, 12));
                    return;
                case 14:
                    Holder holder = (Holder) this.first;
                    Runnable runnable = (Runnable) this.second;
                    // Applies the holder's priority to the current thread every time, and its
                    // StrictMode policy only when one is set, before running the wrapped task;
                    // both settings stay on the thread after the task returns.
                    android.os.Process.setThreadPriority(holder.threadPriority);
                    StrictMode.ThreadPolicy threadPolicy = holder.threadPolicy;
                    if (threadPolicy != null) {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    runnable.run();
                    return;
                case 15:
                    DefaultSpecialEffectsController.c((DefaultSpecialEffectsController) this.first, (SpecialEffectsController.Operation) this.second);
                    return;
                case 16:
                    Callable callable = (Callable) this.first;
                    // Each run completes the future once: with the callable's return value, or
                    // with the Exception it threw; an Error is not caught and propagates out of
                    // run().
                    DelayedFutureAdapter delayedFutureAdapter = (DelayedFutureAdapter) ((FutureHolder) this.second).future;
                    try {
                        delayedFutureAdapter.set(callable.call());
                        return;
                    } catch (Exception e) {
                        delayedFutureAdapter.setException(e);
                        return;
                    }
                case 17:
                    DispatchQueue.a((DispatchQueue) this.first, (Runnable) this.second);
                    return;
                case 18:
                    DownloadHelper.b((DownloadHelper) this.first, (IOException) this.second);
                    return;
                case 19:
                    DownloadHelper.e((DownloadHelper) this.first, (DownloadHelper.Callback) this.second);
                    return;
                case 20:
                    DownloadWorker downloadWorker = (DownloadWorker) this.first;
                    Context context = (Context) this.second;
                    // The class-wide lock makes sure the shared engine in K is created, and its
                    // callback started, at most once across workers.
                    synchronized (DownloadWorker.I) {
                        if (DownloadWorker.K == null) {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("vn.hunghd.downloader.pref", 0);
                            sharedPreferences.getClass();
                            // A missing handle reads as 0, which is still passed to the lookup
                            // below.
                            long j = sharedPreferences.getLong("callback_dispatcher_handle_key", 0L);
                            // K is assigned before the lookup, so even when no callback is found
                            // and run() returns early, later runs see a non-null engine and go
                            // straight to channel setup.
                            DownloadWorker.K = new BackgroundEngine(downloadWorker.getApplicationContext());
                            FlutterCallbackInformation lookupCallbackInformation = FlutterCallbackInformation.lookupCallbackInformation(j);
                            // With no callback information, returns without creating a channel,
                            // which leaves s as it was, so case 21 stays a no-op if no channel was
                            // stored before.
                            if (lookupCallbackInformation == null) {
                                return;
                            }
                            String str2 = (String) ((AppLoader) MultiHolder.instance().primary).appInfo.bundlePath;
                            AssetManager assets = downloadWorker.getApplicationContext().getAssets();
                            BackgroundEngine backgroundEngine = DownloadWorker.K;
                            if (backgroundEngine != null) {
                                EngineExecutor engineExecutor = backgroundEngine.engineExecutor;
                                if (engineExecutor != null) {
                                    // Starts the callback with the asset manager, bundle path and
                                    // callback info bundled together; skipped when the engine or
                                    // its executor is null.
                                    engineExecutor.executeCallback(new MultiHolder(7, assets, str2, lookupCallbackInformation));
                                }
                            }
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    // Reached on every run that did not return early; K is non-null here because
                    // the block above assigns it whenever it was null.
                    BackgroundEngine backgroundEngine2 = DownloadWorker.K;
                    backgroundEngine2.getClass();
                    EngineExecutor engineExecutor2 = backgroundEngine2.engineExecutor;
                    // Each run creates a fresh channel on the shared engine's executor and makes
                    // this worker its call handler, replacing any channel already stored in s.
                    MethodChannel methodChannel = new MethodChannel(engineExecutor2, "vn.hunghd/downloader_background");
                    downloadWorker.s = methodChannel;
                    methodChannel.setMethodCallHandler(downloadWorker);
                    return;
                case 21:
                    DownloadWorker downloadWorker2 = (DownloadWorker) this.first;
                    ArrayList arrayList2 = (ArrayList) this.second;
                    MethodChannel methodChannel2 = downloadWorker2.s;
                    // Sends the list only once case 20 has stored a channel; before that the data
                    // is dropped silently.
                    if (methodChannel2 != null) {
                        methodChannel2.invokeMethod("", arrayList2, null);
                        return;
                    }
                    return;
                case 22:
                    notifyStatusChanged();
                    return;
                case 23:
                    ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) this.first, (ArrayList) this.second);
                    return;
                // Passes the URI's path component to onPath; Uri.getPath() returns null for a
                // non-hierarchical URI.
                case 24:
                    ((ExceptionChecks) this.first).onPath(((Uri) this.second).getPath());
                    return;
                case 25:
                    String str3 = (String) this.first;
                    ResultSlot task = (ResultSlot) this.second;
                    try {
                        // An IllegalStateException from the lookup or release completes the slot
                        // with Unit just like success; any other Exception fails it.
                        AppInstances.forName(str3).release();
                        task.complete(Unit.INSTANCE);
                        return;
                    } catch (IllegalStateException e2) {
                        task.complete(Unit.INSTANCE);
                        return;
                    } catch (Exception e3) {
                        task.fail(e3);
                        return;
                    }
                case 26:
                    Context context2 = (Context) this.first;
                    ResultSlot task2 = (ResultSlot) this.second;
                    try {
                        // A null context throws an IllegalStateException that the catch below
                        // routes into fail(), so the exception never escapes run().
                        if (context2 != null) {
                            AppOptions options = AppOptions.fromResources(context2);
                            // Options that cannot be built from resources fail the slot with a
                            // message; otherwise the encoded options complete it.
                            if (options == null) {
                                task2.fail(new Exception("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."));
                                return;
                            } else {
                                task2.complete(OptionsMapper.encode(options));
                                return;
                            }
                        }
                        throw new IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine");
                    } catch (Exception e4) {
                        task2.fail(e4);
                        return;
                    }
                case 28:
                    String str4 = (String) this.first;
                    ResultCallback resultCallback = (ResultCallback) this.second;
                    ExecutorService executorService = CrashReporter.executor;
                    try {
                        // Queues a code 13 action so the value is compared and stored on the
                        // primary queue; success is reported right away, before that queued action
                        // has run.
                        CrashReportHandler crashReportHandler2 = CrashReportingHub.getInstance().handler;
                        ((TaskQueue) crashReportHandler2.queues.primary).execute(new ActionRunnable(13, crashReportHandler2, str4));
                        resultCallback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                        return;
                    } catch (Exception e5) {
                        // Any Exception while reaching the handler or queuing goes to
                        // reportFailure instead of the success path.
                        CrashReporter.reportFailure(resultCallback, e5);
                        return;
                    }
                default:
                    String str5 = (String) this.first;
                    ResultCallback resultCallback2 = (ResultCallback) this.second;
                    ExecutorService executorService2 = CrashReporter.executor;
                    try {
                        CrashReportHandler crashReportHandler3 = CrashReportingHub.getInstance().handler;
                        // Elapsed time since the handler started is attached to the message; for
                        // example, startTime 1000 and now 4500 give 3500.
                        long currentTimeMillis = System.currentTimeMillis();
                        ((TaskQueue) crashReportHandler3.queues.primary).submit(new LogTask(crashReportHandler3, currentTimeMillis - crashReportHandler3.startTime, str5));
                        resultCallback2.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                        return;
                    } catch (Exception e6) {
                        CrashReporter.reportFailure(resultCallback2, e6);
                        return;
                    }
            }
        } else {
            ProxyLogListener proxyLogListener = (ProxyLogListener) this.first;
            String str6 = (String) this.second;
            ExecutorService executorService3 = CrashReporter.executor;
            // Code 27 forwards the message to the proxy listener on the running thread.
            proxyLogListener.onMessage(str6);
        }
    }

    /**
     * Reads the enabled flag from the update and posts a MeasurementTask carrying it onto the
     * global service's handler; the entry's key is only null-checked through getClass().
     */
    private final void notifyStatusChanged() {
        Map.Entry entry = (Map.Entry) this.first;
        StatusUpdate update = (StatusUpdate) this.second;
        ((StatusObserver) entry.getKey()).getClass();
        boolean z = update.state.enabled;
        // The class lock guards reading the singleton and posting to its handler; check() runs on
        // the instance before its service is used.
        synchronized (GlobalHolder.class) {
            GlobalHolder globalHolder = GlobalHolder.instance;
            ContextHolder.check(globalHolder);
            globalHolder.service.handler.post(new MeasurementTask(globalHolder.service.handler, z));
        }
    }
}
