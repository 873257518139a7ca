/*
 * Drives MainActivity's user and message tabs. The login is made through LoginActivity and stored,
 * so a MainActivity built afterwards starts logged in. User rows are checked by the class of the
 * activity they start. Contact lists are read through the ExpandableListAdapter and narrowed with
 * the filter field. The customer service chat is fed incoming messages through ChatClient's
 * chatManager and checked for its rows, the sent reply, notifications and the unread mark. The
 * logIn, tab, opens, names, fromService and text helpers hold the repeated steps.
 */
package com.melmebex.taobaoer.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.CouponListActivity;
import com.calsatro.mall.controller.activity.OrderListActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.constant.Constant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 and 消息 tabs of the main screen, with the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserAndMessageTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /** Logs in on the login screen (started by that intent, or by name) as the stand-in's first user. */
    private static void logIn(Intent intent) {
        logIn(intent, "13800000001", "secret1");
    }

    /**
     * A null intent builds LoginActivity with its default intent. Success is judged by the screen
     * finishing itself.
     */
    private static void logIn(Intent intent, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        MainLooper.until("logged in", login::isFinishing);
    }

    private static MainActivity tab(ActivityController<MainActivity> main, int tab) {
        main.get().findViewById(tab).performClick();
        // 100 ms of looper time lets the tab's fragment transaction run. The activity is returned
        // so the caller can go on from it.
        MainLooper.runFor(100);
        return main.get();
    }

    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Takes the next intent off the queue, so each call must follow exactly one start. A row
        // that starts nothing gives null and a NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachUserRowOpensItsScreenOrLeadsToLogin() {
        MainActivity loggedOut = tab(Robolectric.buildActivity(MainActivity.class).setup(), R.id.user);
        // Logged out, each of these rows starts LoginActivity instead of its own screen.
        for (int row : new int[]{R.id.mTvUserOrders, R.id.mTvUserFavorites, R.id.mTvUserFans}) {
            assertEquals(LoginActivity.class.getName(), opens(loggedOut, row));
        }

        // Logs in on a separate LoginActivity, and the MainActivity built next reads the stored
        // login during its setup.
        logIn(null);
        MainActivity main = tab(Robolectric.buildActivity(MainActivity.class).setup(), R.id.user);
        // The coupons row becomes visible only after the user data arrives, so the first click
        // waits for it.
        MainLooper.until("the coupons row", () -> main.findViewById(R.id.mTvUserCoupons).getVisibility() == View.VISIBLE);
        assertEquals(CouponListActivity.class.getName(), opens(main, R.id.mTvUserCoupons));
        assertEquals(FavoriteActivity.class.getName(), opens(main, R.id.mTvUserFavorites));
        assertEquals(FansListActivity.class.getName(), opens(main, R.id.mTvUserFans));
        assertEquals(OrderListActivity.class.getName(), opens(main, R.id.mTvUserOrders));
    }

    @Test
    public void loggingInFromTheUserTabShowsTheNameAndLevel() {
        MainActivity main = tab(Robolectric.buildActivity(MainActivity.class).setup(), R.id.user);
        TextView name = main.findViewById(R.id.mTvUserName);
        assertEquals("未登录，点击登录", name.getText().toString());
        // Logged out, the name label starts login. After login the same view, on the still-running
        // activity, gets the server's user name and level.
        name.performClick();
        logIn(shadowOf(main).getNextStartedActivity());
        MainLooper.until("the user's name", () -> "Lin Wei".equals(name.getText().toString()));
        assertEquals("Gold", ((TextView) main.findViewById(R.id.mTvUserLevel)).getText().toString());
    }

    @Test
    public void theMessageTabListsTheContactsAndOneOpensItsChat() {
        logIn(null);
        MainActivity main = tab(Robolectric.buildActivity(MainActivity.class).setup(), R.id.rbMessage);
        ExpandableListView list = main.findViewById(R.id.lvContacts);
        // The first user has five contacts. The Fan filter leaves the two whose names contain it,
        // in list order, and clearing the filter brings all five back.
        MainLooper.until("the contacts", () -> names(list).size() == 5);
        EditText filter = main.findViewById(R.id.etContactFilter);
        filter.setText("Fan");
        MainLooper.until("the filtered contacts", () -> names(list).equals(Arrays.asList("Fan A", "Fan B")));
        filter.setText("");
        MainLooper.until("all contacts again", () -> names(list).size() == 5);

        // Child 1 of group 1 is converted to a flat position, so the click lands on that contact
        // and its chat opens with its name as title.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Fan B", ((TextView) chat.findViewById(R.id.tvChatTitle)).getText().toString());
    }

    @Test
    public void aShorterFilterInOneGroupFindsWhatTheLongerOneLeftOut() {
        logIn(null, "13800000002", "secret2");
        MainActivity main = tab(Robolectric.buildActivity(MainActivity.class).setup(), R.id.rbMessage);
        ExpandableListView list = main.findViewById(R.id.lvContacts);
        MainLooper.until("the contacts", () -> names(list).size() == 2);
        EditText filter = main.findViewById(R.id.etContactFilter);
        // Narrowing to the full name and then widening to its first two letters must filter from
        // the whole list, not the last result, so the second contact comes back.
        filter.setText("linwei");
        MainLooper.until("the one contact", () -> names(list).equals(Arrays.asList("linwei")));
        filter.setText("li");
        MainLooper.until("both contacts", () -> names(list).equals(Arrays.asList("linwei", "lixia")));
    }

    /** The names in the expanded groups (a collapsed group's are left out). */
    private static List<String> names(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            for (int j = 0; list.isGroupExpanded(i) && j < adapter.getChildrenCount(i); j++) {
                // A null convertView builds a fresh row for each child, so the names reflect
                // adapter data rather than the views on screen.
                View row = adapter.getChildView(i, j, false, null, list);
                names.add(((TextView) row.findViewById(R.id.tvNickName)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theServiceChatShowsItsMessagesAndReadsThem() {
        // The conversation outlives a single test. Positions are counted from before: the two
        // delivered messages land at before and before+1, the typed reply at before+2, and the
        // next incoming one at before+3.
        Conversation service = ChatClient.getInstance().chatManager().getConversation(Constant.INSTANCE.getCUSTOMER_APPKEY());
        service.markAllMessagesAsRead(); // what earlier tests in this JVM left
        int before = service.getAllMessages().size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main, R.id.user);
        fromService("您好", "请问有什么可以帮您？");
        main.get().findViewById(R.id.mLayoutUserKefu).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pausing main leaves ChatActivity as the only resumed screen, as when the user opens the
        // chat.
        main.pause();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ListView list = chat.get().findViewById(R.id.list);
        assertEquals("联系客服", ((TextView) chat.get().findViewById(R.id.tvChatTitle)).getText().toString());
        assertEquals("请问有什么可以帮您？", text(list, before + 1));
        ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText("我的订单还没发货");
        chat.get().findViewById(R.id.btn_send).performClick();
        Message reply = service.getAllMessages().get(before + 2);
        assertEquals(Message.Direct.SEND, reply.direct());
        assertEquals("我的订单还没发货", ((EMTextMessageBody) reply.body()).getMessage());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the check sees only what the next message causes. With the chat
        // open, the message joins the list and posts no notification.
        notifications.cancelAll();
        fromService("马上为您查询");
        assertEquals("马上为您查询", text(list, before + 3));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        chat.pause().stop().destroy();
        // Closing the chat and resuming main refreshes the unread mark, and it stays hidden
        // because the chat read the messages.
        main.resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.mTvUserUnRead).getVisibility());
    }

    private static void fromService(String... texts) {
        List<Message> messages = new ArrayList<>();
        for (String text : texts) {
            // Each text becomes an incoming message from the service app key, and all are
            // delivered in one batch.
            Message message = Message.createReceiveMessage(Message.Type.TXT);
            message.setFrom(Constant.INSTANCE.getCUSTOMER_APPKEY());
            message.addBody(new EMTextMessageBody(text));
            messages.add(message);
        }
        ChatClient.getInstance().chatManager().deliver(messages);
    }

    private static String text(ListView list, int position) {
        // getView with no convertView inflates the row at that position afresh, and its text is in
        // tv_chatcontent.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }
}
