/*
 * Runs StartActivity, GuideActivity and MainActivity against the StubServer. A first start caches
 * config and opens the guide, whose enter leads to main, and a second start goes straight to main.
 * Each bottom tab swaps getCurFragment, and the cart needs a login. At start MainActivity shows a
 * coupon popup and an update dialog. It also handles a switch-tab broadcast, keeps one left menu
 * across recreation and only warns on a first back press. Screens are chained from the intents
 * that were started. MainLooper.until waits wherever a server reply is involved, and
 * ShadowLooper.idleMainLooper is enough where only queued UI work must run.
 */
package com.melmebex.taobaoer.ui.activity;

import com.jimiws.gtq.MainLooper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatro.mall.view.fragment.CartFragment;
import com.calsatro.mall.view.fragment.MainMessageFragment;
import com.calsatro.mall.view.fragment.MallIndexLeftFragment;
import com.calsatro.mall.view.fragment.UserCenterFragment;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.ui.fragment.HomeFragment;
import com.melmebex.taobaoer.ui.fragment.WebFragment;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash, guide) and the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    /**
     * Read fresh before each test, for SharePrenerceUtil reads and for shadows of system services.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for any next started intent and takes it off the shadow's queue. The caller checks its
     * class, unlike Views.started, which filters by class.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        MainLooper.until("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartCachesTheConfigAndShowsTheGuideWhoseEnterLeadsToMain_thenStraightToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity moves on only after its config request completes, hence the wait rather
        // than a direct read.
        Intent next = nextStarted(start);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GTQ8A2B", SharePrenerceUtil.INSTANCE.getStrData(app, "defaultCode"));
        // homeData is kept as the raw reply string and is only checked for containing pizzle.
        assertTrue(SharePrenerceUtil.INSTANCE.getStrData(app, "homeData").contains("pizzle"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePager);
        // Jumps to the last page without animation. Idling lets the pager settle before enter is
        // tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Preferences persist within a test, so the cached state from the first start sends this
        // one straight to MainActivity.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragment_andTheCartWhenLoggedOutLeadsToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mall fragment is added under the tag mall during setup, before any tab is tapped.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("mall"));
        main.findViewById(R.id.main).performClick();
        ShadowLooper.idleMainLooper();
        Fragment home = main.getCurFragment();
        assertTrue(home instanceof HomeFragment);
        RefreshRecyclerView feed = home.getView().findViewById(R.id.homeListView);
        MainLooper.until("the home feed", () -> feed.getAdapter().getItemCount() == 2 + 20); // tiles, section menu, a page of 20 goods
        main.findViewById(R.id.rbMessage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurFragment() instanceof MainMessageFragment);
        main.findViewById(R.id.user).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurFragment() instanceof UserCenterFragment);

        main.findViewById(R.id.cart).performClick();
        ShadowLooper.idleMainLooper();
        // Logged out, the cart tab leaves the user fragment current and starts LoginActivity
        // instead.
        assertTrue(main.getCurFragment() instanceof UserCenterFragment);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLoggingInTheCartTabOpensWithItsBadge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cart).performClick();
        ShadowLooper.idleMainLooper();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // LoginActivity finishes itself on success, so isFinishing marks the end of the login
        // request.
        MainLooper.until("the login", login::isFinishing);
        assertTrue(SharePrenerceUtil.INSTANCE.getBolData(app, "isLogin"));

        TextView badge = main.findViewById(R.id.mTvCartNum);
        // load.userinfo: the user and the cart, both asked for at once
        MainLooper.until("the badge and the user", () -> badge.getVisibility() == View.VISIBLE && SharePrenerceUtil.INSTANCE.getUserData(app, "userData") != null);
        assertEquals("3", badge.getText().toString());
        assertEquals("Gold", SharePrenerceUtil.INSTANCE.getUserData(app, "userData").getD().getLevel().getLevelName());
        // With isLogin stored, the same tap now shows CartFragment instead of starting login.
        main.findViewById(R.id.cart).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurFragment() instanceof CartFragment);
    }

    @Test
    public void theCouponPopupShowsAndItsTapOpensTheWebPage() throws Exception {
        // The permission is granted before MainActivity is built, so the device id set next can be
        // read when the popup is requested.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("popup-" + System.nanoTime()); // the server offers the popup once per device
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog[] popup = new Dialog[1];
        // Scans every dialog shown so far for one still showing that contains mDialogView, since
        // the update dialog may be up as well.
        MainLooper.until("the coupon popup", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.mDialogView) != null) popup[0] = d;
            }
            return popup[0] != null;
        });
        popup[0].findViewById(R.id.mDialogView).performClick();
        // Tapping the image dismisses the popup and starts WebActivity with the popup image's URL.
        assertFalse(popup[0].isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/mobile/images/adv-popup.png"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // WebActivity shows the page through a WebFragment in fragment_content.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof WebFragment);
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog follows the server's version reply, so the test waits until the latest
        // AlertDialog is showing, then reads its title.
        MainLooper.until("the update dialog", () -> {
            AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        });
        assertEquals("发现新版本 1.1", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void theSwitchTabBroadcastSelectsTheTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action com.calsatro.mall.main, cmd switch.tab and tab main together select the home
        // tab. Idling delivers the broadcast on the main looper.
        main.sendBroadcast(new Intent("com.calsatro.mall.main").putExtra("cmd", "switch.tab").putExtra("tab", "main"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurFragment() instanceof HomeFragment);
        // The radio group is checked too, so the button state and the fragment agree.
        assertEquals(R.id.main, ((android.widget.RadioGroup) main.findViewById(R.id.mainRadiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void aRecreatedMainScreenHasOneLeftMenu() {
        // recreate() rebuilds the activity, and fragment state is restored from the saved
        // instance. Exactly one MallIndexLeftFragment means setup adds no second menu on top of
        // the restored one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        int menus = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MallIndexLeftFragment) menus++;
        }
        assertEquals(1, menus);
    }

    @Test
    public void backOnceOnlyWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the toast and leaves the activity running.
        assertFalse(main.isFinishing());
    }
}
