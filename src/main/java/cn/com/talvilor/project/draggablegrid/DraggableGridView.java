/*
 * Grid in which a long-pressed cell can be dragged to a new slot. A down event registers a
 * long-click listener. On long click, a cropped snapshot of the cell is added to the WindowManager
 * as a floating image and the cell is hidden. Moves reposition that image, jump the grid near its
 * edges and, while no animation runs, slide the cells between the start and the finger one slot
 * each; when the last slide ends the swap is committed to ImageDragAdapter. On release, a
 * background HandlerThread polls the shared isMoving flag, then the main handler removes the image
 * and rebinds the grid. Column count and visible row come from static Configure fields.
 */
package cn.com.talvilor.project.draggablegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import cn.com.talvilor.lib.view.R;
import cn.com.talvilor.project.draggablegrid.adapter.ImageDragAdapter;
import cn.com.talvilor.project.draggablegrid.constants.Constants;
import cn.com.talvilor.project.draggablegrid.model.ImgInfo;
import cn.com.talvilor.project.draggablegrid.utils.Configure;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class DraggableGridView extends GridView {

    /** 
     * 点击时候的X坐标 
     */
    private int downX; 
    /** 
     * 点击时候的Y坐标 
     */
    private int downY; 
    /** 
     * 拖动时相对按下点的X偏移 
     */
    private int dragOffsetX; 
    /** 
     * 拖动时相对按下点的Y偏移 
     */
    private int dragOffsetY; 

    /**
     * asyncHandler runs on mHandlerThread and only schedules polling. mHandler is bound to the
     * constructing thread's Looper and runs the drop, which touches views and the window.
     */
    private Handler asyncHandler = null;
    private Handler mHandler = null;

    /**
     * nowTime is the time of the last edge jump, 0 before the first one; sleepTime, 1000 ms, is
     * the minimum gap between jumps. loopTime counts delayDrop re-checks.
     */
    private long nowTime = 0l;
    private long sleepTime = 1000l;
    private int loopTime = 0;
    private final static int SCROLLSPEED = 30;
    private int mHeadBarHight = 0;

    private ImageView dragImageView = null;// 可拖动的项  
    private ViewGroup dragItemView = null;// 点击的Item  
    private int dragPosition;// 手指拖动项原始在列表中的位置  
    private int dropPosition;// 手指拖动项放下的位置  
    /**
     * startPosition is the slot the dragged data occupies after the last committed exchange.
     * holdPosition is the neighbour being slid in one OnMove step.
     */
    private int startPosition;
    private int holdPosition;
    private WindowManager windowManager = null;// windows窗口控制类  
    private WindowManager.LayoutParams windowParams = null;// 用于控制拖拽项的显示的参数  
    
    private boolean isCountXY = false;
    
	/**
	 * True from the start of a slide animation until the last one ends. It blocks OnMove and
	 * delays the drop, and it is also read on the background thread.
	 */
	private boolean isMoving = false;// 是否正在移动
    
    /**
     * toString() of the final animation of an OnMove pass, so that only this animation's end
     * commits the exchange.
     */
    private String LastAnimationID;
    
    public DraggableGridView(Context context) {
    	super(context);
        // mHandlerThread is set by its field initializer, which runs before this body, so it can
        // be started here. getLooper() waits until the thread has prepared its Looper.
        mHandlerThread.start();
        asyncHandler = new Handler(mHandlerThread.getLooper());
        mHandler = new Handler();
        Configure.init(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandlerThread.start();
        asyncHandler = new Handler(mHandlerThread.getLooper());
        mHandler = new Handler();
        Configure.init(context);
    }

    public void setHeadBarHight(int mHeadBarHight) {
        this.mHeadBarHight = mHeadBarHight;
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {

        // The adapter must be in place first, because the item count is read back through
        // getAdapter().
        super.setAdapter(adapter);
        // 设置显示项数目  
        Configure.setItemTotalCount(getAdapter().getCount());
        // 设置滚动监听  
        super.setOnScrollListener(scrollListener);

        setOnItemClickListener(itemClickListener);
    }
    
    /** 
     * 滚动监控 
     */
    PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true) {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Turns the first visible position into a row index: position 7 with 3 columns gives
            // row 2. OnMove uses this row to map positions to child views.
            Configure.firstVisibleItemLine = firstVisibleItem / Configure.nColumns;
        }
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Once scrolling stops, the grid is rebound so the cells match the current data.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                ((BaseAdapter) DraggableGridView.this.getAdapter()).notifyDataSetChanged();
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Outside delete mode, a tap toggles the item's selected flag and shows or hides the
            // selectPic overlay to match.
            if (!((ImageDragAdapter) DraggableGridView.this.getAdapter()).isDeleteMode()) {
                ImageView imageView = view.findViewById(R.id.selectPic);
                ImgInfo smImgInfo = (ImgInfo) (DraggableGridView.this.getAdapter().getItem(position));
                smImgInfo.setSelected(!smImgInfo.isSelected());
                if (imageView != null && smImgInfo.isSelected()) {
                    imageView.setVisibility(View.VISIBLE);
                } else if (imageView != null) {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    /** 
     * GridView仍在移动时每200ms重新检测，<br> 
     * 最多重试4次，之后再执行doDrop() 
     */
    Runnable delayDrop = new Runnable() {

        @Override
        public void run() {

            // While a slide runs, this re-posts itself every 200 ms, at most four times (loopTime
            // 0 to 3), about 800 ms in all. After that it drops anyway.
            if (DraggableGridView.this.isMoving && loopTime <= 3) {
                loopTime++;
                // Removing first keeps at most one delayDrop queued.
                asyncHandler.removeCallbacks(delayDrop);
                asyncHandler.postDelayed(delayDrop, 200);
            } else {
                if (mHandler != null) {
                    loopTime = 0;
                    // The drop goes to mHandler rather than running on mHandlerThread, because it
                    // changes the window and the adapter.
                    mHandler.post(doDrop);
                }
            }
        }
    };

    /** 
     * 处理手指抬起之后GridView的移动和位置交换 
     */
    Runnable doDrop = new Runnable() {
        @Override
        public void run() {
            // The floating image is removed before the adapter is told to show the drop item
            // again.
            stopDrag();
            onDrop();
        }
    };

    /** 
     * GridView仍在移动时每500ms重新检测，停止后再结束拖动 
     */
    Runnable doStopDrag = new Runnable() {

        @Override
        public void run() {
            if (isMoving) {
                asyncHandler.removeCallbacks(doStopDrag);
                asyncHandler.postDelayed(doStopDrag, 500);
            } else {
                stopDrag();
            }
        }
    };


    /** 
     * 用于延时检测拖动结束的后台线程 
     */
    private HandlerThread mHandlerThread = new HandlerThread(Constants.ASYNC_TRREAD_NAME);
    
    /** 
     * 按下时注册长按监听，长按后开始拖动 
     * 
     * @param ev 按下事件 
     */
    public boolean setOnItemLongClickListener(final MotionEvent ev) {
       	
    	// The listener captures this down event for its coordinates. Each press replaces the
    	// previous listener.
    	setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {  
                int x = (int) ev.getX();
                int y = (int) ev.getY();
         
                downX = x;  
                downY = y;  

                // All three positions start at the pressed cell. Children are indexed from the
                // first visible position, so position 10 with first visible 6 is child 4.
                startPosition = dragPosition = dropPosition = position;  
                ViewGroup childView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());  
                
                
                if (!isCountXY) {  
                	isCountXY = true;// 是否已记录的标志
                }
   
                dragItemView = childView;
                dragItemView.destroyDrawingCache();
                childView.setDrawingCacheEnabled(true);  
                childView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
                Bitmap childDrawingCache = Bitmap.createBitmap(childView.getDrawingCache(true));
                // The copy drops 8 pixels from the left and top edges, in line with the 8-pixel x
                // offset in startDrag.
                Bitmap bitmap = Bitmap.createBitmap(childDrawingCache, 8, 8,
                		childDrawingCache.getWidth() - 8, childDrawingCache.getHeight() - 8);
                startDrag(bitmap, downX , downY);  
                // The pressed cell is hidden so that only the floating image shows the dragged
                // content.
                hideDropItem();
                childView.setVisibility(View.INVISIBLE);  
                DraggableGridView.this.isMoving = false;
                
                // consumed, so the list neither clicks the item on release nor scrolls with the drag
                return true;
            }
        });
        // Returning false leaves the down event with the children, so the long press can still be
        // detected.
        return false; 
    }
    
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
    	// Every down event re-registers the long-click listener; other events use the default
    	// intercept logic.
    	if (ev.getAction() == MotionEvent.ACTION_DOWN){
       		return this.setOnItemLongClickListener(ev);
    	}
    	
        return super.onInterceptTouchEvent(ev);  
    } 
    
    private boolean isCanScroll(){
    	boolean bl = false;
    	// The first edge jump is allowed at once, then at most one per sleepTime: after a jump at
    	// t=5000, the next waits until t passes 6000.
    	if(nowTime == 0){
    		bl = true;
    	}else{
    		bl = (System.currentTimeMillis() - nowTime) > sleepTime;
    	}
    	return bl;
    }
    
    @Override  
    public boolean onTouchEvent(MotionEvent ev) { 
    	// Drag handling runs only while a floating image exists, from a long click until stopDrag.
    	// The event always reaches GridView afterwards.
    	if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {  
            int x = (int) ev.getX();  
            int y = (int) ev.getY();  
            
            int topRang = 0;//顶部区域最上点 
            int bottomRang  = getHeight();//底部区域最下点  
            

            switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	asyncHandler.removeCallbacks(delayDrop);// 删除可能存在的delay
                // Release is handled asynchronously, so a running slide can finish before the
                // drop.
                asyncHandler.post(delayDrop);// 放手的时候要做的事
            	break;
            case MotionEvent.ACTION_MOVE: 
                // Within SCROLLSPEED (30) pixels of the grid's top or bottom edge, the grid jumps by
                // setSelection, throttled by isCanScroll.
                if (isCanScroll() && y < (topRang+SCROLLSPEED)) {
                	nowTime = System.currentTimeMillis();
                	setSelection(Configure.countTopPosition());
                } else if (isCanScroll() && y > (bottomRang-SCROLLSPEED)){
                	nowTime = System.currentTimeMillis();
                	setSelection(Configure.countBottomPosition()); 
                }
            	if(!isCountXY){
            		dragOffsetX = x - downX;
            		dragOffsetY = y - downY;
            		isCountXY = true;
            	}
                onDrag(x, y);// 做更新UI操作
                // New slides start only when none is running, so OnMove passes never overlap; the
                // image still follows the finger.
                if (!isMoving) {
                	OnMove(x, y);// 拖动过程中view的移动
                }
                break;  
            }  
        }  
        return super.onTouchEvent(ev);
    } 
    
    /** 
     * 创建拖动的镜像 
     * 
     * @param bitmap 
     * @param downX  
     *                按下的点相对父控件的X坐标 
     * @param downY 
     *                按下的点相对父控件的Y坐标 
     */
    private void startDrag(Bitmap bitmap, int downX, int downY) {  
        // Any earlier floating image is removed first, so at most one is attached.
        stopDrag();  
        windowParams = new WindowManager.LayoutParams();  
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 这里可以控制停靠点 

        windowParams.x = dragItemView.getLeft() + 8;//8流出一点缝隙，不画到小格外界 
        // With TOP|LEFT gravity, x and y are offsets from the top-left. The 60-unit y shift is
        // scaled by Configure.screenDensity, as in onDrag.
        windowParams.y = dragItemView.getTop()+(int)(60 * Configure.screenDensity);
        
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
        windowParams.alpha = 0.8f;// 透明度 

        ImageView imageView = new ImageView(getContext());  
        imageView.setImageBitmap(bitmap);  
        windowManager = (WindowManager) getContext().getSystemService(  
                Context.WINDOW_SERVICE);
        
        // The image lives in its own window, so moving it only means updating windowParams.
        windowManager.addView(imageView, windowParams);  
        dragImageView = imageView;  
    }
    /** 
     * 拖动过程中逐个移动经过的item，<br> 
     * 最后一个动画结束后交换startPosition和dropPosition的数据 
     * 
     * @param x 
     *  
     * @param y 
     */
	public void OnMove(int x, int y) {
    	 // A point over no cell, or over the current drag position, leaves dropPosition unchanged.
    	 int position = pointToPosition(x, y);  
         if (position == AdapterView.INVALID_POSITION  
                 || position == dragPosition) {  
             
         } else {  
             dropPosition = position;  
         }  

        // Each pass restarts from startPosition, and steps are counted from there.
        if (dragPosition != startPosition) {
        	// 拖动位置与起始位置不同时，重置为起始位置
            dragPosition = startPosition;
        }

        int abs = dropPosition - dragPosition;
        if (dragPosition == startPosition) {

        } else if (dragPosition == dropPosition) {
            abs = 0;
        }

        if (abs != 0) {
        	abs = abs>0 ? abs : -abs;
        	
            // Each step moves one slot from dragPosition toward dropPosition, sliding that
            // neighbour back one slot. With 3 columns, start 1 and drop 4: hold 2 slides one width
            // left; hold 3 starts a row, so it slides 2 widths right and one row up; hold 4 slides
            // left.
            for (int i = 0; i < abs; i++) {
	            int count = 0;
	            int lineCount = 0;
	            if (dropPosition > dragPosition) {

	                holdPosition = dragPosition + 1;
	                if (dragPosition / Configure.nColumns == holdPosition / Configure.nColumns) {
	                    // 同一行，左移一列
	                    count = -1;
	                } else {
	                    // 换行，移到上一行末尾 
	                    count = Configure.nColumns - 1;
	                }
	                if (dragPosition / Configure.nColumns != holdPosition / Configure.nColumns)
	                    lineCount = -1;
	            } else {
	            	holdPosition = dragPosition - 1;
	                if (dragPosition / Configure.nColumns == holdPosition / Configure.nColumns) {
	                    // 同一行，右移一列 
	                    count = 1;
	                } else {
	                    // 换行，移到下一行开头 
	                    count = -(Configure.nColumns - 1);
	                }
	                if (dragPosition / Configure.nColumns != holdPosition / Configure.nColumns)
	                    lineCount = 1;
	            }
	
	            // Uses the row saved by the scroll listener: at row 2 with 3 columns, position 8
	            // is child 2. getChildAt gives null outside the children.
	            int childIndex = holdPosition - Configure.firstVisibleItemLine*Configure.nColumns;
	            // 只能是holdItemView 
	            final ViewGroup moveView = (ViewGroup) getChildAt(childIndex);
	
	            Animation animation = getMoveAnimation(count, lineCount);
	
	            // 之前的dragPostion已经和holdPosition交换了  
	            dragPosition = holdPosition;
	            
	            // Only the step that reaches dropPosition records its animation.
	            if(dragPosition == dropPosition ){
	            	LastAnimationID = animation.toString();
	            }
	            
	            final ImageDragAdapter adapter = (ImageDragAdapter) getAdapter();
	            
	            
	            animation.setAnimationListener(new Animation.AnimationListener() {
	
	                @Override  
	                public void onAnimationEnd(Animation animation) {
	                	if(animation.toString().equalsIgnoreCase(LastAnimationID)){
		                    // 真正更新  
		                    adapter.exchange(startPosition, dropPosition);
		                    startPosition = dropPosition;
		                    DraggableGridView.this.isMoving = false;
	                	}
	                }  
	                @Override  
	                public void onAnimationRepeat(Animation animation) {  
	                	
	                }
	                @Override
	                public void onAnimationStart(Animation animation) {
	                    // Setting isMoving here blocks further OnMove calls and delays the drop.
	                    DraggableGridView.this.isMoving = true;  
	                }
	                
	            });
           
            
            if (moveView != null && animation != null) {
            	// No animation is started when the cell is not among the children.
            	moveView.startAnimation(animation);
            }
        }
            
            
    	}
    }  
    private void stopDrag() {  
        if (dragImageView != null) {  
            // Detaches the floating window. Nulling dragImageView ends drag handling in
            // onTouchEvent.
            windowManager.removeView(dragImageView);  
            if (dragImageView.getDrawable() != null)
                dragImageView.getDrawable().setCallback(null);

            dragImageView.destroyDrawingCache();

            dragImageView = null;  
        }  
    }  
    /** 
     * 移动dragImageView跟随手指 
     * 
     * @param x 
     * @param y 
     */
    private void onDrag(int x, int y) {
        if (dragImageView != null) {
            windowParams.alpha = 0.8f;// 保持透明度不变
            // Centers the image horizontally on the finger; y follows the touch point, shifted as
            // in startDrag.
            windowParams.x = x - dragItemView.getWidth()/2;// 镜像水平居中于手指
            windowParams.y = y + (int)(60 * Configure.screenDensity);
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    /** 
     * 拖动结束<br> 
     * 1.使ImageDragAdapter里的item为当前点击的可见<br> 
     * 2.更新GridView使交换的item(drop)可见
     */
    private void onDrop() {

        ImageDragAdapter adapter = (ImageDragAdapter) getAdapter();
        // Showing the drop item again and rebinding puts the exchanged data on screen.
        adapter.showDropItem(true);
        adapter.notifyDataSetChanged();
    }

    /** 
     * 获取item移动的动画 
     * 
     * @param toX 水平移动的item宽度倍数 
     * @param toY 垂直移动的item高度倍数 
     */
    public Animation getMoveAnimation(float toX, float toY) {
        // RELATIVE_TO_SELF makes the values multiples of the cell's own size, so toX -1 is one
        // width left and toY -1 is one row up. fillAfter holds the cell at its end offset once the
        // 200 ms slide ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setFillAfter(true);  
        translateAnimation.setDuration(200);
        return translateAnimation;  
    } 
    /** 
     * 隐藏Item 
     */
    private void hideDropItem() {
        ImageDragAdapter adapter = (ImageDragAdapter) getAdapter();
        // Turns off the adapter's drop-item flag; onDrop turns it back on.
        adapter.showDropItem(false);
    }
}
