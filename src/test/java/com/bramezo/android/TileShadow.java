package com.bramezo.android;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;

/**
 * The host's quick-settings panel: a tile that opens an activity through a PendingIntent (API 34
 * and later) has it sent, as the system does.
 */
@Implements(TileService.class)
public class TileShadow extends ShadowTileService {
    @Implementation
    protected void startActivityAndCollapse(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
    }
}
