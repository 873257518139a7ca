/*
 * Lets an adapter supply a section header that stays drawn over the top of the rows and is pushed
 * up and faded when the next section arrives. The header view is sized in onMeasure, placed at the
 * top in onLayout and then positioned by updatePinnedHeader; dispatchDraw draws it after the rows
 * while headerVisible is set. updatePinnedHeader asks the adapter for the header's state at a
 * position, then moves, fades and reports the header to an optional OnHeaderViewListener.
 * computeScroll and drag moves report the first visible position to the adapter.
 */
package cn.gardelin.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 吸顶式
 * class=<code>"PinnedHeaderListView"</code>
 * <p>适配器须实现 {@link PinnedHeaderAdapter}
 */
@SuppressLint("NewApi")
public class PinnedHeaderListView extends ListView {

    /**
     * Contract the list needs from its adapter; setAdapter rejects adapters that do not implement
     * it.
     */
    public interface PinnedHeaderAdapter {
        /**
         * 在你已设定的item中的字段中返回当前header view的状态
         * @return
         *     GONE if header is gone;
         *     VISIBLE if header is visible and fully-displayed;
         *     PUSHED_UP if header is visible but is being pushed (partially) up and out of view.
         */
        int STATE_GONE=0;
        int STATE_VISIBLE=1;
        int STATE_PUSHED_UP=2;

        /**
         * The result selects a case in updatePinnedHeader; any value other than the three
         * constants leaves the header as it was.
         */
        int getPinnedHeaderState(int position);

        /**
         * getPinnedHeaderState返回为Gone的情况下
         * 不会调用
         *
         * @param header
         *  The pinned header view.
         * @param position
         *  The current position to be used by the adapter to make a decision on how the header should be configured.
         * @param alpha
         *  The current alpha-channel transparency value ranging from 0 to 255. Only
         *  ever less than 255 when being pushed up by another header.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /**
         * @param view
         *  当前列表
         * @param firstVisibleItem
         *  ListView中第一个可视的View元素
         * @param isTouch
         *  是否是触摸引起的调用
         */
        void onScrollPositionChanged(View view, int firstVisibleItem, boolean isTouch);
    }

    /**
     * 吸顶元素
     */
    private View headerView;
    /**
     * Measured size of the header, refreshed in each onMeasure and used for every layout of it.
     */
    public int headerWidth;
    public int headerHeight;
    /**
     * Gate for dispatchDraw: false after STATE_GONE, true after either visible state.
     */
    private boolean headerVisible;
    /**
     * Header top from the last pushed-up update, compared with the new top to give onHeaderMoved
     * its direction; the other states reset it to 0 only while a listener is set.
     */
    private int previousOffset=0;
    private final static int MAX_ALPHA=255;

    private PinnedHeaderAdapter pinnedAdapter;
    private OnHeaderViewListener headerListener;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // The fading edge is removed when a header is supplied; a null view leaves the length
            // as it was.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * 调用此方法可以强制Header重新计算位置
     * @param position
     *  第一个可视元素
     */
    public void updatePinnedHeader(int position){
        if(headerView!=null&&pinnedAdapter!=null){

            int state = pinnedAdapter.getPinnedHeaderState(position);
            switch(state){
                case PinnedHeaderAdapter.STATE_GONE:
                    headerVisible=false;

                    //调用回调函数
                    if(headerListener!=null){
                        previousOffset=0;
                        headerListener.onHeaderReset();
                    }
                    break;
                case PinnedHeaderAdapter.STATE_VISIBLE:
                    pinnedAdapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
                    // Lays it out again only when a push-up has moved it, for example back from a
                    // top of -10.
                    if(headerView.getTop()!=0){
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }

                    //调用回调函数
                    if(headerListener!=null){
                        previousOffset=0;
                        headerListener.onHeaderPinned(position);
                    }

                    headerVisible=true;
                    break;
                case PinnedHeaderAdapter.STATE_PUSHED_UP:
                    // The header follows the bottom of the first visible child. With header height
                    // 40 and child bottom 30, the top is -10 and alpha is 255*30/40 = 191; at
                    // bottom 40 or more it sits at 0, fully opaque.
                    View firstView = getChildAt(0);
                    int bottom = firstView.getBottom();
                    int itemHeight = headerView.getHeight();
                    int y;
                    int alpha;
                    if (bottom < itemHeight) {
                        //将被顶出时候设置header的Top位置（<0）
                        y = (bottom - itemHeight);

                        //计算透明度
                        alpha = MAX_ALPHA * (itemHeight + y) / itemHeight;

                    } else {
                        //标准的吸顶
                        y = 0;
                        //不必计算透明度
                        alpha = MAX_ALPHA;
                    }

                    pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, headerHeight + y);
                    }

                    //调用回调函数
                    if(headerListener!=null){
                        // A top larger than the previous one, such as -4 after -10, reports 1.
                        if(previousOffset<y){
                            headerListener.onHeaderMoved(position, 1, y);
                        }else{
                            headerListener.onHeaderMoved(position, 0, y);
                        }
                        previousOffset=y;
                    }

                    headerVisible=true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        try {
            // Both rejections are caught and printed here; super.setAdapter is not called, so the
            // list and pinnedAdapter keep any earlier adapter.
            if(adapter==null){
                throw new Exception("adapter 不能为空");
            }
            if (adapter instanceof PinnedHeaderAdapter) {
                super.setAdapter(adapter);
                pinnedAdapter = (PinnedHeaderAdapter) adapter;
            } else {
                throw new Exception("adapter不是继承PinnedListViewScrollListener的适配器");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //先测量view大小
        if (headerView != null) {
            // Measured with the list's own specs, so headerWidth and headerHeight are ready before
            // onLayout.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(headerView!=null){

            // The header is reset to the top first; updatePinnedHeader may then move it for the
            // current first visible row.
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        //在列表内容之上绘制吸顶元素
        if(headerVisible){
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }

    }

    /**
     * 滚动时通知适配器第一个可视元素的位置
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if(pinnedAdapter!=null){
            // Runs on every scroll step, including flings; isTouch false tells these apart from
            // drag moves.
            pinnedAdapter.onScrollPositionChanged(this, getFirstVisiblePosition(), false);
        }
    }

    /**
     * 触摸移动时通知适配器第一个可视元素的位置
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_MOVE&&pinnedAdapter!=null){
            // Read before ListView handles this move, so the reported position is the one from
            // before the event.
            pinnedAdapter.onScrollPositionChanged(this, getFirstVisiblePosition(), true);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 注册回调方法当改变吸顶元素的位置时候
     *
     * @param listener
     */
    public void setOnHeaderViewListener(OnHeaderViewListener listener) {
        headerListener = listener;
    }

    /**
     * 当View的位置被移动，被选定，或者被隐藏时将被调用
     *
     */
    public interface OnHeaderViewListener{

        void onHeaderReset();//重置

        void onHeaderPinned(int position);//被选定

        void onHeaderMoved(int position, int offset, int y);//被移动，offset 0:向上 1:向下

    }
}
