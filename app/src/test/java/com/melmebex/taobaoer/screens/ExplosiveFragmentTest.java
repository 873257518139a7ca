/*
 * Drives the type-1 hot-sellers screen against the test server, which is started once for the
 * class. The list loads a first page of 20 goods and then pages to all 25. The tests check that
 * this paging state survives a failed share, a failed refresh and a refresh made at the end of the
 * list. Most tests begin with bothPages. Failures are made by setting the shadow
 * ConnectivityManager's active network to null and putting the saved NetworkInfo back before the
 * list is checked again.
 */
package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.ui.activity.ExplosiveActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the hot sellers of a type show and page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExplosiveFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Its return value is not kept, because no test in this class builds a URL from the
        // server's address.
        Ppx.server();
    }

    /** The hot sellers of type 1 (25 goods), scrolled to their second and last page. */
    private static ExplosiveActivity bothPages() {
        // The type extra is passed as the string "1", not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplosiveActivity.class).putExtra("type", "1");
        ExplosiveActivity activity = Robolectric.buildActivity(ExplosiveActivity.class, intent).setup().get();
        RefreshRecyclerView list = activity.findViewById(R.id.explosiveListView);
        // 20 is the size of a full first page, so the wait only ends once that whole page has been
        // appended.
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        Views.scrollToEnd(list);
        // With 25 goods and pages of 20, the second page holds 5, so a count of 25 means both
        // pages have arrived.
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 25);
        return activity;
    }

    /** Scrolls to the end and waits for the answer, which here is the end of the goods. */
    private static void scrollToTheEnd(RefreshRecyclerView list) {
        Views.scrollToEnd(list);
        // The wait is on isLoadingMore and not on a count, because at the end no goods arrive and
        // the count stays at 25.
        MainLooper.until("the answer", () -> !list.isLoadingMore());
    }

    /** Scrolled to the end, the list holds each of the 25 goods once. */
    private static void assertEachGoodsOnceAtTheEnd(RefreshRecyclerView list) {
        scrollToTheEnd(list);
        Set<String> ids = new HashSet<>();
        // The numIids go into a set, so the set's size counts distinct goods while getItemCount
        // counts rows.
        for (Object goods : ((ShenquAttentionRecyclerAdapter) list.getAdapter()).getData()) ids.add(((GoodsItemBean) goods).getD().getNumIid());
        assertEquals(25, list.getAdapter().getItemCount());
        // Both being 25 means no page was appended twice and no goods were lost.
        assertEquals(25, ids.size());
    }

    @Test
    public void theHotSellersShowAndPage() {
        bothPages();
    }

    @Test
    public void theToTopButtonShowsWithItsWordOnlyWhenScrollingBackUp() {
        ExplosiveActivity activity = bothPages();
        RefreshRecyclerView list = activity.findViewById(R.id.explosiveListView);
        View toTop = activity.findViewById(R.id.toTop);
        View screen = activity.getWindow().getDecorView();
        scrollToTheEnd(list);
        // From the end, one step of 400 pixels back up must still leave the button hidden, and a
        // second step must show it.
        list.scrollBy(0, -400);
        assertFalse(toTop.isShown());
        // The word must be absent from the whole window, not only the button hidden.
        assertNull(Views.withText(screen, "顶部"));
        list.scrollBy(0, -400);
        assertTrue(toTop.isShown());
        // When shown, the button carries "顶部" as its content description.
        assertEquals("顶部", toTop.getContentDescription());
        // Tapping it scrolls away and must hide the button and its word again.
        toTop.performClick();
        assertFalse(toTop.isShown());
        assertNull(Views.withText(screen, "顶部"));
    }

    @Test
    public void aShareThatFailsShowsItsMessageAndLeavesThePages() {
        ExplosiveActivity activity = bothPages();
        RefreshRecyclerView list = activity.findViewById(R.id.explosiveListView);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The saved NetworkInfo is put back on the next step, after the failure has been seen.
        shadowOf(network).setActiveNetworkInfo(null);
        Views.item(list, 0).findViewById(R.id.tvGoodsShare).performClick();
        // The wait is on this toast text, which is the sign that the share failed.
        MainLooper.until("the message", () -> "网络较慢喔，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
        // The network is restored before the final scroll so that the last request can reach the
        // server.
        shadowOf(network).setActiveNetworkInfo(online);

        // The failed share must leave the list as it was: 25 distinct goods and no further page.
        assertEachGoodsOnceAtTheEnd(list);
    }

    @Test
    public void aRefreshThatFailsLeavesTheNextPageToCome() throws Exception {
        // The screen is built here instead of by bothPages because the refresh has to fail while
        // only the first page is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplosiveActivity.class).putExtra("type", "1");
        ExplosiveActivity activity = Robolectric.buildActivity(ExplosiveActivity.class, intent).setup().get();
        RefreshRecyclerView list = activity.findViewById(R.id.explosiveListView);
        // The list's parent is the SwipeRefreshLayout that the pull acts on.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Views.pullToRefresh(swipe);
        // isRefreshing turning false marks the failed refresh as finished.
        MainLooper.until("the failure", () -> !swipe.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(online);

        // The failed refresh must neither reset nor advance the page, so the next scroll still
        // brings page 2 and the list ends at 25 distinct goods.
        assertEachGoodsOnceAtTheEnd(list);
    }

    @Test
    public void aRefreshAtTheEndPagesAgain() throws Exception {
        ExplosiveActivity activity = bothPages();
        RefreshRecyclerView list = activity.findViewById(R.id.explosiveListView);
        scrollToTheEnd(list);
        list.scrollToPosition(0); // a pull starts at the top
        Views.pullToRefresh((SwipeRefreshLayout) list.getParent());
        // A successful refresh drops the list back to the first 20 goods.
        MainLooper.until("the first page again", () -> list.getAdapter().getItemCount() == 20);
        Views.scrollToEnd(list);
        // After the refresh, paging starts again from page 2, even though the list had already
        // reached its end before.
        MainLooper.until("the next page again", () -> list.getAdapter().getItemCount() == 25);
    }
}
