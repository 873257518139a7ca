/*
 * Checks how the mall's network layer delivers answers, both for an error reply from the stub
 * server and for an unreachable host. Answer records what a BaseMallCallback received and on which
 * thread. Each test issues a model or ApiClient request, calls await, then asserts on the recorded
 * fields.
 */
package com.calsatro.mall.model;

import com.jimiws.gtq.MainLooper;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.calsatro.mall.net.ApiClient;
import com.calsatro.mall.net.BaseMallCallback;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.TaobaoerApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaobaoerApplication.class)
public class MallModelTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** What reached the callback, and whether on the main thread. */
    static class Answer {
        int code;
        Object datas;
        JSONObject json;
        /**
         * The request's tag comes back as the Bundle that was passed in, so take casts it. Any
         * other tag type would throw there.
         */
        Bundle tag;
        boolean onMain;
        boolean done;

        void take(int code, Object datas, JSONObject json, Object tag) {
            this.code = code;
            this.datas = datas;
            this.json = json;
            this.tag = (Bundle) tag;
            // The thread is recorded because the unreachable-server test requires failures to be
            // delivered on the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // done is set last, so a finished wait sees every other field already filled.
            done = true;
        }

        Answer await() {
            MainLooper.until("an answer", () -> done);
            return this;
        }
    }

    @Test
    public void anErrorCodeReachesTheErrorPathWithItsMessage() throws Exception {
        Answer answer = new Answer();
        // This callback overrides response rather than onResult. The server's error answer must
        // arrive as code 0, with its message as datas and no json.
        new VoucherModel(context).getMemeberVoucherList(new HashMap<>(), new Bundle(), new BaseMallCallback() {
            @Override
            public void response(int code, Object datas, JSONObject json, Object tag) {
                answer.take(code, datas, json, tag);
            }
        });
        answer.await();
        assertEquals(0, answer.code);
        assertEquals("请登录", answer.datas);
        assertNull(answer.json);
    }

    @Test
    public void aServerThatIsDownReachesTheErrorPath() throws Exception {
        Answer answer = new Answer();
        // Nothing usually listens on loopback port 1, so the connection fails. The failure must
        // reach onResult with code -1, on the main thread.
        ApiClient.getInstance(context).get("http://127.0.0.1:1/mobile/index.php?act=channel&op=index",
                new HashMap<>(), new Bundle(), new BaseMallCallback() {
                    @Override
                    public void onResult(int code, Object datas, JSONObject json, Object tag) {
                        answer.take(code, datas, json, tag);
                    }
                });
        answer.await();
        assertEquals(-1, answer.code);
        assertTrue(answer.onMain);
    }

}
