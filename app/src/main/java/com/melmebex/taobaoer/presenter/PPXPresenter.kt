/*
 * Sends one API request per public method through the injected PPXApi and hands the single result,
 * or the error, back to the attached view. Every method follows the same path: it asks the view
 * for a lifecycle transformer typed to the expected bean, passes the API stream through
 * applySchedulers and then that transformer, and subscribes a BaseObserver whose onNext calls
 * mView?.onSuccess and whose onError calls mView?.onError. The only state is the view reference
 * inherited from BasePresenter, which is read once before the request and again inside each
 * callback. Nothing orders requests against each other, so results reach the view in completion
 * order. A view must be attached before a call, or the call does nothing.
 */
package com.melmebex.taobaoer.presenter

import com.melmebex.taobaoer.callback.BaseObserver
import com.melmebex.taobaoer.callback.BasePresenter
import com.melmebex.taobaoer.base.IPPXView
import com.melmebex.taobaoer.bean.AppletsConfigBean
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.ConfigBean
import com.melmebex.taobaoer.bean.ContactListResult
import com.melmebex.taobaoer.bean.CouponBean
import com.melmebex.taobaoer.bean.DsConfigBean
import com.melmebex.taobaoer.bean.FansBean
import com.melmebex.taobaoer.bean.FileUploadResponseBean
import com.melmebex.taobaoer.bean.GoodsInfoBean
import com.melmebex.taobaoer.bean.GoodsShareBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.InviteBlankBean
import com.melmebex.taobaoer.bean.LoginBean
import com.melmebex.taobaoer.bean.OauthBean
import com.melmebex.taobaoer.bean.PosterBean
import com.melmebex.taobaoer.bean.RecommendWordsResult
import com.melmebex.taobaoer.bean.RecommenderBean
import com.melmebex.taobaoer.bean.SignBean
import com.melmebex.taobaoer.bean.SuperCateBean
import com.melmebex.taobaoer.bean.UserBean
import com.melmebex.taobaoer.bean.VersionResult
import com.melmebex.taobaoer.net.PPXApi
import com.melmebex.taobaoer.utils.applySchedulers
import okhttp3.RequestBody
import javax.inject.Inject

/**
 * PPXApi comes in through the injected constructor, and mView comes from BasePresenter. mView has
 * to be set there before any method below starts a request.
 */
class PPXPresenter @Inject constructor(private val mApi : PPXApi) : BasePresenter<IPPXView>(){

    /**
     * Requests a ConfigBean for the given body. If mView is null, or bindToLifecycle returns null,
     * the let block is skipped: no observer is subscribed and the view hears nothing, not even an
     * error.
     */
    fun getConfig(params: RequestBody) {
        // The same bean type is named three times: in bindToLifecycle, in the API call's result
        // and in the BaseObserver. A method copied from this one needs all three changed together.
        mView?.bindToLifecycle<ConfigBean>()?.let {
            // The view's transformer is applied after applySchedulers, so it acts on the stream
            // that applySchedulers returns rather than on the raw API stream. Both steps use ?.,
            // so a null at either point means subscribe is never reached. The Disposable from
            // subscribe is not kept, so stopping the request early rests on the bindToLifecycle
            // transformer alone.
            mApi.getConfig(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<ConfigBean>() {
                    // mView is read again here rather than captured at call time, so a view
                    // detached while the request was in flight gets no callback. A null bean is
                    // forwarded as is, so the view's onSuccess must accept null.
                    override fun onNext(bean: ConfigBean?) {
                        mView?.onSuccess(bean)
                    }

                    // Failures raised upstream of this observer reach the view unchanged. The
                    // presenter does no retry, mapping or logging of its own.
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Takes the same path as getConfig but is typed to DsConfigBean. The view therefore gets a
     * type distinct from ConfigBean.
     */
    fun getDsConfig(params: RequestBody) {
        mView?.bindToLifecycle<DsConfigBean>()?.let  {
            mApi.getDsConfig(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<DsConfigBean>() {
                    override fun onNext(bean: DsConfigBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Asks for a VersionResult and passes it on without reading it. Any decision taken on the
     * version rests with the view.
     */
    fun checkUpdate(params: RequestBody) {
        mView?.bindToLifecycle<VersionResult>()?.let {
            mApi.checkUpdate(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<VersionResult>() {
                    override fun onNext(result: VersionResult?) {
                        mView?.onSuccess(result)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * login and register both deliver a LoginBean to the same onSuccess. A view that calls both at
     * once cannot tell from the type alone which request answered.
     */
    fun login(params: RequestBody) {
        mView?.bindToLifecycle<LoginBean>()?.let {
            mApi.login(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<LoginBean>() {
                    override fun onNext(bean: LoginBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Mirrors login with a different PPXApi method. The body goes to the API untouched, so the
     * caller builds every field of it.
     */
    fun register(params: RequestBody) {
        mView?.bindToLifecycle<LoginBean>()?.let {
            mApi.register(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<LoginBean>() {
                    override fun onNext(bean: LoginBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }
    /**
     * Yields a BaseBean. That type also comes from bindCode, cancelFavorite, resetPassword,
     * saveGoods, updateUserinfo, getImageDetail, acceptInvite and shareSocial, none of which tag
     * their result, unlike verifyCourseCode and refreshToken further down.
     */
    fun bindApp(params: RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.bindApp(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(baseBean: BaseBean?) {
                        mView?.onSuccess(baseBean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Delivers the UserBean to the view without keeping a copy. The presenter holds no user state
     * between calls.
     */
    fun getUserInfo(params: RequestBody) {
        mView?.bindToLifecycle<UserBean>()?.let {
            mApi.getUserInfo(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<UserBean>() {
                    override fun onNext(bean: UserBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * HomeBean is the result type of getHomeData, getFavoriteList, getArticleList, getBrandList,
     * getList, getExplosive and getArticleDetail alike. None of them sets an action tag, so a view
     * running two of these at once must match the responses by its own means.
     */
    fun getHomeData(params: RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getHomeData(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Differs from getHomeData only in the PPXApi method called. The result arrives through the
     * same onSuccess path with the same HomeBean type.
     */
    fun getFavoriteList(params: RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getFavoriteList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Returns a HomeBean, the same type that getArticleDetail returns for a single item. A view
     * waiting on both cannot separate them by type.
     */
    fun getArticleList(params: RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getArticleList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Returns a GoodsInfoBean, a type that no other method here produces. The view can therefore
     * recognise this response by its type.
     */
    fun getGoodsDetail(params: RequestBody) {
        mView?.bindToLifecycle<GoodsInfoBean>()?.let {
            mApi.getGoodsDetail(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<GoodsInfoBean>() {
                    override fun onNext(bean: GoodsInfoBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * CouponBean comes only from this method. The request starts only if a view and its
     * transformer exist at call time.
     */
    fun getCouponUrl(params: RequestBody) {
        mView?.bindToLifecycle<CouponBean>()?.let {
            mApi.getCouponUrl(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<CouponBean>() {
                    override fun onNext(bean: CouponBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * SuperCateBean comes only from this call. If the view is gone when the call finishes, the
     * result is dropped without any error.
     */
    fun getSuperCateList(params: RequestBody) {
        mView?.bindToLifecycle<SuperCateBean>()?.let {
            mApi.getSuperCateList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<SuperCateBean>() {
                    override fun onNext(bean: SuperCateBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Produces a GoodsShareBean, which no other method here returns. The body is sent exactly as
     * the caller built it.
     */
    fun shareGoods(params : RequestBody) {
        mView?.bindToLifecycle<GoodsShareBean>()?.let {
            mApi.shareGoods(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<GoodsShareBean>() {
                    override fun onNext(bean: GoodsShareBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Another HomeBean source. See getHomeData for why the type alone does not identify the
     * answer.
     */
    fun getBrandList(params : RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getBrandList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Answers with a HomeBean. The body is the only thing that separates one call of this method
     * from another, since the presenter adds nothing to it.
     */
    fun getList(params : RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Answers with an untagged BaseBean, unlike verifyCourseCode and refreshToken, which set
     * action before forwarding.
     */
    fun bindCode(params : RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.bindCode(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(bean: BaseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Each call sends one request. Calling it twice for the same body sends two, and both answers
     * reach the view.
     */
    fun cancelFavorite(body : RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.cancelFavorite(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(bean: BaseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * getPoster and getDsPosterList both yield a PosterBean, so the type alone does not reveal
     * which of the two answered.
     */
    fun getPoster(params : RequestBody) {
        mView?.bindToLifecycle<PosterBean>()?.let {
            mApi.getPoster(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<PosterBean>() {
                    override fun onNext(bean: PosterBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Has the same result type as getPoster; only the PPXApi method differs. See getPoster about
     * telling the two apart.
     */
    fun getDsPosterList(params : RequestBody) {
        mView?.bindToLifecycle<PosterBean>()?.let {
            mApi.getDsPosterList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<PosterBean>() {
                    override fun onNext(bean: PosterBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Sends the body as given and adds no headers or parts. The FileUploadResponseBean returned is
     * forwarded as received.
     */
    fun upload(body : RequestBody) {
        mView?.bindToLifecycle<FileUploadResponseBean>()?.let {
            mApi.upload(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<FileUploadResponseBean>() {
                    override fun onNext(bean: FileUploadResponseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * The only producer of AppletsConfigBean here. Its result is forwarded without inspection.
     */
    fun getPddconfig(body : RequestBody) {
        mView?.bindToLifecycle<AppletsConfigBean>()?.let {
            mApi.getPddconfig(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<AppletsConfigBean>() {
                    override fun onNext(bean: AppletsConfigBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * HomeBean again, like the other list calls. See getHomeData.
     */
    fun getExplosive(body : RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getExplosive(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Yields an untagged BaseBean. Whether the reset took effect is left for the view to read from
     * that bean.
     */
    fun resetPassword(body : RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.resetPassword(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(bean: BaseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Has the same shape as resetPassword with a different PPXApi method. The BaseBean answer
     * carries no action tag.
     */
    fun saveGoods(body : RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.saveGoods(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(bean: BaseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Requests a single item yet still answers with HomeBean, the same type as the list calls
     * above.
     */
    fun getArticleDetail(body : RequestBody) {
        mView?.bindToLifecycle<HomeBean>()?.let {
            mApi.getArticleDetail(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<HomeBean>() {
                    override fun onNext(bean: HomeBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Gives an untagged BaseBean result. The presenter does not call getUserInfo afterward, so a
     * caller that needs fresh user data must request it separately.
     */
    fun updateUserinfo(body : RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.updateUserinfo(body).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(bean: BaseBean?) {
                        mView?.onSuccess(bean)
                    }

                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * The only producer of ContactListResult here. It is forwarded as received.
     */
    fun getFriendList(params: RequestBody) {
        mView?.bindToLifecycle<ContactListResult>()?.let {
            mApi.getFriendList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<ContactListResult>() {
                    override fun onNext(bean: ContactListResult?) {
                        mView?.onSuccess(bean)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Unlike most methods here, takes a URL string instead of a RequestBody and passes it straight
     * to PPXApi. The answer is an untagged BaseBean.
     */
    fun getImageDetail(url: String) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.getImageDetail(url).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(result: BaseBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Sets action on the result before forwarding it. This marks it apart from the many other
     * BaseBean answers that reach the same onSuccess.
     */
    fun verifyCourseCode(params: RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.verifyCourseCode(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(result: BaseBean?) {
                        // with binds result as this, and this?. skips the assignment when result
                        // is null. A null result is then forwarded still null and untagged.
                        with (result) {
                            this?.action = "verifyCourseCode"
                        }
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Tags its BaseBean with "refreshToken" in the same way as verifyCourseCode. The presenter
     * does not store anything from the answer; it only forwards it.
     */
    fun refreshToken(params: RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.refreshToken(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(result: BaseBean?) {
                        with (result) {
                            // Writes into the parsed bean itself, so the tag is already present
                            // when the view receives the object.
                            this?.action = "refreshToken"
                        }
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * getSignTime and getDailyShareTime both answer with a SignBean. Only this method sets action,
     * which is what lets the view separate the two.
     */
    fun getSignTime(params: RequestBody) {
        mView?.bindToLifecycle<SignBean>()?.let {
            mApi.getSignTime(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<SignBean>() {
                    override fun onNext(result: SignBean?) {
                        // As in verifyCourseCode, a null SignBean skips the tag and is forwarded
                        // as null.
                        with (result) {
                            this?.action = "getSignTime"
                        }
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Returns a SignBean without setting action. See getSignTime for how the two are told apart.
     */
    fun getDailyShareTime(params: RequestBody) {
        mView?.bindToLifecycle<SignBean>()?.let {
            mApi.getDailyShareTime(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<SignBean>() {
                    override fun onNext(result: SignBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Returns an untagged BaseBean. Repeated calls each send their own request.
     */
    fun acceptInvite(params: RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.acceptInvite(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(result: BaseBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Returns a BaseBean with no tag, forwarded exactly as received.
     */
    fun shareSocial(params: RequestBody) {
        mView?.bindToLifecycle<BaseBean>()?.let {
            mApi.shareSocial(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<BaseBean>() {
                    override fun onNext(result: BaseBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * The only source of FansBean here. Paging or filtering, if any, is carried entirely in the
     * caller's body.
     */
    fun getFansList(params: RequestBody) {
        mView?.bindToLifecycle<FansBean>()?.let {
            mApi.getFansList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<FansBean>() {
                    override fun onNext(result: FansBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * The only source of RecommenderBean here. It is forwarded to the view without inspection.
     */
    fun getRecommenderList(params: RequestBody) {
        mView?.bindToLifecycle<RecommenderBean>()?.let {
            mApi.getRecommenderList(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<RecommenderBean>() {
                    override fun onNext(result: RecommenderBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * The only source of InviteBlankBean here. The body passes to PPXApi unchanged.
     */
    fun inviteBlank(params: RequestBody) {
        mView?.bindToLifecycle<InviteBlankBean>()?.let {
            mApi.inviteBlank(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<InviteBlankBean>() {
                    override fun onNext(result: InviteBlankBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * oauthApp and withDrawal both deliver an OauthBean. The view cannot tell them apart by type.
     */
    fun oauthApp(params: RequestBody) {
        mView?.bindToLifecycle<OauthBean>()?.let {
            mApi.oauthApp(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<OauthBean>() {
                    override fun onNext(result: OauthBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Uses the OauthBean type, like oauthApp, and sets no action tag on it.
     */
    fun withDrawal(params: RequestBody) {
        mView?.bindToLifecycle<OauthBean>()?.let {
            mApi.withDrawal(params).applySchedulers()
                ?.compose(it)
                ?.subscribe(object : BaseObserver<OauthBean>() {
                    override fun onNext(result: OauthBean?) {
                        mView?.onSuccess(result)
                    }
                    override fun onError(throwable: Throwable) {
                        mView?.onError(throwable)
                    }
                })
        }
    }

    /**
     * Takes a URL string, like getImageDetail, and is the only producer of RecommendWordsResult.
     * Its chain is indented differently but runs the same steps as every other method here.
     */
    fun getRecommendWords(url: String) {
        mView?.bindToLifecycle<RecommendWordsResult>()?.let {
            mApi.getRecommendWords(url).applySchedulers()
                    ?.compose(it)
                    ?.subscribe(object : BaseObserver<RecommendWordsResult>() {
                        override fun onNext(result: RecommendWordsResult?) {
                            mView?.onSuccess(result)
                        }
                        override fun onError(throwable: Throwable) {
                            mView?.onError(throwable)
                        }
                    })
        }
    }
}
