/*
 * Runnable that clears the pressed state of a MaterialRippleLayout's child view.
 */
package com.belnovia.cube.view;

class PressResetTask implements Runnable {
	final MaterialRippleLayout rippleLayout;

	PressResetTask(MaterialRippleLayout view) {
		rippleLayout = view;
	}

	@Override
	public void run() {
		rippleLayout.childView.setPressed(false);
	}
}
