package com.belnovia.cube.dialog;

class FrontColorListener implements ColorPickerDialog.ColorSelectListener {
    final ColorPickerDialog2 outter;

    FrontColorListener(ColorPickerDialog2 outter) {
        this.outter = outter;
    }

    @Override
    public void onColorSelected(int color) {
        outter.frontColor = color;
        outter.frontView.setBackgroundColor(outter.frontColor);
    }
}
