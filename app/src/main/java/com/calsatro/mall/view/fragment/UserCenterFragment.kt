/*
 * Fills the user centre from stored data. refreshMenu reads the isLogin flag, the cached userData
 * and showCoupon through SharePrenerceUtil, and setUserData writes the name and level. The view
 * fields are bound in onCreateView and filled in onViewCreated; before binding, the nullable
 * fields make the updates do nothing. The kefu row and the unread badge both use the ChatClient
 * conversation keyed by Constant.CUSTOMER_APPKEY.
 */
package com.calsatro.mall.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import com.calsatro.mall.controller.activity.CouponListActivity
import com.calsatro.mall.controller.activity.OrderListActivity
import com.hyphenate.chat.ChatClient
import com.hyphenate.chatuidemo.ui.ChatActivity
import com.hyphenate.kefu_easeui.util.IntentBuilder
import com.jimiws.gtq.R
import com.melmebex.taobaoer.constant.Constant
import com.melmebex.taobaoer.ui.activity.FansListActivity
import com.melmebex.taobaoer.ui.activity.FavoriteActivity
import com.melmebex.taobaoer.utils.kefu.KefuChatHelper
import com.melmebex.taobaoer.bean.UserBean
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil

/**
 * The user centre: the user's name and level (from the cached user data), or a tap to log in; its menu
 * shows the coupons entry when the user has them (showCoupon). The rows open the user's coupons, orders,
 * favourites and agents (login first when logged out) and the customer-service chat, whose row carries
 * the badge of the service conversation's unread messages.
 */
class UserCenterFragment : Fragment() {

    private var tvName: TextView? = null
    private var tvLevel: TextView? = null
    private var tvUnRead: TextView? = null
    private var menuCoupons: View? = null
    /**
     * Last unread count read from the kefu conversation, set by updateUnReadCount.
     */
    private var unReadCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_center, container, false)
        tvName = view.findViewById(R.id.mTvUserName)
        tvLevel = view.findViewById(R.id.mTvUserLevel)
        tvUnRead = view.findViewById(R.id.mTvUserUnRead)
        menuCoupons = view.findViewById(R.id.mTvUserCoupons)
        tvName?.setOnClickListener {
            // Only a logged-out user is sent to log in; for a logged-in user, tapping the name
            // does nothing.
            if (!SharePrenerceUtil.getBolData(activity, "isLogin")) Common.toLogin(activity)
        }
        openForUser(menuCoupons, CouponListActivity::class.java)
        openForUser(view.findViewById(R.id.mTvUserOrders), OrderListActivity::class.java)
        openForUser(view.findViewById(R.id.mTvUserFavorites), FavoriteActivity::class.java)
        openForUser(view.findViewById(R.id.mTvUserFans), FansListActivity::class.java)
        view.findViewById<View>(R.id.mLayoutUserKefu).setOnClickListener {
            // The conversation gives the service IM number and, when it has an official account,
            // the chat title; otherwise the start_user_kefu string is the title.
            val conversation = ChatClient.getInstance().chatManager().getConversation(Constant.CUSTOMER_APPKEY)
            startActivity(IntentBuilder(activity)
                    .setTargetClass(ChatActivity::class.java)
                    .setServiceIMNumber(conversation.conversationId())
                    .setVisitorInfo(KefuChatHelper.getInstance().createVisitorInfo())
                    .setTitleName(conversation.officialAccount()?.name ?: getString(R.string.start_user_kefu))
                    .setShowUserNick(true)
                    .build())
        }
        return view
    }

    /** A row that opens the user's own screen, or the login for a logged-out user. */
    private fun openForUser(row: View?, screen: Class<*>) {
        row?.setOnClickListener {
            // The login flag is read at tap time, so a login after the view was built takes effect
            // without rebinding.
            if (SharePrenerceUtil.getBolData(activity, "isLogin")) startActivity(Intent(activity, screen)) else Common.toLogin(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound the fields above, so both updates reach real views.
        refreshMenu()
        updateUnReadCount()
    }

    private fun showLoggedOut() {
        tvName?.setText(R.string.start_user_not_logged_in)
        tvLevel?.text = ""
    }

    fun setUserData(bean: UserBean) {
        // A bean without d changes nothing.
        val d = bean.d ?: return
        // Falls back to nickName when name is empty.
        tvName?.text = if (StringUtil.isEmpty(d.name)) d.nickName else d.name
        // A missing level clears the level text.
        tvLevel?.text = d.level?.levelName ?: ""
    }

    /** The unread badge: the count of unread messages, hidden at none. */
    fun updateUnReadCount() {
        // Read anew on each call. The badge shows the count, for example 3, and hides at 0.
        unReadCount = ChatClient.getInstance().chatManager().getConversation(Constant.CUSTOMER_APPKEY).getUnreadMsgCount()
        tvUnRead?.text = unReadCount.toString()
        tvUnRead?.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
    }

    /** The menu for the current user (MainActivity calls it when the user data arrives): the name and
     *  level, and coupons only for a logged-in user who has them. */
    fun refreshMenu() {
        val userData = SharePrenerceUtil.getUserData(activity, "userData")
        // Needs both the flag and cached userData; if either is missing, the not-logged-in text
        // shows and the level clears.
        if (SharePrenerceUtil.getBolData(activity, "isLogin") && userData != null) setUserData(userData) else showLoggedOut()
        // The coupons row needs login and a showCoupon of exactly 1; any other stored value hides
        // the row.
        val show = SharePrenerceUtil.getBolData(activity, "isLogin") && SharePrenerceUtil.getIntData(activity, "showCoupon") == 1
        menuCoupons?.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Factory with no arguments, equivalent to the constructor.
         */
        fun newInstance(): UserCenterFragment = UserCenterFragment()
    }
}
