/*
 * Shows a horizontal, bottom-aligned bar holding a ZoomRoll built on the given ZoomModel, and
 * slides it in or out each time toggleZoomControls is called. Each slide is a half-second vertical
 * TranslateAnimation whose distance equals the bar's current width, and the new visibility is
 * applied as soon as the animation starts.
 */
package cn.com.talvilor.android.lib.pdf.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.com.talvilor.android.lib.pdf.events.BringUpZoomControlsListener;
import cn.com.talvilor.android.lib.pdf.models.ZoomModel;

public class PageViewZoomControls extends LinearLayout implements BringUpZoomControlsListener {

    public PageViewZoomControls(Context c, ZoomModel zoomModel) {
        super(c);
        // This runs before any layout, so getWidth() is 0 and the first show has no visible
        // movement.
        show();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        
        ZoomRoll zoomer = new ZoomRoll(c, zoomModel);
        addView(zoomer);
    }
    
	public void toggleZoomControls() {
        if (getVisibility() == View.VISIBLE)
            hide();
        else
            show();
	}

    private void show() 
    {
        slide(View.VISIBLE, getWidth(), 0.0f);
    }
    
    private void hide() 
    {
        slide(View.GONE, 0.0f, getWidth());
    }
    
	private void slide(int visibility, float startY, float endY) {
        Animation anim = new TranslateAnimation(0.0f, 0.0f, startY, endY);
        anim.setDuration(500);
        startAnimation(anim);
        setVisibility(visibility);
    }
	
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Returning false means touches that reach the bar itself are not consumed and pass on to
        // views behind it.
        return false;
    }
}
