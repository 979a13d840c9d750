/*
 * Applies time-digit updates on the handler's thread: each DISPLAY_TIME message carries a
 * five-digit int array that is passed to the fragment's TimingView, and other message codes are
 * ignored.
 */
package com.belnovia.cube.fragment;

import android.os.Handler;
import android.os.Message;

class TimingMessageHandler extends Handler {

    public static final int DISPLAY_TIME = 1;
    final TimingFragment fragment;

    TimingMessageHandler(TimingFragment timingFragment) {
        super();
        fragment = timingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DISPLAY_TIME:
                int[] values = (int[]) msg.obj;
                fragment.timingView.setTime(values);
                break;
        }
    }
}
