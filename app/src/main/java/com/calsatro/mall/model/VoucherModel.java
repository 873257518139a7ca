/*
 * Sends the coupon requests of the mall client: claimable list, member's coupons, coupon popup,
 * coupon detail and claiming a coupon. Each method adds "client" set to "android" and, except the
 * claimable list, the stored login token to the parameters, tags a Bundle with a "method" name and
 * hands them to the inherited apiClient. The list methods take the caller's map and Bundle, so
 * paging data can ride along; the single-coupon methods build their own map from an id.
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
 * 优惠券控制类
 */
public class VoucherModel extends BasicModel {

    public VoucherModel(Context context) {
        super(context);
    }

    /**
     * 领取优惠券列表
     */
    public void getObtainVoucherList(Map<String,String> params, Bundle bundle, BaseMallCallback callBack) {
        // No token is added, so the claimable list can be fetched before login.
        params.put("client", "android");
        bundle.putString("method", "getObtainVoucherList");
        apiClient.request(UrlConstants.VOUCHER_LIST_URL, params, bundle, callBack);
    }

    /**
     * 优惠券列表
     */
    public void getMemeberVoucherList(Map<String,String> params, Bundle bundle, BaseMallCallback callBack) {
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        bundle.putString("method", "getMemeberVoucherList");
        // This posts instead of using a plain request, like getCouponPopup and obtainVoucher.
        apiClient.requestPost(UrlConstants.MEMBER_VOUCHER_LIST_URL, params, bundle, callBack);
    }

    /**
     * 优惠券弹窗
     */
    public void getCouponPopup(Map<String,String> params, Bundle bundle, BaseMallCallback callBack) {
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        bundle.putString("method", "getCouponPopup");
        apiClient.requestPost(UrlConstants.ADV_POPUP_URL, params, bundle, callBack);
    }

    /**
     * 优惠券详情
     */
    public void getVoucherDetail(String id, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        // The coupon id is sent under "vid", the same key obtainVoucher uses.
        paramMap.put("vid", id);
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getVoucherDetail");
        apiClient.request(UrlConstants.VOUCHER_DETAIL_URL, paramMap, bundle, callBack);
    }

    /**
     * 兑换
     */
    public void obtainVoucher(String id, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        paramMap.put("vid", id);
        final Bundle bundle = new Bundle();
        bundle.putString("method", "obtainVoucher");
        // Claiming changes server state, so it goes through requestPost rather than the plain
        // request used for the detail lookup.
        apiClient.requestPost(UrlConstants.VOUCHER_EXCHANGE_URL, paramMap, bundle, callBack);
    }

}
