/*
 * Contract for a MotionEvent handler that also carries a boolean reset-last-point-after-zoom
 * setting.
 */
package cn.com.talvilor.android.lib.pdf.multitouch;

import android.view.MotionEvent;

public interface MultiTouchZoom {
    boolean isResetLastPointAfterZoom();
    void setResetLastPointAfterZoom(boolean flag);
    boolean onTouchEvent(MotionEvent motionevent);
}
