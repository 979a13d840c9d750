/*
 * Handles a click on one formula item by passing the item's text and its adapter position to
 * AddFormulaActivity.addFormulaItem.
 */
package com.belnovia.cube.activity;

import android.view.View;
import android.widget.TextView;

class FormulaItemClickListener implements View.OnClickListener {
    final AddFormulaActivity.FormulaAdapter adapter;
    final int position;


    FormulaItemClickListener(AddFormulaActivity.FormulaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while a cube turn is running. CubeStateListener clears this flag when
        // the turn finishes.
        if (adapter.turning)
            return;
        // The clicked view must be a TextView whose text is a plain String, or this cast throws
        // ClassCastException.
        String formula = (String) ((TextView) view).getText();
        adapter.activity.addFormulaItem(formula, position);
    }

}
