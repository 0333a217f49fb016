// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_my_orders (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_my_orders

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import com.lorberex.R

val Activity.my_orders_st_tab: TabLayout get() = findViewById<TabLayout>(R.id.my_orders_st_tab)!!
val Activity.my_orders_vp: ViewPager get() = findViewById<ViewPager>(R.id.my_orders_vp)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
