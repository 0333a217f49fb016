/*
 * Reacts to a day tab being selected by showing the matching fragment and restyling the tabs, so
 * only the chosen tab keeps the white background.
 */
package com.lorberex.dialog

import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.view.View
import com.lorberex.R
import kotlin.jvm.internal.Ref
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

class DayTabListener(val dialog: SelectScheduledCompleteTimeDialog,
                     val fragments: List<Fragment>,
                     val viewRef: Ref.ObjectRef<View>)
    : VerticalTabLayout.OnTabSelectedListener {
    /**
     * Reselecting leaves the shown fragment as it is.
     */
    override fun onTabReselected(tab: TabView?, position: Int) {}

    // Shows the day's fragment and resets the look of every other day tab
    override fun onTabSelected(tab: TabView?, position: Int) {
        // This relies on fragments being in tab order, as DayTabAdapter appends them.
        dialog.showFragment(fragments[position])
        tab?.setBackgroundResource(R.color.colorWhite)
        // Tabs are compared by reference, so if tab is null, every tab is reset to gray.
        for (i in 0 until viewRef.element.findViewById<VerticalTabLayout>(R.id.vtlDay)!!.tabCount) {
            val layout = viewRef.element.findViewById<VerticalTabLayout>(R.id.vtlDay)!!
            if (layout.getTabAt(i) != tab) {
                layout.getTabAt(i).setBackgroundResource(R.color.colorGrayF2)
                layout.getTabAt(i).titleView?.typeface = Typeface.DEFAULT
            }
        }
    }
}
