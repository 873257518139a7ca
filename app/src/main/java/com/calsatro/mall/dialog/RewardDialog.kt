/*
 * A dialog telling the user that a 拼豆 reward was earned. setType returns the dialog for chaining
 * and must be called before the view is built, since contentView reads type. Type "10" picks the
 * share wording, and anything else, null included, picks the general one. A tap anywhere on the
 * view cancels it.
 */
package com.calsatro.mall.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.dialog.BaseDialog

/**
 * The reward for an action (type "10": a share) in 拼豆; a tap closes it.
 */
class RewardDialog(private val mContext: Context?) : BaseDialog(mContext, true) {

    private var type: String? = null

    fun setType(type: String?): RewardDialog {
        this.type = type
        return this
    }

    override fun contentView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reward, null, false)
        view.findViewById<TextView>(R.id.mTvRewardName).text = if (type == "10") "分享成功，获得拼豆奖励" else "获得拼豆奖励"
        view.setOnClickListener { cancel() }
        return view
    }

    fun showReward() {
        show()
    }
}
