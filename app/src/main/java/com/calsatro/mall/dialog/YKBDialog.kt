/*
 * Shows a dialog that explains 拼豆. contentView inflates dialog_ykb_desc and binds it, so
 * closeButton is only set after that call. The three question headings are parsed from HTML, which
 * shows the word in the colour #ff2c55.
 */
package com.calsatro.mall.dialog

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.dialog.BaseDialog

/**
 * 拼豆说明弹窗
 */
class YKBDialog(private val context: Context?) : BaseDialog(context, true), View.OnClickListener {

    private var closeButton: Button? = null

    override fun contentView() : View{
        val inflater = LayoutInflater.from(context)
        var view = inflater.inflate(R.layout.dialog_ykb_desc, null, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view : View) {
        view.findViewById<TextView>(R.id.mTvYkbName1).text = getHtml("1、什么是<font color='#ff2c55'>拼豆</font>？")
        view.findViewById<TextView>(R.id.mTvYkbName2).text = getHtml("2、<font color='#ff2c55'>拼豆</font>领取方式？")
        view.findViewById<TextView>(R.id.mTvYkbName3).text = getHtml("3、<font color='#ff2c55'>拼豆</font>怎么用？")
        closeButton = view.findViewById<Button>(R.id.mBtnClose)

        view.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    /**
     * From API 24 (N) fromHtml takes the legacy-mode flag. Older versions use the one-argument
     * form.
     */
    private fun getHtml(str : String): Spanned {
        val text : Spanned
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(str,Html.FROM_HTML_MODE_LEGACY)
        }else{
            text = Html.fromHtml(str)
        }
        return text;
    }

    override fun onClick(v: View?) {
        // Both branches cancel, so any click closes the dialog, whether it lands on the close
        // button or on the root view.
        when (v) {
            closeButton -> {
                cancel()
            }
            else -> {
                cancel()
            }
        }
    }
}
