package com.calsatro.mall.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * One page of the flash sale (plain form): argument mode "0" is the running sale, "1" the coming one.
 */
class SpeckillFragment : Fragment() {

    companion object {
        /** Broadcast action that asks the pages to reload (cmd "refresh"). */
        const val RECEIVER_ACTION = "com.calsatro.mall.speckill"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = TextView(inflater.context)
        view.gravity = Gravity.CENTER
        view.text = if (arguments?.getString("mode") == "1") "即将开始" else "正在秒杀"
        return view
    }
}
