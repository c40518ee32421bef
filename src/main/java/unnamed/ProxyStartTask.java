/*
 * Carries out one step of turning the proxy on, chosen by mode. Mode 0 may ask for notification
 * permission, then either hands a granted result to the activity's onActivityResult or, when VPN
 * consent is missing, parks the callback on the activity. Mode 1 stops the service and queues mode
 * 2 on the UI thread, mode 3 sends a reload to a running service, and mode 2 and other values
 * start ProxyService with an Intent. Finished paths answer the callback with true or an error
 * code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

/**
 * Starts the proxy service, asking for notification and VPN permission where needed.
 */
public final class ProxyStartTask implements Runnable {

  /**
   * 0 requests permissions and starts; 1 runs stopProxyService then posts mode 2 to the UI thread;
   * 3 reloads the running service; any other value starts the service.
   */
  public final int mode;
  /**
   * Null in mode 3, which never reads it; every other mode dereferences it.
   */
  public final MainActivity activity;
  /**
   * A millisecond timestamp on the System.currentTimeMillis clock; the success messages report the
   * time elapsed since it.
   */
  public final long startTime;
  /**
   * Answered once by each finished path, except in mode 0 when VPN consent is needed, where it is
   * handed to the activity instead.
   */
  public final MethodResultCallback callback;
  /** The running service a reload (mode 3) goes to; null in the other modes. */
  public ProxyService service;

  /**
   * reloadProxy: mode 3 reloads the running service with the current runtime config.
   */
  public ProxyStartTask(java.util.Map<String, Object> arguments, ProxyService service, long startTime, MethodResultCallback callback) {
    // The arguments map is not kept, and activity stays null because the reload path uses only
    // service and callback.
    this.mode = 3;
    this.activity = null;
    this.service = service;
    this.startTime = startTime;
    this.callback = callback;
  }

  public ProxyStartTask(MainActivity activity, long startTime, MethodResultCallback callback) {
    this.mode = 0;
    this.activity = activity;
    this.startTime = startTime;
    this.callback = callback;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0: {
        // The notification prompt is shown only on Android 13 and later, and only when the
        // activity allows it, has not asked before and notifications are off.
        if (activity.notificationPromptAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !activity.notificationPermissionRequested
            && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
          // Set before the request, so a request that throws is still not repeated on a later run.
          activity.notificationPermissionRequested = true;
          try {
            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 9902);
          } catch (Exception e) {
            // A failed request is not fatal: the run still goes on to the VPN step below.
            String message = MessageText.appendMessage(e,
                new StringBuilder("requestNotificationPermission failed: "));
            // Splits long messages into chunks of 1000 characters.
            if (message.length() >= 1000) {
              int part = 0;
              while (part <= message.length() / 1000) {
                int start = part * 1000;
                part++;
                int end = part * 1000;
                if (end > message.length()) {
                  end = message.length();
                }
                message.substring(start, end);
              }
            }
          }
        }
        // Mode 4 needs no VPN permission and starts at once through onActivityResult with request
        // code 0 and RESULT_OK.
        if (ProxyService.proxyMode == 4) {
          activity.onActivityResult(0, Activity.RESULT_OK, null);
          activity.proxySwitchPending = true;
          // Elapsed time example: a startTime of 1000 and a current time of 1250 give "done in
          // 250ms".
          String message = "switchProxy(start local-only) done in " + (System.currentTimeMillis() - startTime) + "ms";
          if (message.length() >= 1000) {
            int part = 0;
            while (part <= message.length() / 1000) {
              int start = part * 1000;
              part++;
              int end = part * 1000;
              if (end > message.length()) {
                end = message.length();
              }
              message.substring(start, end);
            }
          }
          callback.success(Boolean.TRUE);
        } else if (VpnService.prepare(activity.getApplicationContext()) != null) {
          // Only one consent request may be outstanding; a stored callback or a request code other
          // than -1 marks one as in progress.
          if (activity.pendingVpnResult == null && activity.pendingRequestCode == -1) {
            activity.requestWasPending = false;
            // The callback is parked on the activity and is not answered here.
            activity.pendingVpnResult = callback;
            activity.permissionRequestTime = startTime;
            activity.requestVpnPermission();
          } else {
            // A second start while consent is pending is rejected with this code, and the parked
            // callback stays in place.
            callback.error("vpn_permission_pending", "VPN \u6388\u6743\u6b63\u5728\u5904\u7406\u4e2d", null);
          }
        } else {
          activity.onActivityResult(0, Activity.RESULT_OK, null);
          activity.proxySwitchPending = true;
          // Unlike the local-only branch, this one also resets vpnRetryCount to 0.
          activity.vpnRetryCount = 0;
          String message = "switchProxy(start) done in " + (System.currentTimeMillis() - startTime) + "ms";
          if (message.length() >= 1000) {
            int part = 0;
            while (part <= message.length() / 1000) {
              int start = part * 1000;
              part++;
              int end = part * 1000;
              if (end > message.length()) {
                end = message.length();
              }
              message.substring(start, end);
            }
          }
          callback.success(Boolean.TRUE);
        }
        return;
      }
      case 1: {
        // Mode 1 never answers the callback itself; the mode 2 task it posts does.
        activity.stopProxyService();
        // Posts mode 2 to the UI thread once stopProxyService returns.
        activity.runOnUiThread(new ProxyStartTask(activity, callback, startTime, 2));
        return;
      }
      case 3: {
        // Replies true like a start when the running service took the new config.
        if (service != null && service.sendCommand("dart_reload", null)) {
          callback.success(Boolean.TRUE);
        } else {
          // The message tells a missing service apart from one that refused the command; both
          // cases use the same code.
          callback.error("reload_failed", service == null ? "VPN service is not running" : "reload was not accepted", null);
        }
        return;
      }
      default: {
        Intent intent = new Intent(activity, ProxyService.class);
        // The service receives the proxy mode that is current when this task runs, not when it was
        // built.
        intent.putExtra("proxy_mode", ProxyService.proxyMode);
        try {
          // Android 8 and later need startForegroundService; older releases use plain
          // startService.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(activity, intent);
          } else {
            activity.startService(intent);
          }
          // These flags change only after the start call returns without throwing.
          activity.proxySwitchPending = true;
          activity.vpnRetryCount = 0;
          // callback may be null in this mode, so both success and error reporting are guarded.
          if (callback != null) {
            String message = "switchProxy(start via permission) done in " + (System.currentTimeMillis() - startTime)
                + "ms";
            if (message.length() >= 1000) {
              int part = 0;
              while (part <= message.length() / 1000) {
                int start = part * 1000;
                part++;
                int end = part * 1000;
                if (end > message.length()) {
                  end = message.length();
                }
                message.substring(start, end);
              }
            }
            callback.success(Boolean.TRUE);
          }
        } catch (Exception e) {
          // Any exception from the start call lands here, including the system refusing to start a
          // foreground service.
          String message = "startForegroundService rejected: " + e.getClass().getSimpleName() + ": "
              + e.getMessage();
          if (message.length() >= 1000) {
            int part = 0;
            while (part <= message.length() / 1000) {
              int start = part * 1000;
              part++;
              int end = part * 1000;
              if (end > message.length()) {
                end = message.length();
              }
              message.substring(start, end);
            }
          }
          activity.proxySwitchPending = false;
          if (callback != null) {
            // Reported as fg_service_not_allowed whatever the exception type was.
            callback.error("fg_service_not_allowed",
                "\u7cfb\u7edf\u9650\u5236\uff1a\u5e94\u7528\u5df2\u5207\u5230\u540e\u53f0\uff0c\u65e0\u6cd5\u542f\u52a8 VPN\uff0c\u8bf7\u56de\u5230\u524d\u53f0\u540e\u91cd\u8bd5",
                null);
          }
        }
        return;
      }
    }
  }

  /**
   * Takes any mode and leaves service null, so a mode 3 task built this way always reports
   * reload_failed.
   */
  public ProxyStartTask(MainActivity activity, MethodResultCallback callback, long startTime, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.callback = callback;
    this.startTime = startTime;
  }

}
