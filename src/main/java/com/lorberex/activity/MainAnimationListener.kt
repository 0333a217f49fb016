package com.lorberex.activity

import android.view.animation.Animation

class MainAnimationListener(private val activity: MainActivity) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // animNum counts animations in flight. Every start must be matched by an end, or the count
        // never returns to zero.
        activity.animNum = activity.animNum + 1
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.animNum = activity.animNum - 1
        // Once every running animation has ended, ask the handler to clear the animation views
        if (activity.animNum == 0) {
            activity.clean = true
            activity.handler.sendEmptyMessage(0)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
