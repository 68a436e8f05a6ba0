/*
 * Both touch methods return false, so the pager neither takes touches from its pages nor drags
 * itself. Touches go to the page content, and pages change only through setCurrentItem.
 */
package jp.co.branevan.pjqconnection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;


/**
 * The home screen's pages. They change only through the tab buttons, which keep the selected tab,
 * so a swipe does not turn the page.
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
