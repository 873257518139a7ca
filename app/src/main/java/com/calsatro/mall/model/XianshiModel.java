/*
 * Sends the flash-sale requests of the mall client through the inherited apiClient: the overall
 * list and the entries for one day. Both add "client" set to "android" to the caller's map,
 * overwrite the "method" key in the caller's Bundle and send them with a plain request.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import java.util.Map;

/**
 * 限时抢购控制类
 */
public class XianshiModel extends BasicModel {

    public XianshiModel(Context context) {
        super(context);
    }

    /**
     * 限时抢购列表
     */
    public void getXianshiList(Map<String, String> params,Bundle bundle, BaseMallCallback callBack) {
        params.put("client", "android");
        bundle.putString("method", "getXianshiList");
        // No token is added, so the list can be loaded without a login.
        apiClient.request(UrlConstants.SPECIAL_LIST_NEW_URL, params, bundle, callBack);
    }

    /**
     * 获取某天限时抢购信息
     */
    public void getSpeckillList(Map<String, String> params, Bundle bundle, BaseMallCallback callBack) {
        params.put("client", "android");
        // The per-day request carries the stored login token, likely so the reply can reflect the
        // user's own state.
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        bundle.putString("method", "getSpeckillList");
        apiClient.request(UrlConstants.XIANSHI_DAY_INFO_URL, params, bundle, callBack);
    }
}
