package unnamed;

import android.graphics.ImageDecoder;

/**
 * Returning false tells ImageDecoder to fail on incomplete image data rather than return a partly
 * decoded image.
 */
public final class PartialImageListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException exception) {
        return false;
    }
}
