/*
 * Base for the mall screens. onCreate stores the activity as mContext, and setContentView calls
 * initUI right after inflating, so a subclass must call setContentView after super.onCreate for
 * mContext to be set when initUI runs. Subclasses implement response from BaseMallCallback and
 * pass themselves to the models. setPlainTitle and showGoodsNames fill the title and content views
 * shared by the plain layouts.
 */
package com.calsatro.mall.controller.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.calsatro.mall.net.BaseMallCallback
import com.jimiws.gtq.R
import org.json.JSONObject

/**
 * Base of the mall's screens: keeps the screen as mContext, takes the mall server's answers
 * (response), and builds the screen (initUI) as soon as its layout is set.
 */
abstract class BaseActivity : AppCompatActivity(), BaseMallCallback {

    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // This runs on every setContentView call, so a screen that sets its layout twice builds
        // its UI twice.
        initUI()
    }

    abstract fun initUI()

    /** A plain screen's title; its back closes it. */
    protected fun setPlainTitle(title: String?) {
        // The !! throws if the current layout lacks mTvTitle or mLayoutBack, so only layouts that
        // carry both may call this.
        findViewById<TextView>(R.id.mTvTitle)!!.text = title
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
    }

    /** A plain screen's content: the names of the goods in the answer's list [listKey], or what went wrong. */
    protected fun showGoodsNames(respResult: Int, datas: Any, result: JSONObject?, listKey: String) {
        val goods = result?.optJSONArray(listKey)
        val text = StringBuilder()
        // A respResult of 1 counts as success. Any other code, or a missing list, shows the text
        // of datas instead. Each goods takes one line, and a goods without a name gives a blank
        // line.
        if (respResult == 1 && goods != null) {
            for (i in 0 until goods.length()) text.append(goods.getJSONObject(i).optString("goods_name")).append('\n')
        } else {
            text.append(datas.toString())
        }
        findViewById<TextView>(R.id.mTvContent)!!.text = text
    }
}
