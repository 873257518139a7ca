/*
 * Issues the home-screen requests: channel list, home and channel content, floating-button
 * settings, recommended goods, the hot-items page and the goods class list. Each call puts
 * client=android into a parameter map, tags a Bundle with the method name and sends a GET through
 * the inherited apiClient; only getBaoKuan adds the saved login token. Where the caller supplies
 * the map or the Bundle, those objects are filled in place.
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
 * 首页数据
 */
public class HomeModel extends BasicModel {

    public HomeModel(Context context) {
        super(context);
    }

    public void getChannelList(BaseMallCallback mParser) {
        // Builds its own map and Bundle, so the call needs no input beyond the callback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "android");
        Bundle bundle = new Bundle();
        bundle.putString("method", "getChannelList");
        apiClient.get(UrlConstants.CHANNEL_URL, params, bundle, mParser);
    }

    /**
     * 获取频道内容
     *
     * @param bundle
     * @param mParser
     */
    public void getHomeData(Bundle bundle, BaseMallCallback mParser) {
        // The params are made fresh but the Bundle is the caller's, so any keys the caller put
        // there travel with the request next to the method tag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getHomeData");

        String url = UrlConstants.HOME_INDEX_URL;

        apiClient.get(url, params, bundle, mParser);
    }


    /**
     * 获取频道具体信息
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void getChannelData(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {
        params.put("client", "android"); // 客户端类型	

        bundle.putString("method", "getChannelData");

        // Uses the same HOME_INDEX_URL as getHomeData; the caller's params and the
        // "getChannelData" tag are what separate the two requests.
        String url = UrlConstants.HOME_INDEX_URL;

        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * 获取悬浮按钮设置
     *
     * @param mParser
     */
    public void getFloatData(BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getFloatData");

        String url = UrlConstants.FLOAT_DATA_URL;
        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * 获取猜你喜欢商品列表
     */
    public void getRecommendGoodsList(Map<String, String> params, Bundle bundle,
                                      BaseMallCallback mParser) {
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getRecommendGoodsList");

        apiClient.get(UrlConstants.RECOMMEND_GOODS_LIST_URL, params, bundle, mParser);
    }

    /**
     * 获取爆款页面信息
     */
    public void getBaoKuan(Map<String, String> params, Bundle bundle,
                           BaseMallCallback mParser) {
        // This is the only home request that carries the token, and the token is read from storage
        // on every call.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getBaoKuan");
        apiClient.get(UrlConstants.BURST_PAGE_LIST_URL, params,
                bundle, mParser);
    }


    /**
     * 获取二級分类列表
     *
     * @param mParser
     */
    public void getGoodsClassList(BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getGoodsClassList");

        apiClient.get(UrlConstants.GOODS_CLASS_LIST_URL, params,
                bundle, mParser);
    }
}
