package com.belnovia.cube.dialog;

class FrontColorListener implements ColorPickerDialog.ColorSelectListener {
    final ColorPickerDialog2 owner;

    FrontColorListener(ColorPickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        owner.frontColor = color;
        owner.frontView.setBackgroundColor(owner.frontColor);
    }
}
