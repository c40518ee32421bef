/*
 * Configures an Android ImageDecoder once the image header is read. It chooses the allocator, the
 * memory policy, the target size and the color space from options captured at construction. The
 * requested width and height, with the source size, go to the downsample strategy, and its scale
 * factor sets the decoded size.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
   public final DecodeSizeCheck decodeCache = DecodeSizeCheck.create();
   public final DecodeFormat decodeFormat;
   public final DownsampleStrategy downsampleStrategy;
   public final int requestedHeight;
   public final int requestedWidth;
   public final boolean hardwareAllowed;
   public final ColorSpaceMode colorSpaceMode;

   /**
    * Options are read once. hardwareAllowed is true only when that option is present and true, so
    * a missing value means not allowed.
    */
   public ImageHeaderListener(int outWidth, int outHeight, OptionsHolder options) {
      requestedWidth = outWidth;
      requestedHeight = outHeight;
      decodeFormat = (DecodeFormat)options.getValue(DecodeOptions.DECODE_FORMAT);
      downsampleStrategy = (DownsampleStrategy)options.getValue(DownsampleStrategy.OPTION_KEY);
      OptionKey hardwareallowed = DecodeOptions.HARDWARE_ALLOWED;

      boolean allowed;
      if (options.getValue(hardwareallowed) != null && ((Boolean)options.getValue(hardwareallowed)).booleanValue()) {
         allowed = true;
      } else {
         allowed = false;
      }

      hardwareAllowed = allowed;
      colorSpaceMode = (ColorSpaceMode)options.getValue(DecodeOptions.COLOR_SPACE);
   }

   @Override
   public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
      // When the size check returns true the software allocator is used; otherwise the hardware
      // allocator is used.
      if (decodeCache.check(requestedWidth, requestedHeight, hardwareAllowed, false)) {
         ImageDecoderCompat.useSoftwareAllocator(decoder);
      } else {
         ImageDecoderCompat.useHardwareAllocator(decoder);
      }

      // Only PREFER_RGB_565 asks for the low-memory policy.
      if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
         ImageDecoderCompat.useLowMemoryPolicy(decoder);
      }

      decoder.setOnPartialImageListener(new PartialImageListener());
      Size size = info.getSize();
      int targetWidth;
      // Integer.MIN_VALUE means no size was requested, so the source dimension is used instead.
      if (requestedWidth == Integer.MIN_VALUE) {
         targetWidth = size.getWidth();
      } else {
         targetWidth = requestedWidth;
      }

      int targetHeight;
      if (requestedHeight == Integer.MIN_VALUE) {
         targetHeight = size.getHeight();
      } else {
         targetHeight = requestedHeight;
      }

      // One factor scales both axes, so the aspect ratio holds. For example, a 4000x3000 source
      // with factor 0.25 gives 1000x750, each side rounded to the nearest integer.
      float scale = downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
      int scaledWidth = Math.round((float)size.getWidth() * scale);
      int scaledHeight = Math.round((float)size.getHeight() * scale);
      if (Log.isLoggable("ImageDecoder", 2)) {
         size.getWidth();
         size.getHeight();
      }

      decoder.setTargetSize(scaledWidth, scaledHeight);
      // No color space is set when no mode was given. On API 26 and 27 any mode gives sRGB, and
      // below 26 nothing is set.
      ColorSpaceMode mode = colorSpaceMode;
      if (mode != null) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk >= 28) {
            // Wide-gamut sources keep Display P3 when requested, everything else is decoded as sRGB.
            boolean wideGamut = mode == ColorSpaceMode.DISPLAY_P3 && info.getColorSpace() != null
                  && info.getColorSpace().isWideGamut();
            decoder.setTargetColorSpace(ColorSpace.get(wideGamut ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            return;
         }
         if (sdk >= 26) {
            decoder.setTargetColorSpace(ColorSpaceCompat.getSrgb());
         }
      }
   }
}
