/*
 * Handles the three buttons of the record share dialog by reading fields of the RecordShareDialog
 * it was given. Neutral opens the title editor. Negative copies or saves the current page's
 * content and leaves the dialog open. Positive closes the dialog and hands the same content to a
 * ShareDialog. The content used depends only on whether the pager shows page 0.
 */
package com.belnovia.cube.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button handlers for RecordShareDialog. The current pager page decides what each action does.
 */
class RecordShareCallback extends MaterialDialog.ButtonCallback {
    /**
     * Read on every click, so the page, text and bitmap used are the ones current at that moment.
     */
    final RecordShareDialog recordDialog;

    RecordShareCallback(RecordShareDialog recordDialog) {
        this.recordDialog = recordDialog;
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        recordDialog.showTitleEditor();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        ClipboardManager clipboardManager =
                (ClipboardManager) recordDialog.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Page 0 copies the summary text to the clipboard. Page 1 saves the chart as a JPEG under
        // the record path, and an empty path counts as failure.
        if (recordDialog.viewPager.getCurrentItem() == 0) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("cube record", recordDialog.recordText.getText()));
            CubeApplication.showToast("复制到剪切板");
        } else {
            // Unlike onPositive, this does not pass the bitmap to ShareDialog, so it is still
            // usable afterwards.
            String savePath = CubeUtils.saveBitmapAsJpeg(recordDialog.chartBitmap, null, CubeApplication.getRecordPath());
            if (!TextUtils.isEmpty(savePath)) {
                CubeApplication.showToast("已保存至" + savePath);
            } else {
                CubeApplication.showToast("保存失败");
            }
        }
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Dismisses first, then shares the current page's content. A chart bitmap passed to
        // ShareDialog is recycled when that dialog closes.
        dialog.dismiss();
        if (recordDialog.viewPager.getCurrentItem() == 0) {
            new ShareDialog(recordDialog.activity, null, recordDialog.recordText.getText().toString()).showDialog();
        } else {
            new ShareDialog(recordDialog.activity, recordDialog.chartBitmap, null).showDialog();
        }
    }
}
