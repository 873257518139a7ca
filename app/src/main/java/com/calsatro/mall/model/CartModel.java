/*
 * Requests the cart from the mall server. getCartList reads the stored token, adds client android,
 * and tags the bundle with method getCartList so the answer can be told apart. It then posts
 * through the shared ApiClient to the given callback.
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
 * 购物车
 */
public class CartModel extends BasicModel {

    public CartModel(Context context) {
        super(context);
    }

    public void getCartList(Bundle bundle, BaseMallCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        // bundle must be non-null, because putString is called on it directly.
        bundle.putString("method", "getCartList");
        apiClient.post(UrlConstants.CART_LIST_URL, params, bundle, callBack);
    }
}
