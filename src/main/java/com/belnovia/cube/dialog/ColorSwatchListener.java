package com.belnovia.cube.dialog;

class ColorSwatchListener implements ColorPickerDialog.ColorSelectListener {
    final ColorPickerDialog2 outter;

    ColorSwatchListener(ColorPickerDialog2 outter) {
        this.outter = outter;
    }

    @Override
    public void onColorSelected(int color) {
        boolean contain = false;
        outter.underColor = color;
        outter.cubeUnderView.setBackgroundColor(outter.underColor);
        int[] colors = outter.getFrontColors();
        for (int frontColor : colors) {
            if (frontColor == outter.frontColor) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            outter.frontColor = colors[0];
            outter.frontView.setBackgroundColor(outter.frontColor);
        }
    }
}
