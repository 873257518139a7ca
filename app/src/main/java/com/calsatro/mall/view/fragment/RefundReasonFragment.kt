/*
 * Shows a bottom panel with a single-choice list of KeyValueEntity items, slides it up over a
 * fading backdrop, and reports the chosen item to a registered CallBack. The list comes from the
 * fragment arguments under "reasonList" in onAttach, feeds a RadioButtonAdapter in initUI, and
 * each adapter click overwrites checkedItem. The finish button passes checkedItem to the callback
 * and hides the panel. show and hide may only run while the fragment's view exists, and
 * setCallBack must be called before finish can do anything. Each animation has two paths, property
 * animators on API 14 and up and view animations below it.
 */
package com.calsatro.mall.view.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.KeyValueEntity
import com.calsatro.mall.view.adapter.RadioButtonAdapter
import cn.gardelin.util.UiUtils
import com.melmebex.taobaoer.utils.ViewUtils

class RefundReasonFragment : Fragment() {
    /**
     * Replaced in onAttach by the list taken from the arguments; the adapter is built on this same
     * list.
     */
    private var list = ArrayList<KeyValueEntity>()
    private var adapter: RadioButtonAdapter? = null
    private var listener: RadioButtonAdapter.OnListItemClickListener? = null
    private var callback: CallBack? = null

    /**
     * Last item clicked in the adapter; null until the first click, and kept after hide, so
     * reopening keeps the earlier choice.
     */
    private var checkedItem: KeyValueEntity? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        (arguments as Bundle).apply {
            list = getSerializable("reasonList") as ArrayList<KeyValueEntity>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_refund_reason_list, null)
    }

    /**
     * initUI runs here so that the inflated view is available to findViewById.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // Each click target gets its own listener instance; the listener tells them apart by view
        // id.
        view?.findViewById<View>(R.id.mEmptyView)?.setOnClickListener(OnViewClickListener())
        view?.findViewById<FrameLayout>(R.id.mLayoutClose)?.setOnClickListener(OnViewClickListener())

        view?.findViewById<Button>(R.id.mBtnFinish)?.setOnClickListener(OnViewClickListener())

        // The adapter's click callback only records the item; nothing is sent until the finish
        // button is pressed.
        adapter = RadioButtonAdapter(context, list, object : RadioButtonAdapter.OnListItemClickListener {
            override fun onClick(position: Int, item: KeyValueEntity) {
                checkedItem = item
            }
        })
        view?.findViewById<ListView>(R.id.mListView)?.adapter = adapter
        adapter?.notifyDataSetChanged()

        // The backdrop starts GONE; the show animation makes it VISIBLE when it starts, so it
        // never appears before the panel moves.
        view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.GONE
        // The panel opens as soon as the view is ready, with no call to show needed.
        showFragment()
    }

    /**
     * Public entry point; outside the view's lifetime the measuredHeight!! calls throw because
     * view is null.
     */
    fun show() {
        showFragment()
    }

    fun hide() {
        hideFragment()
    }

    fun setCallBack(callback: CallBack) {
        this.callback = callback
    }

    /**
     * status 0 means showing and 1 means hiding: the backdrop becomes visible when a show starts
     * and goes GONE only after a hide ends, so it stays on screen for the whole slide.
     */
    private inner class OnMenuAnimListener constructor(private val status: Int) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            if (status == 0) {
                view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (status == 1) {
                view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 显示退款原因列表
     */
    private fun showFragment() {
        // Clears any leftover view animation whose fillAfter transform would otherwise offset the
        // panel under the new animator.
        view?.findViewById<LinearLayout>(R.id.mBottomView)?.clearAnimation()
        view?.findViewById<RelativeLayout>(R.id.mDialogView)?.clearAnimation()

        // measuredHeight is 0 before the first layout pass, so the panel is measured here to get
        // the distance it has to slide.
        if (view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight == 0) {
            UiUtils.measureView(view?.findViewById<LinearLayout>(R.id.mBottomView))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Slides from its own height down to 0; for a 400 px panel, translationY goes from 400
            // to 0 so it rises from just below its resting place.
            val animTranslationY = ObjectAnimator.ofFloat(view
                    ?.findViewById<LinearLayout>(R.id.mBottomView), View.TRANSLATION_Y,
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight?.toFloat()!!,
                    0f)
            animTranslationY.addListener(OnMenuAnimListener(0))
            animTranslationY.start()

            // Fades the backdrop in alongside the slide, using the animator's default duration.
            val animAlpha = ObjectAnimator.ofFloat(view?.findViewById<RelativeLayout>(R.id.mDialogView), View.ALPHA, 0f, 1f)
            animAlpha.start()
        } else {
            // Pre-API 14 path: both views stay INVISIBLE until the animation starts, and the
            // listener below then reveals them.
            view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.INVISIBLE
            view?.findViewById<LinearLayout>(R.id.mBottomView)?.visibility = View.INVISIBLE
            val height = view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight!!.toFloat()
            val animTranslation = TranslateAnimation(0f, 0f, height, 0f)
            // fillAfter holds the end frame, because view animations only move the drawing, not
            // the view's layout position.
            animTranslation.fillAfter = true
            animTranslation.duration = 300
            animTranslation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Clearing the animations at the end leaves both views drawn at their real
                    // layout positions, which match the end frame.
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.clearAnimation()
                    view?.findViewById<RelativeLayout>(R.id.mDialogView)?.clearAnimation()

                    view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            // The fade has no listener of its own; the translation listener handles visibility for
            // both views.
            val animAlphaView = AlphaAnimation(0f, 1f)
            animAlphaView.fillAfter = true
            animAlphaView.duration = 300

            view?.findViewById<LinearLayout>(R.id.mBottomView)?.startAnimation(animTranslation)
            view?.findViewById<RelativeLayout>(R.id.mDialogView)?.startAnimation(animAlphaView)
        }
    }

    /**
     * 隐藏退款原因列表
     */
    private fun hideFragment() {
        view?.findViewById<LinearLayout>(R.id.mBottomView)?.clearAnimation()
        view?.findViewById<RelativeLayout>(R.id.mDialogView)?.clearAnimation()

        if (view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight == 0) {
            UiUtils.measureView(view?.findViewById<LinearLayout>(R.id.mBottomView))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The reverse slide goes from 0 to the panel height; OnMenuAnimListener(1) hides only
            // the backdrop at the end, leaving the panel translated off-screen.
            val animTranslationY = ObjectAnimator.ofFloat(view
                    ?.findViewById<LinearLayout>(R.id.mBottomView), View.TRANSLATION_Y, 0f,
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight!!.toFloat())
            animTranslationY.addListener(OnMenuAnimListener(1))
            animTranslationY.start()

            val animAlpha = ObjectAnimator.ofFloat(view?.findViewById<RelativeLayout>(R.id.mDialogView), View.ALPHA, 1f, 0f)
            animAlpha.start()
        } else {
            // Pre-API 14 hide: the slide and the fade both run for 300 ms, and the fade's listener
            // does the cleanup.
            val height = view?.findViewById<LinearLayout>(R.id.mBottomView)?.measuredHeight!!.toFloat()
            val animTranslation = TranslateAnimation(0f, 0f, 0f, height)
            animTranslation.fillAfter = true
            animTranslation.duration = 300

            val animAlphaView = AlphaAnimation(1f, 0f)
            animAlphaView.fillAfter = true
            animAlphaView.duration = 300
            animAlphaView.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Both views go GONE before their animations are cleared, so removing the
                    // fillAfter frame does not briefly show them at rest.
                    view?.findViewById<RelativeLayout>(R.id.mDialogView)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.mBottomView)?.clearAnimation()
                    view?.findViewById<RelativeLayout>(R.id.mDialogView)?.clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            view?.findViewById<LinearLayout>(R.id.mBottomView)?.startAnimation(animTranslation)
            view?.findViewById<RelativeLayout>(R.id.mDialogView)?.startAnimation(animAlphaView)
        }
    }

    private inner class OnViewClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // A tap on the backdrop or the close area just hides the panel, and the current
            // selection is kept.
            when (view?.id) {
                R.id.mEmptyView,
                R.id.mLayoutClose -> {
                    hide()
                }
                R.id.mBtnFinish -> {
                    // With no selection, a toast is shown and the panel stays open.
                    when (checkedItem) {
                        null -> {
                            ViewUtils.toast(context, "请选择退款原因")
                        }
                        else -> {
                            // With no callback set, the finish tap does nothing and the panel
                            // stays open.
                            if (callback != null) {
                                callback?.onFinished(checkedItem!!)
                                hide()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host to receive the chosen entry; it is called before the hide animation
     * starts.
     */
    interface CallBack {
        fun onFinished(item: KeyValueEntity)
    }
}
