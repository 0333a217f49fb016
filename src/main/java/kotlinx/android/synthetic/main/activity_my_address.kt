// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_my_address (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_my_address

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import com.lorberex.R

val Activity.my_address_ll_add_address: LinearLayout get() = findViewById<LinearLayout>(R.id.my_address_ll_add_address)!!
val Activity.my_address_rv_list: RecyclerView get() = findViewById<RecyclerView>(R.id.my_address_rv_list)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
