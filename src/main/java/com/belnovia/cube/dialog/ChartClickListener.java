/*
 * Handles taps on RecordShareDialog's chart image: the dialog's current chartBitmap, including any
 * title repainted by SaveTextCallback, is PNG-encoded into memory and the bytes are passed to
 * CubeUtils.showImageBytes.
 */
package com.belnovia.cube.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovia.cube.auth.CubeUtils;

import java.io.ByteArrayOutputStream;

class ChartClickListener implements View.OnClickListener {

    final RecordShareDialog recordDialog;

    ChartClickListener(RecordShareDialog recordDialog) {
        this.recordDialog = recordDialog;
    }

    @Override
    public void onClick(View v) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        recordDialog.chartBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        CubeUtils.showImageBytes(recordDialog.activity, baos.toByteArray());
    }
}
