// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout layout_empty (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.layout_empty.view

import android.view.View
import android.widget.TextView
import com.lorberex.R

val View.empty_tv_hint: TextView get() = findViewById<TextView>(R.id.empty_tv_hint)!!
