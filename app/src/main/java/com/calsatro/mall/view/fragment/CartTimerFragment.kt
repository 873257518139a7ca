/*
 * Shows a small cart count badge that rereads a stored number through PrefsHelper when the view is
 * created and whenever a broadcast on CART_TIMER_COMPONENT carries the update cmd. The receiver
 * lives from onCreateView to onDestroyView, so only a fragment with a view listens. A tap
 * broadcasts a cart-tab switch to MAIN_COMPONENT.
 */
package com.calsatro.mall.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.gardelin.prefs.PrefsHelper
import com.calsatro.mall.constants.AppConstants
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.activity.MainActivity

/**
 * The cart's count on the mall screens: the number that MainActivity.setCartNumberText stores, shown again on
 * each cmd.update.cart.timer.view (CART_TIMER_COMPONENT), hidden at zero. A tap opens the cart tab.
 */
class CartTimerFragment : Fragment() {

    private var root: View? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (AppConstants.UPDATE_CART_TIMER_VIEW_ACTION == intent?.getStringExtra("cmd")) update()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cart_timer, container, false)
        root = view
        view.setOnClickListener { v ->
            v.context.sendBroadcast(Intent(AppConstants.MAIN_COMPONENT)
                    .putExtra("cmd", AppConstants.SWITCH_TAB_ACTION).putExtra("tab", "cart"))
            // Outside MainActivity, the hosting screen closes after asking for the tab switch.
            if (activity !is MainActivity) activity?.finish()
        }
        inflater.context.registerReceiver(receiver, IntentFilter(AppConstants.CART_TIMER_COMPONENT))
        update()
        return view
    }

    override fun onDestroyView() {
        root?.context?.unregisterReceiver(receiver)
        super.onDestroyView()
    }

    private fun update() {
        // Also called from the receiver; it does nothing before the view exists.
        val view = root ?: return
        val number = PrefsHelper.getInt(view.context, "", 0)
        // The label is capped: 150 shows as 99+ and 7 as 7. Zero or less hides the whole badge
        // below.
        view.findViewById<TextView>(R.id.mTvCartTimerNum).text = if (number > 99) "99+" else number.toString()
        view.visibility = if (number > 0) View.VISIBLE else View.GONE
    }
}
