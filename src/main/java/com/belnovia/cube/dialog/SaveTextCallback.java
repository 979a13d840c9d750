/*
 * Applies or cancels a title typed into the editor from RecordShareDialog.showTitleEditor.
 * Confirming an accepted title stores it on the dialog, replaces the title line in recordText and
 * repaints the chart's title band, so both share pages show it. Empty input does nothing and
 * leaves the editor open.
 */
package com.belnovia.cube.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class SaveTextCallback extends MaterialDialog.ButtonCallback {
    final RecordShareDialog recordDialog;
    final EditText editText;

    SaveTextCallback(RecordShareDialog recordDialog, EditText editText) {
        this.recordDialog = recordDialog;
        this.editText = editText;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        if (editText.getEditableText() != null && !"".equals(editText.getEditableText().toString())) {
            String newTitle = editText.getEditableText().toString();
            // Titles whose CubeUtils display length is over 36 are rejected with an error on the
            // field, and the editor stays open.
            if (CubeUtils.getDisplayLength(newTitle) <= 36) {
                recordDialog.title = newTitle;
                String recordContent = recordDialog.recordText.getText().toString();
                StringBuffer recordBuffer = new StringBuffer(recordContent);
                int start = 0;
                int end = 0;
                int newlines = 0;
                // Finds the second and third newline, which bracket the title line built by
                // buildShareText; for "A\n\nOld\nB" they fall at 2 and 6, so replace(3, 6, ...)
                // swaps out "Old".
                for (int i = 0; i < recordBuffer.length(); i++) {
                    if ("\n".equals(recordBuffer.substring(i, i + 1))) {
                        newlines++;
                        if (newlines == 2) {
                            start = i;
                        }
                        if (newlines == 3) {
                            end = i;
                            break;
                        }
                    }
                }
                recordBuffer.replace(start + 1, end, newTitle);
                recordDialog.recordText.setText(recordBuffer.toString());

                // Paints over the chart's title row in place, as drawChart drew it: the band from y
                // 0 to 72 is filled white, and the title is centered at x 400 with its baseline at 56.
                Canvas canvas = new Canvas(recordDialog.chartBitmap);
                // Painting here relies on chartBitmap being mutable; save and restore keep the
                // clip to this redraw only.
                canvas.save();
                canvas.clipRect(0, 0, 800, 72);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setTextSize(36);
                paint.setColor(recordDialog.activity.getResources().getColor(R.color.text_color));
                paint.setAntiAlias(true);
                canvas.drawText(recordDialog.title, 400 - paint.measureText(recordDialog.title)/2, 56, paint);
                canvas.restore();

                // Sets the changed bitmap on chartView again so the new title shows on the chart
                // page.
                recordDialog.chartView.setImageBitmap(recordDialog.chartBitmap);
                CubeUtils.hideSoftInput(recordDialog.activity,editText);
                dialog.dismiss();
            } else {
                editText.setError("长度在18个字符以内");
            }
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        // Cancelling has to hide the keyboard and dismiss by hand, because the editor is built
        // with autoDismiss(false).
        CubeUtils.hideSoftInput(recordDialog.activity,editText);
        dialog.dismiss();
    }
}
