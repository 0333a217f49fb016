/*
 * Shows a bottom dialog for picking a completion time, with one vertical tab per day (today,
 * tomorrow and the day after) and, beside the tabs, a TimeFragment listing that day's slots every
 * intervalTime minutes. onCreateView creates the tab adapter first, because its init block fills
 * fragmentList and timeList. Both the pass that marks the slot matching selectDate and the first
 * showFragment call depend on those lists being filled. Switching tabs swaps the visible child
 * fragment through childFragmentManager. It then pushes one shared previous date and time into
 * every fragment's listener before refreshing all the lists.
 */
package com.lorberex.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.lorberex.R
import com.lorberex.model.TimeEntity
import com.lorberex.util.DateUtils
import com.lorberex.util.TimeOfDay
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

@SuppressLint("ValidFragment")
class SelectScheduledCompleteTimeDialog : DialogFragment() {
    /**
     * Starts null and is set to a blank placeholder in onCreateView, so the first showFragment
     * call passes its non-null check; after that it holds the child fragment now on screen.
     */
    var currentFragment: Fragment? = null

    var days = 0
    val startDate = TimeOfDay(9, 0)
    val endDate = TimeOfDay(21, 0)
    lateinit var selectDate: Date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_bottom_full)
        // getInt returns 0 for a missing key, so the default of 2 applies only when the dialog has
        // no arguments at all.
        days = arguments?.getInt("days")?:2
        // Falls back to the current moment when the argument is missing or is not a Date.
        selectDate = arguments?.getSerializable("selectDate") as? Date ?:Date()
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.let { window->
            window.setWindowAnimations(R.style.select_apply_method_animation)
            // 设置宽度为屏宽, 靠近屏幕底部。

            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window.attributes ?: return
            wlp.gravity = Gravity.BOTTOM    // 紧贴底部
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what applies the new gravity and size to the
            // window.
            window.attributes = wlp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content is set, so this has to
        // come before the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var v: View? = null
        if (v == null) {
            v = inflater.inflate(R.layout.dialog_select_scheduled_complete_time, container, false)
        }
        currentFragment = currentFragment ?: Fragment()

        val fragmentList = mutableListOf<TimeFragment>()

        v?.findViewById<VerticalTabLayout>(R.id.vtlDay)?.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView?, position: Int) {
                var previousDate:String? = null
                var previousTime:String? = null

                showFragment(fragmentList[position])
                tab?.let{
                    it.setBackgroundResource(R.color.colorWhite)
                }

                // previousDate ends up as the value from the last fragment that has a listener,
                // while previousTime keeps the first non-null value found; for example, times of
                // null, "10:30" and "14:00" give "10:30".
                fragmentList.forEach {fragment->
                    fragment.timeListAdapterListener?.let{listener ->
                        previousDate = listener.previousDate
                        previousTime = previousTime?:listener.previousTime
                    }
                }
                // Every listener gets the same pair, so all the day lists agree on one earlier
                // choice; "09:00" is used when no listener had a time.
                fragmentList.forEach {fragment->
                    fragment.timeListAdapterListener?.let{listener ->
                        listener.initData(previousDate, previousTime?:"09:00")
                    }
                }
                fragmentList.forEach {fragment->
                    fragment.refreshList()
                }
            }

            override fun onTabReselected(tab: TabView?, position: Int) {
            }
        })

        val timeList = mutableListOf<ArrayList<TimeEntity>>()

        v?.findViewById<VerticalTabLayout>(R.id.vtlDay)?.tabAdapter = object :TabAdapter{
            // A slot list's index matches the tab position, the fragmentList index and the
            // timeList index, because all three are filled in this one order.
            private val dateList = mutableListOf<Date>(
                DateUtils.nextnDate(0),//今天
                DateUtils.nextnDate(1),//明天
                DateUtils.nextnDate(2)//后天
            )

            // Runs while this adapter object is created, so fragmentList and timeList are already
            // full when the selection pass below reads them.
            init{
                dateList.forEachIndexed { index, date ->
                    val dateScope = MutableList(24*60/ SelectScheduledCompleteTimeDialog.intervalTime) {i->
                        TimeEntity(DateUtils.addMinutes(date, i* intervalTime), false)
                    }
                    // Slots earlier than now plus the estimated time stay listed but are disabled.
                    dateScope.filter { it.date < DateUtils.addEstimatedTime(Date(), estimatedTime) }
                        .forEach { it.enabled = false }

                    val fragment = TimeFragment()
                    // Each day gets its own listener instance, and each of those listeners holds a
                    // reference to this dialog.
                    fragment.timeListAdapterListener = ScheduledTimeSelectListener(this@SelectScheduledCompleteTimeDialog)
                    val bundle = Bundle().apply {
                        putParcelableArrayList("dateList", java.util.ArrayList<TimeEntity>( dateScope))
                    }
                    fragment.arguments = bundle
                    fragmentList.add(fragment)

                    // A second list of the same day's slots, used for the tab titles, the tab
                    // count and the selection pass.
                    timeList.add(java.util.ArrayList<TimeEntity>(dateScope))
                }
            }

            override fun getIcon(position: Int): ITabView.TabIcon? {
                return null
            }

            override fun getBadge(position: Int): ITabView.TabBadge? {
                return null
            }

            override fun getBackground(position: Int): Int {
                return R.color.colorGrayF2
            }

            override fun getTitle(position: Int): ITabView.TabTitle? {
                // The first slot is the day's first entry, so its date string labels the whole
                // tab, with the weekday name on the line below it.
                return ITabView.TabTitle.Builder()
                    .setContent(timeList[position][0].getdateString()+"\n"+DateUtils.getWeekDayName(dateList[position]))
                    .build()
            }

            override fun getCount(): Int {
                // One tab per entry in dateList, which gives three tabs.
                return timeList.size
            }

        }

        // 同一天内, 第一个与所选时间相差不超过一个间隔的时间点被选中
        timeList.forEach { timeScope ->
            for (entity in timeScope) {
                // Only slots on selectDate's day can be selected. The first slot whose minute
                // difference is 0 or falls in 1..30 is selected and ends the scan of that day; for
                // example, a difference of 15 selects the slot and 31 does not. Slots after the
                // break keep their earlier selected value.
                if (DateUtils.isSameDay(entity.date, selectDate)) {
                    val timeDifference = DateUtils.getTimeDifference(entity.date, selectDate, TimeUnit.MINUTES)
                    val isAvailableTime = if(timeDifference != 0L){
                        timeDifference in 1..intervalTime.toLong()
                    } else {
                        true
                    }
                    entity.selected = isAvailableTime
                    if(entity.selected){
                        break
                    }
                } else {
                    entity.selected = false
                }
            }
        }
        // No fragment has a view yet at this point, so these calls change nothing; the lists show
        // the marked slots once their views are created.
        fragmentList.forEach{ fragment ->
            fragment.refreshList()
        }

        // currentFragment is still the placeholder here, so showFragment hides the placeholder and
        // adds today's fragment to flTime.
        fragmentList[0]?.let{showFragment(it)}

        v!!.findViewById<VerticalTabLayout>(R.id.vtlDay).let{
            val tabCount = it.tabCount
            // Gives every tab the same unselected look: a grey background, the default typeface,
            // 13-size text and vertical padding.
            for(i in 0 until tabCount){
                v!!.findViewById<VerticalTabLayout>(R.id.vtlDay).let{ vtlDay ->
                    vtlDay!!.getTabAt(i).apply {
                        setBackgroundResource(R.color.colorGrayF2)
                        titleView?.apply { typeface = Typeface.DEFAULT }
                        titleView?.setTextSize(13f)
                        setPadding(0, vtlDay!!.resources.getDimension(R.dimen.dp_10).toInt(),
                            0, vtlDay!!.resources.getDimension(R.dimen.dp_10).toInt())
                    }
                }
            }
            // The loop above turned every tab grey, so the first tab is made white again to match
            // today's list, which is already shown.
            v!!.findViewById<VerticalTabLayout>(R.id.vtlDay).getTabAt(0)?.setBackgroundResource(R.color.colorWhite)
        }

        return v
    }

    fun showFragment(fragment: Fragment) {
        // Does nothing when asked for the fragment that is already current. A fragment is added on
        // its first showing and only shown again after that, so no fragment is added twice.
        if(currentFragment != null && currentFragment != fragment){
            hideFragment(currentFragment!!)
            currentFragment = fragment
            if(!fragment.isAdded){
                addFragment(fragment, R.id.flTime)
            } else {
                childFragmentManager.inTransaction {
                    show(fragment)
                }
            }
        }
    }

    fun addFragment(fragment: Fragment, frameId: Int){
        childFragmentManager.inTransaction {
            add(frameId, fragment)
        }
    }

    fun hideFragment(fragment: Fragment){
        childFragmentManager.inTransaction {
            hide(fragment)
        }
    }

    /**
     * Each call opens and commits its own transaction, so the hide and the show or add in
     * showFragment are two separate commits.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction){
        beginTransaction().func().commit()
    }

    companion object {
        /**
         * Minutes added to the current time; slots earlier than that result are disabled.
         */
        val estimatedTime = 30
        /**
         * Slot length in minutes: 24*60/30 gives 48 slots per day, and the same value is the
         * tolerance when matching selectDate.
         */
        val intervalTime = 30
    }


}
