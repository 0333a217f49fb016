/*
 * Inflates one guide page and fills it from its arguments: the image resource under
 * "guideImageResource" and, under "isLast", whether the enter button shows. The button's clicks go
 * to a GuideEnterClickListener that holds this fragment.
 */
package com.lorberex.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.lorberex.R

/**
 * One guide page: its image, and on the last page the button that enters the app.
 */
class GuideImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_guide_image, container, false)
        // arguments!! throws if the fragment was added without arguments.
        view.findViewById<ImageView>(R.id.guide_iv_image).setImageResource(arguments!!.getInt("guideImageResource"))
        val enter = view.findViewById<Button>(R.id.guide_btn_enter)
        enter.visibility = if (arguments!!.getBoolean("isLast")) View.VISIBLE else View.GONE
        enter.setOnClickListener(GuideEnterClickListener(this))
        return view
    }
}
