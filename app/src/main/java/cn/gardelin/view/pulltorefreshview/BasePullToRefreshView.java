/*
 * Builds a pull-to-refresh container from up to four layouts named in XML attributes (margin,
 * header, footer, content), wiring the header and footer into a ListView or ScrollView content and
 * adding that content to this layout. dispatchTouchEvent watches whole gestures for long vertical
 * swipes. onInterceptTouchEvent uses the content's top and bottom flags to decide when a pull
 * starts and takes the gesture from the child. onTouchEvent then feeds moves to onDrag, which
 * grows the header and switches between pull and release states; on release it either starts
 * refreshing or collapses the header. Loading runs the other way: the content calls startLoad when
 * it reaches its bottom, and the host ends refreshes and loads with refreshComplete and
 * loadComplete.
 */
package cn.gardelin.view.pulltorefreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

@SuppressLint("NewApi")
public abstract class BasePullToRefreshView<T extends View> extends LinearLayout
        implements PullToRefreshView<T>, PullLoadable {

    /**
     * Refresh states, set by onDrag and onTouchEvent and passed to the header callback and
     * listener. NORMAL follows a short release or refreshComplete, PULL_TO_REFRESH holds while the
     * header is shorter than its refreshHeight, and RELEASE_TO_REFRESH holds once it reaches that
     * height.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL_TO_REFRESH = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    /**
     * 正在刷新数据
     */
    public static final int STATE_REFRESHING = 3;
    /**
     * Load states. startLoad only proceeds from LOAD_STATE_NORMAL and loadComplete returns to it,
     * so repeated startLoad calls during one load do nothing.
     */
    public static final int LOAD_STATE_NORMAL = 0;
    public static final int LOAD_STATE_LOADING = 1;
    /**
     * 拖动摩擦系数
     */
    protected static final float DRAG_RATIO = (float) 2.0;

    /**
     * Inflated from pull_margin_view. Only the ListView branch of init adds it, as a list header
     * placed above headerView.
     */
    protected View marginView;
    /**
     * Must implement PullContentView. init adds it to this layout and sets contentScrollState only
     * when it also implements PullScrollState.
     */
    protected View contentView;

    protected PullHeaderView headerView;
    /**
     * The same object as headerView, set only when the header implements PullHeaderCallback. It
     * receives the state changes from onDrag and onTouchEvent.
     */
    protected PullHeaderCallback headerCallback;

    protected PullFooterView footerView;
    /**
     * The same object as footerView, set only when the footer implements PullFooterCallback.
     * startLoad pushes the loading state through it.
     */
    protected PullFooterCallback footerCallback;

    /**
     * 摄者布局刷新状态
     */
    protected int refreshState = STATE_NORMAL;
    /**
     * 摄者布局加载状态
     */
    protected int loadState = LOAD_STATE_NORMAL;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * contentView seen as PullScrollState. Its isAtTop and isAtBottom flags gate the pull
     * decisions, and startLoad uses it to scroll to the bottom.
     */
    protected PullScrollState contentScrollState;

    /**
     * 保存按下的点
     */
    private float downX = 0;
    /**
     * Moved to the latest position whenever a pull starts and on each move in onTouchEvent, so
     * onDrag reads it as the current finger position.
     */
    private float downY = 0;

    /**
     * Set on ACTION_DOWN and not updated by moves, so x - prevX and y - prevY in
     * onInterceptTouchEvent are the total travel since the finger went down. Cleared to 0 when the
     * gesture ends.
     */
    private float prevX = 0;
    private float prevY = 0;


    /**
     * Copied from getOrientation() in init, only when attributes are given. HORIZONTAL makes the
     * header grow in width from left-to-right pulls; otherwise it grows in height from downward
     * pulls.
     */
    protected int orientation;
    private ScrollListener scrollListener;
    private RefreshLoadListener refreshLoadListener;
    /**
     * Read from ViewConfiguration at the end of init. If init throws earlier, it stays 0.
     */
    private int touchSlop;// 判断滑动的极限距离
    /**
     * The position onDrag last measured from. 0 means it has not been seeded for this drag, and
     * onTouchEvent sets it back to 0 on release.
     */
    private float dragStart = 0;
    /**
     * Accumulated pull distance after division by DRAG_RATIO, kept at or below 0. Its absolute
     * value is the header size in pixels.
     */
    private float dragOffset;

    /**
     * 是否正在下拉
     */
    private boolean pulling = false;

    /**
     * 是否应当拦截事件
     */
    private boolean intercepting = false;

    /**
     * 左右方向滑动标识
     */
    private boolean moveFlag = false;

    /**
     * Checked when a pull starts and in onDrag. When it is false, onDrag leaves the header size
     * unchanged.
     */
    private boolean enableRefresh = true;
    /**
     * Checked by startLoad. Turning it on also shows the footer container again after loadComplete
     * hid it.
     */
    private boolean enableLoad = true;

    /**
     * All three constructors route to init. This one passes null attributes, so nothing is
     * inflated and no content is added.
     */
    public BasePullToRefreshView(Context context) {
        super(context);
        init(context, null);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflates each layout with a null parent and attaches the views only in the content-specific
     * branches below. Any exception is caught at the end, so a failing step leaves every later
     * step undone, including reading touchSlop.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshView);
                // A resource id of 0 means the attribute is absent, so each view is inflated only
                // when its attribute points at a layout.
                int marginRes = a.getResourceId(R.styleable.PullToRefreshView_pull_margin_view, 0);
                if (marginRes > 0) {
                    XmlResourceParser parser = a.getResources().getLayout(marginRes);
                    marginView = inflater.inflate(parser, null);
                }

                int headerViewRes = a.getResourceId(R.styleable.PullToRefreshView_pull_header_view, 0);
                if (headerViewRes > 0) {
                    XmlResourceParser parser = a.getResources().getLayout(headerViewRes);
                    headerView = (PullHeaderView) inflater.inflate(parser, null);
                    if (!(headerView instanceof PullHeaderView)) {
                        throw new Exception("mHeaderView 必须继承 PullHeaderView抽象类");
                    }
                }

                int footerViewRes = a.getResourceId(R.styleable.PullToRefreshView_pull_footer_view, 0);
                if (footerViewRes > 0) {
                    XmlResourceParser parser = a.getResources().getLayout(footerViewRes);
                    footerView = (PullFooterView) inflater.inflate(parser, null);
                    if (!(footerView instanceof PullFooterView)) {
                        throw new Exception("mFooterView 必须继承 PullFooterView抽象类");
                    }
                }

                int contentViewRes = a.getResourceId(R.styleable.PullToRefreshView_pull_content_view, 0);
                if (contentViewRes > 0) {
                    XmlResourceParser parser = a.getResources().getLayout(contentViewRes);
                    contentView = inflater.inflate(parser, null);
                    // Registering this view as the content's PullLoadable is what lets the content
                    // call startLoad when it reaches its bottom.
                    if (!(contentView instanceof PullContentView)) {
                        throw new Exception("ContentView 必须实现 IPullContentView接口");
                    }
                    ((PullContentView) contentView).setOnContentViewScrollListener(this);
                }

                orientation = this.getOrientation();
                // For a ListView, the header and footer act as their own callbacks and are
                // collapsed to zero size along the pull axis before they are added.
                if (contentView != null && contentView instanceof ListView) {

                    if (headerView != null && headerView instanceof PullHeaderCallback) {
                        headerCallback = (PullHeaderCallback) headerView;
                        headerCallback.bindHeader((headerView));

                        if (orientation == HORIZONTAL) {
                            headerView.setWidth(0);
                        } else {
                            headerView.setHeigth(0);
                        }
                    }

                    if (footerView != null && footerView instanceof PullFooterCallback) {
                        footerCallback = (PullFooterCallback) footerView;
                        footerCallback.bindFooter(footerView);

                        if (orientation == HORIZONTAL) {
                            footerView.setWidth(0);
                        } else {
                            footerView.setHeigth(0);
                        }
                    }

                    // Adding the margin view before the header puts the margin at the very top of
                    // the list with the pull header under it, and the footer after the rows. The
                    // content joins this layout only when it implements PullScrollState.
                    if (contentView instanceof PullScrollState) {
                        contentScrollState = (PullScrollState) contentView;

                        if (marginView != null) {
                            ((ListView) contentView).addHeaderView(marginView);
                        }
                        if (headerView != null) {
                            ((ListView) contentView).addHeaderView(headerView);
                        }
                        if (footerView != null) {
                            ((ListView) contentView).addFooterView(footerView);
                        }
                        addView(contentView);
                    }
                } else if (contentView != null && contentView instanceof GridView) {

                } else if (contentView != null && contentView instanceof ScrollView) {
                    // Binds and collapses the header and footer the same way as the ListView
                    // branch; the margin view is not attached for a ScrollView.
                    if (headerView != null && headerView instanceof PullHeaderCallback) {
                        headerCallback = (PullHeaderCallback) headerView;
                        headerCallback.bindHeader((headerView));

                        if (orientation == HORIZONTAL) {
                            headerView.setWidth(0);
                        } else {
                            headerView.setHeigth(0);
                        }
                    }
                    if (footerView != null && footerView instanceof PullFooterCallback) {
                        footerCallback = (PullFooterCallback) footerView;
                        footerCallback.bindFooter(footerView);
                        if (orientation == HORIZONTAL) {
                            footerView.setWidth(0);
                        } else {
                            footerView.setHeigth(0);
                        }
                    }

                    if (contentView instanceof PullScrollState) {
                        contentScrollState = (PullScrollState) contentView;
                        // Expects the ScrollView's single child to be a LinearLayout. The header
                        // goes in at index 0 and the footer at childCount - 1, ahead of the
                        // current last child. For example, children A, B, C become header, A, B,
                        // footer, C.
                        LinearLayout scrollViewLayout = (LinearLayout) ((ScrollView) contentView).getChildAt(0);
                        if (headerView != null) {
                            scrollViewLayout.addView(headerView, 0);
                        }
                        if (footerView != null) {
                            scrollViewLayout.addView(footerView, scrollViewLayout.getChildCount() - 1);
                        }
                        addView(contentView);
                    }
                }
                a.recycle();
            }
            // Touch slop is the platform's minimum travel before a move counts as a scroll.
            // onInterceptTouchEvent compares the pull distance against it.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        } catch (Exception e) {
            Log.i("TAG", "err-->" + e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Sees every event before interception, so it reports a finished swipe to scrollListener even
     * when a child handled the gesture. The reset runs before super is called, so
     * onInterceptTouchEvent sees moveFlag already cleared on the same up event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                float currentY = ev.getY();
                // Example: down at 500 and up at 400 is 100 px of upward travel. If that exceeds
                // the pixel value dp2px gives for 30 dp, onPullUp fires; a shorter swipe reports
                // nothing.
                if(scrollListener!=null && Math.abs(currentY-prevY)>DensityUtils.dp2px(context,30)){
                    if(prevY>currentY){
                        Log.i("TAG","上提");
                        scrollListener.onPullUp();
                    }else{
                        Log.i("TAG","下拉");
                        scrollListener.onPullDown();
                    }
                }

                prevX = 0;
                prevY = 0;

                moveFlag = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides, event by event, whether this layout takes the gesture from the content. Once it
     * returns true, the child gets ACTION_CANCEL and the rest of the gesture goes to onTouchEvent,
     * where the header is actually dragged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean injected = false;
        int action = event.getAction();

        // In vertical mode, once a move has been judged sideways (moveFlag), nothing is
        // intercepted for the rest of the gesture, which leaves horizontal scrolling to the
        // children.
        if (orientation == LinearLayout.VERTICAL && moveFlag) {
            return injected;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            /**
             * 出现了ACTION_CANCEL和ACTION_UP，正在拖动和正在拦截事件的标志都要清零，
             * 这次事件先让子View处理。
             */
            pulling = false;
            intercepting = false;
        } else if (action != MotionEvent.ACTION_DOWN && pulling) {
            /**
             * 如果按下时正在拖动，那么在未Down事件之前，都需要拦截事件，
             * 直到ACTION_DOWN或ACTION_CANCEL或ACTION_UP。
             */
            intercepting = true;
            injected = true;
        } else {
            float y;
            float dy;
            float x;
            float dx;
            switch (action) {
                // A new gesture clears the pull flags and records the touch point as both the pull
                // origin and the travel origin.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();

                    this.prevX = event.getX();
                    this.prevY = event.getY();

                    pulling = false;
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = event.getY();
                    x = event.getX();
                    // A pull starts if the content fits at both ends
                    // and movement is mostly horizontal. It also starts on a rightward move past
                    // touchSlop while the content is at its start.
                    if (this.orientation == HORIZONTAL) {
                        dx = x - downX;
                        float dxAbs = Math.abs(dx);
                        if (contentScrollState.isAtTop() && contentScrollState.isAtBottom() && Math.abs(x - prevX) > Math.abs(y - prevY)) {
                            // Moving the down point to the current position makes onDrag measure
                            // from where the pull began, not from where the finger first touched.
                            downY = y;
                            downX = x;
                            pulling = true;
                            // isAtTop() is true on this path, so the test reduces to
                            // enableRefresh.
                            if (!contentScrollState.isAtTop() || enableRefresh) {
                                intercepting = true;
                            } else {
                                intercepting = false;
                            }
                        } else if (dxAbs > touchSlop && dx > 1 && contentScrollState.isAtTop()) {
                            downY = y;
                            downX = x;
                            if (refreshState == STATE_REFRESHING) {
                                pulling = false;
                                intercepting = false;
                            } else {
                                pulling = true;
                                if (!contentScrollState.isAtTop() || enableRefresh) {
                                    intercepting = true;
                                } else {
                                    intercepting = false;
                                }
                            }
                        }
                        // This last check replaces the choice made above. It intercepts only when
                        // travel since the down point is mostly horizontal, and then exactly when
                        // a pull has started.
                        if (Math.abs(y - prevY) > Math.abs(x - prevX)) {
                            intercepting = false;
                        } else {
                            intercepting = pulling;
                        }
                    } else {
                        // Mirrors the horizontal branch using y, but here the fitting-content case
                        // also refuses to start while refreshing, and the slop case also needs
                        // vertical travel to dominate.
                        dy = y - downY;
                        float dyAbs = Math.abs(dy);
                        if (contentScrollState.isAtTop() && contentScrollState.isAtBottom() && Math.abs(y - prevY) > Math.abs(x - prevX)) {
                            downY = y;
                            downX = x;
                            if (refreshState == STATE_REFRESHING) {
                                pulling = false;
                                intercepting = false;
                            } else {
                                pulling = true;
                                if (!contentScrollState.isAtTop() || enableRefresh) {
                                    intercepting = true;
                                } else {
                                    intercepting = false;
                                }
                            }
                        } else if (dyAbs > touchSlop && dy > 1 && Math.abs(y - prevY) > Math.abs(x - prevX)) {
                            // Example: touchSlop 24 and a move from downY 200 to 240 with x
                            // unchanged gives dy 40, downward and mostly vertical, so a pull
                            // starts if the content is at its top.
                            if (contentScrollState.isAtTop()) {
                                downY = y;
                                downX = x;
                                if (refreshState == STATE_REFRESHING) {
                                    pulling = false;
                                    intercepting = false;
                                } else {
                                    pulling = true;
                                    if (!contentScrollState.isAtTop() || enableRefresh) {
                                        intercepting = true;
                                    } else {
                                        intercepting = false;
                                    }
                                }
                            }
                        }
                        if (!pulling) {
                            // Example: 60 px sideways and 20 px vertical since the down point
                            // gives 60 > 2.0 × 20, so the gesture counts as sideways. The first
                            // such move sets moveFlag and returns false, and the check at the top
                            // of this method cuts off later moves.
                            if (Math.abs(x - prevX) > DRAG_RATIO * Math.abs(y - prevY)) {
                                pulling = false;
                                intercepting = false;

                                if (!moveFlag) {
                                    //说明当前是左右移动
                                    moveFlag = true;
                                    return injected;
                                }
                            } else {
                                intercepting = pulling;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    this.prevX = 0;
                    this.prevY = 0;

                    moveFlag = false;
                    break;
                default:
                    break;
            }
            injected = intercepting;
        }
        return injected;
    }


    /**
     * Handles the gesture once it has been intercepted, or when no child consumed it. Returning
     * true for ACTION_DOWN makes the following moves and the release arrive here; a down with edge
     * flags set is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean injected = false;
        if (event.getAction() != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    if (pulling) {
                        pulling = false;
                        // The release acts only when the content is still at its top and a header
                        // exists; otherwise the pull simply ends.
                        if (this.contentScrollState.isAtTop() && headerView != null) {
                            float dragOffset = 0;
                            // Example: with refreshHeight 150, a release at dragOffset -180 enters
                            // refreshing and sizes the header with the WRAP_CONTENT constant. At
                            // -90 the state returns to normal and the header collapses to 0.
                            if (Math.abs(this.dragOffset) >= this.headerView.refreshHeight) {
                                this.refreshState = STATE_REFRESHING;
                                dragOffset = this.dragOffset;
                                headerCallback.onStateChanged(dragOffset, 0, this.refreshState);
                                if (refreshLoadListener != null) {
                                    refreshLoadListener.onPullStateChanged(dragOffset, 0, this.refreshState);
                                }
                                if (refreshLoadListener != null) {
                                    refreshLoadListener.onRefresh();
                                }
                                // WRAP_CONTENT replaces the offset only after the callbacks, so
                                // they receive the real pulled distance while the header is sized
                                // to its content for the refresh.
                                dragOffset = LayoutParams.WRAP_CONTENT;
                            } else {
                                this.refreshState = STATE_NORMAL;
                                dragOffset = 0;
                                // Reports the pulled distance from the field, while the local
                                // value of 0 collapses the header below.
                                headerCallback.onStateChanged(this.dragOffset, 0, this.refreshState);
                                if (refreshLoadListener != null) {
                                    refreshLoadListener.onPullStateChanged(this.dragOffset, 0, this.refreshState);
                                }
                            }

                            if (this.orientation == HORIZONTAL) {
                                this.headerView.setWidth((int) dragOffset);
                                if (refreshLoadListener != null) {
                                    refreshLoadListener.onHeaderWidthChanged((int) dragOffset);
                                }
                            } else {
                                headerView.setHeigth((int) dragOffset);
                                if (refreshLoadListener != null) {
                                    refreshLoadListener.onHeaderHeightChanged((int) dragOffset);
                                }
                            }
                            // Clearing dragStart makes the next onDrag seed itself from the first
                            // move of the next pull.
                            dragStart = 0;
                            this.dragOffset = 0f;
                        }
                        injected = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move stores the finger position in the down point, which onDrag reads
                    // as the current position.
                    if (pulling) {
                        this.downY = event.getY();
                        this.downX = event.getX();
                        onDrag();
                        injected = true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:

                    injected = true;
                    this.downY = event.getY();
                    this.downX = event.getX();
                    break;
            }
        }
        return injected;
    }

    /**
     * 正在拖拽
     */
    private void onDrag() {
        // Seeds dragStart with the current position on the first move of a drag.
        if (this.orientation == HORIZONTAL) {
            if (dragStart == 0) {
                dragStart = downX;
            }
        } else {
            if (dragStart == 0) {
                dragStart = downY;
            }
        }
        // Outside the top, with refresh disabled or without a header, only dragStart is set and
        // the header does not change.
        if (contentScrollState.isAtTop() && enableRefresh && headerView != null) {
            // rate is the movement since the last call, positive when the finger heads back toward
            // where it started. Example: dragStart 300 and downY 340 give -40, rounded over
            // DRAG_RATIO to -20, so dragOffset goes from 0 to -20 and the header is 20 px tall;
            // moving back 10 px then adds +5.
            float rate = (orientation == HORIZONTAL) ? dragStart - downX : dragStart - downY;
            rate = (float) Math.round(rate / DRAG_RATIO);
            dragOffset += rate;

            // Clamping at 0 means moving back beyond the pull's start leaves the header at 0 and
            // stores no extra distance, so the next downward move grows it at once.
            if (dragOffset > 0) {
                dragOffset = 0;
            }
            if (orientation == HORIZONTAL) {
                headerView.setWidth((int) Math.abs(dragOffset));
                if (refreshLoadListener != null) {
                    refreshLoadListener.onHeaderWidthChanged((int) Math.abs(dragOffset));
                }
            } else {
                headerView.setHeigth((int) Math.abs(dragOffset));
                if (refreshLoadListener != null) {
                    refreshLoadListener.onHeaderHeightChanged((int) Math.abs(dragOffset));
                }
            }
            // Moving dragStart to the current position makes the next rate an increment rather
            // than a total.
            dragStart = (orientation == HORIZONTAL) ? downX : downY;
            if (Math.abs(dragOffset) >= headerView.refreshHeight) {
                this.refreshState = STATE_RELEASE_TO_REFRESH;//释放刷新数据
            } else {
                this.refreshState = STATE_PULL_TO_REFRESH;//正在下拉刷新
            }
            headerCallback.onStateChanged(this.dragOffset, rate, this.refreshState);
            if (refreshLoadListener != null) {
                refreshLoadListener.onPullStateChanged(dragOffset, rate, this.refreshState);
            }
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener=scrollListener;
    }

    /**
     * Ends a refresh started by a release and calls reset on headerView, so a header must exist.
     * Until this runs, refreshState stays REFRESHING, and the vertical branches and the horizontal
     * slop branch refuse to start new pulls.
     */
    @Override
    public void refreshComplete() {
        refreshState = STATE_NORMAL;
        headerView.reset();
    }

    public View getMarginViewGroup() {
        return marginView;
    }

    public PullHeaderView getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public PullFooterView getFooterView() {
        return footerView;
    }

    /**
     * Ends a load begun by startLoad so the next arrival at the bottom can start another. The
     * hidden footer container stays hidden until setEnableLoad(true) shows it.
     */
    public void loadComplete() {
        loadState = LOAD_STATE_NORMAL;
        footerView.hideContainer();
    }

    /**
     * The content view gets the same listener so it can report its own scroll position through
     * onContentScroll.
     */
    public void setOnRefreshLoadListener(RefreshLoadListener refreshLoadListener) {
        this.refreshLoadListener = refreshLoadListener;
        if (contentView != null && contentView instanceof PullContentView) {
            ((PullContentView) contentView).setOnRefreshLoadListener(refreshLoadListener);
        }
    }

    /**
     * Returns 0 when there is no header; otherwise the header's own layout-param height.
     */
    public int getHeaderViewHeight() {
        return headerView != null ? headerView.getParamHeight() : 0;
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    @Override
    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
        if(enableLoad && footerView != null){
            footerView.showContainer();
        }
    }

    /**
     * The content calls this from computeScroll whenever it rests at its bottom, which can be
     * every frame; the LOAD_STATE_NORMAL check lets only the first call through until
     * loadComplete. The footer opens to WRAP_CONTENT and the content scrolls to its bottom, so the
     * footer is visible before onLoad runs.
     */
    @Override
    public void startLoad() {
        if(footerView!=null && enableLoad && loadState == LOAD_STATE_NORMAL){
            loadState = LOAD_STATE_LOADING;
            footerCallback.setState(loadState);
            if (orientation == HORIZONTAL) {
                footerView.setWidth(LayoutParams.WRAP_CONTENT);
            } else {
                footerView.setHeigth(LayoutParams.WRAP_CONTENT);
            }
            this.contentScrollState.scrollToBottom();
            if (refreshLoadListener != null) {
                refreshLoadListener.onLoad();
            }
        }
    }

    @Override
    public int getRefreshState() {
        return refreshState;
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    /**
     * Swipe notifications from dispatchTouchEvent: onPullUp when the finger ends more than 30 dp
     * above its down point, onPullDown when it ends that far below.
     */
    public interface ScrollListener {
        void onPullUp();
        void onPullDown();
    }
}
