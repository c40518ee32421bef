/*
 * Runnable that forwards to one of two static AutoCloser calls: action 0 runs AutoCloser.a, and
 * every other value runs AutoCloser.b.
 */
package unnamed;

import androidx.room.AutoCloser;

public final class AutoCloserTask implements Runnable {
	public final int action;
	public final AutoCloser autoCloser;

	public AutoCloserTask(AutoCloser autoCloser, int action) {
		this.action = action;
		this.autoCloser = autoCloser;
	}

	@Override
	public final void run() {
		int action = this.action;
		AutoCloser autoCloser = this.autoCloser;
		switch (action) {
			case 0:
				AutoCloser.a(autoCloser);
				return;
			default:
				AutoCloser.b(autoCloser);
				return;
		}
	}
}
