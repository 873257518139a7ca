package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by a registry): initialize keeps the
 * application context; no push connection is opened.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
