/*
 * One class serves as a media3 listener event, manifest format merger, cache key factory and CMCD
 * configuration factory, and also holds static helpers that each throw one exception type. The
 * merger and both factory methods delegate to static methods named on the matching media3
 * interfaces and ignore kind. Only invoke reads kind: 6 to 9 map to AudioOutput.Listener
 * callbacks, and any other value sends a format-support change to an AudioOutputProvider.Listener.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import java.io.IOException;
import java.util.ConcurrentModificationException;

public final class EventDispatcher implements ListenerSet.Event, BundledChunkExtractor.ManifestFormatMerger, CacheKeyFactory, CmcdConfiguration.Factory {
  /**
   * Both shared instances use kinds outside 6 to 9, so invoking either one on a listener calls
   * onFormatSupportChanged.
   */
  public static final EventDispatcher FORMAT_SUPPORT_LISTENER = new EventDispatcher(0);
  public static final EventDispatcher FORMAT_SUPPORT_LISTENER_ALT = new EventDispatcher(1);
  /**
   * Selects the callback invoke delivers; no other method reads it.
   */
  public final int kind;

  public EventDispatcher(int kind) {
    this.kind = kind;
  }

  public static void throwUnsupportedOperation() {
    throw new UnsupportedOperationException();
  }

  public static void throwIllegalArgumentWithIndex(int index, String message) {
    // The index is appended with no separator: message "index: " and 3 give "index: 3".
    throw new IllegalArgumentException(message + index);
  }

  public static void throwFragmentAlreadyAttached(Fragment fragment, String message) {
    // The message is followed by the fragment's toString text and the fixed attached suffix.
    throw new IllegalStateException(message + fragment.toString() + " is already attached to a FragmentManager.");
  }

  public static void throwAssertionError(Object detail) {
    throw new AssertionError(detail);
  }

  public static void throwIOException(Object value, String message) {
    // The IOException leaves through sneakyThrow, so callers need no throws clause; sneakyThrow
    // never returns, and the outer throw only satisfies the compiler.
    throw sneakyThrow(new IOException(message + value));
  }

  public static void throwIllegalArgumentForKey(Object value, String message, Object key) {
    // Value 5, message "bad value " and key "size" give: bad value 5 for key "size".
    throw new IllegalArgumentException(message + value + " for key \"" + key + '"');
  }

  public static void throwIndexOutOfBounds(String message) {
    throw new IndexOutOfBoundsException(message);
  }

  public static void throwIllegalArgumentWithRange(String message, int start, Object separator, int end) {
    // The parts are joined directly: "range ", 2, "-" and 7 give "range 2-7".
    throw new IllegalArgumentException(message + start + separator + end);
  }

  public static void throwConcurrentModification() {
    throw new ConcurrentModificationException();
  }

  public static void throwIllegalArgumentOf(Object message) {
    throw new IllegalArgumentException(message.toString());
  }

  public static void throwRuntimeException(Object value, String message) {
    // A period is appended after the value: "failed: " and 3 give "failed: 3.".
    throw new RuntimeException(message + value + ".");
  }

  public static void throwIllegalArgument(String message) {
    throw new IllegalArgumentException(message);
  }

  public static void throwClassCastException() {
    throw new ClassCastException();
  }

  public static void throwIllegalState(String message) {
    throw new IllegalStateException(message);
  }

  @Override // androidx.media3.exoplayer.source.chunk.BundledChunkExtractor.ManifestFormatMerger
  public final Format merge(Format format, Format format2) {
    return BundledChunkExtractor.ManifestFormatMerger.a(format, format2);
  }

  @Override // androidx.media3.datasource.cache.CacheKeyFactory
  public final String buildCacheKey(DataSpec dataSpec) {
    return CacheKeyFactory.c(dataSpec);
  }

  @Override // androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory
  public final CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem) {
    return CmcdConfiguration.Factory.b(mediaItem);
  }

  @Override // androidx.media3.common.util.ListenerSet.Event
  public final void invoke(Object listener) {
        // Casts listener to the interface for this kind; a listener of the wrong type fails with
        // ClassCastException.
        switch (this.kind) {
            case 6:
                ((AudioOutput.Listener) listener).onUnderrun();
                return;
            case 7:
                ((AudioOutput.Listener) listener).onReleased();
                return;
            case 8:
                ((AudioOutput.Listener) listener).onOffloadDataRequest();
                return;
            case 9:
                ((AudioOutput.Listener) listener).onOffloadPresentationEnded();
                return;
            // Every kind other than 6 to 9 lands here, including 0 and 1 of the two shared
            // instances.
            default:
                ((AudioOutputProvider.Listener) listener).onFormatSupportChanged();
                return;
        }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so it never throws ClassCastException whatever the
    // throwable's type.
    throw (T) thrown;
  }
}
