// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout dialog_cancel_orders (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.dialog_cancel_orders.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorberex.R

val View.cancel_orders_cancel: Button get() = findViewById<Button>(R.id.cancel_orders_cancel)!!
val View.cancel_orders_determine: Button get() = findViewById<Button>(R.id.cancel_orders_determine)!!
val View.dialog_cancel_orders_tv_hint: TextView get() = findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint)!!
