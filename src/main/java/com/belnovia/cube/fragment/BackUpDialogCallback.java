/*
 * Buttons of the dialog that confirms a backup. The positive button lazily builds the fragment's
 * shared progress dialog, labels it "正在备份", shows it and calls backup(). The negative button does
 * nothing.
 */
package com.belnovia.cube.fragment;

import android.app.ProgressDialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 备份时弹出对话框,确认备份后,才真正开始
 * */
class BackUpDialogCallback extends MaterialDialog.ButtonCallback {
    final UserInfoFragment fragment;

    BackUpDialogCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The dialog is created once and reused by the restore flow too. It cannot be cancelled,
        // so only the result callbacks close it.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setCanceledOnTouchOutside(false);
        }
        fragment.progressDialog.setMessage("正在备份");
        fragment.progressDialog.show();
        fragment.backup();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
