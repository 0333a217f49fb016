// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout item_billing_page_goods (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.item_billing_page_goods.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.lorberex.R

val View.item_orders_goods: FrameLayout get() = findViewById<FrameLayout>(R.id.item_orders_goods)!!
val View.item_orders_goods_ib_add: ImageButton get() = findViewById<ImageButton>(R.id.item_orders_goods_ib_add)!!
val View.item_orders_goods_ib_reduce: ImageButton get() = findViewById<ImageButton>(R.id.item_orders_goods_ib_reduce)!!
val View.item_orders_goods_img: ImageView get() = findViewById<ImageView>(R.id.item_orders_goods_img)!!
val View.item_orders_goods_tv_name: TextView get() = findViewById<TextView>(R.id.item_orders_goods_tv_name)!!
val View.item_orders_goods_tv_quantity: TextView get() = findViewById<TextView>(R.id.item_orders_goods_tv_quantity)!!
val View.item_orders_goods_tv_subtotal: TextView get() = findViewById<TextView>(R.id.item_orders_goods_tv_subtotal)!!
