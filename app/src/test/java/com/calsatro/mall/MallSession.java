/*
 * Logs a test user in through UserModel against the stub server, waits for the callback, and
 * stores the token and the login flag in shared preferences, where the screens under test read
 * them.
 */
package com.calsatro.mall;

import com.jimiws.gtq.MainLooper;
import android.content.Context;

import com.calsatro.mall.model.UserModel;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import org.json.JSONObject;

import java.util.HashMap;

/** The mall tests' user: logs in at the mall server as the app does and keeps its token. */
public final class MallSession {

    private MallSession() {
    }

    public static void login(Context context, String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // A one-element array lets the anonymous callback write the token. Null means no answer
        // yet, and the empty string means a failed login, that is, any code other than 1.
        final String[] token = new String[1];
        new UserModel(context).login(params, new BaseMallCallback() {
            @Override
            public void onResult(int code, Object datas, JSONObject json, Object tag) {
                token[0] = code == 1 ? json.optString("key") : "";
            }
        });
        MainLooper.until("the login", () -> token[0] != null);
        SharePrenerceUtil.INSTANCE.saveStrData(context, "token", token[0]);
        // isLogin is derived from the token, so a failed login saves an empty token with isLogin
        // false.
        SharePrenerceUtil.INSTANCE.saveBolData(context, "isLogin", !token[0].isEmpty());
    }
}
