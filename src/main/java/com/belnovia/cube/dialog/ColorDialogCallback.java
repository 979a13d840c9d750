package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class ColorDialogCallback extends MaterialDialog.ButtonCallback {
    final ColorPickerDialog2 outter;
    final ColorPickerDialog2.ColorSelectListener listener;

    ColorDialogCallback(ColorPickerDialog2 outter, ColorPickerDialog2.ColorSelectListener listener) {
        this.outter = outter;
        this.listener = listener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        listener.onColorsSelected(outter.underColor, outter.frontColor, outter.arrowColor);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
