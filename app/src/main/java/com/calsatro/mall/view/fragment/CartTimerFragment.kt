package com.calsatro.mall.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The cart countdown's place on the mall screens. Nothing counts down yet, so it stays hidden.
 */
class CartTimerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = FrameLayout(inflater.context)
        view.visibility = View.GONE
        return view
    }
}
