/*
 * Holds a zoom clamped to 1..3, starting at 1. When setZoom changes it, every listener is called
 * in the order it was added.
 */
package cn.com.talvilor.android.lib.pdf.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's zoom (1 = page as wide as the screen) and the listeners told when it changes.
 */
public class ZoomModel {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 3.0f;

    private float zoom = MIN_ZOOM;
    private final List<ZoomListener> listeners = new ArrayList<ZoomListener>();

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        // Clamping comes before the comparison, so setZoom(5) at zoom 3 stays 3 and notifies
        // nobody; setZoom(0.5) at zoom 1 does the same.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (this.zoom != zoom) {
            this.zoom = zoom;
            // Listeners receive the clamped value, not the one passed in.
            for (ZoomListener listener : listeners)
                listener.zoomChanged(zoom);
        }
    }

    public void addListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public interface ZoomListener {
        void zoomChanged(float zoom);
    }
}
