/*
 * Logs the demo user in, opens MainActivity and follows the cart badge inside the mall fragment.
 * The badge must first show the server's count of 3. It must then follow update.cart.number
 * broadcasts: to 5, hidden at 0, and shown again at 1. A click on its parent must switch the main
 * screen to CartFragment without finishing the activity.
 */
package com.calsatro.mall.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsatro.mall.MallSession;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/** The cart's count on the mall screen: the count of the logged-in member's cart, its updates, and the cart tab. */
@RunWith(RobolectricTestRunner.class)
public class CartTimerFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Test
    public void theMallScreenShowsTheCartCountFollowsItsChangesAndOpensTheCart() {
        MallSession.login(RuntimeEnvironment.getApplication(), "demo", "demo123"); // two nuts and one tea in the cart
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge lives in mLayoutFragment of the fragment tagged "mall". It is looked up once,
        // after setup, when that fragment has a view.
        View timer = main.getSupportFragmentManager().findFragmentByTag("mall").getView().findViewById(R.id.mLayoutFragment);
        TextView count = timer.findViewById(R.id.mTvCartTimerNum);
        MainLooper.until("the cart's count", () -> count.isShown() && "3".equals(count.getText().toString()));

        // Updates arrive as broadcasts on the action com.calsatro.mall.main, with cmd
        // update.cart.number and an int number extra. Each change is awaited rather than read at
        // once, since delivery goes through the looper.
        main.sendBroadcast(new Intent("com.calsatro.mall.main").putExtra("cmd", "update.cart.number").putExtra("number", 5));
        MainLooper.until("the new count", () -> "5".equals(count.getText().toString()));
        main.sendBroadcast(new Intent("com.calsatro.mall.main").putExtra("cmd", "update.cart.number").putExtra("number", 0));
        MainLooper.until("hidden at zero", () -> !count.isShown());
        main.sendBroadcast(new Intent("com.calsatro.mall.main").putExtra("cmd", "update.cart.number").putExtra("number", 1));
        MainLooper.until("shown again", count::isShown);

        ((View) count.getParent()).performClick();
        MainLooper.until("the cart tab", () -> main.getCurFragment() instanceof CartFragment);
        assertFalse(main.isFinishing());
    }
}
