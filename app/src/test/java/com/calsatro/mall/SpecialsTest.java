/*
 * Starts from MainActivity's mall home and waits for a plate row, view model 7. From it, opens
 * TopPictrueActivity and checks its header and both of its pages. Then opens LimitSnatchActivity
 * from the fourth button of the buttons row, view model 15, and a goods from there. Rows are
 * picked by their HomeDataEntity view model rather than by position. Each is scrolled into view
 * first, because the RecyclerView holds holders only for laid-out rows. The screen qualifier is
 * fixed, so the rows lay out the same on every run.
 */
package com.calsatro.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.GoodsDetailActivity;
import com.calsatro.mall.controller.activity.LimitSnatchActivity;
import com.calsatro.mall.controller.activity.TopPictrueActivity;
import com.calsatro.mall.device.JumpUtils;
import com.calsatro.mall.model.entity.HomeDataEntity;
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter;
import com.calsatro.mall.view.fragment.MallHomeFragment;
import com.calsatro.mall.view.fragment.MallIndexFragment;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.screens.Views;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The specials: the mall home's special plate opens TopPictrue, its groupbuy button LimitSnatch, each with its goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialsTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /**
     * Finds the first row of the given view model, scrolls to it and waits until a holder is bound
     * at that position. The copy into a final local lets the lambda use the index. No matching row
     * fails the test, naming the kind.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int viewModel) {
        List<HomeDataEntity> rows = ((HomeRecyclerAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getViewModel() == viewModel) {
                final int position = i;
                list.scrollToPosition(position);
                MainLooper.until("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position);
            }
        }
        throw new AssertionError("no row of kind " + viewModel);
    }

    @Test
    public void thePlateOpensTopPictrueAndTheGroupbuyButtonLimitSnatchWithTheirGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexFragment index = (MallIndexFragment) main.getSupportFragmentManager().findFragmentByTag("mall");
        RecyclerView[] home = new RecyclerView[1];
        // The home page is a child fragment of MallIndexFragment. Its list is looked up again on
        // every poll because the page's view may not exist yet. The wait ends only once a plate
        // row is among the adapter's data.
        MainLooper.until("the home's plate", () -> {
            for (Fragment page : index.getChildFragmentManager().getFragments()) {
                if (page instanceof MallHomeFragment && page.getView() != null) home[0] = page.getView().findViewById(R.id.mRecyclerView);
            }
            if (home[0] == null) return false;
            for (HomeDataEntity row : ((HomeRecyclerAdapter) home[0].getAdapter()).getData()) if (row.getViewModel() == 7) return true;
            return false;
        });

        row(home[0], 7).itemView.findViewById(R.id.ivActImage).performClick();
        // The plate's Intent must carry the special's id "31" as xianshi_id before it is used to
        // build the special screen.
        Intent plate = Views.started(main, TopPictrueActivity.class);
        assertEquals("31", plate.getStringExtra("xianshi_id"));
        TopPictrueActivity special = Robolectric.buildActivity(TopPictrueActivity.class, plate).setup().get();
        // The first page lists goods 101, 102, 103 and 105, in that order.
        MainLooper.until("its first page", () -> Views.goodsIds(special).equals(Arrays.asList("101", "102", "103", "105")));
        assertEquals("坚果零食节", ((TextView) special.findViewById(R.id.mTvName)).getText().toString());
        assertEquals("精选零食，限时特惠", ((TextView) special.findViewById(R.id.mTvExplain)).getText().toString());
        ((RecyclerView) special.findViewById(R.id.mRecyclerView)).scrollBy(0, 100000);
        MainLooper.until("its second page", () -> Views.goodsIds(special).size() == 5);

        ViewGroup buttons = row(home[0], 15).itemView.findViewById(R.id.mLayoutButtons);
        // The button is taken by index, the fourth child of mLayoutButtons, so the order of the
        // buttons decides which screen opens.
        buttons.getChildAt(3).performClick(); // 拼团
        Intent groupbuy = Views.started(main, LimitSnatchActivity.class);
        assertEquals("32", groupbuy.getStringExtra("xianshi_id"));
        LimitSnatchActivity snatch = Robolectric.buildActivity(LimitSnatchActivity.class, groupbuy).setup().get();
        MainLooper.until("its goods", () -> Views.goodsIds(snatch).equals(Arrays.asList("106", "107", "108")));
        RecyclerView goods = snatch.findViewById(R.id.mRecyclerView);
        // Position 1 holds the second of the three listed goods, 107, which the detail Intent must
        // carry.
        MainLooper.until("a goods laid out", () -> goods.findViewHolderForAdapterPosition(1) != null);
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("107", Views.started(snatch, GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void aUrlButtonWithoutDataOpensTheWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A "url" jump whose id, data and title are all null must still start WebActivity.
        // Views.started is the whole check.
        JumpUtils.Companion.jump(host, "url", null, null, null);
        Views.started(host, WebActivity.class);
    }
}
