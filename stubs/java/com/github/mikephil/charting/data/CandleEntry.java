// Stands in for MPAndroidChart (com.github.mikephil.charting): a candle's values at one x index.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        // Only the high is kept; the library's entry also keeps the low, open and close.
        high = shadowH;
    }

    public float getHigh() {
        return high;
    }
}
