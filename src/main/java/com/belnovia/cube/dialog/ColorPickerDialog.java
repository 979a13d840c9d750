/*
 * Builds a picker dialog whose body is a vertical stack of rows with three color cells each.
 * setColors rebuilds those rows from an array and gives every real cell a ColorClickListener,
 * which reports the color and closes the dialog. The listener field is read only at click time, so
 * setListener may be called any time before a cell is tapped.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

public class ColorPickerDialog {
    private Context context;
    private LinearLayout container;
    MaterialDialog dialog;
    ColorSelectListener listener;
    private int[] colors;

    public ColorPickerDialog(Context context) {
        this.context = context;
        // The container has to exist before the builder below takes it as the custom view.
        buildContainer();
        dialog = new MaterialDialog.Builder(context).customView(container, true).title(context.getString(R.string.choose)).negativeText(R.string.cancel).build();
    }

    private ViewGroup buildContainer() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors) {
        // Clearing first makes repeated calls replace the grid instead of appending more rows.
        container.removeAllViews();
        this.colors = colors;
        // Sizes are given in dp and scaled by screen density: a 16 dp swatch inside a 48 dp tall
        // cell, so density 2 gives a 32 px swatch and a 96 px row.
        int colorSize = (int) (CubeApplication.getScreenInfo(context).getDensity() * 16);
        int cellWidth = (int) (CubeApplication.getScreenInfo(context).getDensity() * 48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cellWidth);
        // Every cell and filler gets weight 1, so the three slots in a row share its width
        // equally.
        params.weight = 1;
        // Row count is the color count divided by three, rounded up: 7 colors give 3 rows.
        for (int i = 0; i < Math.ceil(this.colors.length / 3F); i++) { //每行放三个颜色
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(colorSize, colorSize);
            colorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            for (int j = 0; j < 3; j++) {
                View view = new View(context);
                // Past the end of the array an empty filler view takes the slot, so a short last
                // row keeps equal cell widths. With 7 colors the third row holds one swatch and
                // two fillers.
                if (i * 3 + j >= this.colors.length) {
                    layout.addView(view, params);
                    continue;
                }
                // Row i, column j maps to array index i*3+j, so row 2, column 0 is color 6.
                int currentColor = this.colors[i * 3 + j];
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // The wrapper carries the selector background as touch feedback and the click
                // listener, while the colored view is centered inside it.
                CubeUtils.setBackgroundCompat(relativeLayout, CubeUtils.createSelectorDrawable(context));
                view.setBackgroundColor(currentColor);
                relativeLayout.addView(view, colorParams);
                layout.addView(relativeLayout, params);
                relativeLayout.setOnClickListener(new ColorClickListener(this, currentColor));
            }
            container.addView(layout);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }
}
