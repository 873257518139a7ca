/*
 * Starts payment for an order identified by its pay_sn. Each method sends token, client and pay_sn
 * by GET to a URL chosen from the PayType, and tags the Bundle with method "pay" plus the type's
 * enum name.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import java.util.HashMap;
import java.util.Map;

public class PayModel extends BasicModel {

    public PayModel(Context context) {
        super(context);
    }

    /**
     * Enum names are written into the Bundle under payType, so renaming a constant changes that
     * string.
     */
    public enum PayType {
        WeiXinPay, AliPay, UnionPay, Cash, WeiXinCZ, AliCZ
    }

    /**
     * 支付(包括微信和支付宝)
     *
     * @param payType 支付方式
     */
    public void pay(String paySn, PayType payType, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("pay_sn", paySn);

        Bundle bundle = new Bundle();
        bundle.putString("method", "pay");
        bundle.putString("payType", payType.name());
        String url = "";
        // Only WeiXinPay, AliPay and WeiXinCZ choose a URL here; AliCZ, UnionPay and Cash reach
        // default and leave url as it was first set.
        switch (payType) {
            case WeiXinPay:
                url = UrlConstants.WX_PAY_URL;
                break;
            case AliPay:
                url = UrlConstants.ALIPAY_URL;
                break;
            case WeiXinCZ:
                url = UrlConstants.WX_PDPAY_URL;
                break;
            default:
                break;
        }
        apiClient.get(url, params, bundle, mParser);
    }

    /**
     * 拼团支付(包括微信和支付宝)
     *
     * @param payType 支付方式
     */
    public void fightGroupPay(String paySn, PayType payType, BaseMallCallback mParser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",
                SharePrenerceUtil.INSTANCE.getStrData(context, "token"));// 用户登录令牌
        params.put("client", "android"); // 客户端类型
        params.put("pay_sn", paySn);

        Bundle bundle = new Bundle();
        // Uses the same "pay" tag as pay, so the Bundles of the two calls carry the same keys and
        // the calls differ only in the URL they hit.
        bundle.putString("method", "pay");
        bundle.putString("payType", payType.name());
        String url = "";
        // Here only WeiXinPay and AliPay have group-buy launch URLs; WeiXinCZ, which pay handles,
        // falls to default along with the rest.
        switch (payType) {
            case WeiXinPay:
                url = UrlConstants.ASSEMBLE_WX_PAY_LAUNCH_URL;
                break;
            case AliPay:
                url = UrlConstants.ASSEMBLE_ALI_PAY_LAUNCH_URL;
                break;
            default:
                break;
        }
        apiClient.get(url, params, bundle, mParser);
    }
}
