/*
 * Checks the flash-sale list screen against the stub server. The screen has two SpeckillFragment
 * pages, told apart by their "mode" argument. Both must fill with goods, five and nine. The first
 * row of each must show a countdown, running on one page and not yet started on the other. Tapping
 * a goods on the current page must start GoodsDetailActivity with that goods' id. StubServer
 * starts once per class, and its address is published through the gtq.server system property
 * before any activity is built.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.GoodsDetailActivity;
import com.calsatro.mall.controller.activity.SpeckillListActivity;
import com.calsatro.mall.view.fragment.SpeckillFragment;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;

import cn.gardelin.view.framelayout.TimeView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /**
     * Scans the activity's fragments for the SpeckillFragment whose "mode" argument equals the one
     * asked for: "0" is the current slot and "1" the next. A page without arguments would throw on
     * getArguments, and no match fails the test, naming the mode.
     */
    private static RecyclerView page(SpeckillListActivity activity, String mode) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpeckillFragment && mode.equals(fragment.getArguments().getString("mode"))) {
                return fragment.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no page " + mode);
    }

    @Test
    public void bothTabsListTheirGoodsUnderARunningCountdownAndAGoodsOpensItsDetail() {
        SpeckillListActivity activity = Robolectric.buildActivity(SpeckillListActivity.class).setup().get();
        RecyclerView now = page(activity, "0");
        RecyclerView next = page(activity, "1");
        // Both counts sit in one condition because each page fills its own list after setup, and
        // holders read before then would be null.
        MainLooper.until("both slots", () -> now.getAdapter().getItemCount() == 5 && next.getAdapter().getItemCount() == 9);

        // The countdown is read from position 0 of each page. The goods whose name and click are
        // checked sits at position 1.
        TimeView2 running = now.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTimeView);
        assertEquals(TimeView2.STATUS_RUNNING, running.getStatus());
        TimeView2 coming = next.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTimeView);
        assertEquals(TimeView2.STATUS_BEFORE, coming.getStatus());

        RecyclerView.ViewHolder goods = now.findViewHolderForAdapterPosition(1);
        assertEquals("曲奇饼干", ((TextView) goods.itemView.findViewById(R.id.mTvGoodsName)).getText().toString());
        goods.itemView.performClick();
        // The click is expected to start the detail screen from the application. So the next
        // started activity is read from the application's shadow, and the goods id travels as a
        // string extra.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("goods_id"));
    }
}
