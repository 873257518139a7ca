package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R

/**
 * Group buying of one special (plain form): the special named by the extra xianshi_id.
 */
class LimitSnatchActivity : Base3Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        findViewById<TextView>(R.id.mTvTitle)!!.text = "限时抢购"
        findViewById<TextView>(R.id.mTvContent)!!.text = "专题 " + (intent.getStringExtra("xianshi_id") ?: "")
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
    }
}
