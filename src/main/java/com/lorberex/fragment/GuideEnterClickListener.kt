/*
 * On the guide screen's enter button, stores firstEntry as false in preferences, starts
 * MainActivity and finishes the hosting GuideActivity.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.GuideActivity
import com.lorberex.activity.MainActivity
import com.lorberex.util.PreferenceUtils

class GuideEnterClickListener(fragment: GuideImageFragment) : View.OnClickListener {

    private var fragment: GuideImageFragment = fragment

    override fun onClick(v: View) {
        // The fragment must be attached: context!! throws otherwise, and the cast below needs a
        // GuideActivity host.
        PreferenceUtils.put(fragment.context!!, "firstEntry", false)
        val intent = Intent(fragment.context, MainActivity::class.java)
        fragment.startActivityForResult(intent, 18)
        (fragment.context as GuideActivity).finish()
    }

}
