package com.hyphenate.kefu_easeui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the kefu UI library's UIProvider: holds the app's profile provider and the notifier,
 * keeps the stack of the app's chat screens, and, once initialised, notifies each message the service
 * sends while no chat screen is showing.
 */
public class UIProvider {

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    private static final UIProvider INSTANCE = new UIProvider();
    private final List<Activity> activities = new ArrayList<>();
    private Notifier notifier;
    private UserProfileProvider userProfileProvider;
    private ChatManager.MessageListener listener;

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        notifier = new Notifier(context);
        if (listener != null) return;
        listener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                for (Message message : messages) {
                    if (message.direct() == Message.Direct.RECEIVE && !hasForegroundActivities()) {
                        getNotifier().onNewMsg(message);
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
            }

            @Override
            public void onMessageSent() {
            }

            @Override
            public void onMessageStatusUpdate() {
            }
        };
        ChatClient.getInstance().chatManager().addMessageListener(listener);
    }

    public synchronized Notifier getNotifier() {
        return notifier;
    }

    public synchronized void setUserProfileProvider(UserProfileProvider provider) {
        this.userProfileProvider = provider;
    }

    public synchronized UserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized boolean hasForegroundActivities() {
        return !activities.isEmpty();
    }
}
