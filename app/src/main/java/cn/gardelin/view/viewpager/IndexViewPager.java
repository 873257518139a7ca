/*
 * A FrameLayout holding a ViewPager that fills it and a bottom-centered indicator strip. The strip
 * has one hollow dot per page plus a single solid dot that slides over them. setAdapter builds the
 * dots and installs PageChangeListener, which moves the solid dot by its left margin and forwards
 * page events to the PageCallback. Dots sit two indicator sizes apart, so page n's dot starts at
 * n*2*indicatorSize. setCurrentItem needs setAdapter, with at least one page, to have run first,
 * because it moves the solid dot that setAdapter creates.
 */
package cn.gardelin.view.viewpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

public class IndexViewPager extends FrameLayout {

    private Context context;

    private ViewPager viewPager;
    private FrameLayout indicatorContainer;
    private View solidIndicator;
    /**
     * Null until set; events are forwarded only when present.
     */
    private PageCallback pageListener;

    private int pageCount = 0;
    private int containerMargin = 0;
    /**
     * Side of each hollow dot and of the solid dot's frame, and the unit of dot spacing.
     */
    private int indicatorSize = 0;
    /**
     * Side of the solid circle drawn centered inside its frame.
     */
    private int solidSize = 0;

    /**
     * 0 means the built-in default drawable is used.
     */
    private int hollowResId = 0;
    private int solidResId = 0;

    public IndexViewPager(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public IndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        //初始化ViewPager
        viewPager = new ViewPager(context);
        //初始化指示器容器
        indicatorContainer = new FrameLayout(context);

        float density = context.getResources().getDisplayMetrics().density;
        containerMargin = DensityUtils.dipToPx(context, 15.0F);
        indicatorSize = DensityUtils.dipToPx(context, 10.0F);
        // True for fractional densities such as 1.5 (7dp); whole densities such as 2.0 get 8dp.
        if (density > (int) density) {
            solidSize = DensityUtils.dipToPx(context, 7.0F);
        } else {
            solidSize = DensityUtils.dipToPx(context, 8.0F);
        }

        //获取用户指定的资源
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexViewPager);
            // Only positive resource ids replace the defaults.
            int hollowId = a.getResourceId(R.styleable.IndexViewPager_hollow_circle, 0);
            if (hollowId > 0) {
                this.hollowResId = hollowId;
            }
            int solidId = a.getResourceId(R.styleable.IndexViewPager_solid_circle, 0);
            if (solidId > 0) {
                this.solidResId = solidId;
            }
            a.recycle();
        }

        // The pager is added first, so the indicator strip, added after it, draws above it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);

        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        indicatorParams.setMargins(0, 0, 0, containerMargin);
        indicatorContainer.setLayoutParams(indicatorParams);

        addView(viewPager);
        addView(indicatorContainer);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // Old dots are cleared, so a second adapter does not stack new dots on the old ones.
            indicatorContainer.removeAllViews();

            viewPager.setAdapter(adapter);
            pageCount = adapter.getCount();
            if (pageCount > 0) {

                // With a single page the strip is hidden.
                if (pageCount == 1) {
                    indicatorContainer.setVisibility(pageCount == 1 ? View.GONE : View.VISIBLE);
                }

                // Hollow dots are added before the solid one, so the solid dot draws on top.
                for (int i = 0; i < pageCount; i++) {
                    View hollowIndicator = createIndicator(i);
                    indicatorContainer.addView(hollowIndicator);
                }

                solidIndicator = getSolidCircle();
                solidIndicator.setOnClickListener(null);
                indicatorContainer.addView(solidIndicator);

                viewPager.setOnPageChangeListener(new PageChangeListener());
            }
        }
    }

    /**
     * 创建空的指示器
     */
    private View createIndicator(int position) {
        // With indicatorSize 30, position 2 gets left margin 120, leaving a 30px gap after each
        // 30px dot.
        View indicator = new View(context);

        LayoutParams indicatorParams = new LayoutParams(indicatorSize, indicatorSize);
        indicatorParams.setMargins(position * 2 * indicatorSize, 0, 0, 0);
        indicator.setLayoutParams(indicatorParams);
        // setBackground needs JELLY_BEAN; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (hollowResId > 0) {
                indicator.setBackgroundDrawable(
                        context.getResources().getDrawable(hollowResId));
            } else {
                indicator.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.shape_hollow_circle_white));
            }
        } else {
            if (hollowResId > 0) {
                indicator.setBackground(
                        ResourcesCompat.getDrawable(
                                getResources(),
                                hollowResId,
                                null));
            } else {
                indicator.setBackground(
                        ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.shape_hollow_circle_white,
                                null));
            }
        }
        return indicator;
    }

    /**
     * 获得实心的圆点
     */
    private View getSolidCircle() {
        // The frame has the same size as a hollow dot, with the solid circle centered in it.
        // Moving the frame by the hollow dots' margins therefore centers the solid circle on a
        // hollow dot.
        FrameLayout layout = new FrameLayout(context);
        LayoutParams indicatorParams = new LayoutParams(indicatorSize, indicatorSize);
        indicatorParams.gravity = Gravity.CENTER_VERTICAL;
        indicatorParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(indicatorParams);

        View solidCircle = new View(context);

        LayoutParams solidParams = new LayoutParams(solidSize, solidSize);
        solidParams.gravity = Gravity.CENTER;
        solidCircle.setLayoutParams(solidParams);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (solidResId > 0) {
                solidCircle.setBackgroundDrawable(
                        context.getResources().getDrawable(solidResId));
            } else {
                solidCircle.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.shape_solid_circle_pink));
            }

        } else {
            if (solidResId > 0) {
                solidCircle.setBackground(
                        ResourcesCompat.getDrawable(
                                getResources(),
                                solidResId,
                                null));
            } else {
                solidCircle.setBackground(
                        ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.shape_solid_circle_pink,
                                null));
            }
        }

        layout.addView(solidCircle);
        return layout;
    }

    /**
     * The listener reads this field at each event, so it can be set before or after setAdapter.
     */
    public void setOnPageChangeListener(PageCallback l) {
        this.pageListener = l;
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                // Page events are passed on to the caller's PageCallback.
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            //改变实心圆
            int dx = (int) ((position + positionOffset) * 2.0F * indicatorSize);
            LayoutParams solidParams = (LayoutParams) solidIndicator.getLayoutParams();
            solidParams.setMargins(dx, 0, 0, 0);
            solidIndicator.setLayoutParams(solidParams);

            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);

        // With item 2, indicatorSize 30 and solidSize 24: dxTotal 120 plus dxOffset 3 gives a left
        // margin of 123.
        int dxTotal = item * 2 * indicatorSize;
        int dxOffset = (indicatorSize - solidSize) / 2;
        int dx = dxOffset + dxTotal;
        LayoutParams solidParams = (LayoutParams) solidIndicator.getLayoutParams();
        solidParams.setMargins(dx, 0, 0, 0);
        solidIndicator.setLayoutParams(solidParams);
    }

    /**
     * 回调
     */
    public interface PageCallback {

        /**
         * These receive the ViewPager's page events unchanged; a scroll event arrives after the
         * solid dot has moved.
         */
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
