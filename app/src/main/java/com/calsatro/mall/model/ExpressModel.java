/*
 * Builds the request parameters for order shipment lookups and hands them to the apiClient
 * inherited from BasicModel, tagging each call with a "method" name in a Bundle; it can also load
 * a text resource packaged beside the class.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ExpressModel extends BasicModel {
	
	public ExpressModel(Context context) {
		super(context);
	}
	
	/**
	 * 获取快递信息
	 * @param callback
	 */
	public void getExpress(String orderNo, BaseMallCallback callback) {
		// The token comes from the stored preference under "token", order_id is passed on as
		// given, and the request is sent as a POST.
		Map<String, String> params = new HashMap<>();
		params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
		params.put("order_id", orderNo);
		params.put("client", "android");
		Bundle bundle = new Bundle();
		bundle.putString("method", "getExpress");
		apiClient.post(UrlConstants.SEARCH_DELIVER_URL, params, bundle, callback);
	}
	
	/**
	 * 获取快递信息
	 * @param callback
	 */
	public void getExpressList(BaseMallCallback callback) {
		// Unlike getExpress, this sends no order id and uses GET against EXPRESS_URL.
		Map<String, String> params = new HashMap<>();
		params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
		params.put("client", "android");
		Bundle bundle = new Bundle();
		bundle.putString("method", "getExpressList");
		apiClient.get(UrlConstants.EXPRESS_URL, params, bundle, callback);
	}
	
	/**
	 * Reads express.txt from this class's package (com/calsatro/mall/model) and decodes it with
	 * the platform default charset. Any failure, including a missing resource, is only printed,
	 * and the method then returns null.
	 */
	public String getTestJson() {
		try {
			InputStream is = ExpressModel.class.getResourceAsStream("express.txt");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies the stream in 1024-byte chunks; write uses len, not the buffer size, so the
			// last short read adds only the bytes it actually read.
			while (-1 != (len = is.read(buffer))) {
				baos.write(buffer, 0, len);
			}
			baos.flush();
			baos.close();
			
			is.close();
			return baos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
