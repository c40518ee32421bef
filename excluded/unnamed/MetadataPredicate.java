/*
 * Tests a media metadata object with one of nine static checks from the media3 HLS, preload,
 * gapless, HTTP, MP3 and MP4 classes, picked by the kind fixed at construction. Each branch casts
 * obj to the type its check takes, so an object of another type throws ClassCastException.
 */
package unnamed;

import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.extractor.GaplessInfoHolder;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

public final class MetadataPredicate implements Predicate2 {
    public final int kind;

    public MetadataPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean apply(Object obj) {
        // Kinds 0 to 7 map one to one; 8 and any other value, including negatives, fall through to
        // Mp4Extractor.e.
        switch (this.kind) {
            case 0:
                return DefaultHlsExtractorFactory.a((HlsTrackMetadataEntry) obj);
            case 1:
                return DefaultPreloadManager.k((DefaultPreloadManager.PreloadStatus) obj);
            case 2:
                return GaplessInfoHolder.a((CommentFrame) obj);
            case 3:
                return GaplessInfoHolder.b((InternalFrame) obj);
            case 4:
                return HttpDataSource.a((String) obj);
            case 5:
                return Mp3Extractor.a((TextInformationFrame) obj);
            case 6:
                // Kinds 6, 7 and the default all take an MdtaMetadataEntry but call three
                // different checks.
                return Mp4Extractor.f((MdtaMetadataEntry) obj);
            case 7:
                return Mp4Extractor.b((MdtaMetadataEntry) obj);
            default:
                return Mp4Extractor.e((MdtaMetadataEntry) obj);
        }
    }
}
