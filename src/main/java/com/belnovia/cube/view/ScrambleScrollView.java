/*
 * Lets the scramble text ignore touches until it is switched on with setTouch(true).
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view of the scramble text. Until setTouch(true) it and its children take no touch, so the
 * touch reaches the timing layout behind it.
 */
public class ScrambleScrollView extends ScrollView {
    private boolean touch;

    public ScrambleScrollView(Context context) {
        super(context);
    }

    public ScrambleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false marks the event as not handled, so the touch goes on to the views
        // behind. When an ACTION_DOWN is refused, the rest of that gesture is not sent here
        // either.
        return touch && super.dispatchTouchEvent(ev);
    }
}
