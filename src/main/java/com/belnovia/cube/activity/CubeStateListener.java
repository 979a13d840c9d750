/*
 * Clears the formula adapter's turning flag when the cube view finishes a turn, so taps that
 * FormulaItemClickListener had been ignoring work again.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.view.CubeView;

class CubeStateListener implements CubeView.CubeViewListener {
    final AddFormulaActivity activity;

    CubeStateListener(AddFormulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTurnFinished (boolean state) {
        activity.adapter.turning = false;
    }

}
