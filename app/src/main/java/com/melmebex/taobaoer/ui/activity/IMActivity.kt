/*
 * Shows ContactListFragment under a white back bar titled with the message tab's string, reusing
 * the search screen's layout.
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import com.hyphenate.chatuidemo.ui.ContactListFragment
import com.jimiws.gtq.R

/** The IM screen: the contacts (ContactListFragment), each opening the chat with them. */
class IMActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchs)
        setNavType("back_white", getString(R.string.start_tab_message), null)
        // Only on first creation, not again when recreated from saved state.
        if (savedInstanceState == null) addContentFragment(ContactListFragment())
    }
}
