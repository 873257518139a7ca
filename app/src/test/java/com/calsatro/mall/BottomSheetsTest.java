/*
 * Hosts two bottom-sheet fragments in a bare FragmentActivity, committing each synchronously into
 * the content view. Each test checks that the sheet lists its arguments and hands the picked
 * entity back through its callback. Lists are passed as serializable arguments under the keys the
 * fragments read. Picks are captured in one-element arrays because a lambda can only capture
 * effectively final locals.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calsatro.mall.model.entity.KeyValueEntity;
import com.calsatro.mall.model.entity.VoucherEntity;
import com.calsatro.mall.view.fragment.OrderCouponListFragment;
import com.calsatro.mall.view.fragment.RefundReasonFragment;
import com.jimiws.gtq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetsTest {

    /**
     * JUnit creates a new test instance per test method, so every test gets its own fresh
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Fills every field that a coupon row binds; price, limit and times are strings because that
     * is what the setters take.
     */
    private static VoucherEntity coupon(String id, String title) {
        VoucherEntity coupon = new VoucherEntity();
        coupon.setVoucher_id(id);
        coupon.setVoucher_title(title);
        coupon.setVoucher_price("10");
        coupon.setVoucher_limit("99");
        coupon.setVoucher_start_time("1765000000");
        coupon.setVoucher_end_time("1798000000");
        return coupon;
    }

    private static KeyValueEntity reason(String key, String value) {
        KeyValueEntity reason = new KeyValueEntity();
        reason.setKey(key);
        reason.setValue(value);
        return reason;
    }

    @Test
    public void theCouponPickerListsTheCouponsAndHandsBackTheOnePicked() {
        ArrayList<VoucherEntity> coupons = new ArrayList<>();
        coupons.add(coupon("1", "全场通用券"));
        coupons.add(coupon("2", "食品专享券"));
        OrderCouponListFragment sheet = new OrderCouponListFragment();
        Bundle args = new Bundle();
        args.putSerializable("couponList", coupons);
        sheet.setArguments(args);
        VoucherEntity[] picked = new VoucherEntity[1];
        // Only clicks reported with the key use count as a pick.
        sheet.setOnRecycleViewItemClickListener((view, position, key, value) -> {
            if ("use".equals(key)) picked[0] = (VoucherEntity) value;
        });
        // commitNow attaches the sheet's view at once; running the looper then lets the rows lay
        // out.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        MainLooper.runFor(20);

        RecyclerView list = sheet.getView().findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds rows that are laid out, which is why the
        // looper ran first.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("立即使用", ((Button) row.findViewById(R.id.mBtnUse)).getText().toString());
        row.findViewById(R.id.mLayoutUse).performClick();
        assertEquals("2", picked[0].getVoucher_id());
    }

    @Test
    public void theRefundSheetHandsBackTheReasonPickedAndRefusesToFinishWithoutOne() {
        ArrayList<KeyValueEntity> reasons = new ArrayList<>();
        reasons.add(reason("1", "不想要了"));
        reasons.add(reason("2", "商品破损"));
        RefundReasonFragment sheet = new RefundReasonFragment();
        Bundle args = new Bundle();
        args.putSerializable("reasonList", reasons);
        sheet.setArguments(args);
        KeyValueEntity[] picked = new KeyValueEntity[1];
        sheet.setCallBack(item -> picked[0] = item);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        MainLooper.runFor(20);

        View finish = sheet.getView().findViewById(R.id.mBtnFinish);
        // Finishing with no reason chosen must show the prompt toast and leave picked null.
        finish.performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertNull(picked[0]);

        ListView list = sheet.getView().findViewById(R.id.mListView);
        assertEquals(2, list.getAdapter().getCount());
        // The radio button clicked belongs to a row built straight from the adapter. For the next
        // finish to hand back the second reason, that click must update the adapter's selection.
        list.getAdapter().getView(1, null, list).findViewById(R.id.mRadioButton).performClick();
        finish.performClick();
        assertEquals("商品破损", picked[0].getValue());
    }
}
