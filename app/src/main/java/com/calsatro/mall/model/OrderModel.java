/*
 * Sends the order and checkout requests: settlement info, group-buy launch and confirm,
 * payment-password check, order submission, order lists, order detail, cancellation, receipt
 * confirmation, store orders and bean exchange. Each request method adds the saved token and
 * client=android to a parameter map, writes a "method" tag into a Bundle and calls the inherited
 * apiClient. fromJson reads that tag back from a Bundle to turn a response payload for
 * getOrderDetail or cancelOrder into a result map.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import cn.gardelin.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.model.entity.OrderDetailEntity;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderModel extends BasicModel {
    public OrderModel(Context context) {
        super(context);
    }

    /**
     * 获取订单结算页面信息
     * <p/>
     * 当购物车结算时传递此参数
     *
     * @param mParser
     */
    public void getBuyInfo(Map<String, String> params, BaseMallCallback mParser) {

        // The caller's map gains token and client in place; the Bundle is made here, so callers
        // cannot add extra keys to it.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getBuyInfo");

        // Settlement is a POST to BUY_STEP1_URL; submitOrder posts to BUY_STEP2_URL.
        apiClient.post(UrlConstants.BUY_STEP1_URL, params, bundle, mParser);
    }

    /**
     * 拼团下单
     */
    public void fightGroup(Map<String, String> params, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "fightGroup");

        apiClient.post(UrlConstants.ASSEMBLE_LAUNCH_URL, params, bundle, mParser);
    }

    /**
     * 确定拼团下单，跳转到支付页面
     */
    public void confirmFightGroup(Map<String, String> params, BaseMallCallback mParser) {

        // Same parameter handling as fightGroup, but posted to ASSEMBLE_CONFIRM_LAUNCH_URL with
        // its own tag.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "confirmFightGroup");

        apiClient.post(UrlConstants.ASSEMBLE_CONFIRM_LAUNCH_URL, params, bundle, mParser);
    }

    /**
     * 获取您的账户里是否已存有支付密码
     *
     * @param mParser
     */
    public void getCheckPassword(BaseMallCallback mParser) {
        // Builds its own map, so only token and client are sent.
        Map<String, String> params = new HashMap<String, String>();

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getCheckPassword");

        apiClient.post(UrlConstants.BUY_CHECK_PASSWORD_URL, params, bundle,
                mParser);
    }

    /**
     * 提交支付订单
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void submitOrder(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        // The caller's Bundle is reused, so keys it already holds go along with the request, and
        // any existing "method" value is replaced.
        bundle.putString("method", "submitOrder");

        apiClient.post(UrlConstants.BUY_STEP2_URL, params, bundle, mParser);
    }

    /**
     * 获取订单列表
     *
     * @param params
     * @param bundle
     * @param mParser
     */
    public void getOrderList(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getOrderList");

        // The order list is fetched with GET, while most order calls here use POST.
        apiClient.get(UrlConstants.ORDER_LIST_URL, params,
                bundle, mParser);
    }

    /**
     * 获取拼团订单列表
     *
     * @param params 参数
     * @param bundle
     * @param mParser
     */
    public void getOrderFightGroupList(Map<String, String> params, Bundle bundle,
                                       BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        bundle.putString("method", "getOrderFightGroupList");

        apiClient.get(UrlConstants.MEMBER_ASSEMBLE_LIST_URL, params,
                bundle, mParser);
    }

    /**
     * 获取指定订单详情信息
     *
     * @param orderType 10 未支付订单
     * @param params
     * @param mParser
     */
    public void getOrderDetail(int orderType, Map<String, String> params, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getOrderDetail");

        // orderType selects the endpoint: 10 goes to ORDER_PAY_SN_DETAIL_URL, and any other value,
        // such as 0 or 20, goes to ORDER_DETAIL_URL; both use the same params and the
        // "getOrderDetail" tag that fromJson recognises.
        if (10 == orderType) {
            apiClient.post(UrlConstants.ORDER_PAY_SN_DETAIL_URL,
                    params, bundle, mParser);
        } else {
            apiClient.post(UrlConstants.ORDER_DETAIL_URL, params,
                    bundle, mParser);
        }
    }

    /**
     * 取消订单
     *
     * @param mParser
     */
    public void cancelOrder(String paySn, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("client", "android"); // 客户端类型

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("pay_sn", paySn);

        Bundle bundle = new Bundle();
        bundle.putString("method", "cancelOrder");
        // pay_sn is also written into the Bundle, so it is available beside the tag wherever that
        // Bundle is read later.
        bundle.putString("pay_sn", paySn);

        apiClient.post(UrlConstants.ORDER_PAY_SN_CANCEL_URL, params, bundle,
                mParser);
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param mParser
     */
    public void cancelOrderByOrderID(String orderId, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        params.put("order_id", orderId);

        Bundle bundle = new Bundle();
        // Tagged "cancelOrder" like cancelOrder, so fromJson treats both the same, although this
        // one sends order_id to ORDER_CANCEL_URL instead of pay_sn.
        bundle.putString("method", "cancelOrder");

        apiClient.post(UrlConstants.ORDER_CANCEL_URL, params, bundle, mParser);
    }

    /*
	 * 用户中心--确认收货
	 */
    public void receiveOrder(String orderId, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("order_id", orderId);

        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "receiveOrder");
        // order_id is echoed into the Bundle as well as into the params.
        bundle.putString("order_id", orderId);

        apiClient.post(UrlConstants.ORDER_RECEIVE_URL, params, bundle,
                mParser);
    }

    /**
     * Returns a map in two cases only: a getOrderDetail call with success 1 and a JSONObject
     * payload yields orderDetail and invoiceObj, and a cancelOrder call with success 1 and a
     * String payload yields code "1". Every other combination returns null, including a null or
     * non-Bundle callerObj and a detail payload without invoice_info; those last cases throw and
     * are caught below.
     */
    public Map<String, Object> fromJson(int success, Object dataObj,
                                        Object callerObj) {

        try {
            Map<String, Object> map = new HashMap<String, Object>();

            Bundle callBundle = (Bundle) callerObj;
            String method = callBundle.getString("method");
            if ("getOrderDetail".equals(method)) {
                if (1 == success && dataObj instanceof JSONObject) {

                    // The anonymous TypeToken subclass captures the generic type, so the payload
                    // string can be mapped onto OrderDetailEntity.
                    Type type = new TypeToken<OrderDetailEntity>() {
                    }.getType();
                    OrderDetailEntity orderDtl = (OrderDetailEntity) JsonUtils
                            .fromJson2(((JSONObject) dataObj).toString(), type);

                    // JSONObject.get throws when invoice_info is absent, so a detail without it
                    // returns null rather than a map without invoiceObj.
                    Object invoiceObj = ((JSONObject) dataObj)
                            .get("invoice_info");

                    map.put("orderDetail", orderDtl);
                    map.put("invoiceObj", invoiceObj);

                    return map;
                }
            } else if ("cancelOrder".equals(method)) {
                if (1 == success && dataObj instanceof String) {

                    map.put("code", "1");
                    return map;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * （商圈自己下单）
     */
    public void getStoreBuyInfo(Map<String, String> params, BaseMallCallback mParser) {
        // The store self-order uses the BOITE step-one URL and otherwise matches getBuyInfo.
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型

        Bundle bundle = new Bundle();
        bundle.putString("method", "getStoreBuyInfo");

        apiClient.post(UrlConstants.BOITE_BUY_STEP1_URL, params, bundle,
                mParser);
    }


    /**
     * 提交商圈自己支付订单（商圈自己下单）
     */
    public void submitStoreOrder(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        // Pairs with getStoreBuyInfo as the step-two URL and reuses the caller's Bundle, as
        // submitOrder does.
        bundle.putString("method", "submitStoreOrder");

        apiClient.post(UrlConstants.BOITE_BUY_STEP2_URL, params, bundle, mParser);
    }


    /**
     * 光豆兑换
     */
    public void exchangeBeans(Map<String, String> params, Bundle bundle, BaseMallCallback mParser) {

        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌

        params.put("client", "android"); // 客户端类型

        // Posts to BUY_POINTS_URL with the caller's Bundle, which receives the "exchangeBeans"
        // tag.
        bundle.putString("method", "exchangeBeans");

        apiClient.post(UrlConstants.BUY_POINTS_URL, params, bundle, mParser);
    }
}
