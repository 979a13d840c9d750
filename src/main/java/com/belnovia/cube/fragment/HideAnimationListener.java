/*
 * Makes a MatchFragment's scramble panel INVISIBLE once its slide-out animation ends, so the panel
 * keeps its layout space; the other callbacks do nothing.
 */
package com.belnovia.cube.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final MatchFragment fragment;

    HideAnimationListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.scrambleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
