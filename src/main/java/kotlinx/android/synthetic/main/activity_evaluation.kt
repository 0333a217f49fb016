// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_evaluation (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_evaluation

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.LinearLayout
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

val Activity.evaluation_bt_commit: Button get() = findViewById<Button>(R.id.evaluation_bt_commit)!!
val Activity.evaluation_ed: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.evaluation_ed)!!
val Activity.evaluation_ll_moderate: LinearLayout get() = findViewById<LinearLayout>(R.id.evaluation_ll_moderate)!!
val Activity.evaluation_ll_negative: LinearLayout get() = findViewById<LinearLayout>(R.id.evaluation_ll_negative)!!
val Activity.evaluation_ll_positive: LinearLayout get() = findViewById<LinearLayout>(R.id.evaluation_ll_positive)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
