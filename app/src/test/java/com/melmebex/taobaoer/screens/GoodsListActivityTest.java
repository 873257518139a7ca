/*
 * Tests the goods list of the home's "Clothes" section, type 1. It checks opening the list from a
 * home section, sorting by price after coupon in both directions and back to the listed order,
 * switching between grid cards and list rows, and paging from 20 goods to 23. clothes opens the
 * list directly from request parameters. goods reads the adapter's beans, and ordered decides
 * whether they are sorted. One test holds the next-page request on a TestScheduler until the
 * timeout has fired, and then checks that the late answer and the retry bring the page in only
 * once.
 */
package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.ShopDetailsBean;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.ui.activity.GoodsListActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;
import com.melmebex.taobaoer.ui.fragment.HomeFragment;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;
import com.melmebex.taobaoer.widget.viewholder.SectionMenuViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.ToDoubleFunction;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a home section opens its goods list, which sorts, switches grid and list and pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Ppx.server();
    }

    /**
     * The goods come from the adapter's data in its order, including rows that are off screen.
     */
    private static List<ShopDetailsBean> goods(RecyclerView list) {
        List<ShopDetailsBean> goods = new ArrayList<>();
        for (Object item : ((ShenquAttentionRecyclerAdapter) list.getAdapter()).getData()) {
            goods.add(((GoodsItemBean) item).getD());
        }
        return goods;
    }

    /**
     * up = true means the keys must never fall, and up = false means they must never rise; equal
     * neighbours pass in both directions. For example, keys [49, 30, 30] pass falling but fail
     * rising.
     */
    private static boolean ordered(List<ShopDetailsBean> goods, ToDoubleFunction<ShopDetailsBean> key, boolean up) {
        for (int i = 1; i < goods.size(); i++) {
            double a = key.applyAsDouble(goods.get(i - 1)), b = key.applyAsDouble(goods.get(i));
            if (up ? a > b : a < b) return false;
        }
        // A list with fewer than two goods counts as unordered, so a wait using this check cannot
        // end on an empty or one-item list.
        return goods.size() > 1;
    }

    /** The goods of the home's section "Clothes" (type 1), with the filter given. */
    private static GoodsListActivity clothes(String filter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", 4);
        params.put("type", 1);
        // The filter is left out when null, so the screen gets no filter at all.
        if (filter != null) params.put("filter", filter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("title", "Clothes").putExtra("requestParams", params);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    @Test
    public void aFilterThatIsNoWholeNumberLeavesTheFilterBar() {
        // "0.5" is not a whole number, and the filter bar must still be VISIBLE.
        assertEquals(View.VISIBLE, clothes("0.5").findViewById(R.id.llFilterLayout).getVisibility());
    }

    @Test
    public void aNextPageThatAnswersAfterTheTimeoutIsCountedOnce() {
        GoodsListActivity activity = clothes(null);
        RefreshRecyclerView list = activity.findViewById(R.id.goodsListView);
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        TestScheduler slow = new TestScheduler(); // holds the request until the timeout has fired
        // Every io scheduler is replaced by slow, which runs nothing until triggerActions is
        // called.
        RxJavaPlugins.setIoSchedulerHandler(io -> slow);
        try {
            Views.scrollToEnd(list);
            // Ten seconds of main-looper time pass so that the request's timeout fires and shows
            // its toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("网络较慢喔，请稍后再试~", ShadowToast.getTextOfLatestToast());
        } finally {
            // The reset is in finally so that later requests, including the retry, use the real io
            // scheduler even if the assert fails.
            RxJavaPlugins.reset();
        }
        // This releases the held request, so its answer now arrives after the timeout.
        slow.triggerActions();
        // This gives the late answer time to reach the list.
        MainLooper.runFor(500);

        list.scrollToPosition(0); // back up, and down again
        Views.scrollToEnd(list);
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 23);
        // 23 distinct ids mean page 2 was appended once, not once for the late answer and again
        // for the retry.
        assertEquals(23, goods(list).stream().map(ShopDetailsBean::getNumIid).distinct().count());
        // The page counter must be 2, not 3.
        assertEquals(2, activity.getCurPage());
    }

    @Test
    public void fromAHomeSectionTheGoodsSortSwitchAndPage() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // HomeFragment is hosted in a plain FragmentActivity, so no MainActivity is needed.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.Companion.newInstance()).commitNow();
        RecyclerView feed = home.findViewById(R.id.homeListView);
        MainLooper.until("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        SectionMenuViewHolder section = null;
        for (int i = 0; section == null && i < feed.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns a holder only for a laid-out row, so
            // Views.item is called for row i first and its result is dropped.
            Views.item(feed, i);
            if (feed.findViewHolderForAdapterPosition(i) instanceof SectionMenuViewHolder) {
                section = (SectionMenuViewHolder) feed.findViewHolderForAdapterPosition(i);
            }
        }
        assertNotNull(section);
        section.getMItem1().performClick();
        // The intent is only recorded, so the list screen is built from it on the next step.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), opened.getComponent().getClassName());

        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, opened).setup().get();
        // The title comes from the section, which is "Clothes".
        assertEquals("Clothes", activity.getCurrTitle());
        RecyclerView list = activity.findViewById(R.id.goodsListView);
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        // The first goods as listed is kept so that the complex sort can be checked against it
        // later.
        String firstAsListed = goods(list).get(0).getNumIid();

        // The key is price minus coupon; for example, a price of 59 with coupon "10" gives 49.
        ToDoubleFunction<ShopDetailsBean> afterCoupon = g -> g.getPrice() - Double.parseDouble(g.getCoupon());
        activity.findViewById(R.id.rlAfterCouponLayout).performClick();
        // The first tap sorts high to low, and the second tap on the same header reverses the
        // order.
        MainLooper.until("price after coupon, high to low", () -> ordered(goods(list), afterCoupon, false));
        activity.findViewById(R.id.rlAfterCouponLayout).performClick();
        MainLooper.until("price after coupon, low to high", () -> ordered(goods(list), afterCoupon, true));
        // Complex brings back the server's order, which the test checks by the first goods only.
        activity.findViewById(R.id.rlComplexLayout).performClick();
        MainLooper.until("as listed again", () -> goods(list).get(0).getNumIid().equals(firstAsListed));

        activity.findViewById(R.id.ibSwitchImageStyle).performClick();
        // A list row is a horizontal LinearLayout, and a grid card is a vertical one.
        MainLooper.until("list rows", () -> ((LinearLayout) Views.item(list, 0)).getOrientation() == LinearLayout.HORIZONTAL);
        activity.findViewById(R.id.ibSwitchImageStyle).performClick();
        MainLooper.until("grid cards", () -> ((LinearLayout) Views.item(list, 0)).getOrientation() == LinearLayout.VERTICAL);

        Views.scrollToEnd(list);
        // After the sorting and switching, paging still brings page 2, for 23 goods.
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 23);
    }
}
