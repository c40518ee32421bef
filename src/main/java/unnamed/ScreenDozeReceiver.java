/*
 * Handles three kinds of system broadcast for a ProxyService, with the branch fixed by kind: 0
 * reacts to screen off, screen on and user present; 1 reacts to device idle changes by pausing or
 * waking the service's engine; any other value handles the app's disconnect action. The screen and
 * idle branches log an event, call into the service, and announce the new state through the
 * service's broadcastManager when it is set. On screen on or idle exit they also ask the
 * scheduler, under the service lock, to schedule work with a zero delay.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.bramezo.android.ProxyService;

public final class ScreenDozeReceiver extends BroadcastReceiver {
    public final int kind;
    public final ProxyService service;

    public ScreenDozeReceiver(ProxyService proxyService, int kind) {
        this.kind = kind;
        this.service = proxyService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String pauseError;
        String wakeError;
        // Serves as the chunk index for the pause-failure loop in the idle branch.
        int i = 0;
        ProxyService proxyService = this.service;
        switch (kind) {
            case 0:
                // Screen events are dropped unless the service state equals 1.
                if (proxyService.state != 1) {
                    return;
                }
                // pauseError is reused here to hold the intent action.
                pauseError = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(pauseError)) {
                    proxyService.logEvent("screen_off");
                    proxyService.handleScreenOff();
                    if (proxyService.broadcastManager != null) {
                        Intent screenOff = new Intent("service_screen_state");
                        screenOff.putExtra("screen_on", false);
                        proxyService.broadcastManager.sendBroadcast(screenOff);
                    }
                } else if ("android.intent.action.SCREEN_ON".equals(pauseError)) {
                    proxyService.logEvent("screen_on");
                    proxyService.handleScreenOn();
                    if (proxyService.broadcastManager != null) {
                        Intent screenOn = new Intent("service_screen_state");
                        screenOn.putExtra("screen_on", true);
                        proxyService.broadcastManager.sendBroadcast(screenOn);
                    }
                    // The null check and the schedule call both run under proxyService.lock, so
                    // they act on one scheduler value as long as other writers hold the same lock.
                    synchronized (proxyService.lock) {
                        if (proxyService.scheduler != null) {
                            proxyService.scheduler.schedule(0L, "screen_on");
                        }
                    }
                } else if ("android.intent.action.USER_PRESENT".equals(pauseError)) {
                    // User present is only logged; it sends no broadcast and schedules nothing.
                    proxyService.logEvent("user_present");
                }
                break;
            case 1:
                // The idle branch needs both an engine and state 1; otherwise the broadcast is
                // ignored.
                if (proxyService.engine == null || proxyService.state != 1) {
                    return;
                }
                // "power" is the value of Context.POWER_SERVICE; the lookup can yield null, which
                // ends handling.
                PowerManager powerManager = (PowerManager) proxyService.getSystemService("power");
                if (powerManager == null) {
                    return;
                }
                // Any broadcast seen while the device is not idle takes the wake path, whether or
                // not the engine was paused before.
                if (powerManager.isDeviceIdleMode()) {
                    proxyService.logEvent("doze_enter_before_pause");
                    try {
                        proxyService.engine.pause();
                    } catch (Exception e) {
                        // A failed pause is caught, so the idle broadcast below is still sent.
                        pauseError = MessageText.appendMessage(e, new StringBuilder("pause failed: "));
                        // Walks the message in chunks of 1000 characters; the chunks are not used.
                        if (pauseError.length() >= 1000) {
                            // For a 2000-character message, i runs 0, 1 and 2, giving ranges 0 to
                            // 1000, 1000 to 2000 and an empty 2000 to 2000; for 2500 characters
                            // the last range is 2000 to 2500.
                            while (i <= pauseError.length() / 1000) {
                                int start = i * 1000;
                                i++;
                                int end = i * 1000;
                                // Clamping keeps the last substring within the string so it cannot
                                // throw.
                                if (end > pauseError.length()) {
                                    end = pauseError.length();
                                }
                                pauseError.substring(start, end);
                            }
                        }
                    }
                    if (proxyService.broadcastManager != null) {
                        Intent dozeEnter = new Intent("service_doze_state");
                        dozeEnter.putExtra("device_idle", true);
                        proxyService.broadcastManager.sendBroadcast(dozeEnter);
                    }
                } else {
                    proxyService.logEvent("doze_exit_before_wake");
                    try {
                        // A failed wake is caught the same way, so the broadcast and scheduling
                        // below still run.
                        proxyService.engine.wake();
                    } catch (Exception e) {
                        wakeError = MessageText.appendMessage(e, new StringBuilder("wake failed: "));
                        // Walks the message in chunks of 1000 characters; the chunks are not used.
                        if (wakeError.length() >= 1000) {
                            int chunk = 0;
                            while (chunk <= wakeError.length() / 1000) {
                                int start = chunk * 1000;
                                chunk++;
                                int end = chunk * 1000;
                                if (end > wakeError.length()) {
                                    end = wakeError.length();
                                }
                                wakeError.substring(start, end);
                            }
                        }
                    }
                    if (proxyService.broadcastManager != null) {
                        Intent dozeExit = new Intent("service_doze_state");
                        dozeExit.putExtra("device_idle", false);
                        proxyService.broadcastManager.sendBroadcast(dozeExit);
                    }
                    synchronized (proxyService.lock) {
                        if (proxyService.scheduler != null) {
                            proxyService.scheduler.schedule(0L, "doze_exit");
                        }
                    }
                }
                break;
            default:
                // Only the disconnect action is handled; any other action is ignored.
                if (!"com.bramezo.android.ACTION_DISCONNECT".equals(intent.getAction())) {
                    return;
                }
                // The from_tile extra defaults to false, so an intent without it is reported as
                // notification_stop; the reason passes through IncidentStore.sanitizeReason before
                // disconnect.
                proxyService.disconnect(null, IncidentStore.sanitizeReason(intent.getBooleanExtra("from_tile", false) ? "tile_stop" : "notification_stop"));
                break;
        }
    }
}
