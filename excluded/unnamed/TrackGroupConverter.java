/*
 * Converts between Tracks.Group and Bundle: kind 0 serializes a group with toBundle, and any other
 * kind rebuilds a group with fromBundle, so the two kinds run in opposite directions.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Tracks;

public final class TrackGroupConverter implements Converter {
    public final int kind;

    public TrackGroupConverter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Tracks.Group) obj).toBundle();
            default:
                return Tracks.Group.fromBundle((Bundle) obj);
        }
    }
}
