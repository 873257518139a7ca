/*
 * Stand-in for the Alibaba auth SDK's CallbackContext (part of the Baichuan SDKs, which no registry
 * serves): no sign-in is ever started, so there is no pending result to hand an activity result to.
 */
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
