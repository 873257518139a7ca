/*
 * Defines twenty distinct integer codes under one object, numbered 1 through 20, as compile-time
 * constants so they can be used in `when` branches and annotations.
 */
package com.calsatro.mall.constant

object MallConst {
    const val ITEM_COMPLAINT_BUTTON: Int = 1
    const val ITEM_GOODS_VIEW: Int = 2
    const val ITEM_HOME1_VIEW: Int = 3
    const val ITEM_HOME2_VIEW: Int = 4
    const val ITEM_HOME3_VIEW: Int = 5
    const val ITEM_HOME4_VIEW: Int = 6
    const val ITEM_HOME_BRAND_VIEW: Int = 7
    const val ITEM_LISTM_SNATCH_VIEW: Int = 8
    const val ITEM_SEARCH_GOODS_VIEW: Int = 9
    const val ITEM_SLIDE_VIEW: Int = 10
    const val ITEM_SPECIAL_BEGIN_VIEW: Int = 11
    const val ITEM_SPECIAL_BUTTON: Int = 12
    const val ITEM_SPECIAL_STAUNCH_VIEW: Int = 13
    const val ITEM_SPECIAL_PLATE_SINGLE_VIEW: Int = 14
    const val ITEM_SPECIAL_TITLE_VIEW: Int = 15
    const val ITEM_SPECIAL_PLATE_VIEW: Int = 16
    const val ITEM_SPECKILL_ITEM_VIEW: Int = 17
    const val ITEM_SPECKILL_TOP_VIEW: Int = 18
    /**
     * The value 20 is declared before 19, so declaration order does not follow numeric order; when
     * adding a code, keep every value unique across the whole object.
     */
    const val ITEM_TOOLBAR_VIEW: Int = 20
    const val ITEM_XIANSHI_TOP_VIEW: Int = 19
}
