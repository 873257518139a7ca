/*
 * Checks the share flow of the goods detail screen against the stub server's share counter.
 * countAfterOneMore increments the count itself and returns the new value. So a read taken before
 * a share and one taken after it differ by two: one for the share, one for the second read. The
 * second test shares goods that have no pictures and checks that the loading dialog still closes.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.app.Dialog;
import android.content.Intent;

import com.calsatro.mall.controller.activity.GoodsDetailActivity;
import com.calsatro.mall.dialog.RewardDialog;
import com.calsatro.mall.dialog.ShareDialog;
import com.calsatro.mall.model.GoodsModel;
import com.calsatro.mall.model.entity.GoodsDetailEntity;
import com.calsatro.mall.net.BaseMallCallback;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /** The server's share count of the goods after one more count. */
    private static int countAfterOneMore(String goods) {
        // num stays 0 until the callback writes it, so the wait ends only on a non-zero count. A
        // reply with num missing or 0 leaves the condition false.
        int[] num = new int[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("goods_commonid", goods);
        // The same type and goods id are counted here as by the share. The final assertion depends
        // on that: both requests add to one counter.
        new GoodsModel(RuntimeEnvironment.getApplication()).setStatisticsNum(params, new BaseMallCallback() {
            @Override
            public void onResult(int code, Object datas, JSONObject json, Object tag) {
                num[0] = json.optInt("num");
            }
        });
        MainLooper.until("the click count", () -> num[0] != 0);
        return num[0];
    }

    @Test
    public void theShareSheetSharesTheComposedGoodsPictureAndTheServerCountsIt() {
        MallSession.login(RuntimeEnvironment.getApplication(), "demo", "demo123");
        int before = countAfterOneMore("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "103");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The detail is awaited until its text starts with the goods' name, so the share button
        // acts on loaded goods.
        MainLooper.until("the goods detail", () -> activity.<android.widget.TextView>findViewById(R.id.mTvContent).getText().toString().startsWith("牛肉干"));

        activity.findViewById(R.id.mTvShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must be a ShareDialog. Clicking mWxView starts the share, whose end is marked
        // by a RewardDialog becoming the latest dialog.
        assertEquals(ShareDialog.class, sheet.getClass());
        sheet.findViewById(R.id.mWxView).performClick();

        MainLooper.until("the reward dialog", () -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // Gives the looper another 1000 ms, so the share's own count request is answered before
        // the counter is read again.
        MainLooper.runFor(1000);
        // The difference of 2 is one for the share and one for this read's own increment. For
        // example, a first read of 5 means the share makes it 6 and this read returns 7.
        assertEquals(before + 2, countAfterOneMore("103"));

        // after the share, the next screen still opens: another goods
        Intent next = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "104");
        // A second detail screen, for goods "104", is built after the share. Whatever the share
        // left behind must not stop the next activity from loading.
        GoodsDetailActivity other = Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get();
        MainLooper.until("the next goods", () -> other.<android.widget.TextView>findViewById(R.id.mTvContent).getText().length() > 0);
    }

    @Test
    public void aGoodsWithoutPicturesSharedClosesTheLoadingDialog() {
        ShareDialog sheet = new ShareDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // Mode 0 with an empty GoodsDetailEntity and an empty picture list gives the share nothing
        // to compose. The latest dialog after the click is taken to be the loading dialog, and it
        // must stop showing.
        sheet.setMode(0);
        sheet.setGoodsData(new GoodsDetailEntity(), new ArrayList<>());
        sheet.show();
        sheet.findViewById(R.id.mWxView).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        MainLooper.until("the loading dialog closes", () -> !loading.isShowing());
    }
}
