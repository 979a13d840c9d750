/*
 * Each color cell gets its own instance that holds that cell's color. A click reports the color to
 * the picker's listener, then closes the picker dialog.
 */
package com.belnovia.cube.dialog;

import android.view.View;

class ColorClickListener implements View.OnClickListener {

    final ColorPickerDialog owner;
    final int color;

    ColorClickListener(ColorPickerDialog owner, int color) {
        this.owner = owner;
        this.color = color;
    }


    @Override
    public void onClick(View v) {
        owner.listener.onColorSelected(color);
        owner.dialog.dismiss();
    }
}
