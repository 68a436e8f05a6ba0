/*
 * Shows a page list of any length using only three recycled child views: page n is drawn in child
 * n modulo the child count, and the subclass fills it through updateChildView. displayChild sets
 * the current page and loads it at once. next and previous step one page and reload the target
 * child only if its flag in mSubViewUsedState says it does not already hold that page. The
 * load*View methods post a shared LoadingTask to the caller's Handler to fill the neighbouring
 * pages ahead of time. init must run first and free undoes it; until displayChild accepts an index
 * the current index stays -1 and navigation and preloading do nothing.
 */
package cn.com.talvilor.lib.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewFlipperWithCache extends ViewFlipper {

    /**
     * Three children cover the current page and one neighbour on each side, so pages n-1, n and
     * n+1 never share a child.
     */
    private static final int SUB_VIEW_COUNT = 3;
    private static final int INDEX_INVALID = -1;
    private Context mContext = null;
    private List<View> mSubViewList = null;
    /**
     * One flag per child, true when that child already holds the data of the page that now maps to
     * it; next and previous skip reloading a child whose flag is set.
     */
    private boolean []mSubViewUsedState = null;
    /**
     * Private copy of the page data, indexed by page number; its size bounds every page index.
     */
    private List<Object> mChildDataList = null;
    private LoadingTask mLoadingTask = null;
    /**
     * Supplied by the caller; the preload task runs on whatever thread this Handler is bound to.
     */
    private Handler mPreLoadHandler = null;
    /**
     * Page index of the shown page, not a child index; -1 until displayChild accepts an index.
     */
    private int mCurrChildIndex = INDEX_INVALID;

    public ViewFlipperWithCache(Context context) {
        super(context);
        mContext = context;
    }

    public ViewFlipperWithCache(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private static final String TAG = "ViewFlipperWithCache";

    /**
     * 初始化用！！
     * @param subViewResId 子视图布局资源ID
     * @param childDataList 页面数据源
     * @param preLoadHandler 预加载用Handler
     * @return 参数有效时返回true
     */
    public boolean init(int subViewResId, List<Object> childDataList, Handler preLoadHandler) {

        // A resource id of zero or below is rejected along with null arguments, and nothing is
        // changed when false is returned.
        if(0 >= subViewResId || null == childDataList || null == preLoadHandler) {
            Log.e(TAG, "parameter is invalid.");
            return false;
        }

        //自动释放
        this.free();

        this.mSubViewList = new ArrayList<View>();
        this.mSubViewUsedState = new boolean[SUB_VIEW_COUNT];
        this.mLoadingTask = new LoadingTask();
        this.mCurrChildIndex = INDEX_INVALID;
        // The list is copied, so later changes to the caller's list are not seen until
        // setChildDataSet is called.
        this.mChildDataList = new ArrayList<Object>(childDataList);
        this.mPreLoadHandler = preLoadHandler;

        View v = null;

        for (int i = 0; i < SUB_VIEW_COUNT; i++) {
            // Inflating with a null parent means layout parameters on the layout's root element
            // are not applied; addView then gives the child default ones.
            v = LayoutInflater.from(this.mContext).inflate(subViewResId, null);
            this.mSubViewList.add(v);
            this.mSubViewUsedState[i] = false;
            // The child is added before initChild runs, so initChild sees a view already attached
            // to this flipper.
            this.addView(v);
            this.initChild(v);
        }

        return true;
    }

    /**
     * Releases each child through freeResource, removes all children and drops the fields init
     * set, after which displayChild, next, previous and the load methods return early until init
     * runs again; mCurrChildIndex is not reset here.
     */
    public void free() {

        if (null != this.mSubViewList) {
            for (int i = 0; i < this.mSubViewList.size(); i++) {
                this.freeResource(this.mSubViewList.get(i));
            }
            this.mSubViewList.clear();
            this.mSubViewList = null;
            this.removeAllViews();
        }

        this.mSubViewUsedState = null;
        
        if (null != this.mChildDataList) {
            this.mChildDataList.clear();
            this.mChildDataList  = null;
        }

        this.mLoadingTask = null;
        this.mPreLoadHandler = null;
    }

    /**
     * Replaces the page list with a copy; the current index and child flags are left as they are,
     * so a displayChild call is what reloads the shown child from the new data.
     */
    public void setChildDataSet(List<Object> childDataList) {

        if (null != this.mChildDataList) {
            this.mChildDataList.clear();
            this.mChildDataList = null;
        }

        this.mChildDataList = new ArrayList<Object>(childDataList);
    }

    /**
     * 获取当前显示的view数据源
     * @return 当前页数据，无效时为null
     */
    public Object getDisplayedChildData() {

        Object ret = null;

        // Gives null before the first displayChild, after free, or when the list was replaced by
        // one too short for the current index.
        if (null != this.mChildDataList &&
                this.mCurrChildIndex >= 0 && this.mCurrChildIndex < this.mChildDataList.size()) {
            ret = this.mChildDataList.get(this.mCurrChildIndex);
        }

        return ret;
    }

    /**
     * 获取当前显示的view的index
     * @return 当前页码
     */
    @Override
    public int getDisplayedChild() {
        // Returns the page index rather than the index of the child on screen, which is this value
        // modulo the child count.
        return this.mCurrChildIndex;
    }

    /**
     * 屏蔽外部直接切换子视图，请使用displayChild
     * @param index
     */
    @Override
    public void setDisplayedChild(int index) {
        // Ignores every index, so the shown child changes only through displayChild, next and
        // previous, which reach super.setDisplayedChild through setDisplayedChildIndex.
        return;
    }

    /**
     * 设置当前页码，同步显示displayChild视图内容，再加载左右预加载视图
     * ！！display时候，页内容数据源不改变！！预加载在后台进行
     * @param index 起始页码
     */
    public void displayChild(int index) {

        // Calls before init and out-of-range indexes are ignored without changing the current
        // page.
        if(null == this.mSubViewUsedState ||
                        null == this.mChildDataList ||
                        0 > index || index >= this.mChildDataList.size()) {
            return;
        }

        this.mCurrChildIndex = index;
        this.setDisplayedChildIndex(this.mCurrChildIndex);
        // The shown page is always reloaded here, even if its child already holds that page.
        this.loadChildView(this.mCurrChildIndex);

        //更新视图使用状态，仅display页使用，预加视图暂时不用
        for(int i=0; i<SUB_VIEW_COUNT; i++) {
            this.mSubViewUsedState[i] = false;
        }
        // Only the shown page's child is marked, so both neighbours are refilled by next, previous
        // or LoadingTask; for example displayChild(4) marks child 1 only.
        this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex)] = true;
    }

    /**
     * 通过预加载Handler加载左右两侧的预加载视图，一般在displayChild后调用
     * 预加载在time毫秒之后进行
     */
    public void loadBothView(int time){

        // Needs a displayed page; the handler and the task are created and cleared together, so a
        // non-null handler implies a task.
        if(null == this.mPreLoadHandler || INDEX_INVALID == this.mCurrChildIndex) {
            return;
        }

        // All load methods share one task object, so setting the direction here also changes it
        // for any run of that task already posted and not yet executed.
        this.mLoadingTask.mDirection = LoadingTask.DIRECTION_BOTH;
        // time is the delay in milliseconds.
        this.mPreLoadHandler.postDelayed(this.mLoadingTask, time);
    }

    /**
     * displayChild的前一页
     */
    public void previous() {

        if(null == this.mSubViewUsedState ||
                        INDEX_INVALID == this.mCurrChildIndex || 
                        this.mCurrChildIndex - 1 < 0) {
            return;
        }

        // Moving back from page 4 switches the shown child from 1 to 0.
        this.mCurrChildIndex--;
        this.setDisplayedChildIndex(this.mCurrChildIndex);

        //目标视图未使用，读取数据
        if (false == this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex)]) {
            // The target child is reloaded only when it does not already hold this page, as it
            // does after LoadingTask has filled the previous page.
            this.loadChildView(this.mCurrChildIndex);
            this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex)] = true;
        }

        //之前使用过，当前已变为预加载，释放已使用标志，下次使用将会更新数据
        if(this.mCurrChildIndex - 1 >= 0) {
            // Page index-1 and the old next page index+2 map to the same child, so its flag is
            // cleared to force a reload when it is reached; moving from page 4 to 3 clears child
            // 2, which still shows page 5 and will next show page 2.
            this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex - 1)] = false;
        }
    }

    /**
     * 通过预加载Handler延迟加载前一视图
     */
    public void loadPreviousView(int time){

        if(null == this.mPreLoadHandler || INDEX_INVALID == this.mCurrChildIndex) {
            return;
        }

        this.mLoadingTask.mDirection = LoadingTask.DIRECTION_PREVIOUS;
        this.mPreLoadHandler.postDelayed(this.mLoadingTask, time);
    }

    /**
     * displayChild的后一页
     */
    public void next() {

        if(null == this.mSubViewUsedState ||
                        INDEX_INVALID == this.mCurrChildIndex ||
                        null == this.mChildDataList ||
                        this.mCurrChildIndex + 1 >= this.mChildDataList.size()) {
            return;
        }

        this.mCurrChildIndex++;
        this.setDisplayedChildIndex(this.mCurrChildIndex);

        //目标视图未使用，读取数据
        if (false == this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex)]) {
            // Skipped when LoadingTask has already filled and marked the next page's child.
            this.loadChildView(this.mCurrChildIndex);
            this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex)] = true;
        }

        //之前使用过，当前已变为预加载，释放已使用标志，下次使用将会更新数据
        if(this.mCurrChildIndex + 1 < this.mChildDataList.size()) {
            // The new index+1 maps to the child still holding the page two behind; moving from
            // page 1 to 2 clears child 0, which shows page 0 and will next show page 3.
            this.mSubViewUsedState[this.getSubViewIndex(this.mCurrChildIndex + 1)] = false;
        }
    }

    /**
     * 通过预加载Handler延迟加载后一视图
     */
    public void loadNextView(int time){

        if(null == this.mPreLoadHandler || INDEX_INVALID == this.mCurrChildIndex) {
            return;
        }

        this.mLoadingTask.mDirection = LoadingTask.DIRECTION_NEXT;
        this.mPreLoadHandler.postDelayed(this.mLoadingTask, time);
    }

    /**
     * 设置显示页视图，ViewFlipper内部使用，外部不会调用
     * @param index
     */
    private void setDisplayedChildIndex(int index) {
        
        // Bounds are checked against the page list, not the child count.
        if(null == this.mChildDataList || index < 0 || index >= this.mChildDataList.size()) {
            return;
        }

        // Converts the page index to a child index, so page 7 shows child 1.
        super.setDisplayedChild(this.getSubViewIndex(index));
    }

    private void loadChildView(int index) {
        
        if(null == this.mChildDataList || index < 0 || index >= this.mChildDataList.size()) {
            return;
        }

        // Fills the child mapped to this page with that page's data but leaves the used flags
        // alone, so every caller sets them itself.
        this.updateChildView(this.getChildAt(this.getSubViewIndex(index)), this.mChildDataList.get(index));
        this.invalidate();
    }

    /**
     * Relies on the child count set by init; with three children, pages 0, 3 and 6 share child 0.
     */
    private int getSubViewIndex(int realIndex) {
        return realIndex % this.getChildCount();
    }

    /**
     * Called once per child in init, right after the child is inflated and added.
     */
    protected abstract void initChild(View v);

    /**
     * Called once per child in free, before the children are removed.
     */
    protected abstract void freeResource(View v);

    /**
     * Runs on the thread that triggers the load: the caller's for displayChild, next and previous,
     * the preload Handler's thread for LoadingTask.
     */
    protected abstract void updateChildView(View v, Object data);

    /**
     * Fills the page before and/or after the current one into their children and marks them used,
     * so the following next or previous call shows them without reloading.
     */
    private class LoadingTask implements Runnable {

        /**
         * Bit flags tested with &; BOTH is 0x11 and passes both tests.
         */
        public static final int DIRECTION_PREVIOUS = 0x10;
        public static final int DIRECTION_NEXT = 0x01;
        public static final int DIRECTION_BOTH = DIRECTION_PREVIOUS | DIRECTION_NEXT;

        /**
         * Written by the load*View methods just before posting and read only when the task runs.
         */
        public int mDirection = DIRECTION_BOTH;

        @Override
        public void run() {

            try {
                // Nothing to preload before a page has been shown or once free has run.
                if (INDEX_INVALID == ViewFlipperWithCache.this.mCurrChildIndex ||
                                null == ViewFlipperWithCache.this.mSubViewUsedState) {
                    Log.e(TAG, "Current page index is invalid!");
                    return;
                }

                int pageSize = ViewFlipperWithCache.this.mChildDataList.size();
                // Slot 0 holds the previous page and slot 1 the next page, with -1 meaning none;
                // on the first page only slot 1 is set.
                int [] loadingIndex = {INDEX_INVALID, INDEX_INVALID};

                //将前后的页码装入待读取队列
                if ((this.mDirection & DIRECTION_PREVIOUS) == DIRECTION_PREVIOUS
                                && ViewFlipperWithCache.this.mCurrChildIndex - 1 >= 0) {
                    loadingIndex[0] = ViewFlipperWithCache.this.mCurrChildIndex - 1;
                }
                if ((this.mDirection & DIRECTION_NEXT) == DIRECTION_NEXT
                                && ViewFlipperWithCache.this.mCurrChildIndex + 1 < pageSize) {
                    loadingIndex[1] = ViewFlipperWithCache.this.mCurrChildIndex + 1;
                }

                //加载设定要读取的页面
                if (loadingIndex[0] > INDEX_INVALID && loadingIndex[0] < pageSize) {
                    ViewFlipperWithCache.this.loadChildView(loadingIndex[0]);
                    ViewFlipperWithCache.this.mSubViewUsedState[ViewFlipperWithCache.this.getSubViewIndex(loadingIndex[0])] = true;
                }
                if (loadingIndex[1] > INDEX_INVALID && loadingIndex[1] < pageSize) {
                    ViewFlipperWithCache.this.loadChildView(loadingIndex[1]);
                    ViewFlipperWithCache.this.mSubViewUsedState[ViewFlipperWithCache.this.getSubViewIndex(loadingIndex[1])] = true;
                }
            } catch (Exception e) {
                // Any exception during a preload is logged and dropped so it does not reach the
                // Handler's looper; one without a message is dropped silently.
                if (null != e.getMessage()) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
