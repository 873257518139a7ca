/*
 * Drives ChatActivity through one invite conversation against the stub server. The chat opens from
 * an invite intent, a typed message is sent, and four received messages with custom attributes are
 * delivered. Each adapter row is then checked for the text its attributes produce, and the accept
 * taps are checked through the activities MainActivity is asked to start.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jimiws.gtq.R;

import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, before any activity is built, so whatever reads the "gtq.server"
        // property during setup gets the stub's address.
        System.setProperty("gtq.server", StubServer.start());
    }

    @Test
    public void anInviteOpensTheChatAndEachMessageShowsInItsRow() throws Exception {
        // commit() writes synchronously, so the ratio is in the "taobaoer" preferences before the
        // activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("taobaoer", 0).edit().putFloat("incomeRatio", 50f).commit();
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("isInvitation", false).putExtra("userId", "im_f100").putExtra("id", "invite-F100-2");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, invite).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("邀请您升级会员，获得更多高铁券高级权益", text(list, 0, R.id.tvInviteTip));

        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("hello");
        activity.findViewById(R.id.btn_send).performClick();
        // The sent message lands in row 1, right after the invite tip in row 0.
        assertEquals("hello", text(list, 1, R.id.tv_chatcontent));

        EMMessage invitation = received("[邀请]", "isBand", true, "userTitle", "等级：Gold", "code", "C1");
        EMMessage goods = received("[商品]", "im_custom_type", "100", "shortTitle", "Linen shirt", "price", "59.00",
                "coupon", "10", "couponPrice", "49.00", "commissionRate", "2000", "volume", "120");
        EMMessage accept = received("[邀请码]", "title", "邀请码", "code", "ABC123");
        EMMessage noCode = received("[邀请码]", "title", "邀请码", "code", null);
        // All four arrive in one batch and fill rows 2 to 5 in the order given.
        EMClient.getInstance().chatManager().deliver(Arrays.asList(invitation, goods, accept, noCode));

        assertEquals("向您申请升级代理，获得更多高铁券高端权益：", text(list, 2, R.id.tvInviteTip));
        assertEquals("等级：Gold", text(list, 2, R.id.tvUserLevel));
        assertEquals("Linen shirt|天猫¥59.00|券¥10|券后¥49.00|已售120件|预计赚 ¥0.04",
                text(list, 3, R.id.tvGoodsTitle) + "|" + text(list, 3, R.id.tvPrice) + "|" + text(list, 3, R.id.tvCoupon)
                        + "|" + text(list, 3, R.id.tvCouponPrice) + "|" + text(list, 3, R.id.tvVolume)
                        + "|" + text(list, 3, R.id.tvCommission));
        View acceptRow = row(list, 4);
        assertEquals("ABC123", ((TextView) acceptRow.findViewById(R.id.tvCode)).getText().toString());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tap starts its activity through MainActivity, which is why the started intent is
        // read from that activity's shadow.
        acceptRow.findViewById(R.id.tvAccept).performClick();
        Intent fuli = shadowOf(main.get()).getNextStartedActivity();
        row(list, 5).findViewById(R.id.tvAccept).performClick(); // a null code opens nothing
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // MainActivity is torn down before the captured intent is checked, because that intent has
        // already been taken off its shadow.
        main.pause().stop().destroy();
        assertEquals(WebActivity.class.getName(), fuli.getComponent().getClassName());
        assertTrue(fuli.getStringExtra("url").endsWith("&code=ABC123"));
    }

    /**
     * Builds an incoming text message from im_f100, reading ext as alternating key, value pairs.
     * Boolean values go in as boolean attributes and anything else is cast to String, so a null
     * value such as noCode's code goes through the String setter. An odd-length ext throws
     * ArrayIndexOutOfBoundsException.
     */
    private static EMMessage received(String text, Object... ext) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("im_f100");
        message.addBody(new EMTextMessageBody(text));
        for (int i = 0; i < ext.length; i += 2) {
            if (ext[i + 1] instanceof Boolean) message.setAttribute((String) ext[i], (Boolean) ext[i + 1]);
            else message.setAttribute((String) ext[i], (String) ext[i + 1]);
        }
        return message;
    }

    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter inflate and bind a fresh view on each call, so
        // every lookup reads a new row rather than one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
