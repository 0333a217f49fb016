// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout item_orders (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.item_orders.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorberex.R

val View.item_orders_bt: Button get() = findViewById<Button>(R.id.item_orders_bt)!!
val View.item_orders_detail_bt: Button get() = findViewById<Button>(R.id.item_orders_detail_bt)!!
val View.item_orders_rv_goods_list: RecyclerView get() = findViewById<RecyclerView>(R.id.item_orders_rv_goods_list)!!
val View.item_orders_tv_status: TextView get() = findViewById<TextView>(R.id.item_orders_tv_status)!!
val View.item_orders_tv_total_amount: TextView get() = findViewById<TextView>(R.id.item_orders_tv_total_amount)!!
val View.item_orders_tv_total_money: TextView get() = findViewById<TextView>(R.id.item_orders_tv_total_money)!!
val View.tvOrderCreTime: TextView get() = findViewById<TextView>(R.id.tvOrderCreTime)!!
