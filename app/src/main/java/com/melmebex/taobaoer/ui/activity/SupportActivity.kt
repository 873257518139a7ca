/*
 * Forwards the Fragmentation library's activity contract to one SupportActivityDelegate built with
 * this activity. Subclasses get fragment stack handling on top of an Rx lifecycle-aware activity.
 * Lifecycle hooks pass through in a fixed order: the platform runs first on create and
 * post-create, and the delegate tears down before the platform on destroy.
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import android.view.MotionEvent

// ---------------------------
// -------- Fragment --------
// ---------------------------
abstract class SupportActivity : com.trello.rxlifecycle2.components.support.RxAppCompatActivity(), me.yokeyword.fragmentation.ISupportActivity {
    /**
     * Created during field initialization, before onCreate runs; every override below reads this
     * single instance.
     */
    private val mDelegate = me.yokeyword.fragmentation.SupportActivityDelegate(this)

    override fun getSupportDelegate(): me.yokeyword.fragmentation.SupportActivityDelegate {
        return mDelegate
    }

    /**
     * 得到处理extraTransaction类
     */
    override fun extraTransaction(): me.yokeyword.fragmentation.ExtraTransaction {
        return mDelegate.extraTransaction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and receives the same saved-state bundle.
        mDelegate.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is torn down before the platform's onDestroy, which reverses the creation
        // order.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * 不建议复写该方法,请使用 [onBackPressedSupport] 代替
     */
    override fun onBackPressed() {
        // super.onBackPressed is never called here, so back handling goes only through the
        // delegate.
        mDelegate.onBackPressed()
    }

    override fun onBackPressedSupport() {
        mDelegate.onBackPressedSupport()
    }

    /**
     * 获取设置的全局动画
     *
     * @return FragmentAnimator
     */
    override fun getFragmentAnimator(): me.yokeyword.fragmentation.anim.FragmentAnimator {
        return mDelegate.getFragmentAnimator()
    }

    /**
     * 设置Fragment内的全局动画
     *
     * @param fragmentAnimator 动画
     */
    override fun setFragmentAnimator(fragmentAnimator: me.yokeyword.fragmentation.anim.FragmentAnimator) {
        mDelegate.fragmentAnimator = fragmentAnimator
    }

    override fun onCreateFragmentAnimator(): me.yokeyword.fragmentation.anim.FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If the delegate returns true, the || short-circuits and the event never reaches the
        // normal view dispatch.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    // ///////////////////////////////////////////////////////////////////////
    // // Fragmentation API End	                             //
    // ///////////////////////////////////////////////////////////////////////

    /**
     * 以下为优化代码,增加类型推导
     */
    fun <T : me.yokeyword.fragmentation.ISupportFragment> findFragment(fragmentClass: Class<T>): T {
        // Searches supportFragmentManager only, and the generic bound lets callers get T without a
        // cast.
        return me.yokeyword.fragmentation.SupportHelper.findFragment(supportFragmentManager, fragmentClass)
    }

}
