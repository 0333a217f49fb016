// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout fragment_class (a fragment); only the names the project reads.
package kotlinx.android.synthetic.main.fragment_class

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.lorberex.R
import q.rorbin.verticaltablayout.VerticalTabLayout

val Fragment.class_ll_search: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.class_ll_search)!!
val Fragment.class_ll_select_address: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.class_ll_select_address)!!
val Fragment.class_vtl_name: VerticalTabLayout get() = view!!.findViewById<VerticalTabLayout>(R.id.class_vtl_name)!!
val Fragment.multipleStatusView: MultipleStatusView get() = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)!!
val Fragment.tv_class_poi: TextView get() = view!!.findViewById<TextView>(R.id.tv_class_poi)!!
