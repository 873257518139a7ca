/*
 * Its onBind returns null; Firebase's returns a binder.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for Firebase Cloud Messaging's FirebaseMessagingService: the service a push is handed to.
 * With no Play services, nothing delivers pushes on its own; onMessageReceived is where they arrive.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
