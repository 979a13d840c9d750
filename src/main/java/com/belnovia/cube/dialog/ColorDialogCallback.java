package com.belnovia.cube.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class ColorDialogCallback extends MaterialDialog.b {
    final ColorPickerDialog2 outter;
    final ColorPickerDialog2.ColorSelectListener listener;

    ColorDialogCallback(ColorPickerDialog2 outter, ColorPickerDialog2.ColorSelectListener listener) {
        this.outter = outter;
        this.listener = listener;
    }

    @Override
    public void b(MaterialDialog dialog) {
        listener.onColorsSelected(outter.underColor, outter.frontColor, outter.arrowColor);
    }

    @Override
    public void c(MaterialDialog dialog) {

    }
}
