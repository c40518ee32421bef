/*
 * Glide transformation that checks whether a drawable can be drawn into a bitmap at the requested
 * size and then returns the original drawable resource. Equality and hash depend only on the
 * class, and it adds nothing to the disk cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public final class DrawableBitmapTransform implements Transformation {
    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        CacheKey bitmapPool = com.bumptech.glide.a.a(context).q;
        Drawable drawable = (Drawable) resource.get();
        BitmapResource bitmap = DrawableConverter.convert(bitmapPool, drawable, width, height);
        if (bitmap != null) {
            // The converted bitmap is recycled at once and the untouched input resource is
            // returned, so the conversion serves only as a check.
            bitmap.recycle();
            return resource;
        }

        io.sentry.v.j(drawable, "Unable to convert ", " to a Bitmap");
        return null;
    }

    /**
     * An empty digest update means the cache key is the same whether or not this transform is
     * applied.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DrawableBitmapTransform;
    }

    @Override
    public final int hashCode() {
        // All instances are equal to each other, so the hash comes from a shared constant key
        // rather than from instance state.
        return TransformationKey.KEY.hashCode();
    }
}
