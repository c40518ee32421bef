/*
 * Static wrappers around Android's ContentInfo.Builder and WindowInsets calls, so callers can
 * create a builder from a clip and source or copy an existing ContentInfo, then set its fields one
 * call at a time. Each setter changes the builder it is given and discards the builder's return
 * value.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ContentInfoBuilderHelper {
    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        ContentInfo.Builder builder = new ContentInfo.Builder(clip, source);
        return builder;
    }

    public static ContentInfo.Builder newBuilderFrom(ContentInfo info) {
        ContentInfo.Builder builder = new ContentInfo.Builder(info);
        return builder;
    }

    public static void noOp() {
        return;
    }

    /**
     * Position 0 is RoundedCorner.POSITION_TOP_LEFT; the result is null when the insets report no
     * rounded corner there.
     */
    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets insets) {
        RoundedCorner corner = insets.getRoundedCorner(0);
        return corner;
    }

    public static void setClip(ContentInfo.Builder builder, ClipData clip) {
        builder.setClip(clip);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }
}
