/*
 * The per-screen Dagger graph: it takes PPXApi from ApplicationComponent and fills the @Inject
 * fields of the screens listed, such as the presenter of a BaseActivity.
 */
package com.melmebex.taobaoer.component

import dagger.Component
import javax.inject.Scope

/** The screens' graph (built through ComponentBuilder): presenters on the app-wide PPX API. */
@FragmentComponent.PerScreen
@Component(dependencies = [ApplicationComponent::class])
interface FragmentComponent {
    /**
     * Dagger matches inject by the declared type, so each screen needs its own overload; a screen
     * not listed here cannot inject itself.
     */
    fun inject(fragment: com.calsatro.mall.view.fragment.MallHomeFragment)
    fun inject(fragment: com.calsatro.mall.view.fragment.ChannelFragment)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.StartActivity)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.MainActivity)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.LoginActivity)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.GoodsListActivity)
    fun inject(fragment: com.melmebex.taobaoer.ui.fragment.HomeFragment)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.FavoriteActivity)
    fun inject(activity: com.melmebex.taobaoer.ui.activity.FansListActivity)
    fun inject(fragment: com.melmebex.taobaoer.ui.fragment.ExplosiveFragment)

    @Scope
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PerScreen
}
