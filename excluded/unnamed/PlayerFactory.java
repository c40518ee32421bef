/*
 * Builds one of three media objects on demand, each from the same bandwidth meter, chosen by the
 * kind fixed at construction.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class PlayerFactory implements ObjectFactory {
    public final int kind;
    public final BandwidthMeter meter;

    public PlayerFactory(BandwidthMeter meter, int i) {
        this.kind = i;
        this.meter = meter;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        BandwidthMeter bandwidthMeter = this.meter;
        switch (i) {
            case 0:
                return DefaultPreloadManager.Builder.b(bandwidthMeter);
            case 1:
                return ExoPlayer.Builder.t(bandwidthMeter);
            // Any kind other than 0 or 1, including negative values, takes this branch.
            default:
                return ExoPlayer.Builder.i(bandwidthMeter);
        }
    }
}
