/*
 * Wraps the goods-related server calls: searches, lists, details, favorites, group-buy listings,
 * image search and click counting. Each method fills a parameter map with client=android and, for
 * most calls, the saved login token, writes a "method" tag into a Bundle, then passes both to the
 * inherited apiClient as a GET, POST or upload. Methods that take params or a Bundle from the
 * caller add to those objects in place, so the caller's map and Bundle hold the added entries
 * afterwards. Nothing is returned; results arrive through the BaseMallCallback.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import cn.gardelin.util.CommonUtils;

import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import okhttp3.MultipartBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsModel extends BasicModel {
    public GoodsModel(Context context) {
        super(context);
    }

    /**
     * 搜索商品
     */
    public void getSearchGoodsList(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {
        // Search sends no token, only the caller's params plus client, and the caller's map is
        // changed in place.
        params.put("client", "android"); // 客户端类型
        bundle.putString("method", "getSearchGoodsList");
        apiClient.get(UrlConstants.SEARCH_GOODS_URL, params, bundle, mParser);
    }

    public void getGoodsList(HashMap<String, String> params, Bundle bundle,
                             BaseMallCallback mParser) {
        params.put("client", "android"); // 客户端类型

        // Because put overwrites, any "token" entry already in the caller's map is replaced by the
        // stored one.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        bundle.putString("method", "getGoodsList");

        String url = UrlConstants.GOODS_LIST_URL;
        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * Java picks this overload for an argument whose static type is HashMap, so those callers get
     * a GET to FAVORITES_LIST_URL.
     */
    public void getCollectList(HashMap<String, String> params, Bundle bundle,
                               BaseMallCallback mParser) {
        params.put("client", "android"); // 客户端类型

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        bundle.putString("method", "getCollectList");

        String url = UrlConstants.FAVORITES_LIST_URL;
        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * 根据用户类目偏好获取商品列表
     */
    public void getGcGoodsList(Map<String, String> params, Bundle bundle,
                               BaseMallCallback mParser) {
        // Same shape as getGoodsList, but it accepts any Map and targets GC_GOODS_LIST_URL; the
        // map must be mutable, since an unmodifiable map throws on put.
        params.put("client", "android"); // 客户端类型

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        bundle.putString("method", "getGcGoodsList");

        apiClient.get(UrlConstants.GC_GOODS_LIST_URL, params,
                bundle, mParser);
    }

    /**
     * 商品图片搜索
     *
     * @param params   请求参数
     * @param formData 图片数据
     * @param bundle
     * @param mParser
     */
    public void getSearchPictrueGoodsList(Map<String, String> params, List<MultipartBody.Part> formData,
                                          Bundle bundle, BaseMallCallback mParser) {
        // formData is handed to apiClient.upload unchanged. Only params gets the client and token
        // entries.
        params.put("client", "android"); // 客户端类型

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        bundle.putString("method", "getSearchPictrueGoodsList");
        apiClient.upload(UrlConstants.PRODUCT_AI_URL, params, formData, bundle,
                mParser);
    }

    /**
     * 获取商品详情
     *
     * @param goodsId
     * @param promotionType 促销类型,为空时不必传参
     * @param mParser
     */
    public void getGoodsDetail(String goodsId, String promotionType, BaseMallCallback mParser) {
        // A fresh map is built here, so nothing of the caller's is changed, and no token is sent
        // for this detail call.
        Map<String, String> params = new HashMap<String, String>();

        params.put("client", "android"); // 客户端类型

        params.put("goods_id", goodsId);

        // promotion_type is left out entirely when CommonUtils.isEmptyString reports it empty, so
        // the server sees no such key rather than a blank one.
        if (!CommonUtils.isEmptyString(promotionType))
            params.put("promotion_type", promotionType);

        Bundle bundle = new Bundle();
        bundle.putString("method", "getGoodsDetail");

        String url = UrlConstants.GOODS_DETAIL_URL;
        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * 商品详情今日可返现
     *
     * @param goodsId
     * @param mParser
     */
    public void getGoodsDetailOthers(String goodsId, BaseMallCallback mParser) {
        // Same goods_id request as getGoodsDetail, but with the token added and sent to
        // GOODS_DETAIL_OTHERS_URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("goods_id", goodsId);

        Bundle bundle = new Bundle();
        bundle.putString("method", "getGoodsDetailOthers");

        String url = UrlConstants.GOODS_DETAIL_OTHERS_URL;
        apiClient.get(url, params, bundle, mParser);
    }


    /***
     * 门店商品详情接口
     *
     * @param goodsId
     * @param storeId
     * @param mParser
     */
    public void getStroeGoodsDetail(String goodsId, String storeId, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("goods_id", goodsId);
        params.put("store_id", storeId);

        Bundle bundle = new Bundle();
        bundle.putString("method", "getStroeGoodsDetail");

        // Store goods share GOODS_DETAIL_URL with getGoodsDetail; what sets this request apart is
        // the extra store_id and token params and the "getStroeGoodsDetail" tag.
        String url = UrlConstants.GOODS_DETAIL_URL;
        apiClient.get(url, params, bundle, mParser);
    }

    public void collect(String goodsId, BaseMallCallback mParser) {
        // Builds its own map and Bundle and POSTs goods_id to FAVORITES_ADD_URL, so callers supply
        // only the id and the callback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("goods_id", goodsId);

        Bundle bundle = new Bundle();
        bundle.putString("method", "collect");

        apiClient.post(UrlConstants.FAVORITES_ADD_URL, params, bundle, mParser);
    }

    public void deleteCollect(String favId, Bundle bundle, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("fav_id", favId);

        bundle.putString("method", "deleteCollect");
        // fav_id is copied into the caller's Bundle as well as into the params, so whoever holds
        // that Bundle can read which favorite the request was for.
        bundle.putString("fav_id", favId);

        apiClient.post(UrlConstants.FAVORITES_DELETE_URL, params, bundle, mParser);
    }

    /**
     * 获取收藏商品列表
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void getCollectList(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        // This overload is chosen when the argument's static type is Map rather than HashMap; it
        // POSTs where the HashMap overload GETs, with the same URL and tag.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getCollectList");

        apiClient.post(UrlConstants.FAVORITES_LIST_URL,
                params, bundle, mParser);
    }

    /**
     * 获取拼团列表
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void getAssembleList(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getGoodsDetail");

        apiClient.get(UrlConstants.ASSEMBLE_LIST_URL, params,
                bundle, mParser);
    }

    /**
     * 获取拼团详情
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void getAssembleInfo(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getAssembleInfo");

        apiClient.get(UrlConstants.ASSEMBLE_INFO_URL, params,
                bundle, mParser);
    }

    /**
     * 获取商品详情 赠品 加价购 价格 使用说明
     *
     * @param
     * @param mParser
     */
    public void getGoodsParamsList(String goodsID, BaseMallCallback mParser) {
        // Builds its own map, so callers pass only the id; token and client are added the same way
        // as in the other methods.
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goodsID);

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getGoodsParamsList");

        apiClient.get(UrlConstants.GOODS_ATTRIBUTE_URL, params,
                bundle, mParser);
    }


    /**
     * 获取VKA商品详情
     *
     * @param goodsId
     * @param mParser
     */
    public void getVKAGoodsDetail(String goodsId, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        // Like getGoodsDetail, this sends no token, but it has no optional promotion type and goes
        // to VKA_GOODS_DETAIL_URL.
        params.put("client", "android"); // 客户端类型
        params.put("goods_id", goodsId);

        Bundle bundle = new Bundle();
        bundle.putString("method", "getVKAGoodsDetail");

        String url = UrlConstants.VKA_GOODS_DETAIL_URL;
        apiClient.get(url, params, bundle, mParser);
    }


    /**
     * 更新商品点击次数
     *
     * @param params
     * @param mParser
     */
    public void setStatisticsNum(HashMap<String, String> params, BaseMallCallback mParser) {
        // Takes a HashMap, so a caller holding only a Map reference must cast or copy it; the
        // Bundle is made here and cannot be supplied by the caller.
        params.put("client", "android"); // 客户端类型

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        Bundle bundle = new Bundle();
        bundle.putString("method", "setStatisticsNum");

        apiClient.get(UrlConstants.SET_STATISTICS_NUM_URL, params,
                bundle, mParser);
    }

}
