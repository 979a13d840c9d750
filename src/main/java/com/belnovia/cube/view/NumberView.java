/*
 * Draws a non-negative integer as seven-segment digits with stroked lines and round caps. The size
 * is computed from textSize and the stroke width, not measured, so onMeasure and getViewHeight
 * agree even before the first layout. setNumber asks for a new layout only when the digit count
 * changes; every other change only redraws.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.belnovia.cube.R;

/**
 * One number drawn as seven-segment digits, textSize pixels high, drawn at once (the share image
 * takes the drawing cache right after setNumber). A negative number draws nothing.
 */
public class NumberView extends View {
    /**
     * Segments a-g (top, upper right, lower right, bottom, lower left, upper left, middle) of 0-9.
     */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 42f;
    /**
     * Stroke width; below 0 it follows the text size.
     */
    private float stroke = -1f;
    private int number;

    public NumberView(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.text_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTextSize(float px) {
        textSize = px;
        requestLayout();
        invalidate();
    }

    public void setWidth(float px) {
        stroke = px;
        requestLayout();
        invalidate();
    }

    public void setNumber(int number) {
        // The size depends only on the digit count; for example, going from 7 to 12 changes the
        // width, while going from 12 to 34 only redraws.
        boolean resize = digits(number) != digits(this.number);
        this.number = number;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    public void showNumber(int number) {
        setVisibility(VISIBLE);
        setNumber(number);
    }

    /**
     * Computed, not measured: the view may be GONE before its first layout.
     */
    public int getViewHeight() {
        // With the defaults, 42 + 4.2 = 46.2, which rounds up to 47 pixels.
        return (int) Math.ceil(textSize + stroke());
    }

    private float stroke() {
        // By default the stroke is a tenth of the text size but at least 2; for example, a text
        // size of 42 gives 4.2.
        return stroke < 0 ? Math.max(2f, textSize / 10f) : stroke;
    }

    private static int digits(int number) {
        // Any negative number counts as one digit, so the view keeps a one-digit width even while
        // it draws nothing.
        return number < 10 ? 1 : String.valueOf(number).length();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each digit takes two thirds of textSize; for example, two digits at 42 give 56 + 4.2 =
        // 60.2, which rounds up to 61.
        setMeasuredDimension((int) Math.ceil(textSize * 2f / 3f * digits(number) + stroke()), getViewHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number < 0) {
            return;
        }
        float s = stroke();
        paint.setStrokeWidth(s);
        String text = String.valueOf(number);
        // Digits are half as wide as they are tall; the top is moved down by half the stroke, so
        // the top line is not clipped.
        float w = textSize / 2f, top = s / 2f, bottom = top + textSize, mid = (top + bottom) / 2f;
        for (int i = 0; i < text.length(); i++) {
            // Safe to index by character, because negative numbers returned above and the string
            // holds only the digits 0-9.
            int seg = SEGMENTS[text.charAt(i) - '0'];
            // The digit slot is 2/3 of textSize and the digit is 1/2, which leaves textSize/12 of
            // space on each side.
            float l = s / 2f + textSize / 12f + i * textSize * 2f / 3f, r = l + w;
            float[][] lines = {{l, top, r, top}, {r, top, r, mid}, {r, mid, r, bottom}, {l, bottom, r, bottom},
                    {l, mid, l, bottom}, {l, top, l, mid}, {l, mid, r, mid}};
            for (int k = 0; k < 7; k++) {
                if ((seg & (1 << k)) != 0) {
                    canvas.drawLine(lines[k][0], lines[k][1], lines[k][2], lines[k][3], paint);
                }
            }
        }
    }
}
