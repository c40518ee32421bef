/*
 * ListenerHolder subclass that passes its int to the parent and ignores every delivered bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapTransformation extends ListenerHolder {
    public BitmapTransformation(int i) {
        super(i);
    }

    @Override // unnamed.ListenerHolder
    public final void onBitmap(Bitmap bitmap) {
    }
}
