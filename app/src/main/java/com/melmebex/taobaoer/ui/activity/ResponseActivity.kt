/*
 * Caches the payloads of successful responses in shared preferences, choosing what to store by the
 * bean's runtime type. onSuc first passes the bean to BaseActivity. Then, only when
 * isResponseSuccess reports true, it stores config values, the home bean or user data under fixed
 * keys.
 */
package com.melmebex.taobaoer.ui.activity

import com.melmebex.taobaoer.base.BaseContract
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.ConfigBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.UserBean
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil

abstract class ResponseActivity<T : BaseContract.BasePresenter> : BaseActivity<T>() {

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        if (bean?.isResponseSuccess()!!) {
            // Only these three bean types are cached. Any other successful bean gets just the
            // superclass handling.
            if (bean is ConfigBean){
                SharePrenerceUtil.saveStrData(this,"defaultCode",bean.d?.defaultShareCode)
                SharePrenerceUtil.clear(this,"incomeRatio")
                SharePrenerceUtil.saveFloatData(this,"incomeRatio",bean.d?.incomeRatio!!)
                SharePrenerceUtil.saveStrData(this,"customerService",bean.d?.kefuwx)
                SharePrenerceUtil.saveStrData(this,"downloadUrl",bean.d?.downloadUrl)
                SharePrenerceUtil.saveStrData(this,"shareUrl",bean.d?.shareUrl)
                SharePrenerceUtil.saveIntData(this,"JinE",bean.d?.jinE!!)
            }else if (bean is HomeBean){
                SharePrenerceUtil.saveHomeData(this,"homeData",bean)
            }else if (bean is UserBean){
                // The old userData entry is removed before the new user bean is saved under that
                // key, with the user's code and faquan also kept as separate strings.
                SharePrenerceUtil.clear(this,"userData")
                SharePrenerceUtil.saveUserData(this, "userData", bean)
                SharePrenerceUtil.saveStrData(this, "myCode", bean.d?.code)
                SharePrenerceUtil.saveStrData(this, "faquan", bean.d?.faquan)
                if (bean.d?.avatar!=null){
                    bean.d?.avatar.toString()
                }

                var name = StringBuffer().append(bean.d?.level?.levelName + "：").append(if (!StringUtil.isEmpty(bean.d?.name)) bean.d?.name else bean.d?.nickName)
            }
        }
    }

}
