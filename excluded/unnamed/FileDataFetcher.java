/*
 * Loads one of three kinds of data and hands it to a DataCallback. Kind 0 turns a content Uri into
 * a File by reading its _data column. Kind 1 wraps an in-memory byte array as a ByteBuffer or an
 * InputStream. Kind 2 decodes a path string through ListenerHolder and keeps the result so cleanup
 * can close it. getDataClass reports the same type that loadData delivers for each kind.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FileDataFetcher implements DataFetcher {

    /**
     * Projection for the kind 0 query: only the _data column, whose string is used as the file
     * path.
     */
    public static final String[] DATA_PROJECTION = {"_data"};
    /**
     * Holds the Uri for kind 0 and a FileChecks for kind 1. For kind 2 it holds the decoded data
     * that loadData writes and cleanup closes, which is why the field is not final.
     */
    public Object stream;
    /**
     * Holds a Context for kind 0, the byte array for kind 1 and the path string passed to
     * ListenerHolder.decode for kind 2.
     */
    public final Object source;
    public final int kind;

    public FileDataFetcher(int kind, Object source, Object stream) {
        this.kind = kind;
        this.source = source;
        this.stream = stream;
    }

    private final void unusedHookD() {
    }

    public final void cancel() {
    int currentKind = this.kind;
 }

    public final void cleanup() {

        // Only kind 2 holds a stream to release, and an IOException from close is dropped. Kind 2
        // expects loadData to have stored a ByteArrayInputStream in stream first.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
default:
                try {
                    ((ByteArrayInputStream) this.stream).close();
                    return;
                } catch (IOException unused) {
                    return;
                }
        }

    }

    private final void unusedHookF() {
    }
    /**
     * Must match what loadData delivers for the same kind. Kind 0 gives File. Kind 1 gives
     * ByteBuffer when FileChecks.kind is 17 and InputStream otherwise. Kind 2 gives InputStream.
     */
    public final Class getDataClass() {

        switch (this.kind) {
            case 0:
                return File.class;
            case 1:
                switch (((FileChecks) this.stream).kind) {
                    case 17:

                        return ByteBuffer.class;
                    default:

                        return InputStream.class;
                }
default:


                return InputStream.class;
        }

    }

    private final void unusedHookG() {
    }

    /**
     * Every kind returns 1, so the switch never changes the result.
     */
    public final int getPriority() {
        switch (this.kind) {
            case 0:
                return 1;
            case 1:
                return 1;
            default:
                return 1;
        }

    }

    private final void unusedHookH() {
    }

    private final void unusedHookI() {
    }

    public final void loadData(final LoadPriority priority, final DataCallback callback) {
        switch (this.kind) {
            case 0:
                ContentResolver contentResolver = ((Context) this.source).getContentResolver();
                Uri uri = (Uri)this.stream;
                // A null cursor or a cursor with no rows leaves file null, and the empty check
                // below turns that into onLoadFailed.
                Cursor cursor = contentResolver.query(uri, DATA_PROJECTION, null, null, null);
                String file = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            file = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        }

                    } finally {
                        // Closing in finally releases the cursor even when getColumnIndexOrThrow
                        // throws because _data is missing.
                        cursor.close();
                    }

                }
                // TextUtils.isEmpty treats null and "" alike. For example, a row whose _data is
                // empty fails with a FileNotFoundException that names the Uri.
                if (TextUtils.isEmpty(file)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                    return;
                }
                callback.onDataReady(new File(file));
                return;
            case 1:
                // Both branches wrap the same byte array. A FileChecks kind of 17 yields a
                // ByteBuffer and any other value yields a ByteArrayInputStream, matching
                // getDataClass.
                if (((FileChecks)this.stream).kind != 17) {
                    byte[] bytes = (byte[])this.source;
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    callback.onDataReady(byteArrayInputStream);
                } else {
                    byte[] bytes = (byte[])this.source;
                    ByteBuffer wrap = ByteBuffer.wrap(bytes);
                    callback.onDataReady(wrap);
                }
                return;
            default:
                try {
                    String path = (String)this.source;
                    // The decoded result is saved in stream for cleanup. An
                    // IllegalArgumentException from decode goes to onLoadFailed instead of
                    // propagating.
                    Object data = ListenerHolder.decode(path);
                    this.stream = data;
                    callback.onDataReady(data);
                    return;
                } catch (IllegalArgumentException ex) {
                    callback.onLoadFailed(ex);
                    return;
                }
        }
    }

    /**
     * Builds a kind 2 fetcher. stream stays null until loadData stores the decoded data.
     */
    public FileDataFetcher(String path, ListenerHolder listenerHolder) {
        super();
        this.kind = 2;
        this.source = path;
    }
}
