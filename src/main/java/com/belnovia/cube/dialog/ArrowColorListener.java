package com.belnovia.cube.dialog;

class ArrowColorListener implements ColorPickerDialog.ColorSelectListener {
    final ColorPickerDialog2 outter;

    ArrowColorListener(ColorPickerDialog2 outter) {
        this.outter = outter;
    }

    @Override
    public void onColorSelected(int color) {
        outter.arrowColor = color;
        outter.arrowView.setBackgroundColor(outter.arrowColor);
    }
}
