/*
 * Handles the update dialog's buttons. Download queues a DownloadManager request for version.url,
 * saved as cube/cube.apk under external storage and shown in the downloads UI and notification. It
 * stores the returned id as the long preference download_reference. Cancel closes the dialog and,
 * when version.focus is set, also finishes the activity, so a required update cannot be declined
 * while staying in it.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Version;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

class DownloadCallback extends MaterialDialog.ButtonCallback {
    final UpdateDialog owner;
    final Version version;
    final Activity activity;

    DownloadCallback(UpdateDialog owner, Version version, Activity activity) {
        this.owner = owner;
        this.version = version;
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        DownloadManager downloadManager = (DownloadManager) owner.context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.url));
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cube", "cube.apk");
        // Any earlier cube.apk at the destination is removed before the new request is queued.
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cube", "cube.apk")));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        long downloadId = downloadManager.enqueue(request);
        CubeUtils.saveLongPreference(activity, "download_reference", downloadId);
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        // The dialog is dismissed explicitly because UpdateDialog turns autoDismiss off for
        // required updates.
        dialog.dismiss();
        if (version.focus) {
            activity.finish();
        }
    }
}
