/*
 * A downsampling strategy that always reports a sample size of 2 in every mode, while its scale
 * depends on the mode.
 */
package unnamed;

public final class ImageSampleSizeStrategy extends DownsampleStrategy {
    public final int mode;

    public ImageSampleSizeStrategy(int mode) {
        this.mode = mode;
    }

    @Override // unnamed.DownsampleStrategy
    public final int calculateSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        switch (this.mode) {
            case 0:
                return 2;
            default:
                return 2;
        }
    }

    @Override // unnamed.DownsampleStrategy
    public final float calculateScale(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        switch (this.mode) {
            case 0:
                // Taking the larger ratio means both requested sides are covered: a 400x200 source
                // with a 100x100 request gives max(0.25, 0.5) = 0.5.
                return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
            default:
                // Any mode other than 0 keeps the original size.
                return 1.0f;
        }
    }
}
