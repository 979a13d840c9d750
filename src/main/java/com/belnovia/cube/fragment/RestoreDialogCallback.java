/*
 * Confirm dialog for restoring data. Accepting it shows the shared progress dialog labelled "正在恢复"
 * and posts a default RequestContentV1 to GET_USER_BACKUP; RestoreCallback handles the answer.
 * Cancelling does nothing.
 */
package com.belnovia.cube.fragment;

import android.app.ProgressDialog;

import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.RequestContentV1;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 恢复数据
 * */
class RestoreDialogCallback extends MaterialDialog.ButtonCallback {
    final UserInfoFragment fragment;

    RestoreDialogCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // This is the same lazy creation as in the backup dialog, so whichever flow runs first
        // builds the dialog and the other reuses it with its own message.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setCanceledOnTouchOutside(false);
        }
        fragment.progressDialog.setMessage("正在恢复");
        fragment.progressDialog.show();
        HttpApi.postContent(ApiUrls.GET_USER_BACKUP, new RequestContentV1(), new RestoreCallback(this));
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
