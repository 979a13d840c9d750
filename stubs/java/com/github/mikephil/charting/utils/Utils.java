// Stands in for MPAndroidChart (com.github.mikephil.charting): its number formatting.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public final class Utils {

    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        DecimalFormat format = new DecimalFormat(separateThousands ? "#,##0" : "0");
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        return format.format(number);
    }
}
