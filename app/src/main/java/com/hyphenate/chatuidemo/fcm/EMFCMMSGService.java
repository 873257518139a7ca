package com.hyphenate.chatuidemo.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hyphenate.chatuidemo.DemoHelper;

public class EMFCMMSGService extends FirebaseMessagingService{
    private static final String TAG = "EMFCMMSGService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only a non-empty getData() is read; its "alert" entry is logged and then passed to the app
        // notifier.
        if (remoteMessage.getData().size() > 0) {
            String msg = remoteMessage.getData().get("alert");
            Log.i(TAG, "onMessageReceived: " + msg);
            DemoHelper.getInstance().getNotifier().notify(msg);
        }

    }
}
