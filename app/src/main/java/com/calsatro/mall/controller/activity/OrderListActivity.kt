/*
 * Lists the member's orders, optionally filtered by state. initUI adds order_state to the request
 * only for a nonzero extra. response writes one block per order from order_group_list, or the
 * error text.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.widget.TextView
import com.calsatro.mall.model.OrderModel
import com.jimiws.gtq.R
import org.json.JSONObject

/**
 * My orders (plain form): the member's orders in the state of the extra order_state (Int; 0 or absent: all),
 * one line each: number, goods, amount and state.
 */
class OrderListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        setPlainTitle("我的订单")
        val params = HashMap<String, String>()
        val state = intent.getIntExtra("order_state", 0)
        // 0 is the getIntExtra default, so an absent extra and an explicit 0 both ask for all
        // orders.
        if (state != 0) params["order_state"] = "" + state
        OrderModel(mContext).getOrderList(params, Bundle(), this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        val orders = result?.optJSONArray("order_group_list")
        val text = StringBuilder()
        if (respResult == 1 && orders != null) {
            for (i in 0 until orders.length()) {
                val order = orders.getJSONObject(i)
                // optString gives "" for a missing field, so an order without goods_name still
                // prints its number, amount and state.
                text.append("订单 ").append(order.optString("order_sn")).append('\n')
                        .append(order.optString("goods_name")).append("  ¥").append(order.optString("order_amount"))
                        .append("  ").append(order.optString("state_desc")).append("\n\n")
            }
            // Reached only on success, so an empty list reads 暂无订单 while a failure shows datas.
            if (orders.length() == 0) text.append("暂无订单")
        } else {
            text.append(datas.toString())
        }
        findViewById<TextView>(R.id.mTvContent)!!.text = text
    }
}
