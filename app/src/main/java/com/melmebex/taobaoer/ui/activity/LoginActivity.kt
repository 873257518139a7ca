/*
 * login reads and checks the two fields, then sends them in the JSON envelope through the
 * presenter; the reply comes back through BaseActivity to onSuc or onError, and showError reports
 * any problem both in the label and as a toast.
 */
package com.melmebex.taobaoer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.LoginBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson

/**
 * Log in by phone and password through the PPX API: on success the token and isLogin are saved, the
 * main screen is told to load the user (broadcast load.userinfo) and the screen closes with RESULT_OK;
 * on failure the server's message is shown and nothing is saved.
 */
class LoginActivity : BaseActivity<PPXPresenter>() {

    private var etPhone: EditText? = null
    private var etPassword: EditText? = null
    private var tvError: TextView? = null

    override fun getContentLayout(): Int = R.layout.activity_login

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        setNavType("back", getString(R.string.start_login), null)
        etPhone = findViewById(R.id.etPhone)
        etPassword = findViewById(R.id.etPassword)
        tvError = findViewById(R.id.tvLoginError)
        findViewById<Button>(R.id.btnLogin).setOnClickListener { login() }
    }

    private fun login() {
        // Only the phone is trimmed; spaces in the password are sent as typed.
        val phone = etPhone?.text.toString().trim()
        val password = etPassword?.text.toString()
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(password)) {
            showError("请输入手机号和密码")
            return
        }
        // The old error is hidden before the call, so only this attempt's outcome shows.
        tvError?.visibility = View.GONE
        val map = HashMap<String, Any>()
        map.put("phone", phone)
        map.put("password", password)
        // Does nothing if no presenter was injected.
        presenter?.login(getRequestJson(this, map))
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        // Replies of other types pass through BaseActivity too, and are ignored here.
        if (bean !is LoginBean) return
        val token = bean.d?.token
        // A success without a token counts as failure, so nothing is saved for it.
        if (bean.isResponseSuccess() && !StringUtil.isEmpty(token)) {
            // Saved before the broadcast, so whatever it starts can already read token and
            // isLogin.
            SharePrenerceUtil.saveStrData(this, "token", token)
            SharePrenerceUtil.saveBolData(this, "isLogin", true)
            val intent = Intent("com.calsatro.mall.main")
            intent.putExtra("cmd", "load.userinfo")
            sendBroadcast(intent)
            // Set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
        } else {
            showError(bean.msg ?: "登录失败")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Every failure, whatever its cause, shows this one fixed message.
        showError("网络较慢喔，请稍后再试~")
    }

    private fun showError(message: String) {
        tvError?.text = message
        tvError?.visibility = View.VISIBLE
        ViewUtils.toast(this, message)
    }
}
