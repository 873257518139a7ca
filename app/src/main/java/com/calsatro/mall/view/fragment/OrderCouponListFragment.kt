/*
 * Shows the vouchers passed in the fragment arguments as a two-column sheet over a backdrop,
 * sliding the sheet up when the views are built and down when closed. The list is read in
 * onAttach, and each entry is marked and handed to the adapter in initUI, which runs from
 * onActivityCreated once the synthetic view references resolve. Callers change selection through
 * restore and resetList, which clear the use flag on entries of the fragment's list, and through
 * notifyItemChanged, which redraws. The item click listener must be set before initUI runs,
 * because it is passed to the adapter only once.
 */
package com.calsatro.mall.view.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import cn.gardelin.util.UiUtils

import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.VoucherEntity
import com.calsatro.mall.view.adapter.CouponRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_order_coupon_list.*

class OrderCouponListFragment : Fragment() {

    private var list: ArrayList<VoucherEntity> = ArrayList()
    private var adapter: CouponRecyclerAdapter? = null
    // Read only when initUI builds the adapter, so a listener set after that never reaches it.
    private var listener: CouponRecyclerAdapter.OnItemViewClickListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Requires arguments holding a serializable ArrayList under "couponList"; with no
        // arguments, or another type, the casts throw here.
        list = (arguments as Bundle).getSerializable("couponList") as ArrayList<VoucherEntity>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_order_coupon_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    private fun initUI() {

        mEmptyView?.setOnClickListener(OnViewClickListener())
        mBtnClose?.setOnClickListener(OnViewClickListener())

        // Every voucher gets viewModel 2 before the adapter receives the list.
        if (list.isNotEmpty()){
            for (i in 0 until list.size){
                list[i].viewModel=2
            }
        }

        mRecyclerView?.isNestedScrollingEnabled=false
        mRecyclerView?.setLoadMoreEnable(false)
        // Two vertical columns; GAP_HANDLING_NONE keeps items where they fall rather than moving
        // them to fill column gaps.
        val  mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        mRecyclerView!!.layoutManager=mLayoutManager
        adapter = CouponRecyclerAdapter(listener)
        mRecyclerView?.adapter=adapter
        // setData is wrapped between startRefresh and stopRefresh on the same call, so the refresh
        // state begins and ends within this method.
        mRecyclerView?.startRefresh()
        adapter?.setData(list)
        mRecyclerView?.stopRefresh()

        // The backdrop stays gone until the entry animation starts; OnMenuAnimListener(0) or the
        // legacy onAnimationStart makes it visible.
        mDialogView?.visibility = View.GONE

        animateIn()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun show() {
        animateIn()
    }

    // Clears use on every voucher whose id differs and leaves the match as it was, for example ids
    // A, B, C with "B" gives A and C false while B keeps its value. An empty list returns without
    // a redraw.
    fun restore(voucherId: String) {
        if (list.isNotEmpty()) {
            for (i in 0 until list.size) {
                val coupon = list[i]
                if (coupon.voucher_id != voucherId) {
                    coupon.use = false
                }
            }
            mRecyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    // Compares by equals rather than id and does not redraw, so notifyItemChanged has to follow
    // for the change to show.
    fun resetList(item: VoucherEntity) {
        if (list.isNotEmpty()) {
            for (i in 0 until list.size) {
                val coupon = list[i]
                if (coupon != item) {
                    coupon.use = false
                }
            }
        }
    }

    // The position is ignored; the whole list is redrawn.
    fun notifyItemChanged(position: Int) {
        mRecyclerView?.adapter?.notifyDataSetChanged()
    }

    // The exit animation is started and the removal is committed in the same call, with the
    // transaction put on the back stack and allowed after state is saved.
    fun hide() {
        animateOut()
        val fm = activity?.supportFragmentManager
        val ft = fm?.beginTransaction()
        ft?.addToBackStack(null)
        ft?.remove(this@OrderCouponListFragment)
        ft?.commitAllowingStateLoss()
    }

    fun setOnRecycleViewItemClickListener(listener: CouponRecyclerAdapter.OnItemViewClickListener) {
        this.listener = listener
    }

    // One listener serves both the backdrop and the close button; both close the sheet.
    private inner class OnViewClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.mEmptyView -> hide()

                R.id.mBtnClose -> hide()
            }
        }
    }

    private fun animateIn() {
        mBottomView?.clearAnimation()
        mDialogView?.clearAnimation()
        // the bottom view has to be measured before its height can drive the slide
        if (mBottomView?.measuredHeight == 0) {
            UiUtils.measureView(mBottomView)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Starts the sheet one full height below its place and slides it to zero, so a sheet
            // measured at 600 px moves from translationY 600 to 0, while the backdrop fades in.
            val animator = ObjectAnimator.ofFloat(mBottomView, View.TRANSLATION_Y, mBottomView?.measuredHeight?.toFloat()!!, 0f)
            animator.addListener(OnMenuAnimListener(0))
            animator.start()

            val alphaAnimator = ObjectAnimator.ofFloat(mDialogView, View.ALPHA, 0.0f, 1f)
            alphaAnimator.start()
        } else {
            // On the legacy path both views stay invisible until onAnimationStart, and fillAfter
            // keeps the final state once the 300 ms run ends.
            mDialogView?.visibility = View.INVISIBLE
            mBottomView?.visibility = View.INVISIBLE
            val animation = TranslateAnimation(0f, 0f, mBottomView?.measuredHeight!!.toFloat(), 0f)
            animation.fillAfter = true
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mDialogView?.visibility = View.VISIBLE
                    mBottomView?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    mBottomView?.clearAnimation()
                    mDialogView?.clearAnimation()
                    mDialogView?.visibility = View.VISIBLE
                    mBottomView?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.fillAfter = true
            alphaAnimation.duration = 300

            mBottomView?.startAnimation(animation)
            mDialogView?.startAnimation(alphaAnimation)
        }
    }

    private fun animateOut() {
        mBottomView?.clearAnimation()
        mDialogView?.clearAnimation()
        // the bottom view has to be measured before its height can drive the slide
        if (mBottomView?.measuredHeight == 0) {
            UiUtils.measureView(mBottomView)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The reverse slide, from zero down to the measured height; status 1 hides the
            // backdrop when it ends, but the sheet itself is left translated rather than gone.
            val animator = ObjectAnimator.ofFloat(mBottomView, View.TRANSLATION_Y, 0f, mBottomView?.measuredHeight!!.toFloat())
            animator.addListener(OnMenuAnimListener(1))
            animator.start()

            val alphaAnimator = ObjectAnimator.ofFloat(mDialogView, View.ALPHA, 1f, 0f)
            alphaAnimator.start()

        } else {
            val translateAnimation = TranslateAnimation(0f, 0f, 0f, mBottomView?.measuredHeight!!.toFloat())
            translateAnimation.fillAfter = true
            translateAnimation.duration = 300

            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.fillAfter = true
            alphaAnimation.duration = 300
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // With fillAfter set, the animations are cleared only after both views are set
                    // to GONE.
                    mDialogView?.visibility = View.GONE
                    mBottomView?.visibility = View.GONE
                    mBottomView?.clearAnimation()
                    mDialogView?.clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            mBottomView?.startAnimation(translateAnimation)
            mDialogView?.startAnimation(alphaAnimation)
        }
    }

    // status 0 marks the entry run and 1 the exit run; any other value makes both callbacks do
    // nothing.
    private inner class OnMenuAnimListener(private val status: Int) : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
            if (status == 0) {
                mDialogView?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animator: Animator) {
            if (status == 1) {
                mDialogView?.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }
    }


}
