/*
 * Boots the application under Robolectric and checks what startup leaves behind: the VPN state
 * reply to a Dart call, the working directories and data files, the drawables, the notification
 * channels, the channel handlers registered on the Dart messenger, and the local-broadcast
 * receivers that forward service events to Dart. DartSide plays the Dart end, and its transcript
 * in out holds "<-" lines for replies and "->" lines for calls made into Dart.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DrawableResources;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndAnswersGetVpnState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FastLemonApplication);
        DartSide dart = new DartSide().start();
        dart.step("proxy_service getVpnState");
        assertEquals("<- proxy_service getVpnState: 3", dart.out.get(dart.out.size() - 1));

        File files = app.getFilesDir();
        assertTrue(new File(files, "crashReports").isDirectory());
        assertTrue(new File(files, "datastore").isDirectory());
        // Size floors show that the files were written with content and not only created: over
        // 100000 bytes for the certificate bundle and over 1000000 for the country database.
        assertTrue(new File(app.getCacheDir(), "cacert.pem").length() > 100000);
        assertTrue(new File(files, "Country.mmdb").length() > 1000000);
        assertTrue(new File(app.getDataDir(), "no_backup").isDirectory());
        int[] drawables = {DrawableResources.back_icon, DrawableResources.confirm_icon, DrawableResources.ic_launcher_foreground,
                DrawableResources.ic_notification, DrawableResources.launch_background};
        for (int id : drawables) {
            assertNotNull(app.getDrawable(id));
        }
        assertEquals("ic_notification", app.getResources().getResourceEntryName(DrawableResources.ic_notification));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("vpn_service"));
        // One channel is looked up by its literal id and one by the id in the string resource, so
        // both ids must resolve, whether or not they name the same channel.
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.notification_channel_id)));
        DartMessenger messenger = dart.engine();
        for (String channel : new String[] {"proxy_service", "quick_connect"}) {
            assertTrue(messenger.handlers.containsKey("com.bramezo.channel/" + channel));
        }
        assertTrue(messenger.streams.containsKey("com.bramezo.channel/log_stream"));
        assertTrue(messenger.handlers.containsKey("dev.fluttercommunity.plus/device_info"));
        // the five receivers: each broadcast reaches Dart
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        for (String action : new String[] {"service_network_unstable", "service_alert", app.getString(R.string.bc_service_state),
                "service_screen_state", "service_doze_state"}) {
            broadcasts.sendBroadcast(new Intent(action));
        }
        // pump lets the forwarded calls reach the transcript before it is joined and searched;
        // checking right after sendBroadcast could miss them.
        dart.pump();
        String all = String.join("\n", dart.out);
        // Only the service-state broadcast carries a payload in its Dart call, state 3, which is
        // the value getVpnState answered above; the others are matched by method name alone.
        for (String method : new String[] {"onNetworkUnstable", "onServiceAlert", "onNativeStateChange {\"state\":3}",
                "onScreenStateChange", "onDozeStateChange"}) {
            assertTrue(method, all.contains("-> dart proxy_service " + method));
        }
    }
}
