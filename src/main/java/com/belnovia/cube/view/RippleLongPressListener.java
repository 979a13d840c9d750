/*
 * Gesture listener that passes a detected long press to a MaterialRippleLayout's child view as a
 * long click.
 */
package com.belnovia.cube.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleLongPressListener extends GestureDetector.SimpleOnGestureListener {
	final MaterialRippleLayout rippleLayout;

	RippleLongPressListener(MaterialRippleLayout view) {
		rippleLayout = view;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		rippleLayout.childView.performLongClick();
	}
}
