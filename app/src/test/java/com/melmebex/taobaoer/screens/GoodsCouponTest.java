/*
 * Checks that tapping a goods on the home feed, in the goods list or in the hot sellers starts
 * WebActivity. The intent must carry the URL server + "/coupon/" + numIid and the title "粉丝福利券".
 * opensItsCoupon reads the tapped row's numIid from the adapter before tapping, so the expected
 * URL matches that exact goods. server holds the base address returned by Ppx.server().
 */
package com.melmebex.taobaoer.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.ui.activity.ExplosiveActivity;
import com.melmebex.taobaoer.ui.activity.GoodsListActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Job: a goods tapped in 首页, the goods list or the hot sellers opens that goods' coupon page (no Taobao app here: the web screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsCouponTest {

    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = Ppx.server();
    }

    /** Taps the goods at [position] of [list] and checks the page that [host] opens. */
    private static void opensItsCoupon(Activity host, RecyclerView list, int position) {
        // The wait goes on until the row at position exists; position 3, for example, needs at
        // least 4 items.
        MainLooper.until("the goods", () -> list.getAdapter().getItemCount() > position);
        Object item = ((ShenquAttentionRecyclerAdapter) list.getAdapter()).getData().get(position);
        String numIid = ((GoodsItemBean) item).getD().getNumIid();
        Views.item(list, position).performClick();
        // The intent host started for WebActivity is what gets checked; the web screen itself is
        // never built.
        Intent page = Views.started(host, WebActivity.class);
        assertEquals(server + "/coupon/" + numIid, page.getStringExtra("url"));
        assertEquals("粉丝福利券", page.getStringExtra("title"));
    }

    @Test
    public void aGoodsTappedInTheHomeFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main tab is tapped, and runFor(0) lets that tap's pending work run before
        // getCurFragment is read.
        main.findViewById(R.id.main).performClick();
        MainLooper.runFor(0);
        opensItsCoupon(main, main.getCurFragment().getView().findViewById(R.id.homeListView), 3);
    }

    @Test
    public void aGoodsTappedInTheGoodsList() {
        HashMap<String, Object> params = new HashMap<>();
        // These are the same a = 4, type = 1 parameters that GoodsListActivityTest uses for its
        // "Clothes" section.
        params.put("a", 4);
        params.put("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("title", "Clothes").putExtra("requestParams", params);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        opensItsCoupon(list, list.findViewById(R.id.goodsListView), 1);
    }

    @Test
    public void aGoodsTappedInTheHotSellers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplosiveActivity.class).putExtra("type", "1");
        ExplosiveActivity hot = Robolectric.buildActivity(ExplosiveActivity.class, intent).setup().get();
        opensItsCoupon(hot, hot.findViewById(R.id.explosiveListView), 2);
    }
}
