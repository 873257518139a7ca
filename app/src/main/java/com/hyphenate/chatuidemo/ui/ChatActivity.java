/*
 * Runs a chat screen in one of two modes chosen in onCreate. With a userId it reads and sends
 * through EMClient's conversation; otherwise it uses the kefu ChatClient conversation of the
 * service number. Both modes feed the same messages list, which refresh rebuilds and
 * MessageAdapter draws; service messages are converted by row first. Listeners are added in
 * onResume and removed in onPause for the current mode only, so updates arrive only while the
 * screen is in front. Sends and received messages all end in refresh.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.Message;
import com.hyphenate.chatuidemo.utils.DataHelper;
import com.hyphenate.easeui.domain.EaseBaseBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowAcceptApply;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowInvitation;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowShareGoods;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.kefu_easeui.util.IntentBuilder;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.bean.UserBean;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;
import com.melmebex.taobaoer.utils.UtilsKt;
import com.melmebex.taobaoer.utils.kefu.KefuChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user (extra "userId", the IM name) or with the customer service (the kefu
 * IntentBuilder's service number and title: then the kefu SDK's conversation with that number, marked read
 * as it shows, and no service notification while it shows). Opened with an invite ("id", the invite the server made),
 * it sends the invitation card first; "isInvitation" marks it as an agent application. Messages show in
 * the row their ext calls for: goods (im_custom_type 100), invitation (isBand), accept-apply (code), text.
 */
public class ChatActivity extends Activity {

    /**
     * The peer's IM name or the service number; if it stays null, onCreate closes the screen.
     */
    private String toChatUsername;
    private EMConversation conversation;
    /**
     * Non-null only in service mode; every mode check below tests this field.
     */
    private Conversation serviceConversation;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            for (EMMessage message : received) {
                // Only a batch that contains this peer's message refreshes, and the return makes
                // it refresh only once per batch.
                if (toChatUsername.equals(message.conversationId())) {
                    // Posted to the main thread, where the list and adapter are touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                    return;
                }
            }
        }
    };

    private final ChatManager.MessageListener serviceListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> received) {
            // Service batches refresh without a peer check, since refresh rereads
            // serviceConversation whole.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }

        @Override
        public void onCmdMessage(List<Message> received) {
        }

        @Override
        public void onMessageSent() {
        }

        @Override
        public void onMessageStatusUpdate() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        String title = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        // Service mode is chosen only when userId is absent and the service number extra is
        // present.
        if (toChatUsername == null) {
            toChatUsername = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
            if (toChatUsername != null) {
                serviceConversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
            }
        }
        if (toChatUsername == null) {
            // With nothing to chat with, the screen closes before any view setup.
            finish();
            return;
        }
        EaseUser user = DataHelper.getInstance().getUserByName(toChatUsername);
        if (title == null) {
            // Title order: the extra, then the contact's nickname, then the bare IM name.
            title = user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : toChatUsername;
        }
        ((TextView) findViewById(R.id.tvChatTitle)).setText(title);

        // The true flag creates the conversation if it is absent; it is read only outside service
        // mode.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        adapter = new MessageAdapter();
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);

        final EditText input = findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) return;
                // Service sends go through ChatClient and refresh directly; user sends go through
                // send.
                if (serviceConversation != null) {
                    ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, toChatUsername));
                    refresh();
                } else {
                    send(EMMessage.createTxtSendMessage(text, toChatUsername));
                }
                input.setText("");
            }
        });

        String inviteId = getIntent().getStringExtra("id");
        // Only on first creation, so recreating the screen does not send the invitation again.
        if (savedInstanceState == null && !TextUtils.isEmpty(inviteId)) {
            sendInvitation(inviteId, getIntent().getBooleanExtra("isInvitation", false));
        }
        refresh();
    }

    private void sendInvitation(String inviteId, boolean isInvitation) {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.chat_invitation), toChatUsername);
        message.setAttribute("inviteId", inviteId);
        // isBand is set even when false, so every invitation carries the key that MessageAdapter
        // checks.
        message.setAttribute("isBand", isInvitation);
        message.setAttribute("code", UtilsKt.getRecommendCode(this));
        UserBean me = SharePrenerceUtil.INSTANCE.getUserData(this, "userData");
        if (me != null && me.getD() != null && me.getD().getLevel() != null) {
            // Added only when the cached user has a level: the nickname and level name joined by a
            // full-width colon.
            message.setAttribute("userTitle", me.getD().getNickName() + "：" + me.getD().getLevel().getLevelName());
        }
        // send also refreshes, so the invitation card appears at once.
        send(message);
    }

    private void send(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    private void refresh() {
        messages.clear();
        if (serviceConversation == null) {
            // All messages are copied each time, so refresh is a full rebuild rather than an
            // append.
            messages.addAll(conversation.getAllMessages());
        } else {
            for (Message message : serviceConversation.getAllMessages()) messages.add(row(message));
            // Marking read on every refresh keeps messages read while the screen shows.
            serviceConversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
    }

    /** A service message in the form the rows show: its direction, time and body. */
    private static EMMessage row(Message message) {
        // Only the direction, body and time are copied; the service message's ext attributes are
        // not carried over.
        EMMessage row = message.direct() == Message.Direct.SEND
                ? EMMessage.createTxtSendMessage("", null) : EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        row.addBody(message.body());
        row.setMsgTime(message.getMsgTime());
        return row;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (serviceConversation != null) {
            ChatClient.getInstance().chatManager().addMessageListener(serviceListener);
            // Paired with popActivity in onPause. Both methods use the same mode test, so each
            // listener is added and removed once per visit.
            KefuChatHelper.getInstance().pushActivity(this);
        } else {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        refresh();
    }

    @Override
    protected void onPause() {
        if (serviceConversation != null) {
            ChatClient.getInstance().chatManager().removeMessageListener(serviceListener);
            KefuChatHelper.getInstance().popActivity(this);
        } else {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
        super.onPause();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // Compared as text, so TYPE_GOODS matches whether stored as an integer or a string.
            Object type = message.ext().get("im_custom_type");
            EaseChatRowText row;
            if (type != null && String.valueOf(EaseBaseBean.TYPE_GOODS).equals(type.toString())) {
                row = new EaseChatRowShareGoods(ChatActivity.this, message, position, this);
            } else if (message.ext().containsKey("isBand")) {
                row = new EaseChatRowInvitation(ChatActivity.this, message, position, this);
            } else if (message.ext().containsKey("code")) {
                row = new EaseChatRowAcceptApply(ChatActivity.this, message, position, this);
            } else {
                row = new EaseChatRowText(ChatActivity.this, message, position, this);
            }
            // Each call builds a fresh row and binds it to this message and position.
            row.setUpView(message, position);
            return row;
        }
    }
}
