/*
 * Base fragment that keeps the Context handed to onAttach in mContext for subclasses; it stays
 * null until the fragment attaches.
 */
package com.calsatro.mall.view.fragment

import android.content.Context
import android.support.v4.app.Fragment

/**
 * Base of the mall's own fragments: keeps the context the fragment is attached to.
 */
open class BaseFragment : Fragment() {

    protected var mContext: Context? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }
}
