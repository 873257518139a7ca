/*
 * Shows a two-column paged list of fans from getFansList, loaded at start, on pull-down, on
 * onRestart, and page by page by load-more. Each list request starts a 10-second timer that ends
 * the spinner if no answer has cleared it. onSuc branches on the reply type: FansBean replaces or
 * appends the adapter's items, InviteBlankBean opens a chat. An item's invite first stores the IM
 * name and user id, then calls inviteBlank, so both are set before its reply. onLoadComplete is
 * the shared exit for timeout, error, a failed reply and an empty page, and rolls back curPage for
 * a load-more.
 */
package com.melmebex.taobaoer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import cn.gardelin.util.CommonUtils
import cn.gardelin.view.dialog.UIDialog
import com.hyphenate.chatuidemo.ui.ChatActivity
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.FansBean
import com.melmebex.taobaoer.bean.InviteBlankBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.adapter.FansListAdapter
import com.melmebex.taobaoer.utils.RefreshListHelp
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import kotlinx.android.synthetic.main.activity_fans_list.*
import kotlinx.android.synthetic.main.user_pool_dialog_invite_blank.view.*

class FansListActivity : BaseActivity<PPXPresenter>() {
    private var adapter: FansListAdapter? = null
    private var invitedUserId: String? = null
    private var chatUserId: String? = null
    private var mRuleDialog: UIDialog? = null
    // One-based page sent as "page": raised in onLoadMore before the request, reset to 1 by
    // onRefresh, and lowered again by onLoadComplete while a load-more is running.
    var curPage = 1
    // Sent as "pagesize"; a page shorter than this, such as 13 of 20, marks the list as ended.
    private var mPageSize = 20
    // Reused by every list request; loadData overwrites all three keys each time.
    private var params = HashMap<String, Any>()
    private val timeoutHandler = Handler()
    // Runs 10 s after loadData and acts only if a refresh or load-more is still showing, so a
    // reply that already arrived leaves it doing nothing.
    private var mRunnable = Runnable {
        if (swipeLayout?.isRefreshing ?: false || mRecyclerView?.isLoadingMore()!!) {
            onLoadComplete()
            ViewUtils.toast(this, "网络较慢喔，请稍后再试~")
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_fans_list
    }

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        initTitle("back_white", "同城代理", null)
        val proxyDialogView: View? = View.inflate(this, R.layout.user_pool_dialog_invite_blank, null)
        mRuleDialog = UIDialog(this, proxyDialogView)
        proxyDialogView?.mBtnUnderstand?.setOnClickListener { mRuleDialog?.cancel() }
        mTvInviteRule?.setOnClickListener { mRuleDialog?.show() }
        mRecyclerView?.setNestedScrollingEnabled(false)
        mRecyclerView?.setLoadMoreEnable(true)
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Items are not moved between spans to fill gaps.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        mRecyclerView?.setLayoutManager(mLayoutManager)
        adapter = FansListAdapter(OnListItemClickListener())
        mRecyclerView?.setAdapter(adapter)
        swipeLayout?.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light)
        initListener()
        //返回顶部
        mRecyclerView?.setToTopButton(toTop)
        // Posted so the spinner shows once the view is laid out; setRefreshing does not fire the
        // refresh listener, so it makes no request itself.
        swipeLayout.post { swipeLayout.setRefreshing(true) }
    }

    private fun initListener() {
        // 刷新监听
        swipeLayout.setOnRefreshListener { this.onRefresh() }
        // 加载更多
        mRecyclerView?.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                // The refresh type is set before the request so onSuc and onLoadComplete take the
                // load-more branches.
                setRefreshType(RefreshListHelp.REFRESH_MORE)
                curPage++
                loadData()
            }

        })
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example from the chat, reloads from page 1.
        onRefresh()
    }

    private fun onRefresh() {
        setRefreshType(RefreshListHelp.PULLTOREFRESH)
        curPage = 1
        // Clears an earlier end of the list (no more, or load-more turned off by an empty page) so
        // paging can run again from page 1.
        mRecyclerView?.resetLoadState()
        loadData()
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        if (bean is FansBean) {
            // A load-more's answer after the timeout has ended it is dropped: that page is asked again.
            if (getRefreshType() == RefreshListHelp.REFRESH_MORE && mRecyclerView?.isLoadingMore() != true) return
            swipeLayout.isRefreshing = false
            if (bean.getSuccess()!!) {
                val mList: ArrayList<FansBean.Items>? = bean.getData()?.getItems()
                val surplusNum: Any? = bean.getData()?.getSurplusNum()
                // The remaining count is shown from every successful reply, even an empty page.
                mTvInviteNum!!.text = "剩余次数：$surplusNum"
                if (mList != null && mList.size > 0) {
                    // A full page of 20 leaves load-more on; if the next page is then empty, the
                    // else branch below turns load-more off until a refresh resets it.
                    if (mList.size < mPageSize) {
                        //数据不满分页
                        mRecyclerView?.setNoMore()
                    }
                    if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
                        // A refresh replaces the items; a load-more appends them below.
                        adapter?.setData(mList)
                        mRecyclerView?.refreshComplete()
                    } else {
                        mRecyclerView?.stopLoadMore()
                        adapter?.addData(mList)
                        mRecyclerView?.loadMoreComplete()
                    }
                } else {
                    ViewUtils.toast(this, "没有更多数据了!")
                    mRecyclerView?.setLoadMoreEnable(false)
                    onLoadComplete()
                }
            } else {
                onLoadComplete()
            }
        }else if (bean != null && bean is InviteBlankBean) {
            if (bean.isResponseSuccess()) {
                val id: String? = bean.getD()?.getId()
                // The chat opens only when the reply carries an id and an invited user id was stored by
                // inviteBlank.
                if (!CommonUtils.isEmptyString(id) && !CommonUtils.isEmptyString(invitedUserId)) {
                    val intent = Intent(this@FansListActivity, ChatActivity::class.java)
                    intent.putExtra("isInvitation", false)
                    // The chat gets the IM name from the tapped item, while invitedUserId only
                    // decides whether the chat opens.
                    intent.putExtra("userId", chatUserId)
                    intent.putExtra("id", id)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        // The list state is ended before the base class handles the error.
        onLoadComplete()
        super.onError(e)
    }


    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        params.let {
            // The earlier timer is cancelled so only the newest request is timed; a fast load-more
            // after a refresh restarts the 10 s.
            timeoutHandler.removeCallbacks(mRunnable)
            it.put("page", curPage)
            it.put("pagesize", mPageSize)
            // type is always 3 for this list.
            it.put("type", 3)
            api?.getFansList(getRequestJson(this, params))
            // 请求超时处理
            timeoutHandler.postDelayed(mRunnable, 10000L)
        }

    }

    private fun inviteBlank(userId: String?) {
        // Stored before the request so onSuc can check it when the reply comes back.
        invitedUserId = userId
        val dataMap = HashMap<String, Any>()
        dataMap["a"] = 1
        // userid is sent only when a user id is present; "a" is always sent.
        if (!StringUtil.isEmpty(userId)) {
            dataMap["userid"] = userId.toString()
        }
        api?.inviteBlank(getRequestJson(this, dataMap))
    }

    private fun onLoadComplete() {
        // Undoes the increment made in onLoadMore while that load-more runs, so the next load-more
        // asks for the same page again; a refresh stays at page 1.
        if (mRecyclerView?.isLoadingMore() == true) curPage--

        swipeLayout.isRefreshing = false
        // Both calls run on every exit, whatever the refresh type; only the completion call below
        // depends on it.
        mRecyclerView?.stopLoadMore()
        mRecyclerView?.loadMoreFailed()
        if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
            mRecyclerView?.refreshComplete()
        } else {
            mRecyclerView?.loadMoreComplete()
        }
    }

    // Inner class, so item clicks can write chatUserId and call inviteBlank on this activity.
    private inner class OnListItemClickListener : FansListAdapter.OnItemClickListener {
        override fun invite(userId: String?, imUsername: String?) {
            chatUserId = imUsername
            inviteBlank(userId)
        }
    }
}
