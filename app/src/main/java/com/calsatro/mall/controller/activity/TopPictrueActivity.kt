package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R

/**
 * A special's page (plain form): its name and explanation from the extras.
 */
class TopPictrueActivity : Base3Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        findViewById<TextView>(R.id.mTvTitle)!!.text = intent.getStringExtra("xianshi_name") ?: "专题"
        findViewById<TextView>(R.id.mTvContent)!!.text = intent.getStringExtra("xianshi_explain") ?: ""
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
    }
}
