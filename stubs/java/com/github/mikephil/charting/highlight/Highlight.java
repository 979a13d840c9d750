// Stands in for MPAndroidChart (com.github.mikephil.charting): the touched entry's position.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int xIndex, dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
