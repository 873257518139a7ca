/*
 * Hosts CartFragment on the nav-bar screen, with a white back button and the cart title. The
 * fragment is added only when savedInstanceState is null, because after recreation the fragment
 * manager restores the earlier one, and adding again would stack a second cart.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import com.calsatro.mall.view.fragment.CartFragment
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.activity.NavBarActivity

/** The cart on a screen of its own (CartFragment). */
class CartActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchs)
        setNavType("back_white", getString(R.string.start_cart), null)
        if (savedInstanceState == null) addContentFragment(CartFragment())
    }
}
