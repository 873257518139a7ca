/*
 * Checks the share screen, which builds a 720×920 picture from the goods, sends it to the chosen
 * target and reports completion in tvShareState and a toast. open builds the share intent with one
 * image served by the test server. Before each test, FileProvider's static root cache is cleared,
 * because each test has fresh app directories. One test reaches the share screen from the home
 * feed through the hot sellers, and checks that the goods' numIid, picture and title are carried
 * over and that a single composed file is written.
 */
package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.ShopDetailsBean;
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean;
import com.melmebex.taobaoer.ui.activity.ExplosiveActivity;
import com.melmebex.taobaoer.ui.activity.GoodsShareActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter;
import com.melmebex.taobaoer.utils.ShareHelper;
import com.melmebex.taobaoer.utils.UriUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the share picture composed from the goods reaches the chosen target, and the completion is reported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsShareActivityTest {

    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = Ppx.server();
    }

    /** FileProvider keeps each authority's roots in a static cache; every test has its own app directories. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection and made accessible
        // before clearing.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private GoodsShareActivity open() {
        // The price is 59.0 and the coupon is "10"; the single image and the QR URL are both
        // served by the test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class)
                .putExtra("numIid", "560001").putExtra("title", "Cotton T-shirt").putExtra("price", 59.0)
                .putExtra("coupon", "10").putExtra("qcodeUrl", server + "/q/560001")
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(server + "/mobile/images/g1.png")));
        return Robolectric.buildActivity(GoodsShareActivity.class, intent).setup().get();
    }

    @Test
    public void theComposedPictureReachesWeChatAndTheShareIsReported() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // A package with this name is installed so that the share has an app to send to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        GoodsShareActivity activity = open();
        TextView state = activity.findViewById(R.id.tvShareState);

        activity.findViewById(R.id.tvShareWx).performClick();
        MainLooper.until("reported", () -> "已分享".contentEquals(state.getText()));

        // This is the share intent the activity started.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        if (!sent.hasExtra(Intent.EXTRA_STREAM)) sent = shadowOf(activity).getNextStartedActivity(); // after the permission request
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("Cotton T-shirt", sent.getStringExtra("Kdescription"));
        // The content Uri is mapped back to its file through the "fileProvider" authority.
        File picture = UriUtil.INSTANCE.getFileFromUri(activity, (Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM), "fileProvider");
        // The composed file's name starts with share_0.
        assertTrue(picture.getName().startsWith("share_0"));
        Bitmap composed = BitmapFactory.decodeFile(picture.getAbsolutePath());
        assertEquals(720, composed.getWidth());
        // The picture is decoded to check its size: 720 wide and 920 high.
        assertEquals(920, composed.getHeight());
        assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodsWithoutAPictureSharedToMoreClosesTheLoadingDialog() {
        // No images, price or coupon are given, so there is no picture to compose.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class)
                .putExtra("numIid", "560001").putExtra("title", "Cotton T-shirt").putExtra("qcodeUrl", server + "/q/560001");
        GoodsShareActivity activity = Robolectric.buildActivity(GoodsShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvShareMore).performClick();
        // The latest dialog right after the tap is taken as the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Even without a picture, the loading dialog must close.
        MainLooper.until("the loading dialog closes", () -> !loading.isShowing());
    }

    /** Job: 首页 → the hot sellers → a goods' share: its picture composed and shared through Umeng (no QQ app here). */
    @Test
    public void aHotSellerSharedFromTheHomeIsComposedAndSharedThroughUmeng() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main).performClick();
        MainLooper.runFor(0);
        // tvHomeExplosive opens the hot sellers, and its started intent is used to build that
        // screen.
        main.getCurFragment().getView().findViewById(R.id.tvHomeExplosive).performClick();
        ExplosiveActivity hot = Robolectric.buildActivity(ExplosiveActivity.class, Views.started(main, ExplosiveActivity.class)).setup().get();
        RecyclerView list = hot.findViewById(R.id.explosiveListView);
        MainLooper.until("the hot sellers", () -> list.getAdapter().getItemCount() > 1);
        // The goods at position 1 is kept so that what the share screen receives can be compared
        // with it.
        ShopDetailsBean goods = ((GoodsItemBean) ((ShenquAttentionRecyclerAdapter) list.getAdapter()).getData().get(1)).getD();

        // The "分享" text inside row 1 is what gets tapped, not the row itself.
        Views.withText(Views.item(list, 1), "分享").performClick();
        Intent toShare = Views.started(hot, GoodsShareActivity.class);
        assertEquals(goods.getNumIid(), toShare.getStringExtra("numIid"));
        // The images extra holds exactly this goods' one picture.
        assertEquals(Arrays.asList(goods.getPic()), toShare.getStringArrayListExtra("images"));
        GoodsShareActivity activity = Robolectric.buildActivity(GoodsShareActivity.class, toShare).setup().get();
        TextView state = activity.findViewById(R.id.tvShareState);
        // The share text must begin with the goods' title.
        assertTrue(((TextView) activity.findViewById(R.id.tvShareText)).getText().toString().startsWith(goods.getTitle()));

        activity.findViewById(R.id.tvShareQQ).performClick();
        MainLooper.until("shared", () -> "已分享".contentEquals(state.getText()));
        // This path reports "分享成功啦！", while the first test expects "分享完成".
        assertEquals("分享成功啦！", ShadowToast.getTextOfLatestToast());
        // The disk cache root must hold exactly one composed file, and its decoded height must be
        // 920.
        File[] composed = ShareHelper.INSTANCE.getDiskCacheRootDir(activity).listFiles();
        assertEquals(1, composed.length);
        assertEquals(920, BitmapFactory.decodeFile(composed[0].getAbsolutePath()).getHeight());
    }
}
