/*
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize); no registry serves the Umeng
 * share SDK. share() hands the media to the chosen platform as shared: on the main thread the listener
 * hears onStart, then onResult, or onError when there is no platform or nothing to share.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports success on the main thread without reaching any platform, unlike Umeng's, which
     * passes the content to the chosen platform; with no callback set nothing happens, and
     * onCancel is never called.
     */
    public void share() {
        final SHARE_MEDIA to = platform;
        final UMShareListener listener = callback;
        final boolean empty = media == null || (media instanceof UMImage && ((UMImage) media).isEmpty())
                || (media instanceof UMWeb && ((UMWeb) media).isEmpty());
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(to);
                if (to == null) {
                    listener.onError(null, new IllegalStateException("no platform chosen"));
                } else if (empty) {
                    listener.onError(to, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(to);
                }
            }
        });
    }
}
