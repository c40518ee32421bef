/*
 * Relays SurfaceHolder lifecycle events to one of two targets picked by mode: mode 0 drives a
 * PlatformViewSurface and its Flutter renderer, and any other mode attaches the surface to an
 * ExoPlayer or clears it. For the platform view, surfaceAvailable tracks whether a surface exists.
 * Renderer work happens only while a renderer is set and the view is not paused.
 */
package unnamed;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class SurfaceCallback implements SurfaceHolder.Callback {
	/**
	 * 0 selects the platform-view path and every other value the ExoPlayer path, so target must
	 * match the mode or the casts throw ClassCastException.
	 */
	public final int mode;
	public final Object target;

	public SurfaceCallback(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		switch (this.mode) {
			case 0:
				io.flutter.embedding.engine.renderer.FlutterRenderer renderer = ((PlatformViewSurface) this.target).flutterRenderer;
				if (renderer != null && !((PlatformViewSurface) this.target).paused) {
					if (renderer != null) {
						renderer.a.onSurfaceChanged(width, height);
					} else {
						Logger2.reportError("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
					}
				}
				break;
			// On the player path size changes are ignored; only the holder is checked for null.
			default:
				surfaceHolder.getClass();
				break;
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceHolder) {
		int mode = this.mode;
		Object target = this.target;
		switch (mode) {
			case 0:
				PlatformViewSurface surfaceViewControl = (PlatformViewSurface) target;
				// Recorded even when no connection is made now, so the availability state stays
				// correct while the view is paused or has no renderer.
				surfaceViewControl.surfaceAvailable = true;
				if (surfaceViewControl.flutterRenderer != null && !surfaceViewControl.paused) {
					surfaceViewControl.connectSurfaceToRenderer();
				}
				break;
			default:
				surfaceHolder.getClass();
				Player player = (ExoPlayer) target;
				Surface surface = surfaceHolder.getSurface();
				surface.getClass();
				player.getClass();
				// An invalid surface is not handed to the player, but the API 28 step below still
				// runs.
				if (surface.isValid()) {
					player.setVideoSurface(surface);
				}
				player.getClass();
				// On API level 28 only, a paused player gets a seek to its current position after
				// the surface is set, with position 0 turned into 1 ms.
				if (Build.VERSION.SDK_INT == 28) {
					boolean playWhenReady = player.getPlayWhenReady();
					if (!playWhenReady) {
						long currentPosition = player.getCurrentPosition();
						player.seekTo(currentPosition == 0 ? 1L : currentPosition);
					}
				}
				break;
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		int mode = this.mode;
		Object target = this.target;
		switch (mode) {
			case 0:
				PlatformViewSurface surfaceViewControl = (PlatformViewSurface) target;
				// Cleared before the renderer is told, so the view stops reporting a surface as
				// soon as it is destroyed.
				surfaceViewControl.surfaceAvailable = false;
				io.flutter.embedding.engine.renderer.FlutterRenderer renderer = surfaceViewControl.flutterRenderer;
				if (renderer != null && !surfaceViewControl.paused) {
					if (renderer != null) {
						renderer.k();
					} else {
						Logger2.reportError("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
					}
				}
				break;
			default:
				surfaceHolder.getClass();
				((ExoPlayer) target).clearVideoSurface(surfaceHolder.getSurface());
				break;
		}
	}
}
