package com.belnovia.cube.dialog;

class ArrowColorListener implements ColorPickerDialog.ColorSelectListener {
    final ColorPickerDialog2 owner;

    ArrowColorListener(ColorPickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        owner.arrowColor = color;
        owner.arrowView.setBackgroundColor(owner.arrowColor);
    }
}
