/*
 * Receives notice that a load started, and the ready bitmap with its CacheKey.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapReady(CacheKey key, Bitmap bitmap);

    void onLoadStarted();
}
