/*
 * Stores a picked front color on FormulaColorDialog and paints frontView with it;
 * ColorDialogCallback later reports that stored value.
 */
package com.belnovia.cube.dialog;

class FrontColorListener implements ColorPickerDialog.ColorSelectListener {
    final FormulaColorDialog owner;

    FrontColorListener(FormulaColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        owner.frontColor = color;
        owner.frontView.setBackgroundColor(owner.frontColor);
    }
}
