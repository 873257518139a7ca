/*
 * The two refresh kinds that MyFragment keeps in refreshType.
 */
package com.melmebex.taobaoer.utils

/** How a list asks for data: pulled to refresh (page 1) or scrolled for more (the next page). */
object RefreshListHelp {
    const val PULLTOREFRESH = 1
    const val REFRESH_MORE = 2
}
