/*
 * Collects user feedback text and optional contact details and posts them to the feedback
 * endpoint. A non-cancelable progress dialog is created lazily on the first submit and reused
 * after that. It is shown just before the request is sent and is reachable by the callback through
 * this activity.
 */
package com.belnovia.cube.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.Feedback;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        setToolbarTitle(R.string.feedback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ac_feedback_menu_send:
                submitFeedback();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Package-visible so code holding this activity, such as its callback, can reach the dialog.
     */
    ProgressDialog progressDialog;

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Created once and reused; because it cannot be cancelled, the user cannot dismiss it
        // while a request is running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.submitting));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        int user_id = 0;
        // A signed-out user is sent with user_id 0.
        if (getCurrentUser() != null) {
            user_id = getCurrentUser().user_id;
        }
        String content;
        String contact;
        EditText contact_editText = (EditText) findViewById(R.id.ac_feedback_contact);
        EditText content_editText = (EditText) findViewById(R.id.ac_feedback_content);
        // Empty content stops the submit with a toast, before the dialog is shown or a request is
        // sent.
        if (content_editText.getEditableText() == null || "".equals(content_editText.getEditableText().toString())) {
            CubeApplication.showToast(getString(R.string.not_found_content));
            return;
        }
        content = content_editText.getEditableText().toString();
        if (contact_editText.getEditableText() == null || "".equals(contact_editText.getEditableText().toString())) {
            // Contact is optional; a missing or empty value is sent as an empty string.
            contact = "";
        } else {
            contact = contact_editText.getEditableText().toString();
        }
        Feedback feedback = new Feedback();
        feedback.user_id = user_id;
        feedback.contact = contact;
        feedback.content = content;
        progressDialog.show();
        HttpApi.postContent(ApiUrls.FEEDBACK, feedback, new FeedbackCallback(this));
    }
}
