/*
 * Drives GoodsSearchPictrueListActivity two ways. Given a local picture path, it must upload the
 * picture and list six goods. Given type 1 and a remote URL the stub server has nothing for, it
 * must end with the end-of-list toast and an empty adapter. The class runs under Robolectric's
 * native graphics mode, so bitmap work on the saved file uses real pixels.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.content.Context;
import android.content.Intent;

import com.calsatro.mall.controller.activity.GoodsSearchPictrueListActivity;
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks the adapter up on every call. The RefreshRecyclerView's adapter is cast to
     * HomeRecyclerAdapter, whose entries wrap each goods in a goods bean.
     */
    private static HomeRecyclerAdapter adapter(GoodsSearchPictrueListActivity activity) {
        return (HomeRecyclerAdapter) ((RefreshRecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void aPictureOnTheDeviceIsUploadedAndItsGoodsListed() throws Exception {
        // The picture is copied from the stub server's goods-107 image into the cache directory,
        // so the search reads a real PNG from disk. The first result must then be goods 107
        // itself, at its promotion price of "25.00".
        File picture = new File(context.getCacheDir(), "picked.png");
        try (InputStream in = new URL(System.getProperty("gtq.server") + "/mobile/images/goods-107.png").openStream();
             FileOutputStream out = new FileOutputStream(picture)) {
            // StubServer.bytes reads the whole stream. The try-with-resources closes both streams
            // even if the write fails.
            out.write(StubServer.bytes(in));
        }
        Intent intent = new Intent(context, GoodsSearchPictrueListActivity.class).putExtra("path", picture.getPath());
        GoodsSearchPictrueListActivity activity = Robolectric.buildActivity(GoodsSearchPictrueListActivity.class, intent).setup().get();

        MainLooper.until("the goods found", () -> adapter(activity).getItemCount() == 6);
        assertEquals("107", adapter(activity).getData().get(0).getGoodsBean().getGoods_commonid());
        assertEquals("25.00", adapter(activity).getData().get(0).getGoodsBean().getPromotion_price());
    }

    @Test
    public void aPictureTheServerFindsNothingForLeavesTheListEmpty() {
        Intent intent = new Intent(context, GoodsSearchPictrueListActivity.class)
                .putExtra("type", 1).putExtra("url", "http://pictures.example/unknown.jpg");
        GoodsSearchPictrueListActivity activity = Robolectric.buildActivity(GoodsSearchPictrueListActivity.class, intent).setup().get();

        // The empty case is detected by the toast, not the adapter: an adapter of size zero is
        // also what the screen shows before any answer arrives.
        MainLooper.until("the end of the list", () -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter(activity).getItemCount());
    }
}
