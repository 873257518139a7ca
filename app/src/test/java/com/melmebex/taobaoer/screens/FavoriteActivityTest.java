/*
 * Tests the favourites screen in two modes. When logged in, with a token and isLogin true in
 * preferences, it pages favourites from the server and deletes them there. When logged out, it
 * shows ShopDetailsBean rows from the LitePal store and deletes them from that store. deleteItems
 * drives the manage, select, delete and confirm sequence used by both modes. shown reads the
 * numIids in adapter order so the tests can check order and check which goods were removed.
 */
package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.ShopDetailsBean;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.ui.activity.FavoriteActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 1: the favourites, from the server when logged in, from the local store when not. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Ppx.server();
    }

    /**
     * The ids are read from the adapter's data, not from the views, so rows that are off screen
     * are included too.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((ShenquAttentionRecyclerAdapter) list.getAdapter()).getData()) {
            ids.add(((GoodsItemBean) item).getD().getNumIid());
        }
        return ids;
    }

    /** Manage, tap the items at the positions, delete and confirm. */
    private static void deleteItems(FavoriteActivity activity, RecyclerView list, int... positions) {
        // 管理 is pressed first, and the taps that follow are meant as selections.
        Views.withText(activity.getWindow().getDecorView(), "管理").performClick();
        for (int p : positions) Views.item(list, p).performClick();
        // The delete tap must open a confirm dialog, so every caller passes at least one position;
        // with none, no dialog is shown, as the last test checks.
        activity.findViewById(R.id.tvDelectGoods).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void loggedInTheListPagesAndTheSelectedAreDeletedOnTheServer() throws Exception {
        String token = Ppx.login("13800000002", "secret2");
        for (int i = 1; i <= 12; i++) {
            // Saves favourites numbered 560001 to 560012; the zero padding turns 3 into "560003",
            // while 12 gives "560012".
            Ppx.call("saveGoods", token, "{\"a\":1,\"numIids\":[{\"numiid\":\"5600" + (i < 10 ? "0" : "") + i + "\",\"coupon\":\"1\"}]}");
        }
        SharePrenerceUtil.INSTANCE.saveStrData(RuntimeEnvironment.getApplication(), "token", token);
        // Both the token and isLogin are set here, while the logged-out tests set neither.
        SharePrenerceUtil.INSTANCE.saveBolData(RuntimeEnvironment.getApplication(), "isLogin", true);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.goodsListView);

        // Here a page holds 10 favourites, so the 12 saved ones arrive as a page of 10 and then a
        // page of 2.
        MainLooper.until("the first page of 10", () -> list.getAdapter().getItemCount() == 10);
        Views.scrollToEnd(list);
        MainLooper.until("the second page", () -> list.getAdapter().getItemCount() == 12);

        // The snapshot is taken before deleting, so before.get(0) and before.get(1) are the goods
        // at positions 0 and 1.
        List<String> before = shown(list);
        deleteItems(activity, list, 0, 1);

        // Besides the two ids being gone, the count must be 12 − 2 = 10, so the list was not
        // refilled from the server.
        MainLooper.until("the two are gone from the list", () -> !shown(list).contains(before.get(0))
                && !shown(list).contains(before.get(1)) && list.getAdapter().getItemCount() == 10);
        // A pagesize of 50 covers all 12 favourites, so an id missing from the whole response
        // means it was deleted on the server.
        String onServer = Ppx.call("getArticleDetail", token, "{\"a\":1,\"page\":1,\"pagesize\":50}").toString();
        assertFalse(onServer.contains(before.get(0)));
        assertFalse(onServer.contains(before.get(1)));
        // The favourites sit in the d.l array, and 10 must remain there.
        assertEquals(10, Ppx.call("getArticleDetail", token, "{\"a\":1,\"page\":1,\"pagesize\":50}")
                .getAsJsonObject("d").getAsJsonArray("l").size());
    }

    /**
     * Writes the row through LitePal's save(); coupon and price are fixed values because only ids
     * and titles are checked.
     */
    private static void saveLocally(String numIid, String title) {
        ShopDetailsBean goods = new ShopDetailsBean();
        goods.setNumIid(numIid);
        goods.setTitle(title);
        goods.setCoupon("5");
        goods.setPrice(30.0);
        goods.save();
    }

    @Test
    public void loggedOutTheLocalRowsShowNewestFirstAndTheSelectedAreDeleted() throws Exception {
        saveLocally("560001", "Cotton T-shirt");
        saveLocally("560002", "Denim jacket");
        saveLocally("560003", "Running shoes");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.goodsListView);
        MainLooper.until("the saved rows", () -> list.getAdapter().getItemCount() == 3);
        // The newest row comes first: 560003 was saved last and shows at position 0.
        assertEquals("560003", shown(list).get(0));

        // Positions 0 and 2 hold 560003 and 560001, which leaves 560002.
        deleteItems(activity, list, 0, 2);

        MainLooper.until("one left", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("560002", shown(list).get(0));
        // "id > ?" with "0" matches every row, so the check covers the whole store.
        List<ShopDetailsBean> rows = DataSupport.where("id > ?", "0").find(ShopDetailsBean.class);
        assertEquals(1, rows.size());
        assertEquals("560002", rows.get(0).getNumIid());
    }

    @Test
    public void deletingWithNothingSelectedChangesNothing() throws Exception {
        saveLocally("560004", "Canvas bag");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.goodsListView);
        MainLooper.until("the saved row", () -> list.getAdapter().getItemCount() == 1);

        Views.withText(activity.getWindow().getDecorView(), "管理").performClick();
        // The delete tap comes with no row selected.
        activity.findViewById(R.id.tvDelectGoods).performClick();

        // No confirm dialog opens; only the toast below is shown, and neither the list nor the
        // store changes.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("请选择要删除的商品!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, DataSupport.where("id > ?", "0").find(ShopDetailsBean.class).size());
    }
}
