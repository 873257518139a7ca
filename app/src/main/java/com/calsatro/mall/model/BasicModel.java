/*
 * Shared base for the mall models. Each model keeps the caller's context and gets its client from
 * ApiClient.getInstance(context), and subclasses post through that client. Both fromJson hooks
 * return null here, so a subclass that does not override them parses nothing.
 */
package com.calsatro.mall.model;

import android.content.Context;

import com.calsatro.mall.net.ApiClient;

import java.util.Map;

/**
 * The base of the mall models: the context and the client their requests go through, and the parse hooks
 * a model may override (none parses by default).
 */
public class BasicModel {

    protected Context context;
    protected ApiClient apiClient;

    public BasicModel(Context context) {
        this.context = context;
        this.apiClient = ApiClient.getInstance(context);
    }

    public Object fromJson(String method, String json) {
        return null;
    }

    public Map<String, Object> fromJson(int code, Object data, Object extra) {
        return null;
    }
}
