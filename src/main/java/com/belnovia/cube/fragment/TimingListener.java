/*
 * Connects TimingLayout events to MatchFragment. State 0 starts the stopwatch and slides the
 * scramble out, and state 1 opens the result dialog. Timer event 0 zeroes the display and timer
 * event 1 cancels the stopwatch.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.view.TimingLayout;

class TimingListener implements TimingLayout.Listener {

    final MatchFragment fragment;

    TimingListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 0:
                // Needs the fragment's view to have been built inside an arena, because
                // countDownTimer and scrambleLayout are null otherwise.
                fragment.countDownTimer.start();
                fragment.scrambleLayout.startAnimation(fragment.outAnimation);
                break;
            case 1:
                fragment.submitResult();
                break;
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onTimerChanged(int event) {
        switch (event) {
            case 0:
                fragment.resetTime();
                break;
            case 1:
                fragment.countDownTimer.cancel();
                break;
        }
    }
}
