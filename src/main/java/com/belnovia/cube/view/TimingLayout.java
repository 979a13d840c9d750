/*
 * Drives a four-state touch timer on top of the layout's own children. While idle, touches pass to
 * the children. Once armed, onInterceptTouchEvent claims every gesture for onTouchEvent, which
 * moves the state on each down, up or cancel and tells the listener. setState changes the state
 * without any callback. isTiming reads the same field.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Touch area of the timer: a touch arms it, lifting starts timing, the next touch stops it and
 * lifting reports the stop. States: 0 idle, 1 ready, 2 timing, 3 stopping.
 */
public class TimingLayout extends RelativeLayout {

    public interface Listener {
        /**
         * 0: timing started, 1: timing stopped.
         */
        void onStateChanged(int state);

        /**
         * True while a touch must not arm the timer.
         */
        boolean isLocked();

        /**
         * 0: reset the display, 1: stop the timer.
         */
        void onTimerChanged(int mode);
    }

    /**
     * Values of the single state field; onTouchEvent only ever steps 0→1→2→3→0, or from 1 straight
     * back to 0 on cancel.
     */
    private static final int IDLE = 0, READY = 1, TIMING = 2, STOPPING = 3;

    private Listener listener;
    private int state = IDLE;
    /**
     * Gates only arming from IDLE; a running timer can still be stopped when this is false,
     * because the TIMING branch of ACTION_DOWN does not check it.
     */
    private boolean timeEnable = true;

    public TimingLayout(Context context) {
        super(context);
    }

    public TimingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimingLayoutListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without calling the listener (callers stop their own timer).
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * STOPPING counts as timing because the stop is reported to the listener (onStateChanged(1))
     * only when the finger lifts.
     */
    public boolean isTiming() {
        return state == TIMING || state == STOPPING;
    }

    public void setTimeEnable(boolean timeEnable) {
        this.timeEnable = timeEnable;
    }

    /**
     * Idle: children (a scrollable scramble) may take the touch; otherwise any touch is the timer's.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return state != IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Arming needs a listener that is not locked; the later branches call the listener
                // without a check and rely on the state having passed through here.
                if (state == IDLE && timeEnable && listener != null && !listener.isLocked()) {
                    state = READY;
                    listener.onTimerChanged(0);
                } else if (state == TIMING) {
                    state = STOPPING;
                    listener.onTimerChanged(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == READY) {
                    // A cancelled arming touch drops back to IDLE without onStateChanged, so the
                    // display reset from onTimerChanged(0) stands but no timing starts.
                    state = event.getActionMasked() == MotionEvent.ACTION_UP ? TIMING : IDLE;
                    if (state == TIMING) {
                        listener.onStateChanged(0);
                    }
                } else if (state == STOPPING) {
                    state = IDLE;
                    listener.onStateChanged(1);
                }
                // Up and cancel are always consumed, whatever the state.
                return true;
        }
        // True while not idle keeps the rest of the gesture coming here; a down in IDLE that did
        // not arm returns false, so that gesture's later events are not delivered to this method.
        return state != IDLE;
    }
}
