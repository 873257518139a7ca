/*
 * Retrofit declarations of the PPX calls: Retrofit builds the implementation, resolving each
 * relative path against the base URL and sending the RequestBody as is, with the media type it
 * carries. Each Observable, through the RxJava adapter, emits the parsed reply once and completes,
 * or errors with an HttpException on a non-2xx status or an IOException when the call itself
 * fails.
 */
package com.melmebex.taobaoer.net

import com.melmebex.taobaoer.bean.*
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The PPX API: one path a call under Constant.BASE_URL; each body is the JSON envelope that
 * getRequestJson builds. The two String calls take a full URL.
 */
interface PPXApiService {
    /**
     * No leading slash: with a base ending in "/ppx/", getConfig resolves to the base plus
     * "getConfig"; a path starting with "/" would drop the "/ppx/" part.
     */
    @POST("getConfig")
    fun getConfig(@Body body: RequestBody): Observable<ConfigBean>

    @POST("getDsConfig")
    fun getDsConfig(@Body body: RequestBody): Observable<DsConfigBean>

    @POST("checkUpdate")
    fun checkUpdate(@Body body: RequestBody): Observable<VersionResult>

    @POST("login")
    fun login(@Body body: RequestBody): Observable<LoginBean>

    @POST("register")
    fun register(@Body body: RequestBody): Observable<LoginBean>

    @POST("bindApp")
    fun bindApp(@Body body: RequestBody): Observable<BaseBean>

    /**
     * The declared reply type chooses the Gson model; a JSON field whose name differs from the
     * model's stays at its default.
     */
    @POST("getUserInfo")
    fun getUserInfo(@Body body: RequestBody): Observable<UserBean>

    @POST("getHomeData")
    fun getHomeData(@Body body: RequestBody): Observable<HomeBean>

    @POST("getFavoriteList")
    fun getFavoriteList(@Body body: RequestBody): Observable<HomeBean>

    @POST("getArticleList")
    fun getArticleList(@Body body: RequestBody): Observable<HomeBean>

    @POST("getGoodsDetail")
    fun getGoodsDetail(@Body body: RequestBody): Observable<GoodsInfoBean>

    @POST("getCouponUrl")
    fun getCouponUrl(@Body body: RequestBody): Observable<CouponBean>

    /**
     * SuperCateBean adds no fields, so only BaseBean's can be read from this reply.
     */
    @POST("getSuperCateList")
    fun getSuperCateList(@Body body: RequestBody): Observable<SuperCateBean>

    @POST("shareGoods")
    fun shareGoods(@Body body: RequestBody): Observable<GoodsShareBean>

    @POST("getBrandList")
    fun getBrandList(@Body body: RequestBody): Observable<HomeBean>

    @POST("getList")
    fun getList(@Body body: RequestBody): Observable<HomeBean>

    @POST("bindCode")
    fun bindCode(@Body body: RequestBody): Observable<BaseBean>

    @POST("cancelFavorite")
    fun cancelFavorite(@Body body: RequestBody): Observable<BaseBean>

    @POST("getPoster")
    fun getPoster(@Body body: RequestBody): Observable<PosterBean>

    @POST("getDsPosterList")
    fun getDsPosterList(@Body body: RequestBody): Observable<PosterBean>

    @POST("upload")
    fun upload(@Body body: RequestBody): Observable<FileUploadResponseBean>

    @POST("getPddconfig")
    fun getPddconfig(@Body body: RequestBody): Observable<AppletsConfigBean>

    @POST("getExplosive")
    fun getExplosive(@Body body: RequestBody): Observable<HomeBean>

    @POST("resetPassword")
    fun resetPassword(@Body body: RequestBody): Observable<BaseBean>

    @POST("saveGoods")
    fun saveGoods(@Body body: RequestBody): Observable<BaseBean>

    @POST("getArticleDetail")
    fun getArticleDetail(@Body body: RequestBody): Observable<HomeBean>

    @POST("updateUserinfo")
    fun updateUserinfo(@Body body: RequestBody): Observable<BaseBean>

    @POST("getFriendList")
    fun getFriendList(@Body body: RequestBody): Observable<ContactListResult>

    @GET
    fun getImageDetail(@Url url: String): Observable<BaseBean>

    @POST("verifyCourseCode")
    fun verifyCourseCode(@Body body: RequestBody): Observable<BaseBean>

    @POST("refreshToken")
    fun refreshToken(@Body body: RequestBody): Observable<BaseBean>

    /**
     * getSignTime and getDailyShareTime differ only in path; both parse into SignBean.
     */
    @POST("getSignTime")
    fun getSignTime(@Body body: RequestBody): Observable<SignBean>

    @POST("getDailyShareTime")
    fun getDailyShareTime(@Body body: RequestBody): Observable<SignBean>

    @POST("acceptInvite")
    fun acceptInvite(@Body body: RequestBody): Observable<BaseBean>

    @POST("shareSocial")
    fun shareSocial(@Body body: RequestBody): Observable<BaseBean>

    @POST("getFansList")
    fun getFansList(@Body body: RequestBody): Observable<FansBean>

    @POST("getRecommenderList")
    fun getRecommenderList(@Body body: RequestBody): Observable<RecommenderBean>

    @POST("inviteBlank")
    fun inviteBlank(@Body body: RequestBody): Observable<InviteBlankBean>

    @POST("oauthApp")
    fun oauthApp(@Body body: RequestBody): Observable<OauthBean>

    /**
     * withDrawal and oauthApp share OauthBean.
     */
    @POST("withDrawal")
    fun withDrawal(@Body body: RequestBody): Observable<OauthBean>

    /**
     * Like getImageDetail, a GET on the URL passed in; the base URL plays no part unless the
     * string is relative.
     */
    @GET
    fun getRecommendWords(@Url url: String): Observable<RecommendWordsResult>
}
