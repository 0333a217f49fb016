// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_open_member (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_open_member

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R

/**
 * Like every accessor here, each read does a fresh findViewById, and !! throws
 * NullPointerException if the activity has not yet set a content view that holds this id.
 */
val Activity.alipayLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.alipayLayout)!!
val Activity.logo: ImageView get() = findViewById<ImageView>(R.id.logo)!!
/**
 * network_error is also declared for activity_orders_details with the same id, and both resolve
 * R.id.network_error, so the imported package only decides which extension name is in scope.
 */
val Activity.network_error: LinearLayout get() = findViewById<LinearLayout>(R.id.network_error)!!
val Activity.open_member_bt: Button get() = findViewById<Button>(R.id.open_member_bt)!!
/**
 * The two payment check boxes are separate views, and nothing in these accessors keeps only one of
 * them checked.
 */
val Activity.open_member_cb_alipay: CheckBox get() = findViewById<CheckBox>(R.id.open_member_cb_alipay)!!
val Activity.open_member_cb_wechat_pay: CheckBox get() = findViewById<CheckBox>(R.id.open_member_cb_wechat_pay)!!
val Activity.open_member_tv_current_status: TextView get() = findViewById<TextView>(R.id.open_member_tv_current_status)!!
val Activity.phoneNumber: TextView get() = findViewById<TextView>(R.id.phoneNumber)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.vipMark: ImageView get() = findViewById<ImageView>(R.id.vipMark)!!
val Activity.wxpayLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.wxpayLayout)!!
