/*
 * A process-wide singleton turns parameter maps into OkHttp requests and hands their outcomes back
 * through three kinds of callback. The GET, form POST and multipart builders all end in call().
 * call() enqueues the request and turns transport errors, non-2xx statuses and unparsable bodies
 * into code -1 with a message. Otherwise it splits the JSON answer into code and datas for
 * deliver(). loadBytes and the typed request skip that envelope and post straight to their own
 * callbacks. setRetrofit should come before any request that must share the app's client, because
 * earlier calls use the default OkHttpClient, and the typed request fails at once without it.
 */
package com.calsatro.mall.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melmebex.taobaoer.utils.UtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The mall's HTTP client. Mall calls go to full URLs (mobile/index.php?v=..&act=..&op=..) and answer
 * {"code": 1|400|.., "datas": payload or message}; every answer reaches its callback on the main thread.
 * Once the app hands over its Retrofit, its OkHttp client carries the calls and its base URL takes the
 * PPX-style requests.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * Posting here moves every result off OkHttp's background threads before any callback touches
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Every request method reads this at call time. Calls made before setRetrofit keep this
     * default client; calls made after it use Retrofit's factory.
     */
    private Call.Factory client = new OkHttpClient();
    private Retrofit retrofit;

    /**
     * Holds the application context rather than the caller's, so the singleton keeps no Activity
     * alive.
     */
    private final Context context;

    private ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * This is synchronized so that two threads arriving first at once still get one instance. The
     * context of the first call wins; later contexts are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * This also adopts Retrofit's call factory, so whatever the app's client is configured with
     * applies to every later mall call and download.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
        this.client = retrofit.callFactory();
    }

    /** GET: the params are added to the URL's query. */
    public void get(String url, Map<String, String> params, Bundle bundle, BaseMallCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL on the caller's thread,
        // before anything is enqueued. A null params map throws at the loop, so pass an empty map
        // instead.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        call(new Request.Builder().url(builder.build()).build(), bundle, callback);
    }

    /**
     * Sends exactly what get sends.
     */
    public void request(String url, Map<String, String> params, Bundle bundle, BaseMallCallback callback) {
        get(url, params, bundle, callback);
    }

    /** POST: the params as a form body. */
    public void post(String url, Map<String, String> params, Bundle bundle, BaseMallCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values become empty strings because OkHttp's FormBody.Builder rejects a null
            // value.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        call(new Request.Builder().url(url).post(form.build()).build(), bundle, callback);
    }

    /**
     * Sends exactly what post sends.
     */
    public void requestPost(String url, Map<String, String> params, Bundle bundle, BaseMallCallback callback) {
        post(url, params, bundle, callback);
    }

    /** Multipart POST: the params as form fields, then the parts (none when null). */
    public void upload(String url, Map<String, String> params, List<MultipartBody.Part> parts, Bundle bundle,
                       BaseMallCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values become empty strings, as in post, so every key still reaches the server.
            body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        if (parts != null) {
            for (MultipartBody.Part part : parts) {
                body.addPart(part);
            }
        }
        call(new Request.Builder().url(url).post(body.build()).build(), bundle, callback);
    }

    private void call(Request request, final Bundle bundle, final BaseMallCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations land here. The "" prefix turns a
                // null message into the text "null", so datas is never null.
                deliver(callback, -1, "" + e.getMessage(), null, bundle);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check. A non-2xx answer is reported as,
                    // for example, "HTTP 500" with code -1, and its body is discarded.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(callback, -1, "HTTP " + response.code(), null, bundle);
                        return;
                    }
                    // A body that is not a JSON object throws JSONException and reaches the
                    // callback as code -1 with the parser's message.
                    JSONObject answer = new JSONObject(text);
                    // datas may be an object, array, string or number, and json receives it only
                    // when it is an object. A missing datas becomes "", and a missing code becomes
                    // -1.
                    Object datas = answer.opt("datas");
                    deliver(callback, answer.optInt("code", -1), datas == null ? "" : datas,
                            datas instanceof JSONObject ? (JSONObject) datas : null, bundle);
                } catch (IOException | JSONException e) {
                    deliver(callback, -1, "" + e.getMessage(), null, bundle);
                } finally {
                    // Closing in finally releases the connection on every path, including a parse
                    // failure.
                    response.close();
                }
            }
        });
    }

    /**
     * Every outcome of call() passes through here, with the caller's bundle handed back untouched
     * as the tag.
     */
    private void deliver(final BaseMallCallback callback, final int code, final Object datas, final JSONObject json,
                         final Bundle bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, datas, json, bundle);
            }
        });
    }

    /** Downloads the bytes at url (an image, say). */
    public void loadBytes(String url, final ByteCallback callback) {
        // This uses the current client too, so it follows setRetrofit. The whole body is buffered
        // in memory before the callback runs.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                // The body is read even for a failed status, then dropped in favour of "HTTP "
                // plus the code.
                final byte[] bytes = response.body().bytes();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.succ(bytes);
                        } else {
                            callback.fail("HTTP " + code);
                        }
                    }
                });
            }
        });
    }

    /** A PPX-style request: the PPX envelope of params to the app's base URL, the answer parsed into T. */
    public <T> void request(Map<String, String> params, final BaseDsCallback<T> callback) {
        // Without a Retrofit there is no base URL. fail and then complete run synchronously on the
        // caller's thread, not through mainHandler.
        if (retrofit == null) {
            callback.fail(new IllegalStateException("no Retrofit set"));
            callback.complete(null);
            return;
        }
        // The body is whatever UtilsKt.getRequestJson builds from the context and params; the URL
        // is the Retrofit base URL with nothing appended.
        Request request = new Request.Builder().url(retrofit.baseUrl()).post(UtilsKt.getRequestJson(context, params)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(e);
                        callback.complete(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                Exception error = null;
                try {
                    // Gson targets the type the callback subclass declared. Any exception, from
                    // reading the body or from parsing, is kept in error and leaves result null.
                    // The HTTP status is not consulted.
                    result = gson.fromJson(response.body().string(), callback.resultType());
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final T parsed = result;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // complete runs after succ or fail on every path and gets null after a
                        // failure, so cleanup such as ending a progress display belongs there.
                        if (failure == null) {
                            callback.succ(parsed);
                        } else {
                            callback.fail(failure);
                        }
                        callback.complete(parsed);
                    }
                });
            }
        });
    }
}
