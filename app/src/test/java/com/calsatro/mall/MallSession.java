package com.calsatro.mall;

import android.content.Context;
import android.os.Looper;

import com.calsatro.mall.model.UserModel;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tests' user: logs in at the mall server as the app does and keeps its token; waits for the screens. */
public final class MallSession {

    private MallSession() {
    }

    public static void login(Context context, String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        final String[] token = new String[1];
        new UserModel(context).login(params, new BaseMallCallback() {
            @Override
            public void onResult(int code, Object datas, JSONObject json, Object tag) {
                token[0] = code == 1 ? json.optString("key") : "";
            }
        });
        await(() -> token[0] != null);
        SharePrenerceUtil.INSTANCE.saveStrData(context, "token", token[0]);
        SharePrenerceUtil.INSTANCE.saveBolData(context, "isLogin", !token[0].isEmpty());
    }

    /** Lets the main looper run (the server answers on other threads) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
