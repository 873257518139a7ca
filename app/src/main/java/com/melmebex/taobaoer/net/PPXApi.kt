/*
 * A thin face over the Retrofit service: each method hands its argument to the service method of
 * the same name and returns its Observable unchanged, adding no threading, retry or mapping.
 * Presenters build the JSON RequestBody and subscribe; with Retrofit's RxJava adapter nothing is
 * sent until subscription, and each new subscription sends the call again. Being @Singleton with
 * an @Inject constructor, one instance per app graph holds the one service.
 */
package com.melmebex.taobaoer.net

import com.melmebex.taobaoer.bean.*
import io.reactivex.Observable
import okhttp3.RequestBody
import javax.inject.Inject
import javax.inject.Singleton

/** The PPX calls the presenters make, on the service the graph provides. */
@Singleton
class PPXApi @Inject constructor(provider: PPXApiProvider) {

    /**
     * Read once at construction; the provider's service is a val, so every call goes through the
     * same Retrofit service.
     */
    private val service = provider.service

    /**
     * Both config calls take the JSON envelope and differ only in path and reply type.
     */
    fun getConfig(body: RequestBody): Observable<ConfigBean> = service.getConfig(body)
    fun getDsConfig(body: RequestBody): Observable<DsConfigBean> = service.getDsConfig(body)
    fun checkUpdate(body: RequestBody): Observable<VersionResult> = service.checkUpdate(body)
    /**
     * login and register share LoginBean as their reply.
     */
    fun login(body: RequestBody): Observable<LoginBean> = service.login(body)
    fun register(body: RequestBody): Observable<LoginBean> = service.register(body)
    /**
     * Calls whose reply carries no data of its own return plain BaseBean, so only the fields
     * BaseBean has can be read from them.
     */
    fun bindApp(body: RequestBody): Observable<BaseBean> = service.bindApp(body)
    fun getUserInfo(body: RequestBody): Observable<UserBean> = service.getUserInfo(body)
    /**
     * Home data, favourites, articles, brands, getList, hot sellers and article detail all return
     * HomeBean, so their replies share one shape.
     */
    fun getHomeData(body: RequestBody): Observable<HomeBean> = service.getHomeData(body)
    fun getFavoriteList(body: RequestBody): Observable<HomeBean> = service.getFavoriteList(body)
    fun getArticleList(body: RequestBody): Observable<HomeBean> = service.getArticleList(body)
    fun getGoodsDetail(body: RequestBody): Observable<GoodsInfoBean> = service.getGoodsDetail(body)
    fun getCouponUrl(body: RequestBody): Observable<CouponBean> = service.getCouponUrl(body)
    fun getSuperCateList(body: RequestBody): Observable<SuperCateBean> = service.getSuperCateList(body)
    fun shareGoods(body: RequestBody): Observable<GoodsShareBean> = service.shareGoods(body)
    fun getBrandList(body: RequestBody): Observable<HomeBean> = service.getBrandList(body)
    fun getList(body: RequestBody): Observable<HomeBean> = service.getList(body)
    fun bindCode(body: RequestBody): Observable<BaseBean> = service.bindCode(body)
    fun cancelFavorite(body: RequestBody): Observable<BaseBean> = service.cancelFavorite(body)
    fun getPoster(body: RequestBody): Observable<PosterBean> = service.getPoster(body)
    fun getDsPosterList(body: RequestBody): Observable<PosterBean> = service.getDsPosterList(body)
    /**
     * upload takes a RequestBody like the rest; its content type is whatever the builder of that
     * body gave it.
     */
    fun upload(body: RequestBody): Observable<FileUploadResponseBean> = service.upload(body)
    fun getPddconfig(body: RequestBody): Observable<AppletsConfigBean> = service.getPddconfig(body)
    fun getExplosive(body: RequestBody): Observable<HomeBean> = service.getExplosive(body)
    fun resetPassword(body: RequestBody): Observable<BaseBean> = service.resetPassword(body)
    fun saveGoods(body: RequestBody): Observable<BaseBean> = service.saveGoods(body)
    fun getArticleDetail(body: RequestBody): Observable<HomeBean> = service.getArticleDetail(body)
    fun updateUserinfo(body: RequestBody): Observable<BaseBean> = service.updateUserinfo(body)
    fun getFriendList(body: RequestBody): Observable<ContactListResult> = service.getFriendList(body)
    /**
     * Unlike the rest it takes a full URL, not a body, and is sent as GET.
     */
    fun getImageDetail(url: String): Observable<BaseBean> = service.getImageDetail(url)
    fun verifyCourseCode(body: RequestBody): Observable<BaseBean> = service.verifyCourseCode(body)
    fun refreshToken(body: RequestBody): Observable<BaseBean> = service.refreshToken(body)
    /**
     * Sign time and daily share time share SignBean.
     */
    fun getSignTime(body: RequestBody): Observable<SignBean> = service.getSignTime(body)
    fun getDailyShareTime(body: RequestBody): Observable<SignBean> = service.getDailyShareTime(body)
    fun acceptInvite(body: RequestBody): Observable<BaseBean> = service.acceptInvite(body)
    fun shareSocial(body: RequestBody): Observable<BaseBean> = service.shareSocial(body)
    fun getFansList(body: RequestBody): Observable<FansBean> = service.getFansList(body)
    fun getRecommenderList(body: RequestBody): Observable<RecommenderBean> = service.getRecommenderList(body)
    fun inviteBlank(body: RequestBody): Observable<InviteBlankBean> = service.inviteBlank(body)
    fun oauthApp(body: RequestBody): Observable<OauthBean> = service.oauthApp(body)
    /**
     * withDrawal replies with the same OauthBean as oauthApp.
     */
    fun withDrawal(body: RequestBody): Observable<OauthBean> = service.withDrawal(body)
    fun getRecommendWords(url: String): Observable<RecommendWordsResult> = service.getRecommendWords(url)
}
