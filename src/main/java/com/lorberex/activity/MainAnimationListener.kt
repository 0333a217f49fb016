package com.lorberex.activity

import android.view.animation.Animation

class MainAnimationListener(private val activity: MainActivity) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // animNum counts animations in flight. Every start must be matched by an end, or the count
        // never returns to zero.
        activity.Anim_num = activity.Anim_num + 1
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.Anim_num = activity.Anim_num - 1
        // Once every running animation has ended, ask the handler to clear the animation views
        if (activity.Anim_num == 0) {
            activity.isClean = true
            activity.handler.sendEmptyMessage(0)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
