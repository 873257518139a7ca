/*
 * Checks, under Robolectric, that a push whose data map holds only an "alert" entry makes
 * EMFCMMSGService post a notification whose content text is that alert. The service is called
 * directly, with no Firebase delivery involved.
 */
package com.hyphenate.chatuidemo.fcm;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EMFCMMSGServiceTest {

    @Test
    public void aPushShowsItsAlertAsANotification() {
        EMFCMMSGService service = Robolectric.setupService(EMFCMMSGService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", "Your order has shipped")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first notification the shadow manager recorded, so the alert's notification
        // must be the only one posted, or the first.
        assertEquals("Your order has shipped",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }
}
