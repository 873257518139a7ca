/*
 * A pull header whose visuals follow the refresh states reported by BasePullToRefreshView.
 * bindHeader caches the inner container, icons, arrow and progress bar and loads the two arrow
 * animations, and every other method relies on it having run. The base view resizes the container
 * through setWidth and setHeigth as the pull grows, calls onStateChanged on each change, and calls
 * reset when a refresh completes.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import cn.gardelin.R;

public class MPullHeaderView extends PullHeaderView {
    /**
     * The last state seen by onStateChanged. The arrow animations play only on changes between
     * PULL_TO_REFRESH and RELEASE_TO_REFRESH, not on repeats of the same state.
     */
    private int state = 0;
    private Context context;
    private MPullHeaderView headerView;
    private FrameLayout headerContainer;
    private FrameLayout backView;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private LinearLayout.LayoutParams containerParams;

    private Animation pullDownAnim;
    private Animation pullUpAnim;

    public MPullHeaderView(Context context){
        super(context);
        this.context=context;
    }

    public MPullHeaderView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
    }

    public MPullHeaderView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
        this.context=context;
    }

    @Override
    public void bindHeader(PullHeaderView headerView) {

        this.headerView = (MPullHeaderView) headerView;

        this.headerContainer =(FrameLayout) this.headerView.findViewById(R.id.mHeaderContanier);
        this.backView =(FrameLayout) this.headerView.findViewById(R.id.mBackView);
        // Sizes go to this container's params, not to the header view itself, so getParamHeight
        // reflects the last setHeigth value, including 0 or the WRAP_CONTENT constant.
        this.containerParams= (LinearLayout.LayoutParams) this.headerContainer.getLayoutParams();
        this.iconView1 =(ImageView) this.headerView.findViewById(R.id.mIvIcon1);
        this.iconView2 =(ImageView) this.headerView.findViewById(R.id.mIvIcon2);
        this.arrowView =(ImageView) this.headerView.findViewById(R.id.mIvArrow);
        this.progressBar =(ProgressBar) this.headerView.findViewById(R.id.mHeaderProBar);

        pullDownAnim = AnimationUtils.loadAnimation(context, R.anim.anim_default_pull_header_down);
        pullUpAnim = AnimationUtils.loadAnimation(context, R.anim.anim_default_pull_header_up);
    }

    @Override
    public void setWidth(int width) {
        containerParams.width=width;
        this.headerContainer.requestLayout();
    }

    @Override
    public void setHeigth(int height) {
        containerParams.height=height;
        this.headerContainer.requestLayout();
    }

    @Override
    public int getParamHeight() {
        return containerParams.height;
    }

    @Override
    public int getParamWidth() {
        return containerParams.width;
    }

    /**
     * Restores the idle look. It collapses the container, shows the first icon and an unanimated
     * arrow, hides the progress bar, and sizes backView to the first icon's height.
     */
    @Override
    public void reset() {
        containerParams.height=0;
        this.headerContainer.requestLayout();

        iconView1.setVisibility(View.VISIBLE);
        iconView2.setVisibility(View.GONE);

        arrowView.clearAnimation();
        arrowView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams iconView1Params= (FrameLayout.LayoutParams) iconView1.getLayoutParams();
        // The height is copied from the icon's layout params, not its measured size, so a
        // WRAP_CONTENT icon passes that constant on to backView.
        int backViewHeight = iconView1Params.height;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backView.getLayoutParams();
        params.height = backViewHeight;
        backView.setLayoutParams(params);
        backView.requestLayout();
    }

    /**
     * offset and rate are not used; only the state drives the views.
     */
    @Override
    public void onStateChanged(float offset, float rate, int state) {
        if(state== BasePullToRefreshView.STATE_NORMAL){
            this.state=state;

            this.iconView1.setVisibility(View.VISIBLE);
            iconView2.setVisibility(View.GONE);

            arrowView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        }else if(state== BasePullToRefreshView.STATE_PULL_TO_REFRESH){
            // Falling back below the refresh height after crossing it plays pullDownAnim, and the
            // opposite crossing plays pullUpAnim. Example: PULL, RELEASE, PULL plays pullUpAnim
            // then pullDownAnim, while several PULL reports in a row play nothing.
            if(this.state== BasePullToRefreshView.STATE_RELEASE_TO_REFRESH){
                arrowView.clearAnimation();
                arrowView.startAnimation(pullDownAnim);
            }
            this.state=state;
        }else if(state== BasePullToRefreshView.STATE_RELEASE_TO_REFRESH){
            if(this.state== BasePullToRefreshView.STATE_PULL_TO_REFRESH){
                arrowView.clearAnimation();
                arrowView.startAnimation(pullUpAnim);
            }
            this.state=state;
        }else if(state== BasePullToRefreshView.STATE_REFRESHING){
            // Switches to the second icon and the progress bar and sizes backView to that icon's
            // height, the look that reset later undoes.
            this.state=state;

            this.iconView1.setVisibility(View.GONE);
            iconView2.setVisibility(View.VISIBLE);

            arrowView.clearAnimation();
            arrowView.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams iconView2Params= (FrameLayout.LayoutParams) iconView2.getLayoutParams();
            int backViewHeight = iconView2Params.height;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backView.getLayoutParams();
            params.height = backViewHeight;
            backView.setLayoutParams(params);
            backView.requestLayout();
        }
    }
}
