/*
 * Stores a picked arrow color on FormulaColorDialog and paints arrowView with it;
 * ColorDialogCallback later reports that stored value.
 */
package com.belnovia.cube.dialog;

class ArrowColorListener implements ColorPickerDialog.ColorSelectListener {
    final FormulaColorDialog owner;

    ArrowColorListener(FormulaColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        owner.arrowColor = color;
        owner.arrowView.setBackgroundColor(owner.arrowColor);
    }
}
