// Library-only part of src/main/java/unnamed/InstalledAppsTask.java, moved here unchanged; it is not built.
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.location.Location;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import kotlin.Unit;
			/**
			 * Each case casts target and argument to the types its kind expects, so a pairing of
			 * kind and objects that doesn't match throws ClassCastException at the cast. Kinds 6
			 * to 10, 23 and 27 have no case of their own and reach the default branch.
			 */
			case 0:
				FragmentStrictMode.b((FragmentStrictMode.Policy) this.target, (Violation) this.argument);
				return;
			case 1:
				FragmentStrictMode.a((String) this.target, (Violation) this.argument);
				return;
			case 2:
				((CoroutineResumer) this.target).resume((DispatcherContext) this.argument, Unit.INSTANCE);
				return;
			case 3:
				StringCallback callback = (StringCallback) this.target;
				String message = (String) this.argument;
				ApiWrapper api = callback.api;
				/**
				 * This function is not used before the message is sent. It becomes the callback of
				 * the ReplyHandler that receives the reply.
				 */
				MappingFunction function = new MappingFunction(18);
				// A null message throws here, before anything is sent.
				message.getClass();
				ErrorSink errorSink = api.errorSink;
				/**
				 * The api's error sink gets the same getClass null check before it is used.
				 */
				errorSink.getClass();
				// The message is sent only while the callback is still registered. Otherwise a
				// missing-instance-error is reported and nothing is sent.
				if (!((MessageHost) errorSink.secondary).containsInstance(callback)) {
					ExceptionMessages.report(new PigeonError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", ""));
				} else {
					PigeonMessenger messenger = (PigeonMessenger) errorSink.primary;
					PigeonCodec codec = errorSink.codec();
					// The payload is a two-element list: the callback instance first, then the
					// message string.
					new MultiHolder(3, messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec).sendMessage(ListFactory.of(callback, message), new ReplyHandler(function, 16));
				}
				return;
			case 4:
				JobInfoSchedulerService schedulerService = (JobInfoSchedulerService) this.target;
				JobParameters parameters = (JobParameters) this.argument;
				int serviceMarker = JobInfoSchedulerService.p;
				// false means the job is not rescheduled.
				schedulerService.jobFinished(parameters, false);
				return;
			case 5:
				/**
				 * Hands the location to the consumer through the LocationManagerCompat helper.
				 */
				LocationManagerCompat.a((Consumer) this.target, (Location) this.argument);
				return;
			case 11:
				MediaCodecRenderer.a((MediaCodecRenderer) this.target, (FormatHolder) this.argument);
				return;
			case 12:
				MediaMetricsListener.d((MediaMetricsListener) this.target, (TrackChangeEvent) this.argument);
				return;
			case 13:
				MediaMetricsListener.c((MediaMetricsListener) this.target, (NetworkEvent) this.argument);
				return;
			case 14:
				MediaMetricsListener.a((MediaMetricsListener) this.target, (PlaybackErrorEvent) this.argument);
				return;
			case 15:
				MediaMetricsListener.b((MediaMetricsListener) this.target, (PlaybackMetrics) this.argument);
				return;
			case 16:
				MediaMetricsListener.e((MediaMetricsListener) this.target, (PlaybackStateEvent) this.argument);
				return;
			case 17:
				/**
				 * The dispatcher helper applies the consumer to the listener passed as the
				 * argument.
				 */
				MediaSourceEventListener.EventDispatcher.a((androidx.media3.common.util.Consumer) this.target, (MediaSourceEventListener) this.argument);
				return;
			case 18:
				// Delivering large data can run out of memory. That Error is caught and reported
				// as out_of_memory instead.
				io.flutter.plugin.common.MethodChannel.Result result = ((PluginChannelSender) this.target).result;
				Object value = this.argument;
				try {
					// OutOfMemoryError is an Error, not an Exception, so only this explicit catch
					// turns it into a reply.
					result.success(value);
					return;
				} catch (OutOfMemoryError e) {
					// The error reply carries no details object.
					result.error("out_of_memory", "Selected files are too large to load into memory.", null);
					return;
				}
			case 19:
				MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) this.target, (String[]) this.argument);
				return;
			case 20:
				/**
				 * The Context argument goes to the observer's helper together with the observer
				 * itself.
				 */
				NetworkTypeObserver.a((NetworkTypeObserver) this.target, (Context) this.argument);
				return;
			case 21:
				OfflineLicenseHelper.b((OfflineLicenseHelper) this.target, (Timeline2) this.argument);
				return;
			case 22:
				PreloadMediaSource.f((PreloadMediaSource) this.target, (Timeline) this.argument);
				return;
			case 24:
				MainThreadPoster poster = (MainThreadPoster) this.target;
				io.flutter.plugin.common.MethodChannel.Result replyResult = (io.flutter.plugin.common.MethodChannel.Result) this.argument;
				// chunk is 0 here, so ResultReplyTask is built with 0.
				poster.handler.post(new ResultReplyTask(replyResult, chunk));
				return;
			case 25:
				UploadRequest uploadRequest = (UploadRequest) this.target;
				CountDownLatch latch = (CountDownLatch) this.argument;

				try {
					// The held event is sent at HIGHEST priority, whatever priority was set when
					// it was built.
					TransportEvent logEvent = ((TransportEvent) uploadRequest.transportHolder.primary).withPriority(EventPriority.HIGHEST);
					// The upload runs on the thread that runs this case, and the latch is counted
					// down only after it returns or throws an Exception.
					TransportRunner.getInstance().uploader.upload(logEvent, 1);
				} catch (Exception e) {
					// upload failures are ignored
				}
				// Reached after any Exception from the upload, so a thread waiting on the latch is
				// released.
				latch.countDown();
				return;
			case 26:
				/**
				 * Passes the loaded Typeface to the font callback helper.
				 */
				ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) this.target, (Typeface) this.argument);
				return;
			case 28:
				/**
				 * Delivers the new window layout to the sidecar callback wrapper.
				 */
				SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.target, (WindowLayoutInfo) this.argument);
				return;
			default:
				// Taken for every kind outside 0 to 28.
				SimpleBasePlayer.d((SimpleBasePlayer) this.target, (Callback) this.argument);
				return;
