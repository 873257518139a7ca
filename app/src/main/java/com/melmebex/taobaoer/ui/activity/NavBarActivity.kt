/*
 * Provides a base activity that styles a shared TitleBar, found in the layout by R.id.title_bar,
 * according to a string tag passed to setNavType. Each call first resets the bar and then applies
 * the look for that tag: background, title color, back icon and an optional right-hand action.
 * Right-hand actions report clicks back through OnBarListener. Back arrows route to
 * onTopBackClick. The lifecycle hooks report resume and pause to the Umeng analytics agent, and
 * most screens also call a Common helper on resume.
 */
package com.melmebex.taobaoer.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jimiws.gtq.R
import com.umeng.analytics.MobclickAgent
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.widget.TitleBar

/**
 * The views this class looks up, title_bar and id_content, must exist in whatever layout the
 * activity shows, or the lookups fail.
 */
abstract class NavBarActivity : SupportActivity() {
    private var contentRootView: ViewGroup? = null
    /**
     * Cached after the first lookup. addRightBnt reads this field directly, so getTitleBar or
     * setNavType must run before it.
     */
    private var titleBar: TitleBar? = null
    /**
     * Holds the last title passed to setTitle or setNavType, which can be null when it comes from
     * setNavType.
     */
    public var curTitle: String? = null

    /**
     * Receives clicks on the right-hand action added by setNavType; every branch that adds one
     * passes 1 as the id.
     */
    public interface OnBarListener {
        fun onClick(id: Int)
    }

    /**
     * Receives the clicked view of a button added through addRightBnt.
     */
    public interface OnRightBntListener {
        fun onClick(view: View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Looks up the title bar on first use and caches it.
     */
    fun getTitleBar(): TitleBar {
        if (this.titleBar == null) {
            this.titleBar = findViewById<TitleBar>(R.id.title_bar)
        }
        return this.titleBar!!
    }

    /**
     * Stores the title in curTitle before showing it, so the field matches what the bar displays.
     */
    public fun setTitle(str: String) {
        this.curTitle = str
        getTitleBar().setTitle(str)
    }

    /**
     * Appends a text button on the right of the bar and casts the view returned by addAction to
     * TextView so callers can restyle it. A null listener leaves the button inert.
     */
    fun addRightBnt(title: String, lisenter: OnRightBntListener?): TextView {
        return this.titleBar!!.addAction(object : TitleBar.TextAction(title) {
            override fun performAction(view: View) {
                if (lisenter != null) {
                    lisenter.onClick(view)
                }
            }
        }) as TextView
    }

    /**
     * Configures the title bar for the given style tag.
     */
    fun setNavType(tag: String, title: String?, lisenter: OnBarListener?) {
        this.curTitle = title
        this.titleBar = getTitleBar()
        // These reset steps run before any tag is checked. They make the bar visible and
        // non-immersive, apply the banner background and white action text, and remove old
        // actions, so a repeated call does not stack buttons.
        this.titleBar!!.setImmersive(false)
        this.titleBar!!.setVisibility(View.VISIBLE)
        this.titleBar!!.setBackgroundResource(R.drawable.mine_banner_bg)
        this.titleBar!!.setActionTextColor(Color.WHITE)
        this.titleBar!!.removeAllActions()
        this.titleBar!!.setCenterFull(false)
        // The tag is matched by exact string: 'back' and 'back_share' use a white title on the
        // banner, while 'back_shuaxin', 'back_white' and 'back_sign' use a white background with a
        // color_txt_3 title and the back1 icon.
        if (tag == "back") {
            this.titleBar!!.setCustomTitle(null)
            if (title != null) {
                this.titleBar!!.setTitle(title)
                this.titleBar!!.setTitleColor(Color.WHITE)
            }
            this.titleBar!!.setLeftImageResource(R.mipmap.back)
            this.titleBar!!.setLeftText("")
            this.titleBar!!.setLeftClickListener(View.OnClickListener { onTopBackClick() })
        } else if (tag == "back_share") {
            this.titleBar!!.setCustomTitle(null)
            if (title != null) {
                this.titleBar!!.setTitle(title)
                this.titleBar!!.setTitleColor(Color.WHITE)
            }
            this.titleBar!!.setLeftImageResource(R.mipmap.back)
            this.titleBar!!.setLeftText("")
            this.titleBar!!.setLeftClickListener(View.OnClickListener { onTopBackClick() })
            this.titleBar!!.addAction(object : TitleBar.TextAction("分享") {
                override fun performAction(view: View) {
                    if (lisenter != null) {
                        lisenter.onClick(1)
                    }
                }
            })
        } else if (tag == "back_shuaxin") {
            // Setting a background color here replaces the banner drawable applied during the
            // reset.
            this.titleBar!!.setBackgroundColor(Color.WHITE)
            this.titleBar!!.setCustomTitle(null)
            if (title != null) {
                this.titleBar!!.setTitle(title)
            }
            this.titleBar!!.setTitleColor(getResources().getColor(R.color.color_txt_3))
            this.titleBar!!.setLeftImageResource(R.mipmap.back1)
            this.titleBar!!.setLeftText("")
            this.titleBar!!.setLeftClickListener(View.OnClickListener { onTopBackClick() })
            this.titleBar!!.addAction(object : TitleBar.ImageAction(R.mipmap.ic_refresh) {
                override fun performAction(view: View) {
                    if (lisenter != null) {
                        lisenter.onClick(1)
                    }
                }
            })
        } else if (tag == "back_white") {
            this.titleBar!!.setBackgroundColor(Color.WHITE)
            this.titleBar!!.setCustomTitle(null)
            if (title != null) {
                this.titleBar!!.setTitle(title)
            }
            this.titleBar!!.setTitleColor(getResources().getColor(R.color.color_txt_3))
            this.titleBar!!.setLeftImageResource(R.mipmap.back1)
            this.titleBar!!.setLeftText("")
            this.titleBar!!.setLeftClickListener(View.OnClickListener { onTopBackClick() })
        } else if (tag == "user" || tag == "none") {
            // The bar was already cleared of actions, so hiding it leaves nothing clickable.
            this.titleBar!!.setVisibility(View.GONE)
        } else if (tag == "back_sign") {
            this.titleBar!!.setBackgroundColor(Color.WHITE)
            this.titleBar!!.setCustomTitle(null)
            if (title != null) {
                this.titleBar!!.setTitle(title)
            }
            this.titleBar!!.setTitleColor(getResources().getColor(R.color.color_txt_3))
            this.titleBar!!.setLeftImageResource(R.mipmap.back1)
            this.titleBar!!.setLeftText("")
            this.titleBar!!.setLeftClickListener(View.OnClickListener { onTopBackClick() })
            this.titleBar!!.addAction(object : TitleBar.ImageAction(R.mipmap.icon_sign) {
                override fun performAction(view: View) {
                    if (lisenter != null) {
                        lisenter.onClick(1)
                    }
                }
            })
        } else {
            // Any unrecognized tag shows the title in white with left icon resource 0 and empty
            // left text. Unlike the branches above, the title is passed on even when it is null.
            this.titleBar!!.setCustomTitle(null)
            this.titleBar!!.setTitle(title)
            this.titleBar!!.setTitleColor(Color.WHITE)
            this.titleBar!!.setLeftImageResource(0)
            this.titleBar!!.setLeftText("")
        }
    }

    /**
     * Every back arrow wired in setNavType calls this method; subclasses override it to intercept
     * back navigation.
     */
    open fun onTopBackClick() {
        finish()
    }

    public override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // These three activities still report to analytics but skip the Common helper.
        if (this is StartActivity || this is GuideActivity || this is IMActivity) {
            return
        }
        Common.showSearchContentIfNeed(this)
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    public override fun onStop() {
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    public fun addContentFragment(fragment: Fragment) {
        // Adds rather than replaces, so two calls stack fragments in id_content.
        // commitAllowingStateLoss lets the commit proceed after state is saved, but the change may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.id_content, fragment).commitAllowingStateLoss()
    }
}
