/*
 * When invoked as a no-argument function, opens SearchActivity for a result with request code 7,
 * so the result returns to this fragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.SearchActivity

class ClassFragmentSearchAction(private val fragment: ClassFragment) : () -> Unit {
    override fun invoke() {
        startSearchActivity()
    }

    private fun startSearchActivity() {
        val intent = Intent(fragment.context, SearchActivity::class.java)
        fragment.startActivityForResult(intent, 7)
    }
}
