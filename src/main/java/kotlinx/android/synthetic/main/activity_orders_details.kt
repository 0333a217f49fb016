// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_orders_details (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_orders_details

import android.app.Activity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R

/**
 * The R.id reference must match the layout's id spelling, so renaming the id in the layout alone
 * breaks compilation here.
 */
val Activity.cvContantCourier: CardView get() = findViewById<CardView>(R.id.cvContantCourier)!!
val Activity.ivCallCourier: ImageView get() = findViewById<ImageView>(R.id.ivCallCourier)!!
val Activity.ivCourierImg: ImageView get() = findViewById<ImageView>(R.id.ivCourierImg)!!
val Activity.network_error: LinearLayout get() = findViewById<LinearLayout>(R.id.network_error)!!
val Activity.orders_details_bt: Button get() = findViewById<Button>(R.id.orders_details_bt)!!
val Activity.orders_details_iv_pay: ImageView get() = findViewById<ImageView>(R.id.orders_details_iv_pay)!!
val Activity.orders_details_ll_pay_type: LinearLayout get() = findViewById<LinearLayout>(R.id.orders_details_ll_pay_type)!!
/**
 * Returns the RecyclerView itself; its adapter and layout manager are not set by this accessor.
 */
val Activity.orders_details_rv_list: RecyclerView get() = findViewById<RecyclerView>(R.id.orders_details_rv_list)!!
val Activity.orders_details_tv_address: TextView get() = findViewById<TextView>(R.id.orders_details_tv_address)!!
val Activity.orders_details_tv_name: TextView get() = findViewById<TextView>(R.id.orders_details_tv_name)!!
val Activity.orders_details_tv_orders_cre_time: TextView get() = findViewById<TextView>(R.id.orders_details_tv_orders_cre_time)!!
val Activity.orders_details_tv_orders_num: TextView get() = findViewById<TextView>(R.id.orders_details_tv_orders_num)!!
val Activity.orders_details_tv_orders_scheduled_time: TextView get() = findViewById<TextView>(R.id.orders_details_tv_orders_scheduled_time)!!
val Activity.orders_details_tv_payment_type: TextView get() = findViewById<TextView>(R.id.orders_details_tv_payment_type)!!
val Activity.orders_details_tv_phone: TextView get() = findViewById<TextView>(R.id.orders_details_tv_phone)!!
/**
 * orders_details_tv_total and orders_details_tv_total_money are two TextViews with distinct ids,
 * so writing one leaves the other unchanged.
 */
val Activity.orders_details_tv_total: TextView get() = findViewById<TextView>(R.id.orders_details_tv_total)!!
val Activity.orders_details_tv_total_money: TextView get() = findViewById<TextView>(R.id.orders_details_tv_total_money)!!
val Activity.tvCourierName: TextView get() = findViewById<TextView>(R.id.tvCourierName)!!
/**
 * Like the other accessors, this one searches the whole activity window on each read, so keep the
 * result in a local when a method touches the view repeatedly.
 */
val Activity.tvOrderRemake: TextView get() = findViewById<TextView>(R.id.tvOrderRemake)!!
