/*
 * A GridView that measures itself to the full height of all its rows instead of scrolling
 * internally. This lets it sit inside a scrolling parent and show every item.
 */
package jp.co.branevan.pjqconnection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;


public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a size that fits in a MeasureSpec's size bits lets GridView report its
        // whole content height. Without it, the grid takes only the height the parent offers.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
