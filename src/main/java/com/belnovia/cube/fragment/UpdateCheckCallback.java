/*
 * Handles the version check reply for SettingFragment. It parses the server's Version and compares
 * its version_code with the installed versionCode. It then either shows an UpdateDialog, stored on
 * the fragment, or shows a toast saying the app is current.
 */
package com.belnovia.cube.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.Version;
import com.belnovia.cube.dialog.UpdateDialog;

class UpdateCheckCallback extends MessageCallback {
    private final SettingFragment owner;

    UpdateCheckCallback(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onFailure(int status, String message) {
        super.onFailure(status, message);
    }

    @Override
    public void onSuccess(String jsonMessage) {
        super.onSuccess(jsonMessage);
        try {
            Version version = Version.parse(jsonMessage);
            PackageInfo info = owner.getActivity().getPackageManager().getPackageInfo(owner.getActivity().getPackageName(), 0);
            // Only a strictly higher server code opens the dialog; an equal code counts as up to
            // date.
            if (info.versionCode < version.version_code) {
                owner.updateDialog = new UpdateDialog(owner.getActivity(),version, false);
                owner.updateDialog.show();
            } else {
                CubeApplication.showToast(R.string.is_new_verision);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, neither the dialog nor the toast
            // appears.
            e.printStackTrace();
        }
    }
}
