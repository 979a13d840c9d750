/*
 * Allows touch scrolling of the scramble only when the laid-out text is taller than the fixed
 * scramble height, for example 300 px of text in a 200 px area.
 */
package com.belnovia.cube.fragment;

class ScrollCheckTask implements Runnable {

    final ScrambleCallback callback;

    ScrollCheckTask(ScrambleCallback scrambleCallback) {
        callback = scrambleCallback;
    }

    @Override
    public void run() {
        int height = callback.fragment.scrambleView.getHeight();
        callback.fragment.scrambleScroll.setTouch(height > callback.fragment.scrambleHeight);
    }
}
