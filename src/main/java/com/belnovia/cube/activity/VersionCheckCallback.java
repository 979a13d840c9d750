/*
 * Decides whether to offer an update after the server reports its latest version. The reply's
 * version_code is compared with the installed package's versionCode, and only a newer version can
 * open an UpdateDialog, which is kept on the activity. A prompt that isn't forced can be held back
 * by two preferences: a postponement time and a skipped version code.
 */
package com.belnovia.cube.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Version;
import com.belnovia.cube.dialog.UpdateDialog;

class VersionCheckCallback extends MessageCallback {
    final MainActivity activity;

    VersionCheckCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            final Version newVersion = Version.parse(result);
            final PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (info.versionCode < newVersion.version_code) {
                final long time = CubeUtils.getLongPreference(activity, "update_not_remind");

                final int code = CubeUtils.getIntPreferenceOrZero(activity, "version_not_remind");
                // Show the update dialog if forced, never postponed, postponed over a week ago, or a newer version than the skipped one
                if (newVersion.focus || time == 0 || System.currentTimeMillis() > time + 7 * 24 * 3600 * 1000 || code < newVersion.version_code) {
                    activity.updateDialog = new UpdateDialog(activity, newVersion, true);
                    activity.updateDialog.show();
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
