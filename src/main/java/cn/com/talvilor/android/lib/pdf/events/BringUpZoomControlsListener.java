/*
 * A single callback that a page tap uses to show or hide the zoom controls.
 */
package cn.com.talvilor.android.lib.pdf.events;

/**
 * Told when a tap on the page should show or hide the zoom controls.
 */
public interface BringUpZoomControlsListener {
    void toggleZoomControls();
}
