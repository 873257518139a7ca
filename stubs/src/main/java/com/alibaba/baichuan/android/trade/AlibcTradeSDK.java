/*
 * Stand-in for the Alibaba Baichuan trade SDK (no registry serves it): it opens nothing; every
 * init and trade reports failure to its callback.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static final int UNAVAILABLE = -1;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(UNAVAILABLE, "Baichuan trade SDK not available");
    }
}
