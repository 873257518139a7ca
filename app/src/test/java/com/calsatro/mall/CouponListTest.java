/*
 * Runs CouponListActivity against a stub server, logged in as a stub account. The activity holds
 * one CouponListFragment per coupon state, told apart by the mode argument, and list finds that
 * fragment's RefreshRecyclerView. text binds a fresh view holder for a position, so it works
 * whatever rows are on screen. The waits poll on item counts or row titles the stub data is
 * expected to give.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.CouponListActivity;
import com.calsatro.mall.view.fragment.CouponListFragment;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.screens.Views;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    /**
     * Starts the stub once per class and publishes its address in the gtq.server property before
     * any activity is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    private static RefreshRecyclerView list(CouponListActivity activity, String mode) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponListFragment && mode.equals(fragment.getArguments().getString("mode"))) {
                return fragment.getView().findViewById(R.id.mRecyclerView);
            }
        }
        // Throws when no fragment carries that mode instead of returning null, so a missing page
        // shows up clearly.
        throw new AssertionError("no page " + mode);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Binds a holder of the right view type for position. It returns an empty string when the
        // bound view lacks id, for example a title asked of the empty row, so waits keep polling
        // instead of throwing.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        TextView view = holder.itemView.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void eachStateListsItsCouponsAndTheNextPageLoads() {
        MallSession.login(RuntimeEnvironment.getApplication(), "demo", "demo123");
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RefreshRecyclerView unused = list(activity, "0");
        MainLooper.until("a page of unused coupons", () -> unused.getAdapter().getItemCount() == 10);
        assertEquals("全场通用券", text(unused, 0, R.id.mTvTitle));
        // beginLoadMore requests the following page; a total of 12 means it added 2 rows.
        unused.beginLoadMore();
        MainLooper.until("the next page", () -> unused.getAdapter().getItemCount() == 12);
        assertEquals("茶叶券", text(unused, 11, R.id.mTvTitle));

        RefreshRecyclerView used = list(activity, "1");
        // The other state pages load their own data; waiting on the first title avoids reading
        // them before their requests finish.
        MainLooper.until("the used coupons", () -> "新人券".equals(text(used, 0, R.id.mTvTitle)));
        assertEquals("已使用", text(used, 0, R.id.mTvState));
        RefreshRecyclerView expired = list(activity, "2");
        MainLooper.until("the expired coupons", () -> "国庆券".equals(text(expired, 0, R.id.mTvTitle)));
    }

    @Test
    public void aRefreshAtTheLastPageLetsTheListPageAgain() throws Exception {
        MallSession.login(RuntimeEnvironment.getApplication(), "demo", "demo123");
        RefreshRecyclerView unused = list(Robolectric.buildActivity(CouponListActivity.class).setup().get(), "0");
        MainLooper.until("a page of unused coupons", () -> unused.getAdapter().getItemCount() == 10);
        unused.beginLoadMore();
        MainLooper.until("the last page", () -> unused.getAdapter().getItemCount() == 12);
        // A pull to refresh must reload the first page of 10 and reset the end-of-list state;
        // otherwise the second beginLoadMore would not reach 12 again.
        Views.pullToRefresh((SwipeRefreshLayout) unused.getParent());
        MainLooper.until("the first page again", () -> unused.getAdapter().getItemCount() == 10);
        unused.beginLoadMore();
        MainLooper.until("the last page again", () -> unused.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aStateWithoutCouponsShowsTheEmptyRow() {
        MallSession.login(RuntimeEnvironment.getApplication(), "guest", "guest123");
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RefreshRecyclerView unused = list(activity, "0");
        RefreshRecyclerView expired = list(activity, "2");
        // The guest account has unused coupons but no expired ones. Waiting on the unused page and
        // then running the looper gives the expired page time to finish loading.
        MainLooper.until("the coupons of the category", () -> "服饰券".equals(text(unused, 0, R.id.mTvTitle)));
        MainLooper.runFor(20);
        // A state with no coupons shows a single placeholder row, so its count is 1, not 0.
        assertEquals(1, expired.getAdapter().getItemCount());
        assertEquals("暂无优惠券", text(expired, 0, R.id.mTvEmpty));
    }
}
