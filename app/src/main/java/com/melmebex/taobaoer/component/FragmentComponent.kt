package com.melmebex.taobaoer.component

import dagger.Component
import javax.inject.Scope

/** The screens' graph (built through ComponentBuilder): presenters on the app-wide PPX API. */
@FragmentComponent.PerScreen
@Component(dependencies = [ApplicationComponent::class])
interface FragmentComponent {

    @Scope
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PerScreen
}
