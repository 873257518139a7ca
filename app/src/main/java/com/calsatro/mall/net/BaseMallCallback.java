/*
 * Every method has a default, so the interface is not functional and cannot be written as a
 * lambda. Callers use an anonymous class or implement it, as MallGoodsPages does.
 */
package com.calsatro.mall.net;

import org.json.JSONObject;

/**
 * The answer to a mall request: code (1 success, 400 no more data, anything else a failure), datas (the
 * payload, or the error message), json (the payload when it is an object) and tag (the caller's Bundle).
 * ApiClient calls onResult; callers override it under one of four names, and each name hands on to the
 * next, so whichever one a caller overrides receives the answer.
 */
public interface BaseMallCallback {

    /**
     * Overriding an earlier link without calling the default cuts off the later ones. For example,
     * a class overriding both onResponse and response sees only onResponse.
     */
    default void onResult(int code, Object datas, JSONObject json, Object tag) {
        onResponse(code, datas, json, tag);
    }

    default void onResponse(int code, Object datas, JSONObject json, Object tag) {
        onLoadComplete(code, datas, json, tag);
    }

    default void onLoadComplete(int code, Object datas, JSONObject json, Object tag) {
        response(code, datas, json, tag);
    }

    /**
     * The chain ends here doing nothing, so an implementer that overrides none of the four drops
     * every answer.
     */
    default void response(int code, Object datas, JSONObject json, Object tag) {
    }
}
