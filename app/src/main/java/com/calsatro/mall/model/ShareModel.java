/*
 * Requests the current user's pindou information: getPindou sends the stored login token and the
 * client value "android" to the share endpoint through the inherited apiClient, tagging the
 * request Bundle with "getPindou" so the reply can be told apart.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享控制类
 */

public class ShareModel extends BasicModel {

    public ShareModel(Context context) {
        super(context);
    }

    /**
     * 获取拼豆信息
     */
    public void getPindou(BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getPindou");
        apiClient.request(UrlConstants.SHARE_URL, paramMap, bundle, callBack);
    }

}
