/*
 * Hides the timing screen's scramble scroll view once an animation it listens to ends;
 * TimingFragment attaches it to the slide-out animation, so the view is GONE after sliding away.
 */
package com.belnovia.cube.fragment;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final TimingFragment fragment;

    AnimationEndListener(TimingFragment timingFragment) {
        fragment = timingFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.scrambleScroll.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
