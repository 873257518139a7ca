/*
 * Drives ControlsActivity under Robolectric and checks the custom widgets through what a user
 * would see. Each test opens either the menu or one page chosen by the "page" extra. It then feeds
 * synthetic touches, clicks, draws or looper time, and asserts on view geometry, adapter rows,
 * texts, dialogs, started intents and threads. The touch helpers advance the main looper between
 * events, so posted work and animations run as they would on a device. Every opened controller is
 * recorded and torn down after its test, so timers from one test don't run into the next.
 */
package cn.gardelin.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jimiws.gtq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import cn.gardelin.tools.album.AlbumActivity;
import cn.gardelin.tools.album.ImageItem;
import cn.gardelin.tools.album.view.AlbumSelectedView;
import cn.gardelin.view.JustifyTextView;
import cn.gardelin.view.LetterBarView;
import cn.gardelin.view.dialog.MessageDialog;
import cn.gardelin.view.framelayout.TimeView2;
import cn.gardelin.view.listview.ElasticityListView;
import cn.gardelin.view.listview.PullToRefreshListView;
import cn.gardelin.view.listview.PullZoomListView;
import cn.gardelin.view.listview.SlideMenuFullListView;
import cn.gardelin.view.listview.SlideMenuLayout;
import cn.gardelin.view.listview.SlideMenuListView;
import cn.gardelin.view.pulltorefreshview.BasePullToRefreshView;
import cn.gardelin.view.pulltorefreshview.MPullListView;
import cn.gardelin.view.pullzoomview.MPullHeaderZoomScrollView;
import cn.gardelin.view.viewgroup.WrapwordLayout;
import cn.gardelin.view.viewgroup.linearlayout.HorizontalView;
import cn.gardelin.view.viewpager.MBannerViewPager;
import cn.gardelin.view.scrollview.PullZoomScrollView;
import cn.gardelin.view.webview.MLoadWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real text measurement and bitmap drawing, which the layout and drawing
 * checks rely on. The qualifiers make the screen 360 by 640 dp at density 2, that is 720 by 1280
 * pixels, the size the drawing helpers use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlsActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. open adds
     * every controller it builds.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroyScreens() {
        // Walks every screen through the rest of its lifecycle in order, so whatever the pages
        // stop or release on the way down happens before the next test.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private ControlsActivity open(Intent intent) {
        // setup takes the activity through create, start and resume until it is visible. Idling
        // the looper then runs the layout passes and the posts queued meanwhile.
        ActivityController<ControlsActivity> controller = Robolectric.buildActivity(ControlsActivity.class, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private ControlsActivity openPage(String page) {
        // Without this extra the activity shows its menu list instead, as theMenuOpensEveryPage
        // uses.
        return open(new Intent(RuntimeEnvironment.getApplication(), ControlsActivity.class).putExtra("page", page));
    }

    /** A finger put down at (x, y), moved by (dx, dy) in ten steps, and lifted. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // The up comes 200 ms after the down, past the ten 16 ms moves, at the final point. The
        // second of idling afterwards lets release and spring-back animations finish.
        long down = press(view, x, y, dx, dy);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The same without lifting the finger; returns the gesture's down time. */
    private static long press(View view, float x, float y, float dx, float dy) {
        // Events are stamped from the uptime at the start, while the looper is advanced 16 ms
        // before each move, roughly one frame.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Moves are linear: with y 200 and dy 60, step 5 is at y 230 and step 10 at y 260.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        return down;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T content(Activity activity) {
        // The first child of the content frame is the view the page set as its content. The cast
        // is unchecked, so a wrong type fails at the caller's assignment.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuOpensEveryPage() {
        ControlsActivity menu = open(new Intent(RuntimeEnvironment.getApplication(), ControlsActivity.class));
        ListView items = content(menu);
        // For every page the menu lists, a click must start ControlsActivity with that page's
        // name. Opening the started intent must then put exactly one view in the content frame.
        for (int i = 0; i < ControlsActivity.PAGES.length; i++) {
            items.performItemClick(items.getChildAt(i), i, i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(ControlsActivity.PAGES[i], next.getStringExtra("page"));
            assertEquals(1, ((ViewGroup) open(next).findViewById(android.R.id.content)).getChildCount());
        }
    }

    @Test
    public void pullingTheListPastItsHeaderRefreshesItAndItsEndLoadsMore() {
        ControlsActivity activity = openPage("refresh");
        PullToRefreshListView pull = activity.findViewById(R.id.mPullView);
        ListView list = (ListView) pull.getPullListView();
        // A 60 px pull ends short of a refresh, so the first row after the headers keeps its
        // first-load text. The 600 px pull below does refresh it.
        drag(pull, 300, 200, 0, 60);
        // getHeaderViewsCount skips the header rows, so the index points at the first data row.
        assertEquals("第1行", list.getAdapter().getItem(list.getHeaderViewsCount()));
        drag(pull, 300, 200, 0, 600);
        assertEquals("刷新第1次", list.getAdapter().getItem(list.getHeaderViewsCount()));

        // Moving to the last position and then drawing lets the list see that it has reached its
        // end and load the next rows.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the content views take their edge state while drawn, as the screen draws them
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        // Counting back past the footers gives the last data row: with 32 positions and 1 footer,
        // that is index 30.
        assertEquals("第30行", list.getAdapter().getItem(list.getCount() - 1 - list.getFooterViewsCount()));
    }

    @Test
    public void pullingTheZoomViewDownStretchesItsHeaderUntilReleased() {
        ControlsActivity activity = openPage("zoom");
        MPullHeaderZoomScrollView zoom = activity.findViewById(R.id.mZoomView);
        // The header's natural height, read before any touch.
        int height = zoom.getHeaderContainer().getHeight();
        // press keeps the finger down, so the header must still be stretched when it is measured.
        long down = press(zoom, 300, 300, 0, 300);
        ShadowLooper.idleMainLooper();
        assertTrue(zoom.getHeaderContainer().getHeight() > height);
        // The up lands at the press's end point, 300 + 300 = 600. The second of looper time lets
        // the header shrink back fully.
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 300, 600, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(height, zoom.getHeaderContainer().getHeight());
    }

    @Test
    public void theWebViewsLoadTheirHtmlAndTheLoadViewHidesWhenThePageFinishes() {
        ControlsActivity activity = openPage("web");
        // The shadow records the last loadDataWithBaseURL call. The HTML view must pass its markup
        // with the body intact inside the page it builds.
        String html = shadowOf((WebView) activity.findViewById(R.id.mHtmlWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><h3>新人专享</h3><p>首单返现10元</p></body>"));
        String text = shadowOf((WebView) activity.findViewById(R.id.mTextWebView)).getLastLoadDataWithBaseURL().data;
        // The text view wraps its text in a page whose CSS sets the text colour.
        assertTrue(text, text.contains("color: #333333}") && text.contains("<body>满199减30，<b>领券</b>下单立减</body>"));

        MLoadWebView load = activity.findViewById(R.id.mLoadWebView);
        assertEquals(View.VISIBLE, load.getLoadView().getVisibility());
        // Robolectric loads nothing, so the test calls the web view client's onPageFinished
        // itself. That call alone must hide the loading view.
        shadowOf(load.getWebView()).getWebViewClient().onPageFinished(load.getWebView(), "about:blank");
        assertEquals(View.GONE, load.getLoadView().getVisibility());
    }

    @Test
    public void slidingARowLeftShowsItsMenuWhichDeletesTheRow() {
        ControlsActivity activity = openPage("slide");
        ListView list = content(activity);
        SlideMenuLayout row = (SlideMenuLayout) list.getChildAt(1);
        int menuWidth = row.findViewById(R.id.mTvDelete).getWidth();
        // The 400 px leftward drag is wider than the menu, yet the row must settle with scrollX
        // equal to the menu width, neither more nor less.
        drag(list, 600, row.getTop() + 20, -400, 0);
        assertEquals(menuWidth, row.getScrollX());
        long now = SystemClock.uptimeMillis();
        // The open menu fills the right edge, so its centre is half its width in from the list's
        // right side. With width 720 and a menu of 160, x is 640.
        float x = list.getWidth() - menuWidth / 2f, y = row.getTop() + 20;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the delete the adapter holds 11 rows, and the row below the deleted one has moved
        // up to index 1.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("优惠券 3", ((TextView) list.getChildAt(1).findViewById(R.id.mTvContent)).getText().toString());
    }

    @Test
    public void theLetterBarJumpsToItsSection() {
        ControlsActivity activity = openPage("pinned");
        View bar = activity.findViewById(R.id.mLetterBar);
        ListView list = activity.findViewById(R.id.mListView);
        // the bar holds the 23 initials; "M" is the 13th
        float y = bar.getHeight() * 12.5f / 23;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The popup letter changes on the down event itself, before any looper time passes.
        assertEquals("M", text(activity, R.id.mTvLetter));
        // Idling runs the list's jump, after which the first visible row is the first entry of
        // that section.
        ShadowLooper.idleMainLooper();
        assertEquals("Mike", list.getAdapter().getItem(list.getFirstVisiblePosition()));
    }

    @Test
    public void theCountdownShowsTheTimeLeft() {
        ControlsActivity activity = openPage("pagers");
        assertEquals("距结束", text(activity, R.id.mTvStatus));
        assertEquals("01", text(activity, R.id.mTvDays1));
    }

    @Test
    public void theDialogsShowAndAnswer() {
        ControlsActivity activity = openPage("dialogs");
        activity.findViewById(R.id.mBtnMessage).performClick();
        // getLatestDialog returns the dialog shown most recently, here the message dialog.
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("确定要领取这张优惠券吗？", text(message, R.id.mTvContent));
        ViewGroup buttons = (ViewGroup) message.findViewById(R.id.mBtnContainer);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick(); // the positive button comes last
        // The positive button both writes its answer into the page's status and dismisses the
        // dialog.
        assertEquals("MessageDialog：确定", text(activity, R.id.mTvStatus));
        assertFalse(message.isShowing());

        activity.findViewById(R.id.mBtnList).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The list dialog offers three rows, and its button closes it.
        assertEquals(3, ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount());
        ((Button) list.findViewById(R.id.mButton)).performClick();
        assertFalse(list.isShowing());

        activity.findViewById(R.id.mBtnLoading).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog dismisses itself once three seconds of looper time have passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());

        // Without the permissions, the option button asks for them and says so in the status.
        activity.findViewById(R.id.mBtnOption).performClick();
        assertEquals("需要相机和存储权限", text(activity, R.id.mTvStatus));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The test grants the permissions in the shadow and replays the callback with request code
        // 100 and all-zero results, which mean PERMISSION_GRANTED. That lets the page go on to
        // show its option dialog.
        activity.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Dialog option = ShadowDialog.getLatestDialog();
        option.findViewById(R.id.mTvAlbum).performClick();
        // The second of idling lets any delayed start run before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(6, album.getIntExtra(AlbumActivity.EXTRA_MAX_NUMBER_PHOTO, 0));
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg"}) {
            ImageItem image = new ImageItem();
            image.setPath(path);
            images.add(image);
        }
        // receiveResult hands the album's answer to the page as an activity result. The two items
        // must reach the picture view and the status count.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra(AlbumActivity.EXTRA_IMAGES, images));
        AlbumSelectedView selected = activity.findViewById(R.id.mAlbumView);
        assertEquals(2, selected.getImageList().size());
        assertEquals("已选2张", text(activity, R.id.mTvStatus));
    }

    @Test
    public void aMessageDialogShownAgainKeepsOneOfEachButton() {
        MessageDialog dialog = new MessageDialog(openPage("dialogs"));
        dialog.addPositiveButton("确定", null);
        // Show, dismiss and show again: building the view a second time must not add the positive
        // button a second time.
        dialog.show();
        dialog.dismiss();
        dialog.show();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.mBtnContainer)).getChildCount());
    }

    @Test
    public void theCountdownTellsBothItsListenersWhenItEnds() {
        ControlsActivity activity = openPage("pagers");
        TimeView2 time = activity.findViewById(R.id.mTimeView);
        final List<Integer> told = new ArrayList<>();
        // This listener only records the statuses it is told, alongside the page's own handling
        // that writes the status text.
        time.setOnExtListener((view, status, args) -> told.add(status));
        long now = System.currentTimeMillis();
        // Times two hours and one hour before now put the countdown past its end at once.
        time.setTimeMillis(now - 7200 * 1000L, now - 3600 * 1000L, now);
        assertEquals("已结束", text(activity, R.id.mTvStatus));
        // The listener must get exactly one call, carrying STATUS_AFTER.
        assertEquals(Arrays.asList(TimeView2.STATUS_AFTER), told);
    }

    @Test
    public void theBannerAndCountdownTimersStopWhileTheirPageIsOffTheWindow() throws InterruptedException {
        // Threads alive before the page opens, so that timersSince counts only the threads the
        // page starts.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ViewGroup content = openPage("pagers").findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        List<Thread> timers = timersSince(running);
        assertEquals(2, timers.size()); // the banner's and the countdown's
        // Taking the page off the window must end both timer threads, within two seconds each.
        content.removeView(page);
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
        // Putting the page back must start two new timers. The old ones are dead, so they aren't
        // counted.
        content.addView(page);
        assertEquals(2, timersSince(running).size());
    }

    private static List<Thread> timersSince(Set<Thread> running) {
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number. Leaving out earlier
            // threads and dead ones keeps only those the page began.
            if (!running.contains(thread) && thread.isAlive() && thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    @Test
    public void aBannerOfTwoPagesMovesItsDotWithThePage() {
        MBannerViewPager banner = openPage("pagers").findViewById(R.id.mBannerView);
        // The banner's first child is its pager and its second is the dot row.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // A two-page adapter replaces the page's own, so the dots must be rebuilt for two pages.
        banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        ShadowLooper.idleMainLooper();
        // Jumping without animation makes the page change at once.
        pager.setCurrentItem(1, false);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1); // two hollow dots, then the solid one
        assertEquals(1, pager.getCurrentItem());
        // The solid dot must share the second hollow dot's left margin, that is, stand over page
        // 1.
        assertEquals(((ViewGroup.MarginLayoutParams) dots.getChildAt(1).getLayoutParams()).leftMargin,
                ((ViewGroup.MarginLayoutParams) dots.getChildAt(2).getLayoutParams()).leftMargin);
    }

    @Test
    public void theTextProgressBarTakesADecimalPercentage() {
        TextView bar = openPage("pagers").findViewById(R.id.mTextProgressBar);
        // A decimal percentage must not break the bar: the test passes only if drawing finishes
        // without an exception.
        bar.setText("65.5%");
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theTextWebViewSetsItsFontSizeInCssPixels() {
        String text = shadowOf((WebView) openPage("web").findViewById(R.id.mTextWebView)).getLastLoadDataWithBaseURL().data;
        // The value is the sp number as given, unconverted; at density 2, 14 sp would be 28 px.
        assertTrue(text, text.contains("font-size: 14.0;")); // 14sp
    }

    @Test
    public void theLetterBarJumpsWithoutAPopupLetter() {
        ControlsActivity activity = openPage("pinned");
        LetterBarView bar = activity.findViewById(R.id.mLetterBar);
        // With no popup letter view set, touching the bar must still move the list.
        bar.setDialogText(null);
        long now = SystemClock.uptimeMillis();
        // The same point as in theLetterBarJumpsToItsSection, the middle of the 13th letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 12.5f / 23, 0));
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.mListView);
        assertEquals("Mike", list.getAdapter().getItem(list.getFirstVisiblePosition()));
    }

    @Test
    public void aJustifiedParagraphDrawsEveryCharacter() {
        JustifyTextView view = new JustifyTextView(openPage("dialogs"));
        view.setText("  春天来了，花都开了，小草也绿了，我们一起去公园散步吧，好不好呀");
        // An exact 300 px width with unbounded height forces the text onto several lines, which
        // the line count check confirms.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        final StringBuilder drawn = new StringBuilder();
        // The canvas records every String drawText call. Joined together, the calls must give back
        // the whole text, leading spaces included, so justifying the lines loses or repeats no
        // character.
        view.draw(new Canvas(Bitmap.createBitmap(300, view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertTrue(view.getLayout().getLineCount() > 1);
        assertEquals(view.getText().toString(), drawn.toString());
    }

    @Test
    public void aHorizontalViewMeasuredBeforeItsAdapterLaysItsItemsInRows() {
        ControlsActivity activity = openPage("dialogs");
        HorizontalView view = new HorizontalView(activity);
        // The view is measured once at 720 px with no adapter and again after one is set, so a
        // view measured empty must still lay out its items later.
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        ShadowLooper.idleMainLooper();
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"满减", "包邮", "第二件半价，限时抢购中，先到先得，售完即止"}));
        ShadowLooper.idleMainLooper();
        view.measure(width, height);
        view.layout(0, 0, 720, view.getMeasuredHeight());
        LinearLayout row = (LinearLayout) view.getChildAt(0);
        // The two short items share the first row, laid out horizontally.
        assertEquals(2, row.getChildCount());
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(row.getBottom(), view.getChildAt(1).getTop()); // the long item wraps to a row below
    }

    @Test
    public void aWrapwordLayoutShowsItsItemsInTheRowsItMeasured() {
        ControlsActivity activity = openPage("dialogs");
        // 10 px of spacing between items in a row.
        WrapwordLayout words = new WrapwordLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.horizontalSpacing, "10px").build());
        words.setAdapter(new ArrayAdapter<Integer>(activity, 0, Arrays.asList(100, 100, 100)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                // Each item is as wide as its adapter value and 50 px tall.
                item.setLayoutParams(new ViewGroup.LayoutParams(getItem(position), 50));
                return item;
            }
        });
        // At 210 px, 100 + 10 + 100 fills the first row exactly, so the third item starts a second
        // row: height 2 × 50 = 100.
        words.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, words.getMeasuredHeight());
        for (int left : new int[]{0, 300}) { // two rows wherever it lies: 100 + 10 + 100 fill the first
            // Child tops are relative to the layout, so the rows must not shift with where the
            // layout is placed.
            words.layout(left, 0, left + 210, 100);
            assertEquals(0, words.getChildAt(1).getTop());
            assertEquals(50, words.getChildAt(2).getTop());
        }
    }

    private static ArrayList<ImageItem> images(String... paths) {
        ArrayList<ImageItem> images = new ArrayList<>();
        // Builds ImageItems that carry only a path.
        for (String path : paths) {
            ImageItem image = new ImageItem();
            image.setPath(path);
            images.add(image);
        }
        return images;
    }

    @Test
    public void picturesAppendedAfterSetPicturesKeepThemAndTheAddTile() {
        AlbumSelectedView selected = openPage("dialogs").findViewById(R.id.mAlbumView);
        selected.setImages(images("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg"));
        // Two pictures plus the add tile make three children.
        assertEquals(3, selected.getChildCount());
        selected.appendImages(images("/sdcard/DCIM/Camera/c.jpg"));
        assertEquals(3, selected.getImageList().size());
        // Appending keeps the first two, so three pictures and the tile make four children.
        assertEquals(4, selected.getChildCount());
    }

    @Test
    public void aSelectedViewMadeInCodeOpensTheAlbumForAPicture() {
        ControlsActivity activity = openPage("dialogs");
        // Grants the camera permission before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AlbumSelectedView selected = new AlbumSelectedView(activity);
        ((ViewGroup) activity.findViewById(R.id.mAlbumView).getParent()).addView(selected);
        // With no pictures the view's only child is its add tile. Clicking it opens the option
        // dialog, whose album row starts the album.
        selected.getChildAt(0).findViewById(R.id.mLayoutClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvAlbum).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A view built in code without attributes allows one picture.
        assertEquals(1, album.getIntExtra(AlbumActivity.EXTRA_MAX_NUMBER_PHOTO, 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // The pulling, list and scroll views

    /** Draws the screen, which gives the content views their edge states as a real screen does. */
    private static void drawScreen(View view) {
        // The bitmap matches the 720 by 1280 pixel screen the qualifiers set.
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    /** A pressed finger moved on from (x, y) by (dx, dy) in ten steps, and lifted there. */
    private static void moveOnAndLift(View view, long down, float x, float y, float dx, float dy) {
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Event times come from the current uptime, which the 16 ms idles push forward, so
            // they keep rising after the ones press stamped.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void tap(View view, float x, float y) {
        // The up follows the down at the same point 50 ms later, well short of a long press. The
        // idled second lets a posted click run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void thePullZoomListSpringsBackFromAPaddingPull() {
        PullZoomListView list = openPage("zoom").findViewById(R.id.mListView);
        drawScreen(list); // its four rows fit, so a pull moves its top padding
        // A 100 px pull down from y 100.
        drag(list, 100, 100, 0, 100);
        // After the lift, the padding springs back to zero.
        assertEquals(0, list.getPaddingTop());
    }

    @Test
    public void thePullZoomScrollViewKeepsItsPlaceBelowAStripAndItsBottomWhenAPullUpTurnsBack() {
        ControlsActivity activity = openPage("zoom");
        TextView text = activity.findViewById(R.id.mTvContent);
        PullZoomScrollView scroll = (PullZoomScrollView) text.getParent();
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 40; i++) lines.append("第").append(i).append("行\n");
        // Forty lines make the text taller than the scroll view, so it can scroll.
        text.setText(lines);
        ((View) scroll.getParent()).setPadding(0, 40, 0, 0);
        ShadowLooper.idleMainLooper();
        // A plain tap must leave the scroll view where its parent's 40 px top padding put it.
        tap(scroll, 100, 100);
        assertEquals(40, scroll.getTop());

        // Scrolls to the bottom: the greatest offset is the text height minus the view height.
        scroll.scrollTo(0, text.getHeight() - scroll.getHeight());
        drawScreen(scroll);
        int bottom = scroll.getBottom();
        // The press moves up 100, from y 200 to 100. The move then goes down 200 from there to y
        // 300 before lifting, so the pull up turns back.
        moveOnAndLift(scroll, press(scroll, 100, 200, 0, -100), 100, 100, 0, 200);
        assertEquals(bottom, scroll.getBottom());
    }

    /** Opens row 1's menu; a tap on row 3 only closes it, and the next tap there is row 3's click. */
    private static void tapAnotherRowWhileAMenuIsOpen(ListView list, List<Integer> clicked) {
        final List<Integer> itemClicks = new ArrayList<>();
        // Clicks through the plain item-click listener are recorded too, and must not happen
        // either.
        list.setOnItemClickListener((parent, view, position, id) -> itemClicks.add(position));
        drag(list, 600, list.getChildAt(1).getTop() + 20, -400, 0);
        float y = list.getChildAt(3).getTop() + 20;
        tap(list, 100, y);
        // The first tap only closes the menu, and neither listener hears of it.
        assertEquals(Arrays.asList(), itemClicks);
        assertEquals(Arrays.asList(), clicked);
        tap(list, 100, y);
        // The second tap on that row reports position 3 to the list-click listener.
        assertEquals(Arrays.asList(3), clicked);
    }

    @Test
    public void aTapOnAnotherRowClosesTheOpenMenuAndTheNextTapReachesTheSlideListsClickListener() {
        final List<Integer> clicked = new ArrayList<>();
        SlideMenuListView list = content(openPage("slide"));
        // Each reported position is recorded.
        list.setOnListItemClickListener(clicked::add);
        tapAnotherRowWhileAMenuIsOpen(list, clicked);

        // Cleared so the second list starts with nothing recorded.
        clicked.clear();
        // The scroll page's list runs the same steps.
        SlideMenuFullListView fullList = openPage("scroll").findViewById(R.id.mListView);
        fullList.setOnListItemClickListener(clicked::add);
        tapAnotherRowWhileAMenuIsOpen(fullList, clicked);
    }

    /** A pull-to-refresh list, filling its pull view, whose layout names only its content: no header and no footer. */
    private static PullToRefreshListView contentOnlyPullList(Activity activity) {
        // Vertical orientation and a pull_content_view layout, with no header or footer attribute.
        PullToRefreshListView pull = new PullToRefreshListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.pull_content_view, "@layout/controls_pull_list").build());
        ListView list = (ListView) pull.getPullListView();
        // MATCH_PARENT both ways lets the list fill the pull view.
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty list of rows that can grow.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        // Replaces the page's own content with the new view.
        activity.setContentView(pull);
        ShadowLooper.idleMainLooper();
        return pull;
    }

    @Test
    public void aPullListWithOnlyItsContentEnablesLoadingAndTakesAPull() {
        PullToRefreshListView pull = contentOnlyPullList(openPage("refresh"));
        pull.setEnableLoad(true);
        // A 300 px pull down on the empty list must leave the view back in its normal state.
        drag(pull, 300, 100, 0, 300);
        assertEquals(BasePullToRefreshView.STATE_NORMAL, pull.getRefreshState());
    }

    @Test
    public void anEmptyPullListDrawsWithItsAnimListener() {
        PullToRefreshListView pull = contentOnlyPullList(openPage("refresh"));
        final List<Integer> positions = new ArrayList<>();
        ((MPullListView) pull.getPullListView()).setOnAnimLoadListener((position, childView, correction) -> positions.add(position));
        // Drawing an empty list must call the listener for no row.
        drawScreen(pull);
        assertEquals(Arrays.asList(), positions);
    }

    @Test
    public void aPullListWithAHeaderViewWhoseRowsFitIsAtBothEnds() {
        ControlsActivity activity = openPage("refresh");
        PullToRefreshListView pull = activity.findViewById(R.id.mPullView);
        MPullListView list = (MPullListView) pull.getPullListView();
        TextView header = new TextView(activity);
        header.setText("优惠专区");
        list.addHeaderView(header);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> rows = (ArrayAdapter<String>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        while (rows.getCount() > 3) rows.remove(rows.getItem(3));
        // The loop above trims the rows to three by removing index 3 until nothing is left past
        // it. The idled second lets the list settle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawScreen(list);
        // With the header and three rows all on screen, the list is at its top and its bottom at
        // once.
        assertTrue(list.isAtTop());
        assertTrue(list.isAtBottom());
    }

    @Test
    public void theElasticListGetsItsSizeBackAfterALiftAndItsFooterStretchesLater() {
        ControlsActivity activity = openPage("zoom");
        ElasticityListView list = new ElasticityListView(activity);
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("第1行", "第2行", "第3行")));
        list.setAdapter(rows);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        drawScreen(list); // the rows fit, so a drag up lifts the whole list
        drag(list, 300, 600, 0, -300);
        // After the lift, the list's height parameter is back to MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutParams().height);

        // Rows 4 to 40 make the list taller than the screen, and selecting the last position takes
        // it to its end.
        for (int i = 4; i <= 40; i++) rows.add("第" + i + "行");
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        drawScreen(list);
        drag(list, 300, 600, 0, -300); // at the bottom the footer stretches, then shrinks back
        // The last child is the footer, whose height parameter returns to zero.
        assertEquals(0, list.getChildAt(list.getChildCount() - 1).getLayoutParams().height);
    }
}
