/*
 * Entry to the Dagger-generated builder of FragmentComponent; its build fails unless
 * applicationComponent was given first.
 */
package com.melmebex.taobaoer.component

/** Starts the screens' graph: builder().applicationComponent(..).build().inject(screen). */
object ComponentBuilder {
    fun builder(): DaggerFragmentComponent.Builder = DaggerFragmentComponent.builder()
}
