/*
 * Hosts one ExplosiveFragment under a back bar; the title and type extras default to "爆款" and "1".
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.fragment.ExplosiveFragment

/** Hot sellers: the ExplosiveFragment of the "type" extra in the screen's content (addContentFragment). */
class ExplosiveActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explosive)
        setNavType("back", intent.getStringExtra("title") ?: "爆款", null)
        // Added only on first creation, not again when the screen is recreated from saved state.
        if (savedInstanceState == null) {
            addContentFragment(ExplosiveFragment.create(intent.getStringExtra("type") ?: "1"))
        }
    }
}
