/*
 * Runnable that clicks the only child of the given MaterialRippleLayout through performClick.
 */
package com.belnovia.cube.view;

/**
 * Clicks the ripple layout's child, at touch up or at the ripple's end.
 */
class RippleClickTask implements Runnable {
    final MaterialRippleLayout rippleLayout;

    RippleClickTask(MaterialRippleLayout view) {
        rippleLayout = view;
    }

    @Override
    public void run() {
        rippleLayout.childView.performClick();
    }
}
