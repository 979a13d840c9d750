/*
 * Translates TimingLayout callbacks into TimingFragment actions: state changes start the timer or
 * end a solve, timer-mode changes reset the display or stop the timer, and the lock check reads
 * the scramble text.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.view.TimingLayout;

class TimingLayoutListener implements TimingLayout.Listener {

    final TimingFragment fragment;

    TimingLayoutListener(TimingFragment timingFragment) {
        fragment = timingFragment;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 0:							// start timing and hide the scramble
                fragment.timer.start();
                fragment.scrambleScroll.startAnimation(fragment.outAnimation);
                break;
            case 1:							// timing stopped: save the result or fetch a new scramble
                if (CubeApplication.getCurrentUser() != null) {
                    fragment.uploadTime();
                } else {
                    fragment.refreshScramble(true, -1);
                }
                break;
        }

    }

    @Override
    public boolean isLocked() {
        String text = fragment.scrambleView.getText().toString();
        // The layout is told it is locked while the scramble text equals the loading or failure
        // string, that is, while no usable scramble is shown.
        return  fragment.getString(R.string.fail_to_get_scramble).equals(text) || fragment.getString(R.string.scrambling).equals(text);
    }

    @Override
    public void onTimerChanged(int timerMode) {
        switch (timerMode) {
            case 0:					// reset the time display
                fragment.resetTimeDisplay();
                break;
            case 1:					// stop timing
                fragment.timer.cancel();
                // Copied to the static field so the next TimingFragment view shows this time.
                TimingFragment.lastTime = fragment.timer.elapsed;
                break;
        }
    }
}
