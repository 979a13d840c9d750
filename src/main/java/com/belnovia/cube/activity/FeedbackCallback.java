/*
 * Closes the activity's progress dialog when a feedback submission returns, then shows a success
 * or failure toast. Only success finishes the activity, so after a failed submission the form
 * stays open for a retry.
 */
package com.belnovia.cube.activity;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.MessageCallback;

class FeedbackCallback extends MessageCallback {
    final FeedbackActivity activity;

    FeedbackCallback(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String result) {
        activity.progressDialog.dismiss();
        CubeApplication.showToast(activity.getString(R.string.submit_fail));
    }

    @Override
    public void onSuccess(String result) {
        activity.progressDialog.dismiss();
        CubeApplication.showToast(activity.getString(R.string.submit_success));
        activity.finish();
    }
}
