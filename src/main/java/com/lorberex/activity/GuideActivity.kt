/*
 * Builds a swipeable intro from the three drawables in guideImageArray: one GuideImageFragment per
 * image, each given its resource id in arguments, collected in imageViewArray and shown in the
 * ViewPager through GuidePagerAdapter.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import com.lorberex.R
import com.lorberex.fragment.GuideImageFragment

/**
 *viewPager的activity
 */
class GuideActivity: AppCompatActivity() {

    var guideImageArray = intArrayOf(R.drawable.yingdaoye_yi, R.drawable.yingdaoye_er, R.drawable.yindaoye_san)
    var imageViewArray = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        guideImageArray.forEach {
            val bundle = Bundle()
            bundle.putInt("guideImageResource", it)
            // The last page is found by comparing resource ids, so only a fragment whose id equals
            // the final one gets isLast=true.
            if (it == guideImageArray.last()) bundle.putBoolean("isLast", true)
            val guideImageFragment = GuideImageFragment()
            guideImageFragment.arguments = bundle
            imageViewArray.add(guideImageFragment)
        }

        val pagerAdapter = GuidePagerAdapter(this, supportFragmentManager)
        val guide = findViewById<ViewPager>(R.id.guide_vp)
        guide.adapter = pagerAdapter
    }
}
