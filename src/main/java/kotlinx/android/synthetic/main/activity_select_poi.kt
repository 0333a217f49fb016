// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_select_poi (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_select_poi

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * select_poi_et is typed NoEmojiEditText, and reading it from an activity whose layout lacks the
 * id throws NullPointerException through !! rather than returning null.
 */
val Activity.select_poi_et: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.select_poi_et)!!
val Activity.select_poi_iv_clear: ImageView get() = findViewById<ImageView>(R.id.select_poi_iv_clear)!!
val Activity.select_poi_ll_city_hint: LinearLayout get() = findViewById<LinearLayout>(R.id.select_poi_ll_city_hint)!!
val Activity.select_poi_ll_empty: LinearLayout get() = findViewById<LinearLayout>(R.id.select_poi_ll_empty)!!
val Activity.select_poi_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.select_poi_rv)!!
/**
 * SmartRefreshLayout comes from the com.scwang.smartrefresh library, so this file needs that
 * dependency on the classpath to compile.
 */
val Activity.select_poi_sr_refresh: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.select_poi_sr_refresh)!!
val Activity.select_poi_tv_city_hint: TextView get() = findViewById<TextView>(R.id.select_poi_tv_city_hint)!!
/**
 * This toolbar shares its name with the accessors in other packages, and using it after importing
 * two of them with the same receiver is ambiguous, so a screen imports only its own layout's
 * package.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
