/*
 * Describes a network stream for a Media3 player: the URI comes from the superclass, and this
 * class adds a stream format, extra request headers and a user agent. buildMediaItem turns the
 * format into an explicit MIME type. createMediaSourceFactory builds the HTTP data source stack
 * that a player uses to fetch the item.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public final class StreamSource extends MediaSourceSpec {

    public final StreamFormat format;

    /**
     * Must be non-null, because createMediaSourceFactory calls isEmpty on it.
     */
    public final HashMap<String, String> requestHeaders;

    public final String userAgent;

    public StreamSource(String str, StreamFormat streamFormat, HashMap<String, String> hashMap, String str2) {
        super(str);
        this.format = streamFormat;
        this.requestHeaders = hashMap;
        this.userAgent = str2;
    }

    @Override
    public final MediaItem buildMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(this.uri);
        builder.getClass();
        int i = this.format.ordinal();
        // Ordinal 1 maps to SmoothStreaming, 2 to DASH (MPD) and 3 to HLS (M3U8). Any other
        // ordinal leaves the MIME type unset, and Media3 then infers the type from the URI.
        String str = i != 1 ? i != 2 ? i != 3 ? null : MimeTypes.APPLICATION_M3U8 : MimeTypes.APPLICATION_MPD : MimeTypes.APPLICATION_SS;
        if (str != null) {
            builder.setMimeType(str);
        }
        MediaItem mediaItemBuild = builder.build();
        mediaItemBuild.getClass();
        return mediaItemBuild;
    }

    @Override
    public final MediaSource.Factory createMediaSourceFactory(Context context) {
        DefaultHttpDataSource.Factory factoryAllowCrossProtocolRedirects = new DefaultHttpDataSource.Factory();
        // Cross-protocol redirects are allowed so that a redirect between http and https is
        // followed rather than failing.
        factoryAllowCrossProtocolRedirects
                .setUserAgent(this.userAgent)
                .setAllowCrossProtocolRedirects(true);
        HashMap<String, String> map = this.requestHeaders;
        // Headers are set only when some exist; they then go out with every request from this
        // factory.
        if (!map.isEmpty()) {
            factoryAllowCrossProtocolRedirects.setDefaultRequestProperties(map);
        }
        // DefaultDataSource uses the HTTP factory for network URIs and handles local schemes such
        // as file and content itself.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, factoryAllowCrossProtocolRedirects);
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(context)
                .setDataSourceFactory(dataSourceFactory);
        factory.getClass();
        return factory;
    }
}
