/*
 * Builds and sends the refund and return requests of the mall client, and turns some server
 * replies back into maps. Each request method puts the stored login token and the fixed value
 * "android" for "client" into a parameter map, tags a Bundle with a "method" name and passes URL,
 * parameters, Bundle and callback to the inherited apiClient. Lookups use plain requests, and the
 * two submission calls use multipart uploads so photos can go with them. fromJson reads the same
 * "method" key from its extra argument to choose how to parse a reply.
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

import okhttp3.MultipartBody;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 退货
 */

public class RefundModel extends BasicModel {

    public RefundModel(Context context) {
        super(context);
    }

    /**
     * 退货理由列表
     */
    public void getRefundReason(BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The token is read from shared preferences on each call, so a login or logout that
        // happens later is picked up by the next request.
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        // The "method" tag is the key that fromJson switches on, so it must match one of the names
        // tested there for the reply to be parsed.
        bundle.putString("method", "getRefundReason");
        apiClient.request(UrlConstants.REFUND_REASON_URL, paramMap, bundle, callBack);
    }

    /**
     * 提交退货
     */
    public void refundGoods(Map<String, String> param, List<MultipartBody.Part> files, BaseMallCallback callBack) {
        // The caller's map is changed in place: any "token" or "client" entries it already holds
        // are overwritten, and a null map fails here with a NullPointerException.
        param.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        param.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "refundGoods");
        // The files list goes out as multipart parts beside the text fields, unlike the plain
        // request used by the lookup methods.
        apiClient.upload(UrlConstants.ADD_REFUND_URL, param, files, bundle, callBack);
    }

    /**
     * 订单全部取消
     */
    public void refundOrder(Map<String, String> param, List<MultipartBody.Part> files, BaseMallCallback callBack) {
        param.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        param.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "refundOrder");
        // This matches refundGoods step for step and differs only in the target URL and the
        // "method" tag.
        apiClient.upload(UrlConstants.ADD_REFUND_ALL_URL, param, files, bundle, callBack);
    }

    /**
     * 审核详情
     */
    public void getRefundDetail(String id, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        // The id is sent under the server key "refund_id", not "id".
        paramMap.put("refund_id", id);
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getRefundDetail");
        apiClient.request(UrlConstants.REFUND_DETAIL_URL, paramMap, bundle, callBack);
    }

    /**
     * 退货退款列表
     */
    public void getRefundList(Map<String, String> params, Bundle bundle, BaseMallCallback callBack) {
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        // The caller supplies the Bundle and keeps it, so any "method" value already in it is
        // replaced; other keys it holds, such as paging data, are sent along unchanged.
        bundle.putString("method", "getRefundList");
        apiClient.request(UrlConstants.REFUND_LIST_URL, params, bundle, callBack);
    }

    /**
     * 提交退回物流单号
     */
    public void submitRefundExpress(Map<String, String> params, BaseMallCallback callBack) {
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "submitRefundExpress");
        // This goes through a plain request rather than a POST, like the other lookups in this
        // class.
        apiClient.request(UrlConstants.REFUND_SHIP_URL, params, bundle, callBack);
    }

    /**
     * @函数说明： String解析到对象
     */
    @Override
    public Map<String, Object> fromJson(int code, Object jsonObj, Object extra) {
        Map<String, Object> map = null;
        try {
            map = new HashMap<String, Object>();
            // A null extra or one that is not a Bundle throws here, the catch below absorbs it and
            // the method returns null.
            String action = ((Bundle) extra).getString("method");
            if ("getOrderDetail".equals(action)) {
                if (code == 1 && jsonObj instanceof JSONObject) {
                    // The anonymous TypeToken subclass captures the full generic type that
                    // JsonUtils.fromJson2 needs to build the entity.
                    Type type = new TypeToken<OrderDetailEntity>() {
                    }.getType();
                    OrderDetailEntity orderBase = (OrderDetailEntity) JsonUtils.fromJson2(jsonObj.toString(), type);
                    // JSONObject.get throws if "invoice_info" is missing, which also ends in the
                    // catch and a null result, so a successful parse is discarded when the key is
                    // absent.
                    Object objInvoice = ((JSONObject) jsonObj).get("invoice_info");
                    map.put("orderDetail", orderBase);
                    map.put("invoiceObj", objInvoice);
                    return map;
                } else {
                    return null;
                }
            } else if ("cancelOrder".equals(action)) {
                // This branch needs a success code of 1 and a plain String payload, and it returns
                // only a marker map with "code" set to "1".
                if (code == 1&&jsonObj instanceof String) {
                    map.put("code", "1");
                    return map;
                } else {
                    return null;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any action other than the two above, and any exception, ends with null here.
        return null;
    }

}
