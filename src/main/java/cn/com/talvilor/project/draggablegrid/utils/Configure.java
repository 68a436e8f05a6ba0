/*
 * Keeps screen metrics and grid layout values in static fields shared by all callers, and works
 * out item index bounds for the rows around the first visible row. init should run before
 * setItemTotalCount, because the row count depends on the column count that init picks. The count
 * methods read firstVisibleItemLine as whatever a caller last stored in it.
 */
package cn.com.talvilor.project.draggablegrid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Configure
{
    public static boolean     isLand     = false;                                               // 是否Landscape模式

    public static float       screenDensity;                                                    // 屏幕密度
    public static int         screenHeight;                                                     // 屏幕高度
    public static int         screenWidth;                                                      // 屏幕宽度
    public static int  nColumns = 4;
    
    public static int         mMaxLineNum;
    public static int         firstVisibleItemLine;
    
    public static void init(Context context)
    {
        // Metrics are read only while any of them is still zero; the context must be an Activity
        // because of the cast.
        if (screenDensity == 0
                || screenWidth == 0
                || screenHeight == 0)
        {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 设置屏幕密度
            screenDensity = dm.density;
            // 设置屏幕高度和宽度
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        
        // Landscape uses 6 columns and portrait uses 4; any other orientation keeps the previous
        // values.
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        { // 横屏
            isLand = true;
            nColumns = 6;
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            isLand = false;
            nColumns = 4;
        }
    }
    
    public static void setItemTotalCount(int itemTotal)
    {
        // Rounds up: 10 items in 4 columns give 2 full rows plus 1 partial row, so 3.
        mMaxLineNum = itemTotal / nColumns;
        if (itemTotal % nColumns != 0)
        {
            mMaxLineNum++;
        }
    }
    
    public static int countTopPosition()
    {
        // Index of the first item in the row above; for example, row 3 with 4 columns gives 8.
        if (firstVisibleItemLine != 0)
        {
            return (firstVisibleItemLine - 1) * nColumns;
        }
        else
        {
            return 0;
        }
    }
    
    public static int countBottomPosition()
    {
        // Index of the first item in the next row, or of the current row when it is the last one;
        // for example, row 2 of 5 with 4 columns gives 12.
        if (firstVisibleItemLine != mMaxLineNum - 1)
        {
            return (firstVisibleItemLine + 1) * nColumns;
        }
        else
        {
            return (firstVisibleItemLine) * nColumns;
        }
    }
}
