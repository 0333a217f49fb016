/*
 * Asks ShoppingCartAdapter to raise a cart row's quantity by one, unless the shown count has
 * already reached the item's goodsQuantity. In that case it shows a message naming the goods and
 * that quantity instead.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.model.ShoppingCart
import com.lorberex.show

class QuantityIncreaseListener(private val adapter: ShoppingCartAdapter,
                               private val cart: ShoppingCart,
                               private val holder: RecyclerView.ViewHolder,
                               private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // limit is the stock left above the shown count. With stock 5 and 5 shown it is 0 and the
        // click stops; with 4 shown it is 1 and 5 is requested.
        val limit = cart.goodsInfo!!.goodsQuantity -
                holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt()
        if (limit <= 0) {
            show(adapter.context, "${cart.goodsInfo!!.goodsName}只有${cart.goodsInfo!!.goodsQuantity}件哦！")
            return
        }
        adapter.modifyCartNum(position, holder, adapter.ADD_CART_NUM, cart.goodsInfo!!.goodsId,
                holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() + 1)

    }
}
