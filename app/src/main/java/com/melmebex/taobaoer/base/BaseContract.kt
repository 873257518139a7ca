/*
 * A namespace for screen contracts; BasePresenter is a marker interface with no members.
 */
package com.melmebex.taobaoer.base

interface BaseContract {

    /** What a screen's presenter is. */
    interface BasePresenter
}
