/*
 * Draws MatchFragment's stopwatch: a message with what 1 carries an int digit array that goes to
 * the fragment's timingView, and other messages are ignored.
 */
package com.belnovia.cube.fragment;

import android.os.Handler;
import android.os.Message;

class MatchHandler extends Handler {

    final MatchFragment fragment;

    MatchHandler(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int[] digits = (int[]) msg.obj;
                fragment.timingView.setTime(digits);
                break;
        }
    }
}
