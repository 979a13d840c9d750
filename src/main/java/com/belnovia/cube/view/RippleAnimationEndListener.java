/*
 * Runs when a ripple animation ends. It resets radius and alpha unless the ripple is persistent,
 * runs the deferred click action only when clicks are delayed, and then always clears the child's
 * pressed state.
 */
package com.belnovia.cube.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RippleAnimationEndListener extends AnimatorListenerAdapter {
	final MaterialRippleLayout rippleLayout;
	final Runnable endAction;

	RippleAnimationEndListener(MaterialRippleLayout view, Runnable end) {
		rippleLayout = view;
		endAction = end;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!rippleLayout.ripplePersistent) {
			rippleLayout.setRadius(0.0f);
			rippleLayout.setRippleAlpha(rippleLayout.rippleAlpha);
		}

		if (endAction != null && rippleLayout.rippleDelayClick) {
			endAction.run();
		}

		rippleLayout.childView.setPressed(false);
	}
}
