/*
 * Turns MediaStore change notifications into onMediaChanged calls on the owning
 * MediaStoreListener, labelled insert, update or delete. onChange takes the media id from the
 * URI's last segment and reads that row through queryMedia. For a row that still exists it calls
 * findBucket, and reports only when both bucket parts are found. queryMedia and findBucket both
 * filter on _id through the owner's context and contentUri. A null cursor from a missing volume
 * ends processing silently.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;

import kotlin.Unit;

public final class MediaStoreObserver extends ContentObserver {
    public final MediaStoreListener owner;
    /**
     * Media type reported for changes without an id; changes backed by a row report that row's own
     * media_type instead.
     */
    public final int mediaKind;
    /**
     * Root media URI: before API 29, an id-less change equal to it counts as an insert.
     */
    public Uri volumeUri;

    public MediaStoreObserver(MediaStoreListener owner, int mediaKind, Handler handler) {
        super(handler);
        this.owner = owner;
        this.mediaKind = mediaKind;
        Uri parse = Uri.parse("content://media");
        this.volumeUri = parse;
    }

    /**
     * Reads the bucket id and name of one media row. The query is dropped, or no row matches,
     * gives BucketInfo(null, null).
     */
    public final BucketInfo findBucket(int type, long mediaId) throws IOException {
        Uri uri = owner.contentUri;
        // From API 29 every media type uses bucket_id and bucket_display_name.
        if (Build.VERSION.SDK_INT >= 29) {
            String[] allBucketColumns = {"bucket_id", "bucket_display_name"};
            String[] selectionArgs = {String.valueOf(mediaId)};
            Cursor cursor = queryMedia(uri, allBucketColumns, selectionArgs);
            if (cursor == null) {
                return new BucketInfo(null, null);
            }
            Long valueOf = null;
            String string = null;
            try {
                // Only the first returned row is read.
                if (cursor.moveToNext()) {
                    valueOf = Long.valueOf(cursor.getLong(cursor.getColumnIndex("bucket_id")));
                    string = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            // Closed here on the normal path; the catch branch hands the cursor to closeFinally
            // before rethrowing.
            cursor.close();
            return new BucketInfo(valueOf, string);
        }
        // Below API 29, media_type 2 is read from album_id and album; every other type falls
        // through to the bucket columns.
        if (type == 2) {
            String[] allBucketColumns2 = {"album_id", "album"};
            String[] selectionArgs2 = {String.valueOf(mediaId)};
            Cursor cursor2 = queryMedia(uri, allBucketColumns2, selectionArgs2);
            if (cursor2 == null) {
                return new BucketInfo(null, null);
            }
            Long valueOf2 = null;
            String string2 = null;
            try {
                if (cursor2.moveToNext()) {
                    valueOf2 = Long.valueOf(cursor2.getLong(cursor2.getColumnIndex("album_id")));
                    string2 = cursor2.getString(cursor2.getColumnIndex("album"));
                }
                Unit unit2 = Unit.INSTANCE;
            } catch (Throwable e) {
                Closeables.closeFinally(cursor2, e);
                throw e;
            }
            cursor2.close();
            return new BucketInfo(valueOf2, string2);
        }
        String[] allBucketColumns3 = {"bucket_id", "bucket_display_name"};
        String[] selectionArgs3 = {String.valueOf(mediaId)};
        Cursor cursor3 = queryMedia(uri, allBucketColumns3, selectionArgs3);
        if (cursor3 == null) {
            return new BucketInfo(null, null);
        }
        Long valueOf3 = null;
        String string3 = null;
        try {
            if (cursor3.moveToNext()) {
                valueOf3 = Long.valueOf(cursor3.getLong(cursor3.getColumnIndex("bucket_id")));
                string3 = cursor3.getString(cursor3.getColumnIndex("bucket_display_name"));
            }
            Unit unit3 = Unit.INSTANCE;
        } catch (Throwable e) {
            Closeables.closeFinally(cursor3, e);
            throw e;
        }
        cursor3.close();
        return new BucketInfo(valueOf3, string3);
    }

    /**
     * Selects rows by _id with the given projection and no sort order.
     */
    public final Cursor queryMedia(Uri uri, String[] projection, String[] selectionArgs) {
        try {
            ContentResolver contentResolver = owner.context.getContentResolver();
            return contentResolver.query(uri, projection, "_id = ?", selectionArgs, null);
        } catch (IllegalArgumentException e) {
            // Queries against a volume that no longer exists are dropped instead of crashing.
            if (!VolumeErrors.isMissingVolume(e)) {
                throw e;
            }
            Logger2.log("MediaStore observer query hit missing volume, dropping event");
            return null;
        }
    }

    /**
     * Does nothing for a null uri.
     */
    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        try {
            if (uri == null) {
                return;
            }
            String lastPathSegment = uri.getLastPathSegment();
            Long mediaId = lastPathSegment != null ? ParseUtils.toLongOrNull(lastPathSegment) : null;
            MediaStoreListener mediaStoreListener = this.owner;
            if (mediaId == null) {
                // From API 29 an id-less change is always a delete. Earlier, it is an insert only
                // when the uri equals volumeUri, and a delete otherwise.
                if (Build.VERSION.SDK_INT >= 29 || !uri.equals(this.volumeUri)) {
                    mediaStoreListener.onMediaChanged(uri, "delete", null, null, this.mediaKind);
                    return;
                } else {
                    mediaStoreListener.onMediaChanged(uri, "insert", null, null, this.mediaKind);
                    return;
                }
            }
            String[] allBucketColumns = {"date_added", "date_modified", "media_type"};
            String[] selectionArgs = {String.valueOf(mediaId.longValue())};
            // Reads the timestamps and media_type of the changed id from the owner's content URI,
            // not from the notified uri.
            Cursor query = queryMedia(mediaStoreListener.contentUri, allBucketColumns, selectionArgs);
            if (query == null) {
                // A dropped query reports nothing.
                return;
            }
            try {
                // No row left for the id means the item was removed, so it is reported as a delete
                // with its id.
                if (!query.moveToNext()) {
                    mediaStoreListener.onMediaChanged(uri, "delete", mediaId, null, this.mediaKind);
                } else {
                    // date_added is in seconds, so the clock is divided by 1000. A row added under
                    // 30 s ago is an insert; e.g. now 1000 and date_added 980 give 20, an insert,
                    // while 950 gives 50, an update.
                    String str = (System.currentTimeMillis() / 1000) - query.getLong(query.getColumnIndex("date_added")) < 30 ? "insert" : "update";
                    int i = query.getInt(query.getColumnIndex("media_type"));
                    BucketInfo findBucket = findBucket(i, mediaId);
                    Long bucketId = (Long) findBucket.first;
                    String str2 = (String) findBucket.second;
                    // A missing bucket id or name, for example after a dropped bucket query,
                    // suppresses the report.
                    if (bucketId != null && str2 != null) {
                        mediaStoreListener.onMediaChanged(uri, str, mediaId, bucketId, i);
                        Unit unit = Unit.INSTANCE;
                    }
                }
            } catch (Throwable e) {
                Closeables.closeFinally(query, e);
                throw e;
            }
            query.close();
        } catch (Throwable undeclared) {
            // Lets checked exceptions such as IOException from findBucket escape onChange, which
            // cannot declare them.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
