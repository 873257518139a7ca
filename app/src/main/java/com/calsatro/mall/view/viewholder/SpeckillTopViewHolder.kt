/*
 * Drives a list header from an XianshiEntity. It converts the entity's second-based start and end
 * times to milliseconds, shows the end time as HH:mm, and starts the TimeView2 countdown relative
 * to the moment of binding. When the view reports status 2, the holder broadcasts a "refresh"
 * command on SpeckillFragment.RECEIVER_ACTION.
 */
package com.calsatro.mall.view.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.gardelin.util.StringUtils
import cn.gardelin.view.framelayout.TimeView2
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.XianshiEntity
import com.calsatro.mall.view.fragment.SpeckillFragment
import java.text.SimpleDateFormat
import java.util.Date

class SpeckillTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        initView()
    }

    private var timeLabel: TextView? = null
    private var countdownView: TimeView2? = null


    fun initView() {
        timeLabel = itemView.findViewById<TextView>(R.id.mTvTime)
        countdownView = itemView.findViewById<TimeView2>(R.id.mTimeView)
    }

    fun setData(entity: XianshiEntity?) {
        // With no entity or an empty time, nothing is updated, so a recycled header keeps its
        // previous time and countdown.
        if (entity != null && !StringUtils.isEmptyString(entity.start_time) && !StringUtils.isEmptyString(entity.end_time)) {
            //倒计时
            val now: Long = Date().time
            val start: Long = (entity?.start_time + "000").toLong()
            val end: Long = (entity?.end_time + "000").toLong()

            // SimpleDateFormat uses the device's default time zone, so the label shows the end as
            // local clock time.
            timeLabel?.text = SimpleDateFormat("HH:mm").format(Date(end))
            countdownView?.setTimeMillis(start, end, now)
            countdownView?.setOnExtListener(object : TimeView2.OnExtListener {
                override fun onExtStatus(view: TimeView2?, status: Int, obj: Any?) {
                    when (status) {
                        2 -> {
                            val intent: Intent = Intent(SpeckillFragment.RECEIVER_ACTION)
                            intent.putExtra("cmd", "refresh")
                            itemView.context.sendBroadcast(intent)

                        }
                    }

                }

            })

        }

    }
}
