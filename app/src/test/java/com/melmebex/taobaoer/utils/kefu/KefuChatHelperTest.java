package com.melmebex.taobaoer.utils.kefu;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Application has started KefuChatHelper; the service's messages arrive through the kefu SDK. */
@RunWith(RobolectricTestRunner.class)
public class KefuChatHelperTest {

    public static class Posted {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    private static Message fromService(String text) {
        Message message = Message.createReceiveMessage(Message.Type.TXT);
        message.setFrom("kefu_im_1");
        message.addBody(new EMTextMessageBody(text));
        return message;
    }

    @Test
    public void aServiceMessageRaisesTheUnreadCountAndIsNotifiedWithItsDigest() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        ChatClient.getInstance().chatManager().deliver(Collections.singletonList(fromService("您好[微笑]")));
        EventBus.getDefault().unregister(posted);

        assertTrue(posted.events.contains("updateUnReadCount"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("kefu_im_1: 您好[表情]", shadowOf(shown).getContentText().toString());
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
        ChatClient.getInstance().chatManager().deliver(Collections.singletonList(event));
        ListenerManager.getInstance().unRegisterListener(listener);

        assertEquals("TicketStatusChangedEvent", heard.get(0));
        assertEquals(7, ((JSONObject) heard.get(1)).getInt("id"));
    }
}
