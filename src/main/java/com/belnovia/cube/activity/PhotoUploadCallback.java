/*
 * Handles the server reply to saving the registering user's photo. Both outcomes dismiss the
 * progress dialog and finish UserRegisterActivity with result code 200. A failed photo step
 * therefore closes the screen the same way a success does, with only the toast telling them apart.
 * On success the returned photo is also stored on the current user, which is then persisted with
 * the true flag.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PhotoR;
import com.alibaba.fastjson.JSONObject;

class PhotoUploadCallback extends MessageCallback {
    final UserRegisterActivity activity;

    PhotoUploadCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int errorNo, String message) {
        activity.progressDialog.dismiss();
        CubeApplication.showToast(activity.getString(R.string.avatar_upload_fail));
        activity.setResult(200);
        activity.finish();
    }

    @Override
    public void onSuccess(String responseString) {
        PhotoR photoR = JSONObject.parseObject(responseString, PhotoR.class);
        activity.progressDialog.dismiss();
        CubeApplication.showToast(activity.getString(R.string.registe_success));
        activity.getCurrentUser().photo = photoR.photo;
        CubeUtils.saveCurrentUser(activity, activity.getCurrentUser(), true);
        activity.setResult(200);
        activity.finish();
    }
}
