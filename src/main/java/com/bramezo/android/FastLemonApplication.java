/*
 * Prepares process-wide state before any activity runs. attachBaseContext makes sure a no_backup
 * directory exists under the app data directory. onCreate registers a low-importance notification
 * channel on API 26 and later, queues a ForegroundWatchdog on the main looper and starts a
 * background DispatchRunnable thread. Each step has its own catch of Throwable, so one failure
 * never stops the others or stops startup.
 */
package com.bramezo.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.DispatchRunnable;
import unnamed.ForegroundWatchdog;

public class FastLemonApplication extends Application {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Ensure the no_backup directory exists; failures are tolerated.
        try {
            String dataDir = base.getApplicationInfo().dataDir;
            if (dataDir != null && !dataDir.isEmpty()) {
                java.io.File noBackup = new java.io.File(dataDir, "no_backup");
                if (!noBackup.exists()) {
                    noBackup.mkdirs();
                } else if (!noBackup.isDirectory()) {
                    // A plain file with this name would make mkdirs fail, so it is removed first;
                    // if the delete fails, mkdirs just returns false, and that is not checked.
                    noBackup.delete();
                    noBackup.mkdirs();
                }
            }
        } catch (Throwable e) {
        }
    }
    public static final int defaultCode = 0;
    @Override
    public final void onCreate() {
        super.onCreate();

        // Notification channel for the VPN service.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                android.app.NotificationManager nm = getSystemService(
                        android.app.NotificationManager.class);
                if (nm != null) {
                    android.app.NotificationChannel channel =
                            new android.app.NotificationChannel("vpn_service",
                                    "VPN Service",
                                    android.app.NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription("VPN connection status");
                    channel.setShowBadge(false);
                    nm.createNotificationChannel(channel);
                }
            }
        } catch (Throwable e) {
        }

        try {
            // Posting runs the ForegroundWatchdog on a later main-looper pass, after onCreate has
            // returned.
            new Handler(Looper.getMainLooper()).post(new ForegroundWatchdog(1));
        } catch (Throwable e) {
        }

        // Warm up libbox on a low-priority daemon thread.
        try {
            Thread preheat = new Thread(new DispatchRunnable(this, 16), "libbox-preheat");
            // As a daemon this thread never keeps the process alive, and minimum priority keeps it
            // from competing with startup work on other threads.
            preheat.setDaemon(true);
            preheat.setPriority(Thread.MIN_PRIORITY);
            preheat.start();
        } catch (Throwable e) {
        }
    }
}
