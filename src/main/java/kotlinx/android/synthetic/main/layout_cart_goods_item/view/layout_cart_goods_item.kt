// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout layout_cart_goods_item (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.layout_cart_goods_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.lorberex.R

/**
 * These are View extensions, and findViewById searches the receiver and its descendants, so call
 * them on an inflated cart item view such as a holder's itemView, not on an activity.
 */
val View.item_cb_cart_goods: CheckBox get() = findViewById<CheckBox>(R.id.item_cb_cart_goods)!!
val View.item_ib_goods_add: ImageButton get() = findViewById<ImageButton>(R.id.item_ib_goods_add)!!
val View.item_ib_goods_reduce: ImageButton get() = findViewById<ImageButton>(R.id.item_ib_goods_reduce)!!
val View.item_iv_goods_img: ImageView get() = findViewById<ImageView>(R.id.item_iv_goods_img)!!
val View.item_iv_goods_img_out_stock: TextView get() = findViewById<TextView>(R.id.item_iv_goods_img_out_stock)!!
val View.item_tv_goods_origina_price: TextView get() = findViewById<TextView>(R.id.item_tv_goods_origina_price)!!
/**
 * HomeGoodsModifyCartNumCallback reads this id from holder.itemView and parses its text with
 * toInt, so the text must stay a plain integer such as "3".
 */
val View.item_tv_goods_quantity: TextView get() = findViewById<TextView>(R.id.item_tv_goods_quantity)!!
val View.item_tv_goods_sub_title: TextView get() = findViewById<TextView>(R.id.item_tv_goods_sub_title)!!
val View.item_tv_goods_title: TextView get() = findViewById<TextView>(R.id.item_tv_goods_title)!!
val View.item_tv_search_recom_goods_vip_price: TextView get() = findViewById<TextView>(R.id.item_tv_search_recom_goods_vip_price)!!
/**
 * item_v_cart_goods is typed as plain View, so any widget class at that id passes the cast.
 */
val View.item_v_cart_goods: View get() = findViewById<View>(R.id.item_v_cart_goods)!!
