/*
 * Two OkHttp interceptors: one times and logs each call, the other chooses between cache and
 * network from the connection state at the moment of the call.
 */
package com.melmebex.taobaoer.net

import android.util.Log
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.utils.isConnected
import okhttp3.CacheControl
import okhttp3.Interceptor

/** The OkHttp interceptors of the PPX client. */
object HttpConfig {

    /** Logs each call: method, URL, answer code and time taken. */
    fun appInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        // Elapsed nanoseconds divided by 1000000 in whole numbers, so 2500000 ns logs as 2 ms; a
        // call that throws in proceed is not logged.
        val start = System.nanoTime()
        val response = chain.proceed(request)
        Log.d("HttpConfig", request.method() + " " + request.url() + " -> " + response.code() +
                " (" + (System.nanoTime() - start) / 1000000 + " ms)")
        response
    }

    /** Without a network the cached answer is asked for; with one, answers are kept but re-checked. */
    fun cacheInterceptor(): Interceptor = Interceptor { chain ->
        val online = isConnected(TaobaoerApplication.getContext())
        // Connectivity was read once above and shapes both the request and the response of this
        // call.
        var request = chain.request()
        if (!online) {
            // OkHttp answers a FORCE_CACHE request that has no stored copy with a 504 instead of
            // going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        if (online) {
            response.newBuilder().header("Cache-Control", "public, max-age=0").removeHeader("Pragma").build()
        } else {
            response
        }
    }
}
