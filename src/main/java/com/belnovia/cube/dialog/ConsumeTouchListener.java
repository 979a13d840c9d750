/*
 * Consumes every touch on the view it is set on, so a checkbox given this listener never toggles
 * when tapped and changes only from code.
 */
package com.belnovia.cube.dialog;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final FormulaChooserDialog.FormulaAdapter adapter;

    ConsumeTouchListener(FormulaChooserDialog.FormulaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event handled, so the view's own touch handling never runs.
        return true;
    }
}
