// Stands in for MPAndroidChart (com.github.mikephil.charting): the x labels and the one line of a line chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /**
     * Any index gives the one set here, where the library picks the set by its index.
     */
    public LineDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
