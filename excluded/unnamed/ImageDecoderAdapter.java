/*
 * Decides whether a source holds an animated image it accepts, then decodes it through the
 * platform ImageDecoder. a detects the image type with mo1 helpers over the list in the decoder's
 * q field, and b wraps the source in an ImageDecoder.Source and passes it to the static ov0.c with
 * the requested size and options. kind picks the same branch in both methods, so the source must
 * match that kind.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Decoder for animated WebP and AVIF images:
 *  - kind 0 reads a ByteBuffer;
 *  - any other kind reads an InputStream.
 */
public final class ImageDecoderAdapter implements g61 {
    public final int kind;
    public final ov0 decoder;
    public ImageDecoderAdapter(ov0 decoder, int kind) {
        super();
        this.kind = kind;
        this.decoder = decoder;
    }

    @Override
    public final boolean a(Object source, aw0 options) {
        int kind = this.kind;
        ov0 decoder = this.decoder;

        switch (kind) {
            case 0: {
                ImageHeaderParser.ImageType type = mo1.u((ArrayList)decoder.q, (ByteBuffer)source);
                // ANIMATED_WEBP is accepted on any API level and ANIMATED_AVIF only from API 31,
                // so an ANIMATED_AVIF source on API 30 returns false, as does any non-animated
                // type.
                if (type != ImageHeaderParser.ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || type != ImageHeaderParser.ImageType.ANIMATED_AVIF)) {
                    return false;
                }
                return true;
            }
            default: {
                ImageHeaderParser.ImageType type = mo1.t((ArrayList)decoder.q, (InputStream)source, (ao0)decoder.r);
                if (type != ImageHeaderParser.ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || type != ImageHeaderParser.ImageType.ANIMATED_AVIF)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public final d61 b(Object source, int width, int height, aw0 options) throws IOException {
        switch (this.kind) {
            case 0: {
                ImageDecoder.Source imageSource = ImageDecoder.createSource((ByteBuffer) source);
                return ov0.c(imageSource, width, height, options);
            }
            default: {
                // The stream is converted by cf.b first, and ImageDecoder.createSource is called
                // on that result.
                ImageDecoder.Source imageSource = ImageDecoder.createSource(cf.b((InputStream) source));
                return ov0.c(imageSource, width, height, options);
            }
        }
    }
}
