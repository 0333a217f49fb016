// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_evaluation (a view inflated from it); only the names the project reads.
package kotlinx.android.synthetic.main.activity_evaluation.view

import android.view.View
import android.widget.TextView
import com.lorberex.R

val View.toolbar_title: TextView get() = findViewById<TextView>(R.id.toolbar_title)!!
