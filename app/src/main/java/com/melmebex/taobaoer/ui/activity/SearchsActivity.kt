package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import android.widget.EditText
import com.jimiws.gtq.R

/**
 * The search screen: a search field, filled with the "keyword" extra when one is given; "isMall" tells
 * whether it searches the mall.
 */
class SearchsActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchs)
        setNavType("back_white", getString(R.string.start_search), null)
        val input = EditText(this)
        input.setHint(R.string.start_search)
        input.setText(intent.getStringExtra("keyword"))
        input.tag = intent.getBooleanExtra("isMall", false)
        findViewById<android.view.ViewGroup>(R.id.id_content).addView(input)
    }
}
