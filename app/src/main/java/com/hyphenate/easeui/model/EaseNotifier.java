/*
 * Posts one notification per call. The title is the app's label, and the icon is the app icon or a
 * system chat icon when the app has none. On Android 8 and later it first makes sure a channel
 * exists. Tapping the notification starts the app's launcher activity. Every call uses the same
 * NOTIFY_ID, so each new message replaces the previous notification instead of adding another.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melmebex.taobaoer.TaobaoerApplication;

/**
 * The easeui notifier: posts a status-bar notification with the app's name as title and the given
 * text, opening the app when tapped. It works in the running Application's context.
 */
public class EaseNotifier {
    /**
     * Used both as the notification id and as the PendingIntent request code, which ties the tap
     * intent to this one notification slot.
     */
    static final int NOTIFY_ID = 0x0341;
    private static final String CHANNEL = "chat_messages";

    public void notify(String content) {
        Context appContext = TaobaoerApplication.getContext();
        String title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        // An icon of 0 means the application declares no icon, so the platform's chat icon is used
        // instead.
        int icon = appContext.getApplicationInfo().icon != 0 ? appContext.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id does nothing, so calling
            // this on every notification is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL);
        } else {
            // Before Android 8 there are no channels, so the builder is made without one.
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setTicker(content)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        // getLaunchIntentForPackage gives null when the app has no launcher activity; the
        // notification is then posted without a tap action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
