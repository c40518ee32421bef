/*
 * An ObjectFactory that passes its RenderersFactory to one of five static builder calls, chosen by
 * kind each time get runs.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class PlayerBuilderSupplier implements ObjectFactory {
    public final int kind;
    public final RenderersFactory factory;

    public PlayerBuilderSupplier(RenderersFactory renderersFactory, int kind) {
        this.kind = kind;
        this.factory = renderersFactory;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        RenderersFactory renderersFactory = this.factory;
        // Kind 0 uses DefaultPreloadManager.Builder.e, and kinds 1 to 3 use ExoPlayer.Builder.a, f
        // and q in that order.
        switch (kind) {
            case 0:
                return DefaultPreloadManager.Builder.e(renderersFactory);
            case 1:
                return ExoPlayer.Builder.a(renderersFactory);
            case 2:
                return ExoPlayer.Builder.f(renderersFactory);
            case 3:
                return ExoPlayer.Builder.q(renderersFactory);
            // Any other kind, negative ones included, falls through to ExoPlayer.Builder.n.
            default:
                return ExoPlayer.Builder.n(renderersFactory);
        }
    }
}
