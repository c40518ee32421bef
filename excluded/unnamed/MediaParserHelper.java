/*
 * Static one-line wrappers around platform calls. Most of them set a named MediaParser parameter,
 * mostly to Boolean.TRUE; the rest advance a parser, clear a view's insets-animation callback, set
 * window insets or read process exit reasons.
 */
package unnamed;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.media.MediaParser;
import android.view.View;
import android.view.WindowInsets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaParserHelper {

    public static void advanceParser(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        // Consumes input from the reader and passes any IOException straight on.
        mediaParser.advance(seekableInputReader);
    }

    public static void clearInsetsAnimationCallback(View view) {
        // Passing null removes any insets-animation callback set earlier.
        view.setWindowInsetsAnimationCallback(null);
    }

    /**
     * The key string must match the platform's parameter name exactly, letter case included.
     */
    public static void disableCuesSeeking(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", Boolean.TRUE);
    }

    public static void enableCaptionDeclarations(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }

    public static void enableChunkIndexAsMediaFormat(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", Boolean.TRUE);
    }

    public static void enableDummySeekMap(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", Boolean.TRUE);
    }

    public static void enableEagerTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void enableInBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void enableSupplementalData(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.includeSupplementalData", Boolean.TRUE);
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package name, pid 0 and max count 0 ask for every recorded exit reason of the
        // calling package, with no pid filter and no count limit.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void setCaptionFormats(MediaParser mediaParser, ArrayList arrayList) {
        // Unlike the boolean setters, this one passes the caller's list as the parameter value.
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        // i is a WindowInsets.Type mask naming which inset types receive the given insets.
        builder.setInsets(i, insets);
    }

    public static void setParameter(MediaParser mediaParser, String str, Object obj) {
        // Generic form for any parameter key and value that has no dedicated method above.
        mediaParser.setParameter(str, obj);
    }
}
