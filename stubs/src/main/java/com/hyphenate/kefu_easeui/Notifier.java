package com.hyphenate.kefu_easeui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.Message;
import com.hyphenate.kefu_easeui.util.CommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the kefu UI library's Notifier: posts one status-bar notification for new service
 * messages. The app's NotificationInfoProvider gives title, icon, ticker and the intent it opens; where
 * it gives nothing, the app's name, its icon, the message digest and the app's launch intent are used.
 */
public class Notifier {

    public interface NotificationInfoProvider {
        String getTitle(Message message);

        int getSmallIcon(Message message);

        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(Message message);
    }

    static final int NOTIFY_ID = 0x1d31;
    private static final String CHANNEL = "kefu_messages";

    private final Context context;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageNum;
    private NotificationInfoProvider provider;

    Notifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        this.provider = provider;
    }

    public synchronized void onNewMsg(Message message) {
        fromUsers.add(message.from());
        messageNum++;
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0) icon = context.getApplicationInfo().icon;
        if (icon == 0) icon = android.R.drawable.stat_notify_chat;
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) ticker = CommonUtils.getMessageDigest(message, context);
        String text = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageNum);
        if (text == null) text = ticker;
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setTicker(ticker).setContentText(text)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** The service's messages were read: the count starts again. */
    public synchronized void reset() {
        fromUsers.clear();
        messageNum = 0;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
