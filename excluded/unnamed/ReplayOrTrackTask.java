/*
 * A Runnable with two unrelated jobs, chosen by which constructor set kind. Kind 0 applies a
 * track-selection override that also re-enables video, seeks the player and optionally starts
 * playback, unless the controller is disposed. Kind 1 runs one session-replay step. It first hands
 * the replay cache and timestamp to a callback. It then checks the segment start time, the
 * terminating flag and the recorder config, cuts a segment once the configured duration has
 * elapsed, and stops the replay controller when the deadline flag is set.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.replay.ReplayCache;
import io.sentry.android.replay.ScreenshotRecorderConfig;

import java.util.Date;

import kotlin.jvm.functions.Function2;

public final class ReplayOrTrackTask implements Runnable {
    /**
     * Set only by the constructors: 0 for the track task, 1 for the replay task.
     */
    public final int kind;
    /**
     * Each field below is shared by both kinds. owner is a PlayerController or the capture object,
     * and position is a seek target or a frame timestamp. playWhenReady means "start playing" for
     * kind 0 and "deadline exceeded" for kind 1.
     */
    public final Object owner;
    public final Object selectorOrFunction;
    public final Object overrideOrConfig;
    public final long position;
    public final boolean playWhenReady;

    public ReplayOrTrackTask(PlayerController owner, DefaultTrackSelector selectorOrFunction, TrackSelectionOverride overrideOrConfig, long position, boolean playWhenReady) {
        this.kind = 0;
        this.owner = owner;
        this.selectorOrFunction = selectorOrFunction;
        this.overrideOrConfig = overrideOrConfig;
        this.position = position;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final void run() {
    switch (this.kind) {
            case 0: {
                PlayerController controller = (PlayerController) this.owner;
                DefaultTrackSelector selector = (DefaultTrackSelector) this.selectorOrFunction;
                TrackSelectionOverride override = (TrackSelectionOverride) this.overrideOrConfig;
                // A disposed controller turns the task into a no-op, so a task that runs after
                // disposal leaves the player alone.
                boolean disposed = controller.disposed;
                Player player = controller.player;
                if (!disposed) {
                    // 2 is the video track type
                    selector.setParameters(selector.buildUponParameters().setTrackTypeDisabled(2, false)
                            .setOverrideForType(override).build());
                    // The seek happens after the new parameters are set, so the player lands on
                    // position with the override already applied.
                    player.seekTo(this.position);
                    if (this.playWhenReady) {
                        player.play();
                    }
                }
                return;
            }
default:
                io.sentry.android.replay.capture.o capture = (io.sentry.android.replay.capture.o) this.owner;
                Function2 function2 = (Function2) this.selectorOrFunction;
                long timestamp = this.position;
                ScreenshotRecorderConfig screenshotRecorderConfig = (ScreenshotRecorderConfig) this.overrideOrConfig;
                boolean stop = this.playWhenReady;
                ReplayCache replayCache = capture.i;
                SentryOptions sentryOptions = capture.x;
                // The callback runs before any of the checks below, so it is invoked even on runs
                // that return early.
                if (replayCache != null) {
                    function2.invoke(replayCache, Long.valueOf(timestamp));
                }
                Date date = (Date) capture.k.getValue(capture, io.sentry.android.replay.capture.e.w[1]);
                // The three early returns are checked in this order: missing segment start date,
                // terminating flag set, missing recorder config. Each one only logs at DEBUG.
                if (date == null) {
                    sentryOptions.getLogger().t("Segment timestamp is not set, not recording frame", SentryLevel.DEBUG);
                    return;
                }
                if (capture.h.get()) {
                    sentryOptions.getLogger().t("Not capturing segment, because the app is terminating, will be captured on next launch", SentryLevel.DEBUG);
                    return;
                }
                if (screenshotRecorderConfig == null) {
                    sentryOptions.getLogger().t("Recorder config is not set, not capturing a segment", SentryLevel.DEBUG);
                    return;
                }
                // A segment is cut only once elapsed time reaches the configured duration. For
                // example, with a duration of 5000 and a start of 1000, timestamp 6000 cuts one
                // and 5999 does not.
                if (timestamp - date.getTime() >= sentryOptions.getSessionReplay().getSessionSegmentDuration()) {
                    int recordingHeight = screenshotRecorderConfig.getRecordingHeight();
                    io.sentry.android.replay.capture.m segment = io.sentry.android.replay.capture.e.l(capture, sentryOptions.getSessionReplay().getSessionSegmentDuration(), date, capture.b(), capture.h(), recordingHeight, screenshotRecorderConfig.getRecordingWidth(), screenshotRecorderConfig.getFrameRate(), screenshotRecorderConfig.getBitRate());
                    // Only a result of type k updates capture: f receives h() plus one, and e
                    // receives the created segment's timestamp. Any other result leaves both
                    // untouched.
                    if (segment instanceof io.sentry.android.replay.capture.k) {
                        io.sentry.android.replay.capture.k created = (io.sentry.android.replay.capture.k) segment;
                        io.sentry.android.replay.capture.k.a(created, capture.y);
                        capture.f(capture.h() + 1);
                        capture.e(created.a.getTimestamp());
                    }
                }
                // The deadline flag is checked after segment creation, so a due segment is still
                // cut before the controller stops.
                if (stop) {
                    sentryOptions.getReplayController().stop();
                    sentryOptions.getLogger().t("Session replay deadline exceeded (1h), stopping recording", SentryLevel.INFO);
                    return;
                }
                return;
        }
    }

    /**
     * Builds the kind 1 task. deadlineExceeded is stored in playWhenReady, and recorderConfig may
     * be null, which run checks for.
     */
    public ReplayOrTrackTask(io.sentry.android.replay.capture.o capture, Function2 selectorOrFunction, long position, ScreenshotRecorderConfig recorderConfig, boolean deadlineExceeded) {
        this.kind = 1;
        this.owner = capture;
        this.selectorOrFunction = selectorOrFunction;
        this.position = position;
        this.overrideOrConfig = recorderConfig;
        this.playWhenReady = deadlineExceeded;
    }
}
