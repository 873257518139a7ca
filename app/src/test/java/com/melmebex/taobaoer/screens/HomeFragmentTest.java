/*
 * Checks the home feed that MainActivity shows once its R.id.main tab is tapped. The first test
 * asks the StubServer for every feed item in one request, then pages the RecyclerView to its end
 * and expects the same goods ids in the same order. The second test binds a PizzleViewHolder
 * twice, the second time with fewer tiles, and expects a tap on the view that no longer has data
 * to start nothing. The server is started once for the class. goodsShown reads ids back from the
 * adapter and skips rows that are not goods, so every count and comparison is about goods alone.
 */
package com.melmebex.taobaoer.screens;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.bean.maindata.PizzleBean;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;
import com.melmebex.taobaoer.widget.viewholder.PizzleViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: 首页 scrolled to the end lists every goods of the feed once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {

    /**
     * Runs once before both tests, so gtq.server is set before any activity is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        Ppx.server();
    }

    private static List<String> goodsShown(RecyclerView feed) {
        List<String> ids = new ArrayList<>();
        // Keeps adapter order and skips every row type other than GoodsItemBean, so a feed of 2
        // header rows plus 20 goods yields 20 ids.
        for (Object item : ((ShenquAttentionRecyclerAdapter) feed.getAdapter()).getData()) {
            if (item instanceof GoodsItemBean) ids.add(((GoodsItemBean) item).getD().getNumIid());
        }
        return ids;
    }

    @Test
    public void scrolledToTheEndTheFeedListsEachGoodsOnce() throws Exception {
        List<String> all = new ArrayList<>();
        // Page 1 with a pagesize of 1000 brings back the whole feed in one reply, in server order.
        // Items whose t is not goods are dropped, to match what goodsShown counts.
        for (JsonElement item : Ppx.call("getHomeData", null, "{\"a\":1,\"page\":1,\"pagesize\":1000}")
                .getAsJsonObject("d").getAsJsonArray("l")) {
            if (item.getAsJsonObject().get("t").getAsString().equals("goods")) {
                all.add(item.getAsJsonObject().getAsJsonObject("d").get("numIid").getAsString());
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click queues the fragment switch, and runFor(0) lets it run before
        // getCurFragment is read.
        main.findViewById(R.id.main).performClick();
        MainLooper.runFor(0);
        RecyclerView feed = main.getCurFragment().getView().findViewById(R.id.homeListView);
        // Waiting for the first page of 20 means scrollToEnd has rows to lay out, and its scroll
        // asks for page 2 rather than racing page 1.
        MainLooper.until("the first page", () -> goodsShown(feed).size() == 20);

        Views.scrollToEnd(feed);
        // Uses >= rather than ==, so a feed that appends a page twice still ends the wait and the
        // assertEquals below shows the extra ids. With 45 goods in pages of 20, the counts go 20,
        // 40, 45.
        MainLooper.until("every goods", () -> goodsShown(feed).size() >= all.size());
        Views.scrollToEnd(feed);
        // A scroll past the end plus 500 ms gives one more page request the chance to append. An
        // extra, missing or reordered id would then make the ordered comparison fail.
        MainLooper.runFor(500); // at the end: no page more
        assertEquals(all, goodsShown(feed));
    }

    @Test
    public void aTilesRowBoundAgainWithFewerTilesOpensNothingFromTheOthers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a null parent, so the holder's view is detached and no RecyclerView or
        // adapter takes part.
        PizzleViewHolder row = new PizzleViewHolder(LayoutInflater.from(host).inflate(R.layout.item_home_pizzle, null));
        Gson gson = new Gson();
        row.setData(gson.fromJson("{\"s\":{\"height\":0.4},\"d\":[{\"name\":\"Clothes\",\"type\":\"1\"},{\"name\":\"Shoes and bags\",\"type\":\"2\"}]}", PizzleBean.class));
        // The rebind leaves only one tile in d, so the view returned by getMItem2 has no tile in
        // the current data. Its click must not start an activity on the host.
        row.setData(gson.fromJson("{\"s\":{\"height\":0.4},\"d\":[{\"name\":\"Home\",\"type\":\"3\"}]}", PizzleBean.class));
        row.getMItem2().performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
