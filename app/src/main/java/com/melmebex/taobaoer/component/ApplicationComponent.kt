/*
 * The app-wide Dagger graph; a dependent component sees only what it exposes, here the single
 * PPXApi, which @Singleton keeps to one instance per graph.
 */
package com.melmebex.taobaoer.component

import com.melmebex.taobaoer.module.NetworkModule
import com.melmebex.taobaoer.net.PPXApi
import dagger.Component
import javax.inject.Singleton

/** The app-wide graph: the PPX API client, built once (TaobaoerApplication). */
@Singleton
@Component(modules = [NetworkModule::class])
interface ApplicationComponent {
    fun getPPXApi(): PPXApi
}
