/*
 * Gathers unrelated background jobs into one Runnable. The constructor stores four untyped
 * arguments plus a kind, and run() casts them to the types that kind needs before doing the work.
 * The kinds cover preload-manager helpers, transport event scheduling, analytics events, Flutter
 * crash reporting to Crashlytics, plugin channel messages, WorkManager scheduling, rollout state
 * files, WebView client callbacks over pigeon channels and Sentry tasks. A kind whose arguments
 * have the wrong types fails with ClassCastException only when run() executes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugins.firebase.crashlytics.FlutterError;
import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.util.AutoClosableReentrantLock;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import kotlin.Result;
import kotlin.Unit;

// Runs one of several deferred tasks, chosen by kind, on the four captured arguments.
public final class TaskRunner3 implements Runnable {
	/**
	 * Values 0 to 15 each have their own branch; every other value, negative ones included, runs
	 * the view-drawing branch.
	 */
	public final int kind;
	/**
	 * The type and meaning of each argument depend on kind; for kind 2, for example, they are the
	 * scheduler, the event, the send callback and the encoded event.
	 */
	public final Object firstArg;
	public final Object secondArg;
	public final Object thirdArg;
	public final Object fourthArg;

	/**
	 * kind comes last here even though it is the first field, so call sites must pass the four
	 * arguments first.
	 */
	public TaskRunner3(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int kind) {
		this.kind = kind;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.fourthArg = fourthArg;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// Kinds 0 and 1 pass all four arguments to static BasePreloadManager helpers; they
				// differ only in whether the second argument is a MediaItem or a MediaSource.
				BasePreloadManager.i((BasePreloadManager) firstArg, (MediaItem) secondArg, (Predicate2) thirdArg, (PreloadException) fourthArg);
				break;
			case 1:
				BasePreloadManager.j((BasePreloadManager) firstArg, (MediaSource) secondArg, (Predicate2) thirdArg, (PreloadException) fourthArg);
				break;
			case 2:
				TransportScheduler transportScheduler = (TransportScheduler) firstArg;
				TransportEvent transportEvent = (TransportEvent) secondArg;
				// backendName is read outside the try block, so a null event throws straight out
				// of run() and sendCallback is never completed.
				String backendName = transportEvent.backendName;
				SendCallback sendCallback = (SendCallback) thirdArg;
				EncodedEvent encodedEvent = (EncodedEvent) fourthArg;
				transportScheduler.getClass();
				Logger logger = TransportScheduler.logger;
				try {
					TransportBackend backend = transportScheduler.backends.get(backendName);
					// An unregistered backend name causes a warning, and the callback is completed
					// with an IllegalArgumentException; nothing is dispatched.
					if (backend == null) {
						String message = "Transport backend '" + backendName + "' is not registered";
						logger.warning(message);
						sendCallback.complete(new IllegalArgumentException(message));
					} else {
						// The backend encodes the event first, and HealthAckTask carries the
						// encoded form, not the original, to the dispatcher.
						EncodedEvent encodedEvent2 = ((BackendFactory) backend).encode(encodedEvent);
						Scheduler scheduler = transportScheduler.dispatcher;
						HealthAckTask task = new HealthAckTask(1, transportScheduler, transportEvent, encodedEvent2);
						((Dispatcher) scheduler).dispatch(task);
						// Success is reported as a null error, only after dispatch returned
						// without throwing.
						sendCallback.complete(null);
					}
					break;
				} catch (Exception exception) {
					String message2 = exception.getMessage();
					logger.warning("Error scheduling event " + message2);
					sendCallback.complete(exception);
					break;
				}
			case 3:
				AnalyticsHolder analyticsHolder = (AnalyticsHolder) firstArg;
				String eventName = (String) secondArg;
				String parameterName = (String) thirdArg;
				SessionSettings sessionSettings = (SessionSettings) fourthArg;
				try {
					FirebaseAnalytics firebaseAnalytics = analyticsHolder.analytics;
					// A missing analytics instance goes to ContextHolder.fail; if that returns,
					// throw null raises a NullPointerException. Any Exception from either reaches
					// onFailure through the catch below.
					if (firebaseAnalytics != null) {
						MeasurementContext measurementContext = firebaseAnalytics.a;
						measurementContext.getClass();
						// The event name and parameter go to the measurement context as a
						// MeasurementTask, and onSuccess runs once dispatch has returned.
						measurementContext.dispatch(new MeasurementTask(measurementContext, eventName, parameterName, 0));
						sessionSettings.onSuccess(null);
						break;
					} else {
						ContextHolder.fail("analytics");
						throw null;
					}
				} catch (Exception exception2) {
					sessionSettings.onFailure(exception2);
					break;
				}
			case 4:
				CrashReportData crashReportData = (CrashReportData) firstArg;
				CrashReporter crashReporter = (CrashReporter) secondArg;
				Completion completion = (Completion) thirdArg;
				Handler mainThreadHandler = (Handler) fourthArg;
				ExecutorService executorService = CrashReporter.executor;
				try {
					CrashlyticsHolder crashlyticsHolder = CrashlyticsHolder.getInstance();
					String errorMessage = crashReportData.reason;
					String thrownException = crashReportData.thrownMessage;
					String thrownReason = crashReportData.exceptionName;
					boolean shouldCrash = crashReportData.fatal;
					String errorBuildId = crashReportData.buildId;
					Iterable buildIds = crashReportData.buildIds;
					Context appContext = crashReporter.context;
					// A null application context ends the same way as a missing analytics
					// instance, but the exception goes to completeExceptionally.
					if (appContext == null) {
						ContextHolder.fail("applicationContext");
						throw null;
					}
					// The build id is resolved once and cached; a failed lookup yields null without caching.
					String versionName;
					resolveBuildId:
					{
						// The unlocked read skips the monitor once loading is done, and the second
						// check inside the lock stops two racing threads from both running the
						// resolver. OutOfMemoryError is caught along with Exception.
						if (!ContextHolder.buildIdLoaded) {
							synchronized (ContextHolder.buildIdLock) {
								if (!ContextHolder.buildIdLoaded) {
									try {
										ContextHolder.buildId = BuildIdResolver.resolve(appContext);
										ContextHolder.buildIdLoaded = true;
									} catch (Exception | OutOfMemoryError resolveError) {
										versionName = null;
										break resolveBuildId;
									}
								}
							}
						}
						versionName = ContextHolder.buildId;
					}
					// A resolved version overrides the id carried in the report: report id abc
					// with resolved id xyz stores xyz. With no resolved value, errorBuildId must
					// be non-null, or length() throws and the completion fails.
					if (versionName != null) {
						errorBuildId = versionName;
					}
					if (errorBuildId.length() > 0) {
						CrashReportHandler handler = CrashlyticsHolder.getInstance().forArea;
						((TaskQueue) handler.worker.executor).submit(new KeyTask(handler, "com.crashlytics.flutter.build-id.0", errorBuildId, 1));
					}
					// Slot 0 holds the primary id, so extra ids start at suffix 1: for buildIds
					// ["a", "b"] the keys are build-id.1=a and build-id.2=b. The i < 0 test
					// catches the counter wrapping past Integer.MAX_VALUE.
					Iterator buildIdIterator = buildIds.iterator();
					int i = 0;
					while (buildIdIterator.hasNext()) {
						Object next = buildIdIterator.next();
						int i2 = i + 1;
						if (i < 0) {
							CoroutineUtils.throwIndexOverflow();
							throw null;
						}
						String buildId2 = (String) next;
						CrashReportHandler handler = CrashlyticsHolder.getInstance().forArea;
						((TaskQueue) handler.worker.executor).submit(new KeyTask(handler, "com.crashlytics.flutter.build-id." + i2, buildId2, 1));
						i = i2;
					}
					FlutterError flutterError;
					// With a thrown message the listener gets "thrown X" on the main thread, the
					// reason key stores the same text, and the error reads, for example, "Null
					// check. Error thrown X." Without one, the error message is the reason alone.
					if (thrownException != null) {
						String format = "thrown ".concat(thrownException);
						ProxyLogListener logListener = crashReporter.logListener;
						if (logListener != null) {
							mainThreadHandler.post(new ActionRunnable(27, logListener, format));
						}
						CrashReportHandler handler = crashlyticsHolder.forArea;
						((TaskQueue) handler.worker.executor).submit(new KeyTask(handler, "flutter_error_reason", format, 0));
						flutterError = new FlutterError(errorMessage + ". Error thrown " + thrownException + ".");
					} else {
						flutterError = new FlutterError(errorMessage);
					}
					CrashReportHandler exceptionHandler = crashlyticsHolder.forArea;
					((TaskQueue) exceptionHandler.worker.executor).submit(new KeyTask(exceptionHandler, "flutter_error_exception", errorMessage, 0));
					Iterable stackTraceElements = crashReportData.stackTraceElements;
					ArrayList stackTraceElementList = new ArrayList();
					for (StackFrameData frame : (Iterable<StackFrameData>) stackTraceElements) {
						StackTraceElement element = null;
						try {
							String declaringClass = frame.declaringClassName;
							// StackTraceElement rejects a null declaring class, so an empty string
							// keeps the frame. A null method name or a line number that is not an
							// integer, such as "abc", makes the frame drop out; "12" becomes 12.
							if (declaringClass == null) {
								declaringClass = "";
							}
							element = new StackTraceElement(declaringClass, frame.methodName, frame.fileName, Integer.parseInt(frame.lineNumber));
						} catch (Exception ignored) {
							// Frames that cannot be parsed are skipped.
						}
						if (element != null) {
							stackTraceElementList.add(element);
						}
					}
					// Passing a StackTraceElement array makes toArray return that runtime type, so
					// the cast holds, and frame order is kept.
					Object[] arrayOfNulls = stackTraceElementList.toArray(new StackTraceElement[0]);
					flutterError.setStackTrace((StackTraceElement[]) arrayOfNulls);
					// A non-empty exception name adds an ElapsedTask with the time in milliseconds
					// since the handler started: start 1000 and now 6000 give 5000. This is the
					// one task here sent through submitBlocking instead of submit.
					if (thrownReason.length() > 0) {
						CrashReportHandler handler = crashlyticsHolder.forArea;
						long currentTimeMillis = System.currentTimeMillis() - handler.startTimeMillis;
						((TaskQueue) handler.worker.executor).submitBlocking(new ElapsedTask(handler, currentTimeMillis, thrownReason));
					}
					// The fatal flag changes only the last ReportTask argument, 1 when fatal and 0
					// when not; both go to the same handler queue.
					if (shouldCrash) {
						CrashReportHandler handler2 = CrashlyticsHolder.getInstance().forArea;
						ExceptionCounters counters = handler2.buffer;
						((AtomicInteger) counters.primaryCount).get();
						((AtomicInteger) counters.secondaryCount).get();
						((TaskQueue) handler2.worker.executor).submit(new ReportTask(handler2, flutterError, 1));
					} else {
						CrashReportHandler handler3 = crashlyticsHolder.forArea;
						Map emptyMap = Collections.EMPTY_MAP;
						((TaskQueue) handler3.worker.executor).submit(new ReportTask(handler3, flutterError, 0));
					}
					// The completion gets Unit wrapped in a successful Result only after all tasks
					// were submitted; any Exception before this goes to completeExceptionally.
					completion.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
					break;
				} catch (Exception exception3) {
					CrashReporter.completeExceptionally(completion, exception3);
					break;
				}
			case 5:
				PluginChannelSender pluginChannelSender = (PluginChannelSender) firstArg;
				String channelName = (String) secondArg;
				String channelMethod = (String) thirdArg;
				Object messageData = fourthArg;
				pluginChannelSender.channel.send(channelName, channelMethod, messageData);
				break;
			case 6:
				((io.flutter.plugin.common.MethodChannel.Result) firstArg).error((String) secondArg, (String) thirdArg, fourthArg);
				break;
			case 7:
				// Passes the work list, generational id, configuration and database to a static
				// Schedulers helper.
				Schedulers.b((List) firstArg, (WorkGenerationalId) secondArg, (Configuration) thirdArg, (WorkDatabase) fourthArg);
				break;
			case 8:
				FileStore fileStore = (FileStore) firstArg;
				String sessionId = (String) secondArg;
				Map map = (Map) thirdArg;
				List list = (List) fourthArg;
				RolloutsStateWriter rolloutsStateWriter = (RolloutsStateWriter) fileStore.stateWriter;
				AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) fileStore.marked;
				// The three writes are independent: the user id is written only when the marked
				// reference holds one, and the rollouts map and the state list are each written
				// only when non-empty.
				if ((String) atomicMarkableReference.getReference() != null) {
					rolloutsStateWriter.writeUserId(sessionId, (String) atomicMarkableReference.getReference());
				}
				if (!map.isEmpty()) {
					rolloutsStateWriter.writeRollouts(sessionId, map, false);
				}
				if (!list.isEmpty()) {
					File rolloutFile = rolloutsStateWriter.fileStore.getSessionFile(sessionId, "rollouts-state");
					if (list.isEmpty()) {
						RolloutsStateWriter.writeLog(rolloutFile, "Rollout state is empty for session: " + sessionId);
						break;
					} else {
						BufferedWriter bufferedWriter = null;
						try {
							String combinedState = RolloutsStateWriter.serialize(list);
							// The list is serialized in full before the file is opened, then
							// written as UTF-8 to the session's "rollouts-state" file.
							bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rolloutFile), RolloutsStateWriter.UTF_8));
							bufferedWriter.write(combinedState);
							bufferedWriter.flush();
						} catch (Exception exception4) {
							// When writing fails, the file is deleted so that no partly written
							// state remains; the writer is closed in finally on both paths.
							RolloutsStateWriter.deleteFile(rolloutFile);
						} finally {
							CloseUtils.closeQuietly(bufferedWriter);
						}
						break;
					}
				}
				break;
			case 9:
				WebViewCallbackHolder webViewCallbackHolder = (WebViewCallbackHolder) firstArg;
				WebView webViewInstance = (WebView) secondArg;
				Message messageCallback = (Message) thirdArg;
				Message resendMessage = (Message) fourthArg;
				WebViewClientCallbacks webViewClientFlutterApi = webViewCallbackHolder.callbacks;
				CallbackIndex callbackIndex = new CallbackIndex(5);
				// These getClass() calls reject null arguments with a NullPointerException before
				// anything is sent.
				webViewInstance.getClass();
				messageCallback.getClass();
				resendMessage.getClass();
				ErrorSink errorSink = webViewClientFlutterApi.errorSink;
				errorSink.getClass();
				// A message goes out only when the holder is registered in the instance manager.
				// It carries the holder, the WebView and both Message objects on the
				// onFormResubmission channel; otherwise a missing-instance ApiError is reported
				// and nothing is sent.
				if (((InstanceManager) errorSink.instanceManager).containsInstance(webViewCallbackHolder)) {
					ChannelMessenger messenger = (ChannelMessenger) errorSink.messenger;
					MessageCodec messageCodec = errorSink.createCodec();
					new MultiHolder(3, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", messageCodec).send(CoroutineUtils.listOf(webViewCallbackHolder, webViewInstance, messageCallback, resendMessage), new ReplyCallback(callbackIndex, 18));
				} else {
					ErrorReporter2.report(new ApiError("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", ""));
				}
				break;
			case 10:
				WebViewCallbackHolder webViewCallbackHolder2 = (WebViewCallbackHolder) firstArg;
				WebView webViewInstance2 = (WebView) secondArg;
				SslErrorHandler sslErrorHandler = (SslErrorHandler) thirdArg;
				SslError sslError = (SslError) fourthArg;
				WebViewClientCallbacks webViewClientFlutterApi2 = webViewCallbackHolder2.callbacks;
				CallbackIndex callbackIndex2 = new CallbackIndex(8);
				webViewInstance2.getClass();
				sslErrorHandler.getClass();
				sslError.getClass();
				ErrorSink errorSink2 = webViewClientFlutterApi2.errorSink;
				errorSink2.getClass();
				// Same pattern as kind 9, for the SSL error channel; the SslErrorHandler and the
				// SslError travel in the message.
				if (((InstanceManager) errorSink2.instanceManager).containsInstance(webViewCallbackHolder2)) {
					ChannelMessenger messenger2 = (ChannelMessenger) errorSink2.messenger;
					MessageCodec messageCodec2 = errorSink2.createCodec();
					new MultiHolder(3, messenger2, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", messageCodec2).send(CoroutineUtils.listOf(webViewCallbackHolder2, webViewInstance2, sslErrorHandler, sslError), new ReplyCallback(callbackIndex2, 19));
				} else {
					ErrorReporter2.report(new ApiError("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", ""));
				}
				break;
			case 11:
				WebViewCallbackHolder webViewCallbackHolder3 = (WebViewCallbackHolder) firstArg;
				WebView webViewInstance3 = (WebView) secondArg;
				WebResourceRequest resourceRequest = (WebResourceRequest) thirdArg;
				WebResourceError resourceError = (WebResourceError) fourthArg;
				WebViewClientCallbacks webViewClientFlutterApi3 = webViewCallbackHolder3.callbacks;
				CallbackIndex callbackIndex3 = new CallbackIndex(15);
				webViewInstance3.getClass();
				resourceRequest.getClass();
				resourceError.getClass();
				ErrorSink errorSink3 = webViewClientFlutterApi3.errorSink;
				errorSink3.getClass();
				// Same pattern for request errors; the request and its WebResourceError travel
				// together.
				if (((InstanceManager) errorSink3.instanceManager).containsInstance(webViewCallbackHolder3)) {
					ChannelMessenger messenger3 = (ChannelMessenger) errorSink3.messenger;
					MessageCodec messageCodec3 = errorSink3.createCodec();
					new MultiHolder(3, messenger3, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", messageCodec3).send(CoroutineUtils.listOf(webViewCallbackHolder3, webViewInstance3, resourceRequest, resourceError), new ReplyCallback(callbackIndex3, 15));
				} else {
					ErrorReporter2.report(new ApiError("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", ""));
				}
				break;
			case 12:
				WebViewCallbackHolder webViewCallbackHolder4 = (WebViewCallbackHolder) firstArg;
				WebView webViewInstance4 = (WebView) secondArg;
				WebResourceRequest resourceRequest2 = (WebResourceRequest) thirdArg;
				WebResourceResponse resourceResponse = (WebResourceResponse) fourthArg;
				WebViewClientCallbacks webViewClientFlutterApi4 = webViewCallbackHolder4.callbacks;
				CallbackIndex callbackIndex4 = new CallbackIndex(6);
				webViewInstance4.getClass();
				resourceRequest2.getClass();
				resourceResponse.getClass();
				ErrorSink errorSink4 = webViewClientFlutterApi4.errorSink;
				errorSink4.getClass();
				// Same pattern for HTTP errors; the message pairs the request with the error
				// response.
				if (((InstanceManager) errorSink4.instanceManager).containsInstance(webViewCallbackHolder4)) {
					ChannelMessenger messenger4 = (ChannelMessenger) errorSink4.messenger;
					MessageCodec messageCodec4 = errorSink4.createCodec();
					new MultiHolder(3, messenger4, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", messageCodec4).send(CoroutineUtils.listOf(webViewCallbackHolder4, webViewInstance4, resourceRequest2, resourceResponse), new ReplyCallback(callbackIndex4, 8));
				} else {
					ErrorReporter2.report(new ApiError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", ""));
				}
				break;
			case 13:
				EnvelopeFileObserverIntegration envelopeFileObserverIntegration = (EnvelopeFileObserverIntegration) firstArg;
				IScopes iScopes = (IScopes) secondArg;
				SentryOptions sentryOptions = (SentryOptions) thirdArg;
				String str2 = (String) fourthArg;
				AutoClosableReentrantLock autoClosableReentrantLock = envelopeFileObserverIntegration.s;
				autoClosableReentrantLock.d();
				try {
					if (!envelopeFileObserverIntegration.r) {
						envelopeFileObserverIntegration.d(iScopes, sentryOptions, str2);
					}
				} catch (Throwable throwable2) {
					try {
						autoClosableReentrantLock.close();
					} catch (Throwable throwable3) {
						throwable2.addSuppressed(throwable3);
					}
					throw throwable2;
				}
				autoClosableReentrantLock.close();
				break;
			case 14:
				io.sentry.android.core.m1 profiler = (io.sentry.android.core.m1) firstArg;
				IScopes iScopes2 = (IScopes) secondArg;
				io.sentry.a2 chunkData = (io.sentry.a2) thirdArg;
				SentryOptions sentryOptions2 = (SentryOptions) fourthArg;
				if (!profiler.A.get()) {
					// The chunk is built from the captured data and the options, one more field is
					// copied after construction, and the result is passed to captureProfileChunk.
					ProfileChunk profileChunk = new ProfileChunk(
						chunkData.a,
						chunkData.b,
						chunkData.d,
						chunkData.c,
						chunkData.e,
						sentryOptions2);
					profileChunk.z = chunkData.f;
					iScopes2.captureProfileChunk(profileChunk);
				}
				break;
			case 15:
				Window window = (Window) firstArg;
				Window.Callback callback = (Window.Callback) secondArg;
				Runnable runnable = (Runnable) thirdArg;
				io.sentry.android.core.n0 owner = (io.sentry.android.core.n0) fourthArg;
				View decorView = window.peekDecorView();
				// Nothing happens while the window has no decor view: the callback is not
				// installed, and the runnable is not passed on.
				if (decorView != null) {
					window.setCallback(callback);
					io.sentry.android.core.internal.util.n.b(decorView, runnable, owner);
				}
				break;
			default:
				View view = (View) firstArg;
				Canvas canvas = (Canvas) secondArg;
				ILogger logger2 = (ILogger) thirdArg;
				CountDownLatch countDownLatch = (CountDownLatch) fourthArg;
				try {
					// Any Throwable from drawing is logged at ERROR rather than rethrown, and the
					// latch is counted down in finally, so a thread waiting on it is released even
					// when the draw fails.
					view.draw(canvas);
				} catch (Throwable throwable4) {
					logger2.f(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", throwable4);
				} finally {
					countDownLatch.countDown();
				}
				break;
		}
	}
}
