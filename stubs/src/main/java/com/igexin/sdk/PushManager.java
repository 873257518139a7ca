package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by a registry): initialize keeps the
 * application context and marks the push service started; no push connection is opened.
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

    /** Whether initialize has run. */
    public synchronized boolean isPushTurnedOn(Context context) {
        return this.context != null;
    }
}
