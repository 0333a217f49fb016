// Stands in for the view accessors that the kotlin-android-extensions plugin generated for
// layout activity_edit_address (an activity); only the names the project reads.
package kotlinx.android.synthetic.main.activity_edit_address

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

/**
 * Each read calls findViewById again, with no caching, and the !! turns an id missing from the
 * activity's current content view into a NullPointerException at the read.
 */
val Activity.edit_address_bt_commit: Button get() = findViewById<Button>(R.id.edit_address_bt_commit)!!
val Activity.edit_address_bt_remove: Button get() = findViewById<Button>(R.id.edit_address_bt_remove)!!
/**
 * The five text fields are typed NoEmojiEditText, so the layout must use that class or a subclass
 * for these ids, or the read fails with ClassCastException.
 */
val Activity.edit_address_et_detailed: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.edit_address_et_detailed)!!
val Activity.edit_address_et_name: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.edit_address_et_name)!!
val Activity.edit_address_et_phone: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.edit_address_et_phone)!!
val Activity.edit_address_et_poi: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.edit_address_et_poi)!!
val Activity.edit_address_et_province_city: NoEmojiEditText get() = findViewById<NoEmojiEditText>(R.id.edit_address_et_province_city)!!
val Activity.edit_address_rb_default: CheckBox get() = findViewById<CheckBox>(R.id.edit_address_rb_default)!!
/**
 * Activity.toolbar is also declared in the other activity packages with the same lookup, and any
 * of them finds R.id.toolbar; the import a screen uses decides which declaration is in scope.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.toolbar_title: TextView get() = findViewById<TextView>(R.id.toolbar_title)!!
