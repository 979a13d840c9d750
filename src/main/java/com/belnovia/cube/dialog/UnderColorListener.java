/*
 * Applies a picked under colour to a FormulaColorDialog and keeps its front colour valid. When the
 * current front colour is not among getFrontColors, it falls back to the first entry and repaints
 * that preview as well.
 */
package com.belnovia.cube.dialog;

class UnderColorListener implements ColorPickerDialog.ColorSelectListener {
    final FormulaColorDialog owner;

    UnderColorListener(FormulaColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        boolean contain = false;
        owner.underColor = color;
        owner.cubeUnderView.setBackgroundColor(owner.underColor);
        int[] colors = owner.getFrontColors();
        for (int frontColor : colors) {
            if (frontColor == owner.frontColor) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            owner.frontColor = colors[0];
            owner.frontView.setBackgroundColor(owner.frontColor);
        }
    }
}
