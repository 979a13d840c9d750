/*
 * Receives the result of the Qiniu avatar upload that AvatarUploadTask starts. On success it
 * passes the stored key to UserRegisterActivity.updatePhoto. On failure it shows the upload-failed
 * toast, dismisses the progress dialog and finishes with result 200, the same code the success
 * paths use.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuCompletionHandler implements UpCompletionHandler {
    final AvatarUploadTask parent;

    QiniuCompletionHandler(AvatarUploadTask parent) {
        this.parent = parent;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
        if (info.isOK()) {
            parent.activity.updatePhoto(key);
        } else {
            CubeApplication.showToast(parent.activity.getString(R.string.avatar_upload_fail));
            parent.activity.progressDialog.dismiss();
            parent.activity.setResult(200);
            parent.activity.finish();
        }
    }
}
