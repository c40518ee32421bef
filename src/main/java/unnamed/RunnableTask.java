/*
 * Runs deferred work on a target chosen by kind; only kind 1 has a branch, and any other kind
 * returns without doing anything. Kind 1 is a periodic maintenance restart of a ProxyService. It
 * is skipped when the service is not running, postponed by 300000 ms while a network reload is in
 * progress, and otherwise carried out by sending the service a new start intent. If sending that
 * intent fails, an error message is built and the restart is rescheduled after the same delay.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.bramezo.android.ProxyService;

/**
 * Runnable whose work is selected by {@code kind}; each kind runs one deferred task on {@code target}.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;
    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ProxyService service = (ProxyService) target;

                // State 1 with a non-null engine counts as running; any other state, or a missing
                // engine, ends the run without a restart or a reschedule.
                if (service.state != 1 || service.engine == null) {
                    StringBuilder builder = new StringBuilder("定时维护重启跳过：服务未处于运行态 (state=");
                    int state = service.state;
                    String message = MessageFormatter.format(state, ")", builder);
                    // Splits the message into 1000-character chunks.
                    if (message.length() >= 1000) {
                        int last = message.length() / 1000;
                        for (int part = 0; part <= last; ++part) {
                            int start = 1000 * part;
                            int next = part + 1;
                            int end = 1000 * next;
                            if (end > message.length()) {
                                end = message.length();
                            }
                            message.substring(start, end);
                        }
                    }
                    return;
                }

                boolean tunnelInRestart = service.networkReloading;
                // 300000 ms is five minutes, used both for the network-reload postponement and for
                // the retry after a failed start.
                int delayMillis = 300000;
                if (tunnelInRestart) {
                    ProxyService.log("定时维护重启延后：网络重载进行中，300000ms 后重试");
                    // The posted runnable is the service's maintenanceRestart field, so the next
                    // attempt runs whatever that field holds.
                    ProxyService.handler.postDelayed(service.maintenanceRestart, delayMillis);
                    return;
                }
                ProxyService.log("8 小时定时维护重启触发：stop+start 释放底层连接");
                try {
                    // The restart is a fresh start intent that carries the current proxy mode. API
                    // 26 and above go through ContextCompat.startForegroundService, older versions
                    // through startService.
                    Intent intent = new Intent(service, ProxyService.class);
                    // The static proxyMode is read when the restart fires, so the intent carries
                    // the mode in effect at that moment.
                    intent.putExtra("proxy_mode", ProxyService.proxyMode);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(service, intent);
                        return;
                    }
                    else {
                        service.startService(intent);
                        return;
                    }
                }
                catch (Exception e) {
                    String message = MessageText.appendMessage(e, new StringBuilder("定时维护重启失败: "));
                    if (message.length() >= 1000) {
                        int last = message.length() / 1000;
                        for (int part = 0; part <= last; ++part) {
                            int start = 1000 * part;
                            int next = part + 1;
                            int end = 1000 * next;
                            if (end > message.length()) {
                                end = message.length();
                            }
                            message.substring(start, end);
                        }
                    }

                    Runnable restart = service.maintenanceRestart;
                    // The retry is posted only if maintenanceRestart is set; otherwise this path
                    // schedules no further restart.
                    if (restart != null) {
                        ProxyService.handler.postDelayed(service.maintenanceRestart, delayMillis);
                    }
                    return;
                }
            }
        }
    }
}
