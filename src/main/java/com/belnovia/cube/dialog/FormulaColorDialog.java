/*
 * Shows a dialog for choosing three colors of the formula cube images (under face, front face and
 * arrow), starting from values stored in preferences. Tapping a row opens one shared
 * ColorPickerDialog with a palette for that row and a listener that holds this dialog. The front
 * palette depends on the current under color through getFrontColors. The dialog buttons go through
 * ColorDialogCallback together with the caller's ColorSelectListener.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

public class FormulaColorDialog implements View.OnClickListener {

    private Context context;

    private MaterialDialog dialog;

    /**
     * Package-private, so the listener and callback classes in this package that receive this
     * dialog can reach these views and colors.
     */
    View cubeUnderView;

    View frontView;

    View arrowView;

    /**
     * Loaded in createView; 0 when a color was never saved.
     */
    int underColor;

    int frontColor;

    int arrowColor;

    private ColorPickerDialog picker;

    /**
     * The arrow palette: 19 fixed colors, not limited the way the face colors are.
     */
    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"), Color.parseColor("#4CAF50"),
            Color.parseColor("#8BC34A"), Color.parseColor("#CDDC39"),
            Color.parseColor("#FFEB3B"), Color.parseColor("#FFC107"),
            Color.parseColor("#FF9800"), Color.parseColor("#FF5722"),
            Color.parseColor("#795548"), Color.parseColor("#9E9E9E"),
            Color.parseColor("#607D8B")
    };

    public FormulaColorDialog(Context context, ColorSelectListener listener) {
        this.context = context;
        // createView runs while the dialog is built, so the color fields and views are set before
        // the constructor returns.
        this.dialog = new MaterialDialog.Builder(context)
                .customView(this.createView(), true)
                .title(context.getString(R.string.change_color))
                .positiveText(context.getString(R.string.ok))
                .negativeText(context.getString(R.string.cancel))
                .callback(new ColorDialogCallback(this, listener))
                .build();
        // One picker serves all three rows; onClick sets its colors and listener again before each
        // show.
        this.picker = new ColorPickerDialog(context);
    }

    private View createView() {
        underColor = CubeUtils.getIntPreferenceOrZero(context, "formula_cube_under_color");
        frontColor = CubeUtils.getIntPreferenceOrZero(context, "formula_cube_front_color");
        arrowColor = CubeUtils.getIntPreferenceOrZero(context, "formula_cube_arrow_color");
        // Inflated with no parent, because the dialog hosts the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_color, null, false);
        cubeUnderView = contentView.findViewById(R.id.dialog_change_color_d);
        frontView = contentView.findViewById(R.id.dialog_change_color_f);
        arrowView = contentView.findViewById(R.id.dialog_change_color_arrow);
        cubeUnderView.setBackgroundColor(underColor);
        frontView.setBackgroundColor(frontColor);
        arrowView.setBackgroundColor(arrowColor);
        // Clicks land on the row layouts, not the color swatches; onClick dispatches on these ids.
        contentView.findViewById(R.id.dialog_change_color_d_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_change_color_f_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_change_color_arrow_layout).setOnClickListener(this);
        return contentView;
    }

    // Front face colors that may sit next to the chosen under face color
    final int[] getFrontColors() {
        int[] colors;
        switch (underColor) {
            case 0xff2196f3:
                colors = new int[]{0xfff44336, 0xffffeb3b, 0xffff9800, 0xffeeeeee};
                break;
            case 0xff4caf50:
                colors = new int[]{0xffff9800, 0xffffeb3b, 0xfff44336, 0xffeeeeee};
                break;
            case 0xffeeeeee:
                colors = new int[]{0xff2196f3, 0xffff9800, 0xff4caf50, 0xfff44336};
                break;
            case 0xfff44336:
                colors = new int[]{0xff4caf50, 0xffffeb3b, 0xff2196f3, 0xffeeeeee};
                break;
            case 0xffff9800:
                colors = new int[]{0xff2196f3, 0xffffeb3b, 0xff4caf50, 0xffeeeeee};
                break;
            case 0xffffeb3b:
                colors = new int[]{0xfff44336, 0xff4caf50, 0xffff9800, 0xff2196f3};
                break;
            default:
                colors = new int[]{};
        }
        return colors;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialog_change_color_d_layout:
                // Keeps a second tap from changing the palette and listener of a picker that is
                // already open.
                if (!picker.isShowing()) {
                    // The same six colors that getFrontColors switches on.
                    picker.setColors(new int[]{0xff2196f3, 0xff4caf50, 0xffff9800, 0xfff44336, 0xffeeeeee, 0xffffeb3b});
                    picker.setListener(new UnderColorListener(this));
                    picker.show();
                }
                break;
            case R.id.dialog_change_color_f_layout:
                if (!picker.isShowing()) {
                    // Reads underColor at tap time, so the front palette follows the current under
                    // color.
                    picker.setColors(getFrontColors());
                    picker.setListener(new FrontColorListener(this));
                    picker.show();
                }
                break;
            case R.id.dialog_change_color_arrow_layout:
                if (!picker.isShowing()) {
                    picker.setColors(COLORS);
                    picker.setListener(new ArrowColorListener(this));
                    picker.show();
                }
                break;
            default:
                break;
        }
    }

    public interface ColorSelectListener {
        void onColorsSelected(int underColor, int frontColor, int arrowColor);
    }
}
