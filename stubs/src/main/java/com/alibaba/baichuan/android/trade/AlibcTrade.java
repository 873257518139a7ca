/*
 * Stand-in for the Alibaba Baichuan trade SDK (no registry serves it): it opens nothing; every
 * init and trade reports failure to its callback.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {

    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        callback.onFailure(AlibcTradeSDK.UNAVAILABLE, "Baichuan trade SDK not available: " + page.getUrl());
        return AlibcTradeSDK.UNAVAILABLE;
    }
}
