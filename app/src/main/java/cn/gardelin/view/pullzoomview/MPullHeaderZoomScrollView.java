/*
 * A ScrollView that holds one vertical LinearLayout made of a header frame (zoom layer under
 * header layer) and a content view, all inflated from the view's XML attributes. Dragging down at
 * the top makes the header frame taller, and dragging up at the bottom pushes the content layout's
 * bottom edge past its rest position. onScroll, fed by the GestureDetector, picks the stretch
 * mode, stores it in the static state and applies it. On release, onTouchEvent starts a 100 ms
 * reset runnable that reposts itself each frame and eases the stretch back with ZoomInterpolator.
 * contentRect and originalContentRect are captured on the first scroll, and clearRects drops them
 * so the next scroll captures them again.
 */
package cn.gardelin.view.pullzoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.gardelin.R;

/**
 * 下拉拉伸头部，上拉拉伸内容区域的ScrollView
 */
public class MPullHeaderZoomScrollView  extends ScrollView implements GestureDetector.OnGestureListener,PullZoomViews{

    /**
     * Static, so one mode is shared by every instance; onScroll sets it and a finger release puts
     * it back to idle.
     */
    private static int state = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    /** 拉伸摩擦系数 */
    private static final float DRAG_FACTOR = 0.3f;

    private Context context;
    private GestureDetector gestureDetector;

    private LayoutInflater inflater;
    private  LinearLayout contentLayout;
    private  LinearLayout.LayoutParams containerParams;
    private  FrameLayout.LayoutParams contentParams;
    private FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    private View contentView;
    /**
     * Rest height of the header frame in pixels: the lower limit for stretchHeader and the target
     * of HeaderResetRunnable.
     */
    private int headerHeight;

    /**
     * Current bounds of contentLayout in this view. It is null until the first onScroll, and its
     * bottom grows while pulling up.
     */
    private Rect contentRect;

    //内容区域原始位置
    private Rect originalContentRect;
    /**
     * Used by both reset runnables, so both ease out along the same curve.
     */
    private ZoomInterpolator zoomInterpolator    =    new ZoomInterpolator();
    /**
     * Refreshed on every onScroll and used to turn a content bottom into a scroll offset (bottom
     * minus this height).
     */
    private int measuredHeight 		= 0;
    private boolean pullUpEnabled   = true; 
    private boolean pullDownEnabled = true;


    public MPullHeaderZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public MPullHeaderZoomScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public MPullHeaderZoomScrollView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each layout id above 0 is inflated with no parent. Ids left at the default 0 leave the
     * matching view null.
     */
    private void init(final Context context, AttributeSet attrs) {
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        inflater = LayoutInflater.from(context);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MPullHeaderZoomScrollView);
            int hv = ta.getResourceId(R.styleable.MPullHeaderZoomScrollView_header_view, 0);
            if (hv > 0) {
                XmlResourceParser xmlParser = ta.getResources().getLayout(hv);
                headerView = inflater.inflate(xmlParser, null);
            }
            int zv = ta.getResourceId(R.styleable.MPullHeaderZoomScrollView_zoom_view, 0);
            if (zv > 0) {
                XmlResourceParser xmlParser = ta.getResources().getLayout(zv);
                zoomView = inflater.inflate(xmlParser, null);
            }
            int cv = ta.getResourceId(R.styleable.MPullHeaderZoomScrollView_content_view, 0);
            if (cv > 0) {
                XmlResourceParser xmlParser = ta.getResources().getLayout(cv);
                contentView = inflater.inflate(xmlParser, null);
            }
            // header_height may be a reference such as @dimen/x, which yields an id that is
            // resolved here. A literal such as 200dp yields id 0 and is read as a dimension
            // instead.
            int hh = ta.getResourceId(R.styleable.MPullHeaderZoomScrollView_header_height, 0);
            if (hh > 0) {
                headerHeight = (int) ta.getResources().getDimension(hh);
            } else {
                headerHeight = (int) ta
                        .getDimension(R.styleable.MPullHeaderZoomScrollView_header_height, 0);
            }
            ta.recycle();
        }
        // Builds contentLayout as headerContainer (zoomView under headerView, height headerHeight)
        // followed by contentView. A layout that is not set, as with no attributes, is left out,
        // because addView rejects a null child.
        headerContainer = new FrameLayout(context); 
        // The height is fixed to headerHeight at rest. stretchHeader and HeaderResetRunnable later
        // change this same params object in place.
        containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerContainer.setLayoutParams(containerParams); 
        if (zoomView != null) headerContainer.addView(zoomView); 
        if (headerView != null) headerContainer.addView(headerView);

        contentLayout = new LinearLayout(context); 
        contentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(headerContainer);
        if (contentView != null) contentLayout.addView(contentView); 
        addView(contentLayout);
    }

    /** * 头部拉伸 */
    private void stretchHeader(float distance) {

        containerParams.height -= (int) (DRAG_FACTOR * distance);
        if (containerParams.height < headerHeight) {
            containerParams.height = headerHeight;
        }
        headerContainer.setLayoutParams(containerParams);
        scrollTo(0, 0);
        invalidate();

    }

    /**
     * 内容拉伸
     * @param distance
     */
    private void stretchContent(float distance) {

        contentRect.bottom += (int) (DRAG_FACTOR * distance);
        if(contentRect.bottom < originalContentRect.bottom){
            contentRect.bottom = originalContentRect.bottom;
        }
    	// The layout is placed directly through layout() rather than by changing its params, so
    	// the stretch lives only in these bounds.
    	contentLayout.layout( contentRect.left,contentRect.top, contentRect.right, contentRect.bottom);
    	scrollTo(0, contentRect.bottom-measuredHeight);    	 
        invalidate();

    }

    /**
     * Makes the next onScroll read both rects again from contentLayout's bounds at that moment.
     */
    public void clearRects(){
    	contentRect = null;
    	originalContentRect = null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ScrollView's own scrolling runs first, and then the gesture detector gets the same
        // event.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        	 
        	 // Each mode resets only while its flag is on. State returns to idle before the
        	 // animation starts, so the next onScroll chooses the mode afresh.
        	 if (state == STATE_PULL_UP &&  pullUpEnabled) {
                 state = STATE_IDLE;
                 new ContentResetRunnable().start(100);
                 
        	 } 
             if (state == STATE_PULL_DOWN && pullDownEnabled) {
                state = STATE_IDLE;
                new HeaderResetRunnable().start(100);
            }
            break;
        default:
            break;

        }

        // Because onDown returns true, ACTION_DOWN is reported as handled and the rest of the
        // gesture keeps arriving here.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Once a mode is set, each scroll keeps applying it. Otherwise the position decides: at the
     * bottom, or with content shorter than the view, a positive distanceY starts pull-up; at the
     * top, a negative one starts pull-down. Rects are captured here on first use.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) { 
    	int scrollY = getScrollY(); 
    	measuredHeight = getMeasuredHeight();
    	if(contentRect == null){
    		int left = contentLayout.getLeft();
    		int top = contentLayout.getTop();
    		int right = contentLayout.getRight();
    		int bottom = contentLayout.getBottom(); 
    		contentRect = new Rect(left, top, right, bottom);
    		originalContentRect = new Rect(contentRect);
    	}
    	Log.i("TAG","滚动");
    	if (state == STATE_PULL_UP && pullUpEnabled) {//上拉
        	scrollTo(0, contentRect.bottom-measuredHeight);
            stretchContent(distanceY);
        }else if(state == STATE_PULL_DOWN && pullDownEnabled){//下拉
            scrollTo(0, 0);
            stretchHeader(distanceY); 
        }else {
        	Log.i("GardeLin", "this.scrollHeight-->"+measuredHeight);
        	Log.i("GardeLin", "scrollY-->"+scrollY);
        	Log.i("GardeLin", "this.record.bottom-->"+contentRect.bottom);
        	// At the bottom when the visible bottom meets the content's bottom. For example,
        	// height 1000 with scrollY 600 matches bottom 1600.
        	if(measuredHeight+scrollY == contentRect.bottom){ 
        			if (distanceY > 0 && pullUpEnabled) {//可以上拉
                        state = STATE_PULL_UP;
                        stretchContent(distanceY);
                    } 
        	}else if( contentRect.bottom < measuredHeight){
        		Log.i("GardeLin", "2");
        		if(distanceY > 0 && pullUpEnabled){//可以上拉
        			Log.i("GardeLin", "向上拉伸");
        			contentRect.bottom = measuredHeight; 
        			state =  STATE_PULL_UP;
        			stretchContent(distanceY);
        		}else if(pullDownEnabled){//可以下拉
        			Log.i("GardeLin", "向下拉伸");
        			 state = STATE_PULL_DOWN;
                     stretchHeader(distanceY);
        		}
        	}else   if (scrollY == 0) {
        		Log.i("GardeLin", "3");
        			if (distanceY < 0 && pullDownEnabled) {//可以下拉
                        state = STATE_PULL_DOWN;
                        stretchHeader(distanceY);
                    } 
        	}else{
        		Log.i("GardeLin", "4");
        	}
        			
        			
        
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
	public View getHeaderView() {
		return headerView;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public View getHeaderContainer() { 
		return headerContainer;
	}
    
	 /**
	  * 设置是否允许上拉放大
	  * @param enable
	  */
	public  void setPullUpZoomEnable(boolean enable){
		pullUpEnabled = enable;
	}
	
	  /**
	  * 设置是否允许下拉放大
	  * @param enable
	  */
	public  void setPullDownZoomEnable(boolean enable){
		pullDownEnabled = enable;
	} 
	
	 /**
	  * 设置是否允许上下拉放大
	  * @param enable
	  */
	public  void setPullZoomEnable(boolean enable){
		pullUpEnabled    = enable;
		pullDownEnabled  = enable;
	}
	
	/**
	 * Ease-out curve 1 - (1 - t)^(2 * tension). With tension 1, t = 0.5 gives 0.75, and t = 1
	 * gives exactly 1, which is what stops the reset loops.
	 */
	public class ZoomInterpolator implements Interpolator{           
		private float tension = 1.0f; 
			@Override
			public float getInterpolation(float input) {
				 if(tension == 1.0f){
	                   return (1.0f - (1.0f - input)*(1.0f - input));    
	              }else{
	                  return (float) (1.0 - Math.pow(1.0f - input, 2.0f * tension)); 
	              }
			}
	      
	} 
	/**
	 * Eases contentRect.bottom from its release value back to the original bottom, reposting
	 * itself with post() until the curve reaches 1.
	 */
	private class ContentResetRunnable implements Runnable {
        private long duration;
        private long startTime;
        private boolean finished;
        private int startBottom = 0;
        private int bottomDelta = 0;

        public void start(long duration) {
            this.duration = duration;
            startTime = SystemClock.currentThreadTimeMillis();
            finished = false;
            // For example, a bottom of 1560 over an original 1500 gives a delta of 60. At zoom
            // 0.75 the bottom becomes 1560 - 45 = 1515.
            startBottom = contentRect.bottom;
            bottomDelta = contentRect.bottom - originalContentRect.bottom;
            post(this);
        }
        @Override
        public void run() {
            if (contentLayout != null && !finished) {
                float d = ((float) SystemClock.currentThreadTimeMillis() - startTime)
                        / duration;
                // Clamping d to 1 makes the curve return exactly 1 once the duration has passed,
                // which ends the loop.
                float zoom = zoomInterpolator.getInterpolation(d < 1.0f ? d : 1.0f);
                Log.i("GardeLin", "zoom--->"+zoom);
                if (zoom < 1.0f) {
                	int change = (int) (bottomDelta * zoom);
                	contentRect.bottom = startBottom-change;
                	contentLayout.layout( contentRect.left, contentRect.top, contentRect.right, contentRect.bottom); 
                	// Keeps the shrinking bottom aligned with the view's lower edge, as
                	// stretchContent does.
                	scrollTo(0, contentRect.bottom-measuredHeight);  
                    invalidate();
                    post(this);
                }else {
                    finished = true; 
                }
            }
            // The last frame lays the content out at the original rect. contentRect becomes a new
            // copy, so later stretches never change originalContentRect.
            if (finished) {
                if (contentParams.height != originalContentRect.bottom) {
                	contentLayout.layout( originalContentRect.left, originalContentRect.top,originalContentRect.right,originalContentRect.bottom); 
                	contentRect   =  new Rect(originalContentRect);
                    scrollTo(0,originalContentRect.bottom - measuredHeight);
                    invalidate();
                } 
            }
        }
    }

    /**
     * Same scheme as ContentResetRunnable, applied to the header frame's height with headerHeight
     * as the target.
     */
    private class HeaderResetRunnable implements Runnable {
        private long duration;
        private long startTime;
        private boolean finished;
        private int startHeight = 0;
        private int heightDelta = 0;

        public void start(long duration) {
            this.duration = duration;
            startTime = SystemClock.currentThreadTimeMillis();
            finished = false;
            startHeight = containerParams.height;
            // For example, start 360 with headerHeight 300 gives a delta of 60. At zoom 0.75 the
            // height is 360 - 45 = 315.
            heightDelta = startHeight - headerHeight;
            post(this);
        }
        @Override
        public void run() {
            if (headerContainer != null && !finished) {
                float d = ((float) SystemClock.currentThreadTimeMillis() - startTime)
                        / duration;
                float zoom = zoomInterpolator.getInterpolation(d < 1.0f ? d : 1.0f);
                Log.i("GardeLin", "zoom--->"+zoom);
                if (zoom < 1.0f) {
                	int change = (int) (heightDelta * zoom);
                	containerParams.height = startHeight-change;
                    headerContainer.setLayoutParams(containerParams); 
                    scrollTo(0, 0);  
                    invalidate();
                    post(this);
                }else {
                    finished = true; 
                }
            }
            if (finished) {
                // The loop stops without drawing a zoom-1 frame, and the int cast can leave it a
                // pixel short, so the height is set to exactly headerHeight here.
                if (containerParams.height != headerHeight) {
                    containerParams.height = headerHeight;
                    headerContainer.setLayoutParams(containerParams);
                    scrollTo(0, 0);
                    invalidate();
                } 
            }
        }
    }
}
