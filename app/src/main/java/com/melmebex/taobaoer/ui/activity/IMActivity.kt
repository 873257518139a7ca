package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import com.calsatro.mall.view.fragment.MainMessageFragment
import com.jimiws.gtq.R

/** The messages screen: the message list (MainMessageFragment) on its own. */
class IMActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchs)
        setNavType("back_white", getString(R.string.start_tab_message), null)
        if (savedInstanceState == null) addContentFragment(MainMessageFragment())
    }
}
