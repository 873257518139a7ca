/*
 * Walks a logged-in user through four list screens backed by the stub server: a category jump, the
 * orders reached from a paid pay-result row, the favourites, and the cart. Each screen is built
 * from the Intent the previous step started, so the app's own navigation code runs. List contents
 * are read from mTvContent, which holds one name per line.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.CartActivity;
import com.calsatro.mall.controller.activity.CollectListActivity;
import com.calsatro.mall.device.JumpUtils;
import com.calsatro.mall.model.entity.PayEntity;
import com.calsatro.mall.view.viewholder.PayResultViewHolder;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallListsTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /**
     * Turns a started Intent into a running activity. The class is loaded by the name in the
     * Intent's component and built with that Intent, so its extras reach onCreate. An Intent
     * without a component would throw here.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the text of mTvContent only after it is non-empty. The wait cannot end on the blank
     * view a screen shows before its list arrives.
     */
    private static String content(Activity activity) {
        TextView content = activity.findViewById(R.id.mTvContent);
        MainLooper.until("the list", () -> content.getText().length() > 0);
        return content.getText().toString();
    }

    @Test
    public void categoryOrdersFavouritesAndCartShowTheServersData() throws Exception {
        // Login comes first so the later member screens find the token MallSession stored.
        MallSession.login(RuntimeEnvironment.getApplication(), "demo", "demo123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The category id "111" and its title go through JumpUtils from a bare host activity. The
        // title must then appear verbatim in mTvTitle.
        JumpUtils.Companion.jump(host, "category", "111", "", "饼干糕点");
        Activity category = open(shadowOf(host).getNextStartedActivity());
        assertEquals("饼干糕点", ((TextView) category.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("坚果礼盒\n曲奇饼干\n", content(category));

        // The pay-result row is inflated against a throwaway parent without attaching it, so its
        // layout params resolve. The view holder is given a successful payment of "59" before its
        // view-order button is clicked.
        View payResult = LayoutInflater.from(host).inflate(R.layout.adapter_pay_result, new LinearLayout(host), false);
        PayEntity paid = new PayEntity();
        paid.setOrder_price("59");
        paid.setPaySuccess(true);
        new PayResultViewHolder(payResult).setData(paid);
        payResult.findViewById(R.id.btnViewOrder).performClick();
        String orders = content(open(shadowOf(host).getNextStartedActivity()));
        // Orders are checked by inclusion and exclusion rather than equality, with the whole text
        // as the failure message.
        assertTrue(orders, orders.contains("坚果礼盒") && orders.contains("保温杯"));
        assertFalse(orders, orders.contains("陶瓷碗"));

        String favourites = content(open(new Intent(host, CollectListActivity.class)));
        assertEquals("坚果礼盒\n保温杯\n运动T恤\n", favourites);

        Activity cart = open(new Intent(host, CartActivity.class));
        LinearLayout lines = cart.findViewById(R.id.mCartList);
        // The cart adds one TextView per line to mCartList, so the child count is awaited. The
        // first line joins the name and the quantity.
        MainLooper.until("the two lines", () -> lines.getChildCount() == 2);
        assertEquals("坚果礼盒  ×2", ((TextView) lines.getChildAt(0)).getText().toString());
    }
}
