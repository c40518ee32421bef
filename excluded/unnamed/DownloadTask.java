/*
 * Immutable description of one download: URL, name, offset, length, timestamp and sticky flag.
 */
package unnamed;

public final class DownloadTask {
	public final long timestamp;
	public final String name;
	public final boolean sticky;
	/**
	 * Volatile, so a cancel written on one thread is seen by threads reading it without locking.
	 */
	public volatile boolean cancelled;
	public final long offset;
	public final long length;
	public final String url;

	public DownloadTask(long timestamp, long offset, long length, String name, String url, boolean sticky) {
		this.name = name;
		this.url = url;
		this.timestamp = timestamp;
		this.cancelled = false;
		this.sticky = sticky;
		this.offset = offset;
		this.length = length;
	}
}
