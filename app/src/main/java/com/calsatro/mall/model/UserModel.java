/*
 * Sends the account requests of the mall client: password and code login, logout, registration,
 * third-party login, profile completion, password change, avatar upload, member info and QR code
 * lookup. Each method adds "client" set to "android" to a parameter map, tags a Bundle with a
 * "method" name and passes URL, parameters, Bundle and callback to the inherited apiClient, using
 * requestPost, request or upload depending on the endpoint. Calls made before a session exists
 * take their fields from the caller's map, and most calls for a signed-in user add the token kept
 * in shared preferences. fromJson turns only a login reply into a User.
 */
package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;

import cn.gardelin.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.calsatro.mall.constants.UrlConstants;
import com.calsatro.mall.model.entity.User;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import okhttp3.MultipartBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户控制类
 */

public class UserModel extends BasicModel {

    public UserModel(Context context) {
        super(context);
    }
    /**
     * 登陆
     */
    public void login(Map<String, String> params, BaseMallCallback callBack) {
        final Bundle bundle = new Bundle();
        // No stored token is added here; the caller's map must already hold the credentials the
        // login endpoint expects.
        bundle.putString("method", "login");
        params.put("client","android");
        apiClient.requestPost(UrlConstants.LOGIN_URL, params, bundle, callBack);
    }

    /**
     * 快速登录
     */
    public void quickLogin(Map<String, String> params, BaseMallCallback callBack) {
        params.put("client","android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "quickLogin");
        // Unlike login, this uses a plain request, and the caller's map is expected to carry the
        // mobile number and verification code.
        apiClient.request(UrlConstants.CODE_LOGIN_URL, params, bundle, callBack);
    }

    /**
     * 登出
     */
    public void logout(Map<String, String> params, BaseMallCallback callBack) {
        final Bundle bundle = new Bundle();
        bundle.putString("method", "logout");
        // The caller's map must hold whatever identifies the session, because no stored token is
        // added here.
        params.put("client","android");
        apiClient.requestPost(UrlConstants.LOGOUT_URL, params, bundle, callBack);
    }

    /**
     * 获取用户信息
     */
    public void getMemberInfo(String key, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The token comes from the argument instead of shared preferences, so this can run with a
        // token before it has been saved.
        paramMap.put("token", key);
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getMemberInfo");
        apiClient.requestPost(UrlConstants.MEMBER_INDEX_BOITE_URL, paramMap, bundle, callBack);
    }

    /**
     * 获取用户所在的二维码
     */
    public void getTGQRCode(BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getTGQRCode");
        apiClient.request(UrlConstants.CREATE_APP_QRCODE_URL, paramMap, bundle, callBack);
    }


    /**
     * 获取验证码
     */
    public void getCode(String mobile, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Only the mobile number is sent and no token, so this works for users who are not logged
        // in.
        paramMap.put("mobile", mobile);
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "getCode");
        apiClient.request(UrlConstants.SEND_CODE_URL, paramMap, bundle, callBack);
    }

    /**
     * 注册
     */
    public void register(Map<String,String> paramMap, BaseMallCallback callBack) {
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "register");
        // The caller's map supplies all registration fields; this method only adds the client
        // value.
        apiClient.requestPost(UrlConstants.REGISTER_URL, paramMap, bundle, callBack);
    }

    /**
     * 完善资料信息
     */
    public void completeMaterial(Map<String,String> params, BaseMallCallback callBack) {
        params.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "completeMaterial");
        apiClient.requestPost(UrlConstants.IMPROVE_MEMBER_URL, params, bundle, callBack);
    }


    /**
     * 微信第三方登陆
     */
    public void registerByWeiXin(String code, BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("client", "android");
        // The stored token is sent as well, so an account that is already signed in can be linked;
        // it may be empty before any login.
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("code", code);
        final Bundle bundle = new Bundle();
        bundle.putString("method", "registerByWeiXin");
        apiClient.request(UrlConstants.WX_LOGIN_URL, paramMap, bundle, callBack);
    }

    /**
     * QQ第三方登陆
     */
    public void registerByQQ(String code, String acess_token,BaseMallCallback callBack) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("client", "android");
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        // The code argument is sent under "openid", and acess_token under "access_token".
        paramMap.put("openid", code);
        paramMap.put("access_token", acess_token);
        final Bundle bundle = new Bundle();
        bundle.putString("method", "registerByQQ");
        apiClient.request(UrlConstants.QQ_LOGIN_URL, paramMap, bundle, callBack);
    }


    /**
     * 第三方注册
     */
    public void registerSinaUser(Map<String, String> params, BaseMallCallback callBack) {
        params.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "registerSinaUser");
        // This posts to the same URL as register, and only the "method" tag in the Bundle tells
        // the two replies apart.
        apiClient.requestPost(UrlConstants.REGISTER_URL, params, bundle, callBack);
    }


    /**
     * 找回密码
     */
    public void findPwd(Map<String, String> paramMap, BaseMallCallback callBack) {
        paramMap.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "findPwd");
        apiClient.requestPost(UrlConstants.FIND_PASSWORD_URL, paramMap, bundle, callBack);
    }


    /**
     * 修改密码
     */
    public void modifyPassword(Map<String, String> paramMap, BaseMallCallback callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "modifyPassword");
        // The stored token marks whose password changes; the caller's map supplies the old and new
        // password fields.
        paramMap.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        paramMap.put("client", "android");
        apiClient.requestPost(UrlConstants.UPDATE_PASSWORD_URL, paramMap, bundle, callBack);
    }

    /**
     * 上传头像
     */
    public void uploadHeader(MultipartBody.Part file, BaseMallCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharePrenerceUtil.INSTANCE.getStrData(context, "token"));
        params.put("client", "android");
        final Bundle bundle = new Bundle();
        bundle.putString("method", "uploadHeader");
        // The upload call takes a list, so the single part is wrapped in a one-element list.
        List<MultipartBody.Part> files = new ArrayList<>();
        files.add(file);
        apiClient.upload(UrlConstants.UPLOAD_AVATAR_URL, params, files, bundle, callBack);
    }


    /**
     * @函数说明： String解析到对象
     */
    @Override
    public Object fromJson(String method, String jsonObj) {
        Object entity = null;
        // Only the "login" method is mapped to a type; every other method name returns null, so
        // callers of other requests cannot rely on this for parsing.
        if ("login".equals(method)) {//登录
            Type type = new TypeToken<User>() {
            }.getType();
            // The whole JSON string is parsed into a User, so the login reply must contain the
            // user fields at its top level.
            entity = JsonUtils.fromJson2(jsonObj, type);
        }
        return entity;
    }

}
