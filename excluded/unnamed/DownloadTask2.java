/*
 * Holds one download task's state in public mutable fields and gives it value semantics. equals
 * compares each field, hashCode folds those same fields in the same order into one int, and
 * toString prints them in declaration order. Because every field is public and writable, changing
 * any field after an instance is stored as a HashMap key or HashSet element changes its hash code,
 * and later lookups can miss it.
 */
package unnamed;

/**
 * Value-style task record. equals, hashCode and toString cover all 15 fields.
 */
public final class DownloadTask2 {
    /**
     * Compared first in equals and used to seed the hash, as Integer.hashCode(primaryId) times 31.
     */
    public int primaryId;
    public String taskId;
    public DownloadStatus status;
    public int progress;
    public String url;
    public String filename;
    public String savedDir;
    public String headers;
    public String mimeType;
    public boolean resumable;
    public boolean showNotification;
    public boolean openFileFromNotification;
    /**
     * The only long field; it is hashed through TunRouteLogger.mixLong rather than by the (value +
     * hash) * 31 pattern used for the boolean fields.
     */
    public long timeCreated;
    public boolean saveInPublicStorage;
    public boolean allowCellular;

    @Override
    public final boolean equals(Object object) {
        // This identity check runs before any field is read, so an instance equals itself even
        // when taskId or url is null.
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without throwing. The class
        // is final, so no subclass can make this check asymmetric.
        if (!(object instanceof DownloadTask2)) {
            return false;
        }
        DownloadTask2 downloadTask = (DownloadTask2)object;
        // filename and mimeType are compared null-tolerantly. A null taskId, url, savedDir or
        // headers on this side throws NullPointerException. status is compared by identity.
        return this.primaryId == downloadTask.primaryId && this.taskId.equals(downloadTask.taskId) && this.status == downloadTask.status && this.progress == downloadTask.progress && this.url.equals(downloadTask.url) && ContextHolder.areEqual(this.filename, downloadTask.filename) && this.savedDir.equals(downloadTask.savedDir) && this.headers.equals(downloadTask.headers) && ContextHolder.areEqual(this.mimeType, downloadTask.mimeType) && this.resumable == downloadTask.resumable && this.showNotification == downloadTask.showNotification && this.openFileFromNotification == downloadTask.openFileFromNotification && this.timeCreated == downloadTask.timeCreated && this.saveInPublicStorage == downloadTask.saveInPublicStorage && this.allowCellular == downloadTask.allowCellular;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order as in equals, with multiplier 31. hashCode must only
        // use fields that equals also compares. A null status throws here.
        int taskIdHash = ErrorReporter2.mixHash(Integer.hashCode(this.primaryId) * 31, 31, this.taskId);
        // Each step adds one field's hash to the running value and then multiplies by 31, so
        // swapping two fields' values changes the result.
        int statusHash = (this.status.hashCode() + taskIdHash) * 31;
        int urlHash = ErrorReporter2.mixHash(TunRouteLogger.mixInt(this.progress, statusHash, 31), 31, this.url);
        String filename = this.filename;
        int headersHash = ErrorReporter2.mixHash(ErrorReporter2.mixHash((urlHash + (filename == null ? 0 : filename.hashCode())) * 31, 31, this.savedDir), 31, this.headers);
        String mimeType = this.mimeType;
        // A null mimeType adds 0, as does a null filename above.
        int hashCode = (headersHash + (mimeType != null ? mimeType.hashCode() : 0)) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false. So with resumable true and a
        // running value h, this yields (1231 + h) * 31.
        hashCode = (Boolean.hashCode(this.resumable) + hashCode) * 31;
        hashCode = (Boolean.hashCode(this.showNotification) + hashCode) * 31;
        hashCode = (Boolean.hashCode(this.openFileFromNotification) + hashCode) * 31;
        hashCode = TunRouteLogger.mixLong(this.timeCreated, hashCode, 31);
        hashCode = (Boolean.hashCode(this.saveInPublicStorage) + hashCode) * 31;
        // The last term is added without a further *31.
        return Boolean.hashCode(this.allowCellular) + hashCode;
    }

    @Override
    public final String toString() {
        // Each field is read once into a local before any text is built, and the output is
        // assembled only from those locals.
        int primaryId = this.primaryId;
        String taskId = this.taskId;
        DownloadStatus status = this.status;
        int progress = this.progress;
        String url = this.url;
        String filename = this.filename;
        String savedDir = this.savedDir;
        String headers = this.headers;
        String mimeType = this.mimeType;
        boolean resumable = this.resumable;
        boolean showNotification = this.showNotification;
        boolean openFileFromNotification = this.openFileFromNotification;
        long timeCreated = this.timeCreated;
        boolean saveInPublicStorage = this.saveInPublicStorage;
        boolean allowCellular = this.allowCellular;
        // The printed prefix is DownloadTask, not the class name. url and headers are printed
        // verbatim.
        StringBuilder sb = new StringBuilder("DownloadTask(primaryId=");
        sb.append(primaryId);
        sb.append(", taskId=");
        sb.append(taskId);
        sb.append(", status=");
        sb.append(status);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", url=");
        // The labels passed here continue the sequence of the single appends, covering url,
        // filename, savedDir, headers and mimeType in order.
        BuilderUtils.appendAll(sb, url, ", filename=", filename, ", savedDir=");
        BuilderUtils.appendAll(sb, savedDir, ", headers=", headers, ", mimeType=");
        sb.append(mimeType);
        sb.append(", resumable=");
        sb.append(resumable);
        sb.append(", showNotification=");
        sb.append(showNotification);
        sb.append(", openFileFromNotification=");
        sb.append(openFileFromNotification);
        sb.append(", timeCreated=");
        sb.append(timeCreated);
        sb.append(", saveInPublicStorage=");
        sb.append(saveInPublicStorage);
        sb.append(", allowCellular=");
        sb.append(allowCellular);
        // Closes the parenthesis opened in the prefix.
        sb.append(")");
        return sb.toString();
    }
}
