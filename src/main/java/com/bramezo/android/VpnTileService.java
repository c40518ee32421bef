/*
 * The quick-settings tile: it shows whether the VPN runs; a tap disconnects a running VPN, or
 * opens MainActivity with ACTION_TILE_CONNECT, which MainActivity turns into Dart's tileConnect.
 */
package com.bramezo.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

public class VpnTileService extends TileService {
    /**
     * Set while the tile is listening; onStopListening clears it only if it still points to this
     * service, so an older service stopping does not wipe a newer one's registration. Being
     * volatile, a read on another thread sees the latest write.
     */
    public static volatile VpnTileService instance;

    @Override
    public void onStartListening() {
        super.onStartListening();
        instance = this;
        // The tile is refreshed on each start of listening because the VPN state may have changed
        // while nothing was listening.
        updateTile();
    }

    @Override
    public void onStopListening() {
        if (instance == this) {
            instance = null;
        }
        super.onStopListening();
    }

    public void updateTile() {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        boolean running = ProxyService.isRunning();
        tile.setState(running ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setLabel(getString(R.string.app_name));
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        if (ProxyService.isRunning()) {
            // setPackage keeps the broadcast inside this app, and the from_tile extra marks the
            // tile as the sender.
            sendBroadcast(new Intent(ProxyService.ACTION_DISCONNECT).setPackage(getPackageName()).putExtra("from_tile", true));
            return;
        }
        // NEW_TASK is needed to start an activity from a service context; SINGLE_TOP hands the
        // intent to a MainActivity already on top instead of stacking a new one.
        Intent intent = new Intent(this, MainActivity.class)
                .setAction("com.bramezo.android.ACTION_TILE_CONNECT")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From API 34 the Intent overload of startActivityAndCollapse is no longer accepted, so an
        // immutable PendingIntent is passed there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startActivityAndCollapse(PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            startActivityAndCollapse(intent);
        }
    }
}
