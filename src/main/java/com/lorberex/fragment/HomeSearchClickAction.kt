package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.SearchActivity

/**
 * The home screen's search bar opens the search screen.
 */
class HomeSearchClickAction(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // For a result, so that the main screen redraws the cart badge after carts changed there.
        fragment.startActivityForResult(Intent(fragment.context, SearchActivity::class.java), 7)
    }
}
