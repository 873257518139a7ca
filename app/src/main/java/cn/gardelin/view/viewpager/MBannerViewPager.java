/*
 * Shows a ViewPager with a row of hollow dots along its bottom and one solid dot that slides
 * between them as pages scroll, and moves to the next page on a timer. With three or more items,
 * setAdapter treats the first and last items as extra ends that mirror the last and first real
 * pages, and gives dots only to the middle ones. A Timer posts a message every 3000 ms to a
 * Handler, and the Handler's code moves the pager forward. Touching the pager or detaching the
 * view stops the Timer, and lifting the finger or attaching again starts a new one. The page
 * listener keeps currentPosition and the solid dot in step with the pager. When the pager settles
 * on an end item, the listener jumps to the matching real page, and it passes each event on to an
 * optional PageChangeListener.
 */
package cn.gardelin.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

@SuppressLint("NewApi")
public class MBannerViewPager extends FrameLayout {

	protected LayoutInflater inflater;

	private ViewPager viewPager;
	private FrameLayout indicatorContainer;
	private View indicator;
	/**
	 * At most one Timer is kept here, and null means auto-scroll is stopped; each place that
	 * starts one first clears or checks this field.
	 */
	private Timer timer;
	private Context context;
	private PageChangeListener pageChangeListener;

	// 真实内容的个数
	private int pageCount = 0;

	// 底部指示点距离底部边缘的距离
	private int indicatorMargin = 0;
	// 底部指示点的大小
	private int dotSize = 0;
	// 底部选中的实心点的大小
	private int solidSize = 0;

	/**
	 * 跟随ViewPager的滚动，底部小圆点需要滚动，currentPosition为ViewPager的当前页
	 */
	private int currentPosition = 1;

	// ViewPager的大小只需要设置一次
	private boolean sizeSet = false;
	
	public MBannerViewPager(Context context) {
		super(context);
		init(context, null);
	}

	public MBannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MBannerViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Builds both children once: first the pager, then the indicator container pinned to the
	 * bottom centre.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		indicatorContainer = new FrameLayout(context);
		inflater = LayoutInflater.from(context);

		/**
		 * 获得xml中的定义
		 */
		if (attrs != null) {
			// Any failure while reading the attribute or inflating is only printed. That includes
			// a layout whose root is not a ViewPager, which makes the cast throw, so viewPager
			// stays null and the default pager below is used.
			try {
				TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MBannerViewPager);
				int id = array.getResourceId(R.styleable.MBannerViewPager_viewpager, 0);
				if (id > 0) {
					Resources res = array.getResources();
					XmlResourceParser parser = res.getLayout(id);
					viewPager = (ViewPager) inflater.inflate(parser, null);
				}
				array.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 没有获得xml中定义的ViewPager，创建默认的ViewPager
		 */
		if (viewPager == null) {
			viewPager = new ViewPager(context);
		}

		// Touches on the pager pause and resume auto-scroll; see PauseOnTouchListener.
		viewPager.setOnTouchListener(new PauseOnTouchListener());

		float density = context.getResources().getDisplayMetrics().density;
		// 这里会将底部指示点指定为dp=15的默认值
		indicatorMargin = DensityUtils.dpToPx(context, 15.0F);
		dotSize = DensityUtils.dpToPx(context, 10.0F);
		// A fractional density such as 1.5 is larger than its int value 1, so there the solid dot
		// is 7 dp; whole densities such as 2.0 or 3.0 give 8 dp.
		if (density > (int) density) {
			// 小数点密度
			solidSize = DensityUtils.dpToPx(context, 7.0F);
		} else {
			solidSize = DensityUtils.dpToPx(context, 8.0F);
		}

		LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(pagerParams);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorParams.setMargins(0, 0, 0, indicatorMargin);
		indicatorContainer.setLayoutParams(indicatorParams);

		addView(viewPager);
		// Added after the pager, so the dots draw over the pages.
		addView(indicatorContainer);
	}

	/**
	 * 设置底部圆点的底部边距
	 */
	public void setMarginBottom(int margin) {
		// Relies on init having given the container FrameLayout params; requestLayout applies the
		// new margin.
		LayoutParams lp = (LayoutParams) indicatorContainer.getLayoutParams();
		lp.setMargins(0, 0, 0, margin);
		indicatorContainer.requestLayout();
	}

	/**
	 * 设置ViewPager的大小
	 */
	public void setViewPagerSize(int width, int height) {
		// Only the first call takes effect, and later calls are ignored even with other sizes.
		if (!sizeSet) {
			Log.i("TAG", "设置ViewPager的宽高");
			sizeSet = true;
			LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
			lp.width = width;
			lp.height = height;
			viewPager.setLayoutParams(lp);
		}
	}

	public void setAdapter(PagerAdapter adapter) {
		if (adapter == null) {
			return;
		}

		viewPager.setAdapter(adapter);
		int count = adapter.getCount();
		if (count > 0) {
			// Keeps every item alive off screen, so pages are not rebuilt as the banner cycles.
			viewPager.setOffscreenPageLimit(count);
			pageCount = count;
			// With count 5, pageCount becomes 3, items 1 to 3 get dots 0 to 2, and the pager
			// starts on item 1. With two items there are no end items, and each item is its own
			// dot.
			if (pageCount >= 3) {
				pageCount = count - 2;
				viewPager.setCurrentItem(1, false);
			}
			currentPosition = viewPager.getCurrentItem();

			// Dots, the page listener and the timer are set up only when more than one dot would
			// show.
			if (pageCount > 1) {
				viewPager.setOnPageChangeListener(new InternalPageListener());
				// Clearing first keeps a second setAdapter call from doubling the dots.
				indicatorContainer.removeAllViews();
				for (int i = 0; i < pageCount; i++) {
					View dot = createDot(i);
					indicatorContainer.addView(dot);
				}
				// Added last so it draws above the hollow dots; with no margin yet, it starts over
				// dot 0.
				indicator = getSolidCircle();
				indicatorContainer.addView(indicator);
				// Cancels any earlier timer, so only one AutoScrollTask runs after each
				// setAdapter.
				if (timer != null) {
					timer.purge();
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new AutoScrollTask(), 3000, 3000);
			}
		}
	}

	/**
	 * 创建底部小圆点
	 * 
	 * @param index
	 *            第几个圆点
	 * @return 创建的小圆点View
	 */
	@SuppressWarnings("deprecation")
	private View createDot(int index) {
		View view = new View(context);
		LayoutParams lp = new LayoutParams(dotSize, dotSize);
		// The left margin 2 * index * dotSize leaves one dot width of gap: with dotSize 30 px, the
		// dots start at 0, 60 and 120 px.
		lp.setMargins(2 * index * dotSize, 0, 0, 0);
		view.setLayoutParams(lp);
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_hollow_circle_white));
		} else {
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_hollow_circle_white, null);
			view.setBackground(drawable);
		}
		return view;
	}

	/**
	 * 获得跟随中变化的实心点View
	 * 
	 * @return 实心点View
	 */
	@SuppressWarnings("deprecation")
	private View getSolidCircle() {
		// The container has the size of a hollow dot, so shifting its margin places it exactly
		// over one, and the smaller solid view sits centred inside.
		FrameLayout solidContainer = new FrameLayout(context);
		LayoutParams containerParams = new LayoutParams(dotSize, dotSize);
		containerParams.gravity = Gravity.CENTER_VERTICAL;
		containerParams.setMargins(0, 0, 0, 0);
		solidContainer.setLayoutParams(containerParams);

		View view = new View(context);
		LayoutParams solidParams = new LayoutParams(solidSize, solidSize);
		solidParams.gravity = Gravity.CENTER;
		view.setLayoutParams(solidParams);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_solid_circle_pink));
		} else {
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_solid_circle_pink, null);
			view.setBackground(drawable);
		}

		solidContainer.addView(view);
		return solidContainer;
	}

	/**
	 * 根据当前ViewPager的position和positionOffset来移动底部被选中的圆点
	 * 
	 * @param position
	 *            ViewPager当前页
	 * @param positionOffset
	 *            当前页偏移百分比[0, 1]
	 */
	private void moveIndicator(int position, float positionOffset) {
		float move = position + positionOffset;
		// Position 1 with offset 0.5 gives move 1.5, and with dotSize 30 px the margin is 2 * 1.5
		// * 30 = 90 px, halfway between the dots at 60 and 120 px.
		int margin = (int) (2 * move * dotSize);

		// Called only from the page listener, which setAdapter installs after creating indicator.
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.setMargins(margin, 0, 0, 0);
		indicator.setLayoutParams(lp);
	}

	/**
	 * The auto-scroll timer stops while the banner is off the window and starts again when it is
	 * back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only when dots exist and no timer runs, for example after a detach cancelled
		// it.
		if (pageCount > 1 && timer == null) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(), 3000, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Built on the thread that constructs the view, so page changes run on that thread and not on
	 * the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pageCount > 1) {
					// currentPosition follows onPageSelected, so after a swipe the next auto step
					// continues from the shown page.
					// Without copies (two items) the step after the last page goes back to the first.
					currentPosition = (currentPosition + 1) % viewPager.getAdapter().getCount();
					// Animated, so the scroll callbacks slide the solid dot along with the page.
					viewPager.setCurrentItem(currentPosition);
				}
				break;
			}
		}
	};

	private class AutoScrollTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts message 0 for the handler.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns false in every case, so the ViewPager still receives the touch and can swipe.
	 */
	private class PauseOnTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 手指按下
			case MotionEvent.ACTION_DOWN: {
				// Stops auto-scroll while a finger is down, so the page does not move under it.
				if (timer != null) {
					timer.purge();
					timer.cancel();
					timer = null;
				}
				break;
			}
			// 取消触摸
			case MotionEvent.ACTION_CANCEL:
				// 抬起手指
			case MotionEvent.ACTION_UP:
				// 触摸发生在视图外
			case MotionEvent.ACTION_OUTSIDE: {
				// Starts a fresh timer only if none runs, with a full 3000 ms wait before the next
				// step.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new AutoScrollTask(), 3000, 3000);
				}
				break;
			}
			// Viewpager滑动时会接到事件
			case MotionEvent.ACTION_MOVE: {
				if (timer != null) {
					timer.purge();
					timer.cancel();
					timer = null;
				}
				break;
			}
			}
			return false;
		}
	}

	private class InternalPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Jumps happen only once the pager has settled, and without animation.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int position = viewPager.getCurrentItem();
				// True only when end items exist, as with count 5 and pageCount 3.
				if (pageCount > 1 && pageCount < viewPager.getAdapter().getCount()) {
					// Item 0 mirrors the last real page, so the pager jumps to item pageCount (3)
					// and the dot parks on the last dot.
					if (position == 0) {
						int newPosition = pageCount;
						moveIndicator(pageCount - 1, 0f);
						viewPager.setCurrentItem(newPosition, false);
					} else if (position == pageCount - 1 + 2) {
						moveIndicator(0, 0f);
						viewPager.setCurrentItem(1, false);
					}
				}
			}
			if (pageChangeListener != null) {
				pageChangeListener.onStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageCount > 1) {
				// Maps the adapter position to a dot index before moving the solid dot; with count
				// 5, items 1 to 3 become dots 0 to 2.
				if (pageCount == viewPager.getAdapter().getCount()) {
					// No copies (two items): each item is its own dot.
				} else if (position < 1) {
					position = 0;
					positionOffset = 0f;
				} else if (position > pageCount - 1) {
					position = pageCount - 1;
					positionOffset = 0f;
				} else {
					position -= 1;
				}
				moveIndicator(position, positionOffset);
			}
			// When pageCount > 1, the listener receives the dot index and the adjusted offset
			// rather than the adapter position.
			if (pageChangeListener != null) {
				pageChangeListener.onScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The next timer step continues from here. This is the adapter position, and
			// onSelected passes it on unmapped too.
			currentPosition = position;
			if (pageChangeListener != null) {
				pageChangeListener.onSelected(position);
			}
		}
	}

	/**
	 * onScrolled receives dot positions, while onStateChanged and onSelected get the pager's own
	 * values.
	 */
	public interface PageChangeListener {
		void onStateChanged(int state);

		void onScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onSelected(int position);
	}
}
