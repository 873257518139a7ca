/*
 * Hosts ContactListFragment as a child and swaps it for a login prompt according to the stored
 * isLogin flag. Each time the tab becomes visible, by resume or by show, refresh makes that choice
 * again and, when logged in, asks the host to load friends. showContacts then lets the child
 * redisplay them.
 */
package com.calsatro.mall.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hyphenate.chatuidemo.ui.ContactListFragment
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.activity.MainActivity
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.SharePrenerceUtil

/**
 * The messages tab: the user's contacts (ContactListFragment), fetched anew by MainActivity.loadFriendList
 * each time the tab shows; logged out, a tap to log in.
 */
class MainMessageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_message, container, false)
        view.findViewById<View>(R.id.mTvMessageLogin).setOnClickListener { Common.toLogin(activity) }
        // Only on first creation: after recreation the child fragment manager restores the child,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.mLayoutContacts, ContactListFragment()).commit()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab skips the refresh; onHiddenChanged runs it when the tab shows.
        if (!isHidden) refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    private fun refresh() {
        val login = SharePrenerceUtil.getBolData(activity, "isLogin")
        view?.findViewById<View>(R.id.mTvMessageLogin)?.visibility = if (login) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.mLayoutContacts)?.visibility = if (login) View.VISIBLE else View.GONE
        // Requires the host to be MainActivity; the cast fails in any other activity.
        if (login) (activity as MainActivity).loadFriendList()
    }

    /** MainActivity has stored the fetched contacts. */
    fun showContacts() {
        (childFragmentManager.findFragmentById(R.id.mLayoutContacts) as? ContactListFragment)?.show()
    }
}
