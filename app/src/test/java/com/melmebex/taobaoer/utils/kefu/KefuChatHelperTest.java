/*
 * Drives the app's customer-service chat path under Robolectric by injecting incoming messages
 * through the ChatClient chat manager's deliver call. A service text message must raise
 * MainActivity's unread badge by exactly one and post a notification with the expected digest
 * rather than the raw text. A message whose weichat attribute carries a ticket event must reach
 * the listeners registered with ListenerManager as an event name plus the ticket object. Both
 * tests need the stub server whose address is published as the gtq.server property.
 */
package com.melmebex.taobaoer.utils.kefu;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.constant.Constant;
import com.melmebex.taobaoer.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Application has started KefuChatHelper; the service's messages arrive through the kefu SDK. */
@RunWith(RobolectricTestRunner.class)
public class KefuChatHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        // This runs once for the class, so the property is in place before any test's Application
        // starts.
        System.setProperty("gtq.server", StubServer.start());
    }

    /**
     * Builds a received text message from the customer-service appkey, which is the same key the
     * conversation is looked up by.
     */
    private static Message fromService(String text) {
        Message message = Message.createReceiveMessage(Message.Type.TXT);
        message.setFrom(Constant.INSTANCE.getCUSTOMER_APPKEY());
        message.addBody(new EMTextMessageBody(text));
        return message;
    }

    @Test
    public void aServiceMessageRaisesTheUnreadCountAndIsNotifiedWithItsDigest() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.user).performClick();
        // Runs the main looper's pending work so that the tap has settled before the unread count
        // is read.
        ShadowLooper.idleMainLooper();
        // This is the count before delivery; the badge must show exactly one more than it.
        int unread = ChatClient.getInstance().chatManager().getConversation(Constant.INSTANCE.getCUSTOMER_APPKEY()).getUnreadMsgCount();
        ChatClient.getInstance().chatManager().deliver(Collections.singletonList(fromService("您好[微笑]")));
        // Runs any work the delivery posted to the main thread before the badge is read.
        ShadowLooper.idleMainLooper();
        TextView badge = main.get().findViewById(R.id.mTvUserUnRead);
        // The activity is torn down before the checks, but the kept TextView reference still holds
        // the text it last showed.
        main.pause().stop().destroy();

        assertEquals(String.valueOf(unread + 1), badge.getText().toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Taking get(0) relies on this being the first notification posted in the test's fresh
        // Application.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Constant.INSTANCE.getCUSTOMER_APPKEY() + ": 您好[表情]", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aTicketEventReachesTheRegisteredListenersWithItsTicket() throws Exception {
        final List<Object> heard = new ArrayList<>();
        IListener listener = new IListener() {
            @Override
            public void notifyEvent(String eventName, Object value) {
                heard.add(eventName);
                heard.add(value);
            }
        };
        Message event = fromService("");
        event.setAttribute("weichat", new JSONObject("{\"event\":{\"eventName\":\"TicketStatusChangedEvent\",\"ticket\":{\"id\":7}}}"));
        ListenerManager.getInstance().registerListener(listener);
        // The event must reach the listener inside this call, because the listener is removed
        // right after and heard is checked without waiting.
        ChatClient.getInstance().chatManager().deliver(Collections.singletonList(event));
        ListenerManager.getInstance().unRegisterListener(listener);

        assertEquals("TicketStatusChangedEvent", heard.get(0));
        // heard holds the event name and then the ticket object, whose id of 7 comes from the
        // attribute's JSON.
        assertEquals(7, ((JSONObject) heard.get(1)).getInt("id"));
    }
}
