/*
 * A footer that applies its pull size and load states to an inner FrameLayout container rather
 * than to itself. bindFooter must run first, as BasePullToRefreshView does in init, because the
 * other methods use the container and layout params it caches.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import cn.gardelin.R;

public class MPullFooterView extends PullFooterView {

    private Context context;
    private MPullFooterView footerView;
    private FrameLayout container;
    private LinearLayout.LayoutParams layoutParams;
    private ProgressBar progressBar;

    public MPullFooterView(Context context){
        super(context);
        this.context=context;
    }

    public MPullFooterView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
    }

    public MPullFooterView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
        this.context=context;
    }

    @Override
    public void bindFooter(PullFooterView footerView) {

        this.footerView = (MPullFooterView) footerView;

        this.container =(FrameLayout) this.footerView.findViewById(R.id.mFooterContainer);
        // Size changes later mutate these params in place and call requestLayout, so the
        // container's parent must be a LinearLayout for this cast.
        this.layoutParams= (LinearLayout.LayoutParams) container.getLayoutParams();
        this.progressBar =(ProgressBar) this.footerView.findViewById(R.id.mFooterProBar);

    }

    @Override
    public void setState(int loadState) {
        if(loadState== BasePullToRefreshView.LOAD_STATE_NORMAL){
            layoutParams.height=0;
            container.requestLayout();
        }else if(loadState== BasePullToRefreshView.LOAD_STATE_LOADING){
            // 180 is raw pixels. In vertical mode, BasePullToRefreshView.startLoad overrides it
            // right afterwards with setHeigth(WRAP_CONTENT).
            layoutParams.height=180;
            container.requestLayout();
        }
    }

    @Override
    public void setWidth(int width) {
        layoutParams.width=width;
        container.requestLayout();
    }

    @Override
    public void setHeigth(int heigth) {
        layoutParams.height=heigth;
        container.requestLayout();
    }

    @Override
    public void hideContainer() {
        // GONE removes the container from layout but leaves its size params unchanged.
        container.setVisibility(View.GONE);
    }

    @Override
    public void showContainer() {
        container.setVisibility(View.VISIBLE);
    }
}
