/*
 * Dagger module that builds the app's HTTP stack in two steps: provideOkHttpClient returns an
 * unbuilt OkHttpClient.Builder, and providePPXApi builds it into the client of a Retrofit instance
 * using Gson and RxJava2 adapters. That Retrofit is handed to ApiClient, then used to create the
 * PPXApiService implementation that PPXApiProvider wraps. The constructor's context is used only
 * for the ApiClient call.
 */
package com.melmebex.taobaoer.module

import android.content.Context
import com.calsatro.mall.net.ApiClient
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.constant.Constant
import com.melmebex.taobaoer.net.HttpConfig
import com.melmebex.taobaoer.net.PPXApiProvider
import com.melmebex.taobaoer.net.PPXApiService
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Description：Http请求相关
 */
@Module
class NetworkModule {

    var context:Context
    constructor(context: Context){
        this.context = context
    }
    @Provides
    fun provideOkHttpClient():OkHttpClient.Builder{
        // 100 * 1024 * 1024 = 104,857,600 bytes, which fits in Int before widening to Long.
        val cacheSize = (100 * 1024 * 1024).toLong()//上限为 100M
        val cache = Cache(File(TaobaoerApplication.instance().cacheDir, "HttpCache"), cacheSize)

        return OkHttpClient().newBuilder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(HttpConfig.appInterceptor())
                .addInterceptor(HttpConfig.cacheInterceptor())
                .addNetworkInterceptor(HttpConfig.cacheInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
    }

    @Provides
    fun providePPXApi(okBuilder:OkHttpClient.Builder):PPXApiProvider{
        val  retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okBuilder.build())
                .baseUrl(Constant.BASE_URL)
                .build()
        // Every providePPXApi call replaces the Retrofit held by ApiClient.
        ApiClient.getInstance(context).setRetrofit(retrofit)
        val  apiService = retrofit.create(PPXApiService::class.java)
        return PPXApiProvider.Factory.create(apiService)
    }
}
