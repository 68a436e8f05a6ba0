/*
 * Stand-in for the OS's screen capture, which Robolectric does not have: a Robolectric shadow of
 * MediaProjection, the projection that MediaProjectionManager.getMediaProjection makes from the
 * token of the user's grant (the host answers createScreenCaptureIntent, the OS's dialog, with it).
 * A virtual display made through it mirrors the phone's display as the OS does: what the screen
 * shows (the host hands it over as pixels, see screen), scaled to fit and centred on black, is
 * drawn into the display's Surface (an ImageReader's, which then has an image) each time it has
 * changed, checked every 100 ms on the main looper; drawn with lockHardwareCanvas, as Robolectric's
 * native Surface.lockCanvas leaves the buffer empty. stop() ends the projection: its displays get
 * no more frames and each registered callback's onStop runs on its handler. Frames need
 * Robolectric's NATIVE graphics: under LEGACY graphics an ImageReader's images have no planes, so
 * the display then stays blank (no image).
 */
package stubs.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {
	/** What the phone's screen shows, as pixels (null: nothing); the host sets it. */
	public static Supplier<Bitmap> screen;

	private final Map<MediaProjection.Callback, Handler> callbacks = new LinkedHashMap<MediaProjection.Callback, Handler>();
	private Context context;
	private boolean stopped;

	@Implementation
	protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
		this.context = context;
	}

	@Implementation
	protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
		callbacks.put(callback, handler != null ? handler : new Handler(context.getMainLooper()));
	}

	@Implementation
	protected void unregisterCallback(MediaProjection.Callback callback) {
		callbacks.remove(callback);
	}

	@Implementation
	protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
			VirtualDisplay.Callback callback, Handler handler) {
		// Here no callback has to be registered first, and one projection may make any number of
		// displays. On Android 14 and later, an app that targets it gets an exception when no
		// callback is registered and on a second virtual display.
		VirtualDisplay display = context.getSystemService(DisplayManager.class)
				.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			new Handler(Looper.getMainLooper()).post(new Mirror(display, surface));
		}
		return display;
	}

	/** Stopping a stopped projection does nothing. */
	@Implementation
	protected void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		for (final Map.Entry<MediaProjection.Callback, Handler> c : new ArrayList<Map.Entry<MediaProjection.Callback, Handler>>(callbacks.entrySet())) {
			c.getValue().post(new Runnable() {
				public void run() {
					c.getKey().onStop();
				}
			});
		}
	}

	/** The screen mirrored into one virtual display's surface, until the display, its surface or the projection ends. */
	private class Mirror implements Runnable {
		final VirtualDisplay display;
		final Surface surface;
		Bitmap last;

		Mirror(VirtualDisplay display, Surface surface) {
			this.display = display;
			this.surface = surface;
		}

		public void run() {
			if (stopped || surface == null || !surface.isValid() || !display.getDisplay().isValid()) {
				return;
			}
			Bitmap shown = screen == null ? null : screen.get();
			if (shown != null && last != null && shown.sameAs(last)) {
				shown.recycle();
			} else if (shown != null) {
				last = shown;
				Canvas canvas = surface.lockHardwareCanvas();
				float scale = Math.min((float) canvas.getWidth() / shown.getWidth(), (float) canvas.getHeight() / shown.getHeight());
				canvas.drawColor(Color.BLACK);
				canvas.translate((canvas.getWidth() - shown.getWidth() * scale) / 2, (canvas.getHeight() - shown.getHeight() * scale) / 2);
				canvas.scale(scale, scale);
				canvas.drawBitmap(shown, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
				surface.unlockCanvasAndPost(canvas);
			}
			new Handler(Looper.getMainLooper()).postDelayed(this, 100);
		}
	}
}
