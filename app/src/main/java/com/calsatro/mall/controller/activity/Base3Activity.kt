package com.calsatro.mall.controller.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.calsatro.mall.net.BaseMallCallback

/**
 * Base of the mall's screens: keeps the screen as mContext, takes the mall server's answers
 * (response), and builds the screen (initUI) as soon as its layout is set.
 */
abstract class Base3Activity : AppCompatActivity(), BaseMallCallback {

    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initUI()
    }

    abstract fun initUI()
}
