/*
 * Decides whether a model can be loaded and builds its LoadData according to kind. Kind 0 accepts
 * any object, kind 1 requires a File, and any other kind handles nothing.
 */
package unnamed;

import java.io.File;

public final class FileModelLoaderFactory implements ModelLoaderFactory {
    public final int kind;
    /**
     * Despite the name, kind 0 accepts every model, not only files.
     */
    public static final FileModelLoaderFactory ALL_FILES = new FileModelLoaderFactory(0);

    public FileModelLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean handles(Object model) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                {
                    // Models that are not files fail the cast
                    File file = (File) model;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes the model unchanged with fetcher mode 1, while kind 1 casts it to
                // File and uses mode 0. Width, height and options do not affect the result.
                return new LoadData(new FileKeyFetcher(model), new FileDataFetcher(model, 1));
            case 1:
                File m = (File) model;
                return new LoadData(new FileKeyFetcher(m), new FileDataFetcher(m, 0));
            default:
                // A kind other than 0 or 1 yields no load data.
                return null;
        }
    }
}
