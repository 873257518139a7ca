package com.calsatro.mall.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.calsatro.mall.model.entity.ChannelEntity;
import com.calsatro.mall.net.ApiClient;
import com.calsatro.mall.net.BaseMallCallback;
import com.calsatro.mall.net.ByteCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.TaobaoerApplication;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Bundle tag;
        boolean onMain;
        boolean done;

        void take(int code, Object datas, JSONObject json, Object tag) {
            this.code = code;
            this.datas = datas;
            this.json = json;
            this.tag = (Bundle) tag;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void channelListReachesTheCallerAsEntitiesOnTheMainThread() throws Exception {
        Answer answer = new Answer();
        new HomeModel(context).getChannelList(new BaseMallCallback() {
            @Override
            public void onLoadComplete(int code, Object datas, JSONObject json, Object tag) {
                answer.take(code, datas, json, tag);
            }
        });
        answer.await();
        assertEquals(1, answer.code);
        assertTrue(answer.onMain);
        assertEquals("getChannelList", answer.tag.getString("method"));
        List<ChannelEntity> channels = new Gson().fromJson(answer.json.getJSONArray("channel_list").toString(),
                new TypeToken<ArrayList<ChannelEntity>>() {}.getType());
        assertEquals("美食", channels.get(0).getChannel_name());
        assertEquals("22", channels.get(1).getChannel_content());
    }

    @Test
    public void pagingPastTheLastPageAnswers400() throws Exception {
        Answer answer = new Answer();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "99");
        new HomeModel(context).getRecommendGoodsList(params, new Bundle(), new BaseMallCallback() {
            @Override
            public void onResponse(int code, Object datas, JSONObject json, Object tag) {
                answer.take(code, datas, json, tag);
            }
        });
        assertEquals(400, answer.await().code);
    }

    @Test
    public void anErrorCodeReachesTheErrorPathWithItsMessage() throws Exception {
        Answer answer = new Answer();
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

    @Test
    public void aPictureUploadedBySearchFindsTheGoodsOfThatPicture() throws Exception {
        byte[][] picture = new byte[1][];
        ApiClient.getInstance(context).loadBytes(System.getProperty("gtq.server") + "/mobile/images/goods-107.png",
                new ByteCallback() {
                    @Override
                    public void succ(byte[] b) {
                        picture[0] = b;
                    }

                    @Override
                    public void fail(String error) {
                    }
                });
        for (int i = 0; i < 1000 && picture[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Answer answer = new Answer();
        List<MultipartBody.Part> parts = Collections.singletonList(MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), picture[0])));
        new GoodsModel(context).getSearchPictrueGoodsList(new HashMap<>(), parts, new Bundle(), new BaseMallCallback() {
            @Override
            public void onLoadComplete(int code, Object datas, JSONObject json, Object tag) {
                answer.take(code, datas, json, tag);
            }
        });
        answer.await();
        assertEquals(1, answer.code);
        assertEquals("107", answer.json.getJSONArray("list").getJSONObject(0).getString("goods_commonid"));
    }
}
