/*
 * Turns sideways drags into ZoomModel changes and draws tick marks whose phase follows the zoom.
 * lastX carries the previous touch x from one event to the next, so each MOVE adds only the
 * distance since the last event. invalidate after each change redraws the ticks at their new
 * offset.
 */
package cn.com.talvilor.android.lib.pdf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talvilor.android.lib.pdf.models.ZoomModel;

/**
 * A roll dragged sideways to zoom: a drag across its whole width to the right adds 2 to the zoom,
 * to the left takes it off.
 */
public class ZoomRoll extends View {
    private final ZoomModel zoomModel;
    private final Paint paint = new Paint();
    private float lastX;

    public ZoomRoll(Context context, ZoomModel zoomModel) {
        super(context);
        this.zoomModel = zoomModel;
        setBackgroundColor(0x80000000);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 48dp whatever the parent offers; the width takes the offered
        // size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (48 * getResources().getDisplayMetrics().density));
    }

    /**
     * Tick marks that move with the zoom, like a turning roll.
     */
    protected void onDraw(Canvas canvas) {
        float step = getHeight() / 4f;
        // Example: a height of 48 gives a step of 12; zoom 1.01 on a 480-pixel roll gives 242.4 %
        // 12 = 2.4, so the first tick is 2.4 px in.
        float offset = (zoomModel.getZoom() * getWidth() / 2) % step;
        for (float x = offset; x < getWidth(); x += step)
            canvas.drawLine(x, step, x, 3 * step, paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging half the width to the right adds 1, taking zoom 1 to 2; ZoomModel clamps
            // the sum to 1..3.
            zoomModel.setZoom(zoomModel.getZoom() + (event.getX() - lastX) * 2 / getWidth());
            invalidate();
        }
        // Every event, DOWN included, updates lastX, so a new drag is measured from its own touch
        // point.
        lastX = event.getX();
        return true;
    }
}
