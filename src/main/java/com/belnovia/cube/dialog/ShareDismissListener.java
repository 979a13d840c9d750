/*
 * Frees the shared bitmap when the share dialog closes: a live image is recycled, the field is
 * nulled so it is never recycled twice, and a garbage collection is requested.
 */
package com.belnovia.cube.dialog;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialog shareDialog;

    ShareDismissListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (shareDialog.image != null && !shareDialog.image.isRecycled()) {
            shareDialog.image.recycle();
            shareDialog.image = null;
            System.gc();
        }
    }
}
