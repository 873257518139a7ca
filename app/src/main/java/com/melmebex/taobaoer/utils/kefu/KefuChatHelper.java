/*
 * Sets up the customer-service chat client and its UI hooks through one shared instance. init
 * configures ChatClient and, only when that succeeds, initializes UIProvider, installs a
 * nickname/avatar provider and a notification provider, registers a message listener and registers
 * an incoming-call broadcast receiver. Ticket-status and comment notification messages are
 * forwarded through ListenerManager to registered IListeners, and each incoming message posts
 * "updateUnReadCount" on EventBus. pushActivity, popActivity and getNotifier use the UIProvider
 * created in init, so they need a successful init first.
 */
package com.melmebex.taobaoer.utils.kefu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.chatuidemo.receiver.CallReceiver;
import com.hyphenate.chatuidemo.ui.CallActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.utils.PreferenceManager;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.helpdesk.util.Log;
import com.hyphenate.kefu_easeui.Notifier;
import com.hyphenate.kefu_easeui.UIProvider;
import com.hyphenate.kefu_easeui.util.CommonUtils;
import com.hyphenate.kefu_easeui.util.IntentBuilder;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.constant.Constant;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class KefuChatHelper {

    /**
     * KefuChatHelper的实例对象
     */
    public static KefuChatHelper instance = new KefuChatHelper();
    /**
     * this is the log tag
     */
    private static final String TAG = "KefuChatHelper";
    /**
     * Context handed to init; setGlobalListeners registers the call receiver on it.
     */
    private Context appContext;
    /**
     * Assigned only when ChatClient init succeeds and null before that, so every method that uses
     * it depends on a successful init.
     */
    private UIProvider _uiProvider;

    /**
     * 消息监听
     */
    protected ChatManager.MessageListener messageListener = null;

    /**
     * 正在通话的
     * */
    public boolean isVideoCalling;

    /**
     * Created on first use in setGlobalListeners and reused afterwards.
     */
    private CallReceiver callReceiver;

    /**
     * Chat client 连接监听
     */
    private ChatClient.ConnectionListener connectionListener;

    /**
     * Private so that the eagerly created instance field is the only instance.
     */
    private KefuChatHelper() {
    }


    /**
     * Returns the instance built at class load; nothing is created here.
     */
    public synchronized static KefuChatHelper getInstance() {
        return instance;
    }

    /**
     * kefu sdk初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Stored as passed in, so the receiver registration uses whichever context the caller
        // supplied.
        appContext = context;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey(Constant.INSTANCE.getCUSTOMER_ACCOUNT());
        options.setTenantId(Constant.INSTANCE.getTENANT_ID());
        //可选配置项：坐席的输入状态
        options.showAgentInputState()
                //可选配置项：访客排队数量
                .showVisitorWaitCount()
                //可选配置项：显示消息预知
                .showMessagePredict();
        //选配置项：使用FCM推送
        options.setUseFCM(true);
        //可选配置项，使用小米推送时，设置小米推送的appid和appkey
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.setConsoleLog(true);
        // When ChatClient init returns false, the UI provider, the profile and notification
        // providers and the listeners are all skipped.
        boolean success = ChatClient.getInstance().init(context, options);
        if (success) {
            _uiProvider = UIProvider.getInstance();
            _uiProvider.init(context);
            // 设置EaseUI
            this.setEaseUIProvider(context);
            setGlobalListeners();
        }
    }

    private void setEaseUIProvider(final Context context) {
        // 设置头像和昵称提供者
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // Received messages show agent details from the message, while messages this user
                // sent show the current user's saved avatar.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agent = MessageHelper.getAgentInfo(message);
                    if (usernickView != null) {
                        // Starts with the raw sender id when the sender equals CUSTOMER_APPKEY or
                        // no agent info exists, otherwise the agent nickname; the next check then
                        // overrides it, so a sender equal to the appkey whose agent nickname is
                        // "Amy" ends up showing "Amy".
                        String nickname = message.from().equals(Constant.INSTANCE.getCUSTOMER_APPKEY()) || agent == null
                                ? message.from() : agent.getNickname();
                        usernickView.setText(nickname);
                        if (agent != null && !TextUtils.isEmpty(agent.getNickname())){
                            usernickView.setText(agent.getNickname());
                        }
                    }
                    
                    if (userAvatarView != null) {
                        if (agent != null && !TextUtils.isEmpty(agent.getAvatar())) {
                            String avatar = agent.getAvatar();
                            if (!TextUtils.isEmpty(avatar)) {
                                if (!avatar.startsWith("http")) {
                                    avatar = "http:" + avatar;
                                }
                                // Loads the agent avatar cropped to a circle, caching it on disk,
                                // with the default contact icon shown while it loads.
                                Glide.with(context)
                                        .load(avatar)
                                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_default_contract)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop())
                                        .into(userAvatarView);
                            } else {
                                userAvatarView.setImageResource(R.mipmap.icon_default_contract);
                            }
                        } else {
                            userAvatarView.setImageResource(R.mipmap.icon_default_contract);
                        }
                    }
                } 
                else {
                    // Outgoing messages use the avatar URL saved in PreferenceManager, without
                    // circle cropping and with a different placeholder.
                    if (userAvatarView != null) {
                        Glide.with(context)
                                .load(PreferenceManager.getInstance().getCurrentUserAvatar())
                                .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(userAvatarView);
                    }
                }
            }
        });

        _uiProvider.getNotifier().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {

            @Override
            public String getTitle(Message message) {
                return null;
            }

            @Override
            public int getSmallIcon(Message message) {
                return 0;
            }

            @Override
            public String getDisplayedText(Message message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = CommonUtils.getMessageDigest(message, context);
                if (message.getType() == Message.Type.TXT)
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", context.getString(R.string.noti_text_expression));
                // The ticker is prefixed with the sender id, e.g. "agent1: hello".
                return message.from() + ": " + ticker;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(Message message) {
                // 设置点击通知栏跳转事件
                Intent intent;
                // While isVideoCalling is true, tapping any chat notification opens CallActivity
                // instead of the chat screen.
                if (isVideoCalling) {
                    intent = new Intent(context, CallActivity.class);
                } else {
                    // The conversation is looked up by sender id and used without a null check;
                    // the title stays null unless the conversation has an official account.
                    Conversation conversation = ChatClient.getInstance().chatManager().getConversation(message.from());
                    String title = null;
                    if (conversation.officialAccount() != null){
                        title = conversation.officialAccount().getName();
                    }
                    intent = new IntentBuilder(context)
                            .setTargetClass(ChatActivity.class)
                            .setServiceIMNumber(conversation.conversationId())
                            .setVisitorInfo(createVisitorInfo())
                            .setTitleName(title)
                            .setShowUserNick(true)
                            .build();
                }
                return intent;
            }
        });

    }

    /**
     * Built from a null argument and passed to the chat screen opened from notifications.
     */
    public VisitorInfo createVisitorInfo(){
        //访客信息
        return ContentFactory.createVisitorInfo(null);
    }

    /**
     * <p>
     * set global listener
     */
    private void setGlobalListeners() {
        // The message listener is registered before the call receiver; both are attached only
        // through this path after a successful init.
        registerEventListener();
        //注册通话广播接收者
        IntentFilter callFilter = new IntentFilter(ChatClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if(callReceiver == null){
            callReceiver = new CallReceiver();
        }

        // The receiver listens for the incoming-call action that the client's call manager
        // reports, registered on the context stored in init.
        appContext.registerReceiver(callReceiver, callFilter);
    }

    /**
     * <p>
     * set message listener
     */
    protected void registerEventListener() {
        // A new listener object replaces the field each time this runs, and it is added to the
        // chat manager at the end of the method.
        messageListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                //收到消息
                for (Message msg : messages) {

                    // Every message in the batch, notification or not, posts "updateUnReadCount"
                    // once, so a batch of three messages posts three times.
                    Log.d(TAG, "onMessageReceived id : " + msg.messageId());
                    //如果开发者收到的消息是满意度评价消息或者工单消息，需要处理
                    if (MessageHelper.isNotificationMessage(msg)) {
                        String eventName = getEventNameByNotification(msg);
                        if (!TextUtils.isEmpty(eventName)) {
                            // Only these two event names are forwarded; other notification events
                            // are ignored apart from the unread-count post.
                            if (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent")) {
                                JSONObject weichatJSON = null;
                                // Reads weichat.event.ticket; if any level is missing or parsing
                                // fails, the exception is swallowed and the broadcast still goes
                                // out with a null value, so listeners must accept null.
                                try {
                                    JSONObject eventJson = msg
                                            .getJSONObjectAttribute("weichat")
                                            .getJSONObject("event");
                                    weichatJSON = eventJson.getJSONObject("ticket");
                                } catch (Exception ignored) {
                                }
                                ListenerManager.getInstance().sendBroadCast(eventName, weichatJSON);
                            }
                        }
                    }

                    //刷新未读消息数：
                    EventBus.getDefault().post("updateUnReadCount");

                    Log.d(TAG, "-------------------11111----------------------------");
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                //收到透传消息
                for (Message message: messages) {
                    Log.d(TAG, "收到透传消息");
                    //获取消息body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.body();
                    String action = cmdMsgBody.action();//获取自定义action
                    Log.d(TAG, String.format("透传消息: action:%s,message:%s", action, message.toString()));
                }
            }

            // Sent and status-update callbacks do nothing.
            @Override
            public void onMessageSent() {
            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };

        // Added to the client's chat manager; nothing in this class removes it.
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 如果开发者收到的消息是满意度评价消息或者工单消息，需要处理
     * 通知事件中获取事件名称，如果没有事件返回null
     *
     * @return
     */
    public String getEventNameByNotification(Message message) {
        // Returns null unless the message has a weichat object containing event.eventName, so
        // {"weichat":{"event":{"eventName":"CommentCreatedEvent"}}} gives "CommentCreatedEvent";
        // JSON exceptions are printed and also yield null instead of propagating.
        JSONObject eventJson = null;
        String eventName = null;
        try {
            JSONObject weichatJSON = message.getJSONObjectAttribute("weichat");
            if(weichatJSON != null && weichatJSON.has("event")){
                eventJson = weichatJSON.getJSONObject("event");
                if(eventJson != null && eventJson.has("eventName")){

                    eventName = eventJson.getString("eventName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventName;
    }


    /**
     * These delegates dereference _uiProvider directly, so calling them before a successful init
     * throws a NullPointerException.
     */
    public void pushActivity(Activity activity){
        _uiProvider.pushActivity(activity);
    }
    public void popActivity(Activity activity){
        _uiProvider.popActivity(activity);
    }

    public Notifier getNotifier(){
        return _uiProvider.getNotifier();
    }


}
