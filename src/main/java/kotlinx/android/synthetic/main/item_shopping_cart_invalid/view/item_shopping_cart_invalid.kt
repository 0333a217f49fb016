// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout item_shopping_cart_invalid (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.item_shopping_cart_invalid.view

import android.view.View
import android.widget.TextView
import com.lorberex.R

val View.failedGoods: TextView get() = findViewById<TextView>(R.id.failedGoods)!!
