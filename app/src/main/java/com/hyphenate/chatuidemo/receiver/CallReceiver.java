/*
 * Starts CallActivity on every broadcast it receives, copying all of the broadcast's extras, such
 * as from, onto the new intent.
 */
package com.hyphenate.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chatuidemo.ui.CallActivity;

/** Opens the call screen when the customer service announces an incoming video call. */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent call = new Intent(context, CallActivity.class);
        if (intent.getExtras() != null) {
            call.putExtras(intent.getExtras());
        }
        // NEW_TASK is needed because a receiver's context is not an Activity.
        context.startActivity(call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
