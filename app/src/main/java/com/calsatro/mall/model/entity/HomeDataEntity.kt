/*
 * A row of the mall home list. viewModel is an int tag, and each field holds one kind of block,
 * from a single goods item to ad, home and special lists. Nothing here ties a tag to a field or
 * stops several fields from being set, so the code that builds rows and the code that reads them
 * must agree on which field each viewModel uses. The other fields stay null.
 */
package com.calsatro.mall.model.entity

import com.calsatro.mall.model.entity.homedata.AdvListResultBean
import com.calsatro.mall.model.entity.homedata.Home1ResultBean
import com.calsatro.mall.model.entity.homedata.Home2ResultBean
import com.calsatro.mall.model.entity.homedata.Home3ResultBean
import com.calsatro.mall.model.entity.homedata.Home4ResultBean
import com.calsatro.mall.model.entity.homedata.MallGoodsResultBean
import com.calsatro.mall.model.entity.homedata.SpecialBeginResultBean
import com.calsatro.mall.model.entity.homedata.SpecialButtonResultBean
import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean
import com.calsatro.mall.model.entity.homedata.SpecialStaunchResultBean
import org.json.JSONObject

/**
 * One row of the mall home list: viewModel tells which of the blocks it holds.
 */
class HomeDataEntity {
    /**
     * Defaults to 0, so a row whose tag was never set reads as type 0.
     */
    var viewModel: Int = 0
    var goodsBean: MallGoodsResultBean.Item? = null
    /**
     * Kept as a raw JSONObject rather than a bean, so its keys are read directly.
     */
    var specialTitle: JSONObject? = null
    var advList: AdvListResultBean? = null
    var home1List: Home1ResultBean? = null
    var home2List: Home2ResultBean? = null
    var home3List: Home3ResultBean? = null
    var home4List: Home4ResultBean? = null
    var specialStaunchList: SpecialStaunchResultBean? = null
    var specialBeginList: SpecialBeginResultBean? = null
    var specialPlateList: SpecialPlateResultBean? = null
    var specialButtonBean: SpecialButtonResultBean? = null
}
