/*
 * Hosts the app's main screen. A bottom radio group of tabs swaps tagged fragments inside one
 * container, a locked left drawer holds a category menu, and a delayed coupon dialog shows a
 * downloaded advert image. Presenter results arrive in onSuc and are split by bean type into
 * version checks, stored user data, contact lists and a shared token callback. Other screens steer
 * it through broadcasts on the "com.calsatro.mall.main" action and through EventBus events, which
 * switch tabs, open the drawer, refresh the cart badge or reload user info. bindView creates the
 * fragments, models, dialog, handler and receiver that the other methods use.
 */
package com.melmebex.taobaoer.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.igexin.sdk.PushManager
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent
import com.calsatro.mall.controller.activity.CartActivity
import com.calsatro.mall.model.CartModel
import com.calsatro.mall.model.UserModel
import com.calsatro.mall.model.VoucherModel
import com.calsatro.mall.model.entity.homedata.MerchantEntity
import com.calsatro.mall.model.event.MainEvent
import com.calsatro.mall.view.fragment.CartFragment
import com.calsatro.mall.view.fragment.MainMessageFragment
import com.calsatro.mall.view.fragment.MallIndexFragment
import com.calsatro.mall.view.fragment.MallIndexLeftFragment
import com.calsatro.mall.view.fragment.UserCenterFragment
import com.calsatro.mall.net.ApiClient
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.net.ByteCallback
import com.calsatro.mall.constants.Logger
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.ContactListResult
import com.melmebex.taobaoer.bean.MemberInfoBean
import com.melmebex.taobaoer.bean.UserBean
import com.melmebex.taobaoer.bean.VersionResult
import com.melmebex.taobaoer.constant.Constant
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.fragment.HomeFragment
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.ConvertDataUtil
import com.melmebex.taobaoer.utils.ShareHelper
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.TrackEventUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.talmetec.Analytics
import com.talmetec.model.AnalyticsEvent
import cn.gardelin.prefs.PrefsHelper
import cn.gardelin.util.AndroidUtils
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.DensityUtils
import cn.gardelin.util.JsonUtils
import cn.gardelin.view.dialog.UIDialog

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import kotlinx.android.synthetic.main.activity_main.*
// the tab "user" under another name: Context.getUser() of the host SDK hides the synthetic "user"
import kotlinx.android.synthetic.main.activity_main.user as userTab

import org.json.JSONObject

/**
 * Works with the presenter injected through initInjector: requests go out through presenter calls,
 * and every success comes back through onSuc and every failure through onError.
 */
class MainActivity : BaseActivity<PPXPresenter>() {
    /**
     * Time in milliseconds of the last back press, compared against EXIT_INTERVAL in exit(); 0
     * means no press yet, so the first press always shows the toast.
     */
    private var exitTime: Long = 0

    /**
     * Set by refreshToken. onSuc calls onSuccess for any successful bean that is not a version,
     * user or contact result, and onError calls onFailed for every failed request, because the
     * reference is kept after use.
     */
    private var mCallBack: RefreshTokenCallBack? = null

    /**
     * The tab fragments are created once in bindView and handed out again by createFragment, so a
     * tab keeps the same instance while this activity lives.
     */
    private var msgFragment: MainMessageFragment? = null
    private var mallIndexFragment: MallIndexFragment? = null
    private var cartFragment: CartFragment? = null
    private var userFragment: UserCenterFragment? = null
    /**
     * Tab requested by the latest relaunch intent; when it is "user", each later successful
     * user-info result switches to the user tab, because the value is never cleared.
     */
    private var toIndex: String? = null
    /**
     * Drawer menu fragment, either restored from saved state or newly created in bindView;
     * "open.drawer" broadcasts ask it to load categories.
     */
    private var left: MallIndexLeftFragment? = null

    /**
     * A relaunch with a "toIndex" extra refetches user info so onSuc can act on the requested tab;
     * getUserInfo itself does nothing unless the user is logged in.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        toIndex = intent.getStringExtra("toIndex")
        if (toIndex != null) {
            getUserInfo()
        }
    }

    /**
     * Both flags are written into the saved state bundle in onSaveInstanceState under "isConflict"
     * and "account_removed".
     */
    var isConflict: Boolean = false
    var currentAccountRemoved: Boolean = false
        private set
    /**
     * Dismissed and cleared in onDestroy together with the isExceptionDialogShow flag.
     */
    private var exceptionBuilder: AlertDialog.Builder? = null
    private var isExceptionDialogShow = false
    /**
     * Registered with the system in registerInternalDebugReceiver and unregistered in onDestroy;
     * the other two fields are used only by unregisterBroadcastReceiver, which acts only when
     * broadcastManager is non-null.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var internalDebugReceiver: BroadcastReceiver? = null
    private var broadcastManager: LocalBroadcastManager? = null

    /**
     * Tags a user bean with the "get.user.info" action before the base class sees it, then handles
     * only successful responses, choosing the branch by the runtime type of the bean.
     */
    override fun onSuc(bean: BaseBean?) {
        if (bean is UserBean) {
            bean.action = "get.user.info"
        }
        super.onSuc(bean)
        if (bean?.isResponseSuccess!!) {
            if (bean is VersionResult) {
                val currentVersion = Common.getVersionCode(this)
                // Example: a server code of 42 against an installed version code of 41 stores the
                // version text and opens the update dialog; a code of 41 or lower clears the
                // stored entry instead.
                if (bean.d?.code!! > currentVersion) {
                    SharePrenerceUtil.saveStrData(this, "", "" + bean.d.ver + ")")
                    val noticeDialog = ViewUtils.showUpdateDialog(this, bean.d)
                    noticeDialog?.show()

                } else {
                    SharePrenerceUtil.clear(this, "")
                }
            } else if (bean is UserBean) {
                // Clearing before saving makes sure no fields from the previous user object stay
                // under "userData".
                SharePrenerceUtil.clear(this, "userData")
                SharePrenerceUtil.saveUserData(this, "userData", bean)
                SharePrenerceUtil.saveStrData(this, "myCode", bean?.d?.code)
                SharePrenerceUtil.saveStrData(this, "faquan", bean?.d?.faquan)
                SharePrenerceUtil.saveIntData(this, "showCoupon", bean?.d?.showCoupon!!)
                // This broadcast reaches this activity's own receiver, which rebuilds the bottom
                // menu with the new showCoupon value and refreshes the user fragment's menu.
                val intent = Intent("com.calsatro.mall.main");
                intent.putExtra("cmd", "show.main.bottom.menu")
                sendBroadcast(intent);

                val builder = StringBuffer()
                builder.append(bean?.d?.level?.levelName + "").append(if (StringUtil.isEmpty(bean?.d?.name)) bean?.d?.nickName else bean?.d?.name)

                // Tags the error-reporting context with the user's code so later reports from this
                // process carry it.
                val sentry = io.sentry.Sentry.getContext()
                sentry.addTag("code", bean?.d?.code)


                // 保存 m_id
                val token = SharePrenerceUtil.getStrData(this, "token")

                // A second, asynchronous request for member info. Its callback acts only when the
                // Bundle tag names getMemberInfo and taskId is 1, and any exception, such as a
                // failed cast, is only logged.
                UserModel(this).getMemberInfo(token, object : BaseMallCallback {
                    override fun onResult(taskId: Int, datas: Any, exraInfo: JSONObject?, tag: Any) {
                        try {
                            val method = (tag as Bundle).getString("method")
                            if ("getMemberInfo" !== method) {
                                return
                            }
                            if (taskId == 1) {
                                val memberInfo = exraInfo?.get("member_info")
                                if (memberInfo is JSONObject) {
                                    // The anonymous TypeToken keeps the generic target type at
                                    // runtime so the JSON helper can build a MemberInfoBean.
                                    val type = object : TypeToken<MemberInfoBean>() {}.type
                                    val memberBean = JsonUtils.fromJson2(memberInfo.toString(), type) as MemberInfoBean


                                    if (memberBean!=null) {
                                        SharePrenerceUtil.saveStrData(this@MainActivity, "", memberBean.m_id)
                                    }
                                }

                            }

                        } catch (e: Exception) {
                            Logger.log("", "" + e.message)
                        }
                    }
                })

                // The cached avatar URL is evicted from Picasso, and a new URL is made by
                // appending the current millisecond count, so the image is fetched again instead
                // of served from cache. Loading it at 60 dp into a detached ImageView fills the
                // cache for other screens.
                if (!TextUtils.isEmpty(bean?.d?.avatar)) {
                    //头像更新
                    val cacheUrl=SharePrenerceUtil.getStrData(this,"currAvatar")
                    if(!TextUtils.isEmpty(cacheUrl)){
                        Picasso.with(this).invalidate(cacheUrl);
                    }
                    val currAvatar = bean?.d?.avatar + "" + System.currentTimeMillis()
                    SharePrenerceUtil.saveStrData(this, "currAvatar", currAvatar)
                    val imageView = ImageView(this);
                    Picasso.with(this)
                            .load(currAvatar)
                            .resize(ViewUtils.dip2px(this, 60f), ViewUtils.dip2px(this, 60f))
                            .into(imageView)
                }

                // Checking the radio button fires the checked-change listener, which switches to
                // the user fragment; the bean is then passed to that fragment if the manager
                // already holds it.
                if (toIndex == "user") {
                    mainRadiogroup.check(R.id.user)
                    val fragment = supportFragmentManager.findFragmentByTag("user")
                    if (fragment != null) {
                        (fragment as UserCenterFragment).setUserData(bean)
                    }
                }



            } else if (bean is ContactListResult) {
                // Converts the returned contact list, then asks the message fragment to show it;
                // nothing is shown if that fragment is null.
                ConvertDataUtil.listToArray(bean.d?.l)
                msgFragment?.showContacts()
            } else {
                // Every other successful bean type, such as a token refresh result, completes the
                // pending token callback.
                mCallBack?.onSuccess()
            }
        }
    }

    /**
     * Posts the friend-list request; the result comes back asynchronously through onSuc.
     */
    fun loadFriendList() {
        //load data
        val map = HashMap<String, Any>()
        map.put("", 1)
        presenter?.getFriendList(getRequestJson(this, map))
    }

    /**
     * Runs the base error handling first, then reports the failure to any token callback still
     * held.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        mCallBack?.onFailed()
    }


    override fun getContentLayout(): Int = R.layout.activity_main

    /**
     * Builds the component from the application component and injects this activity into it.
     */
    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder()
                .applicationComponent(appComponent)
                .build()
                .inject(this)
    }

    /**
     * Compared in the receiver's onReceive and added to its IntentFilter, so both uses must stay
     * in step.
     */
    val LOGIN_ACTION = ""
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Order matters here: EventBus registration, drawer setup, creating the fragments and models,
     * building the coupon dialog, registering the receiver and creating the Handler all happen
     * before the tab listener, initFragment, the user-info request and the delayed coupon request
     * that depend on them.
     */
    override fun bindView(view: View, savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this)
        mDrawerLayout = findViewById<DrawerLayout>(R.id.mDrawerLayout)
        // 禁止手势滑出抽屉，只能通过代码打开
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        msgFragment = MainMessageFragment()
        mallIndexFragment = MallIndexFragment()
        cartFragment = CartFragment()
        userFragment = UserCenterFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        // A recreated screen has its menu back from the saved state; only a new one is added.
        left = supportFragmentManager.findFragmentById(R.id.mLeftLayout) as MallIndexLeftFragment? ?: MallIndexLeftFragment()
        // The drawer menu transaction is committed only when the menu is not yet added, so a
        // restored menu is not added a second time.
        transaction.addToBackStack(null)

        transaction.add(R.id.mLeftLayout, left)
        if (!left!!.isAdded) transaction.commitAllowingStateLoss()


        // Both models must exist before getUserInfo and getCouponPopup run, because getCartNumber
        // and getCouponPopup call them through safe calls and silently skip the request when they
        // are null.
        voucherModel = VoucherModel(this)
        cartModel = CartModel(this)
        val inflate = View.inflate(this, R.layout.dialog_coupon_new_view2, null);
        val close = inflate?.findViewById<ImageView>(R.id.mIvClose)
        // The close button cancels the dialog and records a "0" (declined) choice for analytics.
        close?.setOnClickListener {
            mCouponDialog?.cancel()
            clickCouponDialog("0")
        }
        mDialogView = inflate.findViewById<RelativeLayout>(R.id.mDialogView)
        mIvAdv = inflate.findViewById<ImageView>(R.id.mIvAdv)
        mLayoutClose = inflate.findViewById<FrameLayout>(R.id.mLayoutClose)
        // The dialog is built once with this inflated view; getCouponPopup later fills mIvAdv and
        // calls show on it.
        mCouponDialog = UIDialog(this, inflate);
        mCouponDialog?.setOnCancelListener(DialogInterface.OnCancelListener {
            clickCouponDialog("0")
        })

        registerInternalDebugReceiver();
        // exeDelay posts through this Handler with a safe call, so a runnable passed to it before
        // this line is dropped.
        handler = Handler()
        // The initial check happens before the listener is attached, so it selects the button
        // without switching fragments.
        mainRadiogroup.check(curIndexId)
        mainRadiogroup.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.mall -> {
                    clickMainTopBnt("mall")
                    MobclickAgent.onEvent(this, Constant.UM_ARTICLE_LIST)
                }
                R.id.main -> {
                    clickMainTopBnt("main")
                    MobclickAgent.onEvent(this, Constant.UM_HOMEPAGE)
                }

                R.id.user -> {
                    clickMainTopBnt("user")
                    MobclickAgent.onEvent(this, Constant.UM_USER_CENTER)
                }
                // The cart tab needs a login. Without one, the check is reset to curIndexId, which
                // still holds the previous tab, and the login screen opens. The reset fires this
                // listener again for the previous tab, and switchFragment returns at once because
                // that tab is already current.
                R.id.cart -> {
                    val login = SharePrenerceUtil.getBolData(this, "isLogin")
                    if (login) {
                        clickMainTopBnt("cart")
                        MobclickAgent.onEvent(this, Constant.UM_ARTICLE_LIST)
                    } else {
                        mainRadiogroup.check(curIndexId)
                        Common.toLogin(this)
                    }
                }
                R.id.rbMessage -> {
                    clickMainTopBnt("msg")
                    MobclickAgent.onEvent(this, Constant.UM_BRAND_MENU)
                }
            }
        }
        mTvCartNum?.setVisibility(View.GONE)

        // The vip view opens the level screen directly and never changes the current fragment.
        findViewById<TextView>(R.id.vip).setOnClickListener {
            if (!SharePrenerceUtil.getBolData(this, "isLogin")) {
                Common.toLogin(this)
            } else {
                ViewUtils.levelNew(this)
            }
        }

        // Runs after the listener is attached, so a restored state can show the restored fragments
        // before any tab switch.
        initFragment(savedInstanceState)

        setBottomMenuView()
        getUserInfo()
        // Delayed one second after binding, so the coupon request runs after the first layout.
        view.postDelayed({ getCouponPopup() }, 1000L)
    }

    private var mCouponDialog: UIDialog? = null;
    private var mDialogView: RelativeLayout? = null;
    private var mIvAdv: ImageView? = null;
    private var mLayoutClose: View? = null;

    /**
     * Both branches make all five tabs visible and place the badges from a quarter of the screen
     * width. Only the first branch positions mTvEMUnRead, and only the second hides mTvCartNum.
     */
    private fun setBottomMenuView() {
        val showCoupon = SharePrenerceUtil.getIntData(this, "showCoupon")
        val isLogin = SharePrenerceUtil.getBolData(this, "isLogin")
        if (showCoupon == 1 && isLogin) {
            mall?.visibility = View.VISIBLE
            main?.visibility = View.VISIBLE
            rbMessage?.visibility = View.VISIBLE
            cart?.visibility = View.VISIBLE
            userTab?.visibility = View.VISIBLE
            mTvEMUnRead?.setVisibility(View.GONE)
            tvUnReadSign?.visibility = View.GONE

            //设置底部菜单角标的位置
            val screenWidth = DensityUtils.getDisplayMetrics(this).widthPixels
            val itemWidth = screenWidth / 4
            val widthOffset = DensityUtils.dp2px(this, 20f)
            val params = mTvCartNum?.getLayoutParams() as RelativeLayout.LayoutParams
            params.rightMargin = (itemWidth * 1.5f).toInt() - widthOffset
            mTvCartNum?.requestLayout()

            val params2 = tvUnReadSign?.getLayoutParams() as RelativeLayout.LayoutParams
            params2.rightMargin = (itemWidth * 0.5f).toInt() - widthOffset
            tvUnReadSign?.requestLayout()

            val params3 = mTvEMUnRead?.getLayoutParams() as RelativeLayout.LayoutParams
            params3.rightMargin = (itemWidth * 2.5f).toInt() - widthOffset
            mTvEMUnRead?.requestLayout()


        } else {
            mall?.visibility = View.VISIBLE
            main?.visibility = View.VISIBLE
            rbMessage?.visibility = View.VISIBLE
            cart?.visibility = View.VISIBLE
            userTab?.visibility = View.VISIBLE
            mTvCartNum?.setVisibility(View.GONE)
            mTvEMUnRead?.setVisibility(View.GONE)
            tvUnReadSign?.visibility = View.GONE

            //设置底部菜单角标的位置
            val screenWidth = DensityUtils.getDisplayMetrics(this).widthPixels
            val itemWidth = screenWidth / 4
            val widthOffset = DensityUtils.dp2px(this, 20f)
            val params = mTvCartNum?.getLayoutParams() as RelativeLayout.LayoutParams
            params.rightMargin = (itemWidth * 1.5f).toInt() - widthOffset
            mTvCartNum?.requestLayout()

            val params2 = tvUnReadSign?.getLayoutParams() as RelativeLayout.LayoutParams
            params2.rightMargin = (itemWidth * 0.5f).toInt() - widthOffset
            tvUnReadSign?.requestLayout()

        }
    }

    /**
     * Stores the count, then shows it on the badge at 8 sp. Counts above 99 show "99+" at 6 sp, so
     * 120 shows "99+", and zero or negative counts hide the badge.
     */
    fun setCartNumberText(number: Int, send: Boolean, sendIcon: Boolean) {
        PrefsHelper.putInt(this,"",number)
        mTvCartNum?.setTextSize(8f)
        if (number > 0) {
            var num = number.toString()
            if (number > 99) {
                num = "99+"
                mTvCartNum?.setTextSize(6f)
            }
            mTvCartNum?.setText(num)
            mTvCartNum?.setVisibility(View.VISIBLE)
        } else {
            mTvCartNum?.setVisibility(View.GONE)
        }

        // The cart-refresh broadcasts go out only when send is true and a cart screen can receive
        // them, either CartActivity open or the cart fragment added here.
        val cartActivityOpen = TaobaoerApplication.getInstance().isActivityExist(CartActivity::class.java.getName())
        val cartAdded = cartFragment?.isAdded == true
        if (send && (cartActivityOpen || cartAdded)) {
            val refreshIntent = Intent("com.calsatro.mall.cart");
            refreshIntent.putExtra("cmd", "refresh.cart.list");
            sendBroadcast(refreshIntent)

            val updateTimeIntent = Intent("com.calsatro.mall.cart");
            updateTimeIntent.putExtra("cmd", "update.time");
            sendBroadcast(updateTimeIntent)

        }
        // The timer-view broadcast is independent of send and of whether a cart screen is open.
        if (sendIcon) {
            val timerIntent = Intent("com.calsatro.mall.cart.timer");
            timerIntent.putExtra("cmd", "cmd.update.cart.timer.view");
            sendBroadcast(timerIntent)
        }

    }

    /*
     初始化逻辑
      */
    override fun initData() {
        // Starts the push SDK with the application context, then asks for a version check 100 ms
        // later through exeDelay, which depends on the Handler created in bindView.
        PushManager.getInstance().initialize(this.getApplicationContext())
        exeDelay(Runnable { checkUpdate() }, 100L)

    }

    private var cartModel: CartModel? = null
    private var voucherModel: VoucherModel? = null

    /*
    拉取用户数据
     */
    private fun getUserInfo() {
        // Does nothing for logged-out users. Otherwise it requests user info, whose result lands
        // in onSuc, and refreshes the cart badge without sending the cart-refresh broadcasts.
        if (SharePrenerceUtil.getBolData(this, "isLogin")) {
            //load data
            val map = HashMap<String, Any>()
            map.put("", 1)
            map.put("needExtend", 1)
            presenter?.getUserInfo(getRequestJson(this, map))

            //购物车个数变更
            getCartNumber(false)
        }
    }

    /**
     * 检查版本更新
     */
    private fun checkUpdate() {
        // The answer comes back as a VersionResult in onSuc, which compares it with the installed
        // version code.
        val map = HashMap<String, Any>()
        map.put("", 1)
        map.put("", 1)
        presenter?.checkUpdate(getRequestJson(this, map))
    }

    private var handler: Handler? = null
    /**
     * Posts on the main-thread Handler created in bindView; the runnable is skipped while that
     * Handler is null.
     */
    public fun exeDelay(runnable: Runnable, time: Long) {
        handler?.postDelayed(runnable, time)
    }

    /**
     * Milliseconds within which a second back press closes the app.
     */
    private val EXIT_INTERVAL = 2000
    /**
     * Radio-button id of the current tab, updated only by selectIndex and used to undo a refused
     * cart selection.
     */
    private var curIndexId = R.id.mall
    /**
     * 初始化Fragment
     */
    var curFragment: Fragment? = null
        private set
    /**
     * On a fresh start, only the mall fragment is added under the "mall" tag. After recreation,
     * the fragments restored by tag are reused: "mall" is shown and the rest are hidden. If no
     * "mall" fragment was restored, curFragment stays null and switchFragment ignores every tab
     * change.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            curFragment = mallIndexFragment

            supportFragmentManager.beginTransaction().add(R.id.id_content, curFragment, "mall").commitAllowingStateLoss()

        } else {
            val fm = supportFragmentManager
            val indexFragment = fm.findFragmentByTag("mall")
            val cartFragment = fm.findFragmentByTag("cart")
            val mainFragment = fm.findFragmentByTag("main")
            val msgFragment = fm.findFragmentByTag("msg")
            val useFragment = fm.findFragmentByTag("user")
            curFragment = indexFragment
            if (curFragment != null) {
                val tx = fm.beginTransaction()
                tx.show(curFragment)
                if (msgFragment != null) {
                    tx.hide(msgFragment)
                }
                if (cartFragment != null) {
                    tx.hide(cartFragment)
                }
                if (mainFragment != null) {
                    tx.hide(mainFragment)
                }
                if (useFragment != null) {
                    tx.hide(useFragment)
                }
                tx.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Maps a tab tag to its button id, keeping the old id for unknown tags. Example: a
     * "switch.tab" broadcast for "user" sets the user id and calls check. The listener then
     * re-enters clickMainTopBnt("user"), where the ids already match, so the recursion stops after
     * one level.
     */
    private fun selectIndex(tab: String?) {
        if (tab != null) {
            when (tab) {
                "mall" -> curIndexId = R.id.mall
                "main" -> curIndexId = R.id.main
                "user" -> curIndexId = R.id.user
                "cart" -> curIndexId = R.id.cart
                "msg" -> curIndexId = R.id.rbMessage
                "vip" -> curIndexId = R.id.vip

            }
            if (mainRadiogroup.checkedRadioButtonId != curIndexId) {
                mainRadiogroup.check(curIndexId)
            }
        }
    }

    private fun clickMainTopBnt(s: String?) {
        selectIndex(s)
        switchFragment(s)
    }

    /**
     * Fragments are looked up by their tag, so each tag names at most one fragment in the
     * container. A tag not found yet is created and added; a found one is shown. The current one
     * is hidden in both cases.
     */
    private fun switchFragment(s: String?) {
        if (curFragment == null) {
            return;
        }
        if (curFragment?.getTag() == s) {
            return;
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        var fragment = fm.findFragmentByTag(s)
        if (fragment == null) {
            fragment = createFragment(s)
            ft.hide(curFragment).add(R.id.id_content, fragment, s).commitAllowingStateLoss()
        } else {
            ft.hide(curFragment).show(fragment).commitAllowingStateLoss()
        }

        curFragment = fragment
    }

    /**
     * Only "main" builds a new fragment, and only when none is found under that tag. Unknown tags
     * fall back to the mall fragment, and the non-null assertion relies on bindView having created
     * the others.
     */
    private fun createFragment(s: String?): Fragment {
        var fragment: Fragment?
        when (s) {
            "mall" -> fragment = mallIndexFragment
            "cart" -> fragment = cartFragment
            "msg" -> fragment = msgFragment
            "main" -> fragment = HomeFragment.newInstance()
            "user" -> fragment = userFragment

            else -> fragment = mallIndexFragment
        }
        return fragment!!
    }


    /**
     * 是否退出程序
     */
    private fun exit() {
        if (System.currentTimeMillis() - exitTime > EXIT_INTERVAL) {
            ViewUtils.toast(this, "再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }

    /**
     * Only type 1 is handled, opening SearchsActivity; any other value does nothing.
     */
    fun toWhitch(type: Int) {
        when (type) {
            1 -> {
                val intent = Intent(this, SearchsActivity::class.java)
                startActivity(intent)
            }
        }
    }


    /**
     * Back always goes to the double-press exit check, so the drawer and back stack are never
     * popped by the back key.
     */
    override fun onBackPressed() {
        exit()
    }


    /**
     * Results are passed to the share helper and then to the current fragment only; hidden tab
     * fragments do not receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(this, requestCode, resultCode, data)
        curFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Refreshes the user tab's unread count each time the screen returns, before the base class
     * resumes.
     */
    override fun onResume() {
        updateData()
        super.onResume()
    }

    /**
     * Unregisters from EventBus and both receivers. An exception from unregistering the system
     * receiver, such as when it was never registered, is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (exceptionBuilder != null) {
            exceptionBuilder!!.create().dismiss()
            exceptionBuilder = null
            isExceptionDialogShow = false
        }
        unregisterBroadcastReceiver()

        try {
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

    }

    /**
     * Result of a refreshToken call, delivered from onSuc or onError.
     */
    interface RefreshTokenCallBack {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Stores the callback before sending the request, because the result reaches it only through
     * the shared mCallBack field.
     */
    public fun refreshToken(callback: RefreshTokenCallBack) {
        this.mCallBack = callback
        /**
         *  刷新token
         *
         */
        val refreshToken = HashMap<String, Any>()
        refreshToken.put("", 1)
        presenter?.refreshToken(getRequestJson(this, refreshToken))
    }

    /*
    刷新用户中心页面
     */
    public fun updateData() {

        val fragment = supportFragmentManager.findFragmentByTag("user")
        if (fragment != null) {
            (fragment as UserCenterFragment).updateUnReadCount()
        }
    }

    /**
     * Builds the web URL from the stored user's fuliUrl plus "&code=" and the code. With no stored
     * user data, the URL begins with the text "null".
     */
    fun toFuli(code: String?) {
        val userData = SharePrenerceUtil.getUserData(this, "userData")
        val link = Intent(this, WebActivity::class.java)
        link.putExtra("title", "")
        link.putExtra("url", userData?.d?.fuliUrl + "&code=" + code)
        startActivity(link)
    }

    /**
     * Reacts only to the "updateUnReadCount" string; the update is posted to the UI thread through
     * runOnUiThread.
     */
    @Subscribe
    fun onEventMainThread(event: String) {
        if ("updateUnReadCount" == event) {
            runOnUiThread(Runnable {
                updateData()
            })
        }
    }


    /**
     * The two keys are checked independently, so one event can both send the share request and
     * open the web page. The inviteId is added to the request only when it is not empty.
     */
    @Subscribe
    fun onEventMainThread(event: JSONObject) {
        runOnUiThread(Runnable {
            if (event.has("isBand") && !event.isNull("isBand") && event.getBoolean("isBand")) {
                val id = event.getString("inviteId")

                val refreshToken = HashMap<String, Any>()
                refreshToken.put("", 1)
                if (!StringUtil.isEmpty(id)) {
                    refreshToken.put("", id)
                }
                presenter?.shareSocial(getRequestJson(this, refreshToken))
            }

            if (event.has("code") && !event.isNull("code")) {
                toFuli(event.getString("code"))
            }
        })
    }
    /**
     * Uses the non-null assertion on internalDebugReceiver whenever broadcastManager is set, so
     * the two must be set together.
     */
    private fun unregisterBroadcastReceiver() {
        if (broadcastManager != null) {
            broadcastManager?.unregisterReceiver(internalDebugReceiver!!)
        }
    }

    /**
     * The bundle is asserted non-null; the two flags are written before the base class saves its
     * own state.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        outState!!.putBoolean("isConflict", isConflict)
        outState.putBoolean("account_removed", currentAccountRemoved)
        super.onSaveInstanceState(outState)
    }

    /**
     * Passes every key straight to the base class; back presses are handled in onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 注册登录及商城主页相关的广播，收到后更新UI
     */
    private fun registerInternalDebugReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
             override fun onReceive(context: Context, intent: Intent) {
                val action = intent.getAction()
                val cmd = intent.getStringExtra("cmd")
                if (LOGIN_ACTION == action) {
                    if (!CommonUtils.isEmptyString(cmd)) {
                        if ("login" == cmd) {
                            val intent = Intent(context, LoginActivity::class.java)
                            startActivity(intent)
                        }
                    }
                } else if (("com.calsatro.mall.main") == action) {
                    // Commands on the main action: cart badge updates, which default sendIcon to
                    // true, opening the drawer, switching tabs, rebuilding the bottom menu,
                    // reloading the cart count with broadcasts, and reloading user info.
                    if ("update.cart.number" == cmd) {
                        val number = intent.getIntExtra("number", 0)
                        val send = intent.getBooleanExtra("send", false)
                        val sendIcon = intent.getBooleanExtra("sendIcon", true)
                        setCartNumberText(number, send, sendIcon)
                    } else if ("open.drawer" == cmd) {
                        val menu = left
                        if (menu != null && menu.isAdded()) {
                            // The drawer menu loads its categories only once, the first time it is
                            // opened without data.
                            if (!menu.hasData()) {
                                menu.loadAllCategoryList()
                            }
                        }
                        mDrawerLayout?.openDrawer(Gravity.LEFT);
                    } else if ("update.cart.timer.number" == cmd) {
                        val number = intent.getIntExtra("number", 0)
                        setCartNumberText(number, false, true)
                    } else if ("switch.tab" == cmd) {
                        val tab = intent.getStringExtra("tab")
                        if (tab != null) {
                            // Only the five fragment tabs are accepted; "vip" and unknown tags are
                            // ignored.
                            when (tab) {
                                "mall", "main", "user", "cart", "msg" -> clickMainTopBnt(tab)

                            }
                        }
                    } else if ("show.main.bottom.menu" == cmd) {
                        setBottomMenuView()
                        val fragment = userFragment
                        if (fragment != null && fragment.isAdded()) {
                            fragment.refreshMenu()
                        }
                    } else if ("request.refresh.cart.list" == cmd) {
                        getCartNumber(true)
                    } else if ("load.userinfo" == cmd) {
                        getUserInfo()
                    }
                }
            }
        }

        val intentFilter = IntentFilter(getPackageName() + ".em_internal_debug")
        intentFilter.addAction(LOGIN_ACTION);
        intentFilter.addAction("com.calsatro.mall.main");
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Sticky delivery on the main thread means an event posted before registration is handed over
     * as soon as bindView registers. The channel reload runs only while the mall fragment is added
     * and visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public fun onEvent(event: MainEvent) {
        val msg = event.event
        if (msg != null) {
            when (msg) {
                "showCategory" -> mDrawerLayout?.openDrawer(Gravity.LEFT);
                "getChannelList" -> {
                    val fragment = mallIndexFragment
                    if (fragment != null) {
                        if (fragment.isAdded && fragment.isVisible) {
                            fragment.reloadChannels()
                        }
                    }
                }
            }
        }
    }

    /**
     * Permission results go only to the mall fragment; other fragments and the base class do not
     * receive them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (mallIndexFragment != null) {
            mallIndexFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Gives callers a listener that opens the left drawer without holding the DrawerLayout
     * themselves.
     */
    inner class OnDrawerMenuClickListener : OnMenuClickListener {
        override fun openLeftDrawer() {
            mDrawerLayout?.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * A single-callback interface implemented by OnDrawerMenuClickListener.
     */
    interface OnMenuClickListener {
        fun openLeftDrawer()
    }


    /**
     * Requests the coupon popup keyed by the device IMEI. Only taskId 1 with a non-empty list is
     * used, and only its first entry. The image is downloaded only when its URL starts with
     * "http", and any exception in the callback is ignored.
     */
    private fun getCouponPopup() {
        val params = HashMap<String, String>();
        params.put("guid", ViewUtils.getIMEI(this).toString())
        val extraInfo = Bundle()
        voucherModel?.getCouponPopup(params, extraInfo, object : BaseMallCallback {
            override fun onResult(taskId: Int, datas: Any, json: JSONObject?, tag: Any) {
                try {
                    val method = (tag as Bundle).getString("method")
                    if (json != null) {
                        Logger.log("", json.toString())
                    }
                    if ("getCouponPopup" != method) {
                        return
                    }
                    if (taskId == 1) {
                        if (json != null && json.has("")) {
                            val couponList = json.getJSONArray("")
                            if (couponList != null && couponList.length() > 0) {
                                val couponInfo = couponList.getJSONObject(0);
                                val adv_name = couponInfo.getString("")
                                val adv_image = couponInfo.getString("adv_image")
                                Logger.log("", adv_image + "");
                                val link_url = couponInfo.getString("")

                                if (!CommonUtils.isEmptyString(adv_image) && adv_image.startsWith("http")) {
                                    var apiClient = ApiClient.getInstance(this@MainActivity)
                                    apiClient.loadBytes(adv_image, object : ByteCallback() {
                                        override fun succ(bytes: ByteArray?) {
                                            Log.i("", "图片下载成功")
                                            if (bytes != null) {
                                                // A byte array that cannot be decoded returns early,
                                                // so the dialog stays hidden.
                                                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
                                                Log.i("", "图片下载成功")
                                                // Example: at 3x density the width is 837 px, and a
                                                // 600×400 image gets a height of 837 × 400 / 600 =
                                                // 558 px, keeping its aspect ratio with integer
                                                // division.
                                                val dialogWidth = ViewUtils.dip2px(this@MainActivity, 279f)
                                                val imageWidth = bitmap.width
                                                val imageHeight = bitmap.height
                                                // The download callback may run off the main thread,
                                                // so the view changes and the dialog are posted to
                                                // the UI thread.
                                                runOnUiThread {
                                                    val params = mIvAdv?.getLayoutParams() as RelativeLayout.LayoutParams
                                                    params.width = dialogWidth
                                                    params.height = dialogWidth * imageHeight / imageWidth
                                                    mIvAdv?.requestLayout()

                                                    mIvAdv?.setImageBitmap(bitmap)
                                                    mLayoutClose?.setVisibility(View.VISIBLE)
                                                    mCouponDialog?.show()
                                                    // Tapping the advert cancels the dialog, records a
                                                    // "1" (accepted) choice, and opens its link in
                                                    // WebActivity, using the advert name as the title
                                                    // when present.
                                                    mDialogView?.setOnClickListener {
                                                        mCouponDialog?.cancel()
                                                        clickCouponDialog("1");
                                                        val intent = Intent(it.context, WebActivity::class.java);
                                                        intent.putExtra("url", link_url)
                                                        if (!CommonUtils.isEmptyString(adv_name)) {
                                                            intent.putExtra("title", adv_name);
                                                        }
                                                        startActivity(intent);
                                                    }
                                                }

                                            }

                                        }

                                        override fun fail(error: String?) {
                                            Log.i("", "图片下载失败")
                                        }
                                    })
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * 1:确定领取
     * 0: 取消领取
     */
    private fun clickCouponDialog(is_into: String) {
        // Fills one analytics event with device, channel, app version, page class, a formatted
        // current time and the dialog choice, then sends it through the analytics singleton.
        val event = AnalyticsEvent()
        event.setEvent("");
        event.setExternalId(TrackEventUtil.getExternalId(this));
        event.setAttr1(SharePrenerceUtil.getStrData(this, ""));//设备号
        event.setAttr2(TrackEventUtil.sPlatform);//手机平台
        event.setAttr3(TrackEventUtil.sDeviceId)//设备id
        event.setAttr4(AndroidUtils.getVersionName(this));//版本号
        event.setAttr5(MainActivity::class.java.getName());//当前页面类名
        event.setAttr6(TrackEventUtil.sIMEI);//imei
        event.setAttr8(TrackEventUtil.sIMSI);//imsi
        event.setAttr9(TrackEventUtil.sChannelName);//渠道号
        event.setAttr10(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));//创建时间
        event.setAttr11(is_into)//是否领取
        Analytics.getInstance().track(event);
    }


    /**
     * Sums goods_num over every merchant's cart entries. Example: two merchants holding entries
     * "2" and "3" and an empty list give 5. The finally block updates the badge even after an
     * early return or a parse error, using the partial sum; logged-out users get 0.
     */
    private fun getCartNumber(send: Boolean) {
        if (SharePrenerceUtil.getBolData(this, "isLogin")) {
            val extraInfo = Bundle()
            cartModel?.getCartList(extraInfo, object : BaseMallCallback {
                override fun onResult(taskId: Int, datas: Any, exraInfo: org.json.JSONObject?, tag: Any) {
                    // 无论成功与否，最终都用已统计到的数量刷新角标
                    var totalNumber = 0;
                    try {
                        val method = (tag as Bundle).getString("method")
                        if ("getCartList" != method) {
                            return
                        }
                        val cartList = exraInfo?.getJSONArray("cart_list")
                        if (cartList == null) {
                            return
                        }
                        val type = object : TypeToken<ArrayList<MerchantEntity>>() {}.type
                        var merchantList = JsonUtils.fromJson2(cartList.toString(), type) as ArrayList<MerchantEntity>
                        if (merchantList == null || merchantList.isEmpty()) {
                            return
                        }
                        for (merchantEntity in merchantList) {
                            val cartEntityList = merchantEntity.data
                            if (cartEntityList == null || cartEntityList.isEmpty()) {
                                continue;
                            }
                            for (cartEntity in cartEntityList) {
                                val goodsNum = cartEntity.goods_num
                                if (!CommonUtils.isEmptyString(goodsNum)) {
                                    totalNumber += Integer.parseInt(goodsNum)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("", "" + e.message)
                    } finally {
                        setCartNumberText(totalNumber, send, true)
                    }
                }
            })
        } else {
            setCartNumberText(0, send, true)
        }
    }

}
