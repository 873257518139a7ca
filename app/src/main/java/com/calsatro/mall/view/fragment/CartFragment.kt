/*
 * Shows the cart as plain text lines. Each time the fragment resumes or is shown again, it asks
 * CartModel for the cart, and response rebuilds the lines from the reply's cart_list. Goods come
 * grouped by merchant and are flattened into one line per goods, and the empty label shows
 * whenever no line results.
 */
package com.calsatro.mall.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.gardelin.util.JsonUtils
import com.calsatro.mall.model.CartModel
import com.calsatro.mall.model.entity.homedata.MerchantEntity
import com.calsatro.mall.net.BaseMallCallback
import com.google.gson.reflect.TypeToken
import com.jimiws.gtq.R
import org.json.JSONObject

/** The cart: the goods in the logged-in member's cart (CartModel.getCartList), one line each. */
class CartFragment : Fragment(), BaseMallCallback {

    private var cartList: LinearLayout? = null
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cart, container, false)
        cartList = view.findViewById(R.id.mCartList)
        emptyView = view.findViewById(R.id.mTvCartEmpty)
        return view
    }

    override fun onResume() {
        super.onResume()
        loadCart()
    }

    /**
     * Switching by show and hide does not run onResume, so a fragment shown again reloads here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadCart()
    }

    private fun loadCart() {
        CartModel(context).getCartList(Bundle(), this)
    }

    override fun response(code: Int, datas: Any, json: JSONObject?, tag: Any) {
        // Nothing to fill until onCreateView has run.
        val list = cartList ?: return
        // Old lines are removed first, so a failed reply leaves the list empty and the empty label
        // shown.
        list.removeAllViews()
        val cart = json?.optJSONArray("cart_list")
        if (code == 1 && cart != null) {
            val type = object : TypeToken<ArrayList<MerchantEntity>>() {}.type
            @Suppress("UNCHECKED_CAST")
            val merchants = JsonUtils.fromJson2(cart.toString(), type) as ArrayList<MerchantEntity>
            for (merchant in merchants) {
                // A merchant with no data list is skipped. For example, merchants with 2, null and
                // 1 goods give 3 lines.
                for (goods in merchant.data ?: continue) {
                    val line = layoutInflater.inflate(R.layout.item_cart_line, list, false) as TextView
                    line.text = goods.goods_name + "  ×" + goods.goods_num
                    list.addView(line)
                }
            }
        }
        emptyView?.visibility = if (list.childCount == 0) View.VISIBLE else View.GONE
    }
}
