/*
 * Edits the user's introduction text, limited to a display length of 60. A text watcher clears any
 * error and refreshes a remaining-length counter after each edit. Saving trims the text, rejects
 * it if too long, and otherwise posts a User holding only the introduction, with a loading dialog
 * handed to the callback. sendChangeSignatureBroadcast lets other code announce the change
 * locally.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;

public class ChangeSignatureActivity extends BaseActivity implements TextWatcher {

    private TextInputLayout editLayout;
    private EditText signatureEdit;
    private TextView numberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_signature);
        setupToolbar();
        setToolbarTitle(R.string.signature);
        signatureEdit = (EditText) findView(R.id.ac_change_signature_signature);
        editLayout = (TextInputLayout) findView(R.id.ac_change_signature_edit_layout);
        numberText = (TextView) findView(R.id.ac_change_signature_text_number);
        CubeUtils.setMaxLength(signatureEdit, 60);
        // The listener is registered before the text is filled in, so the setText call below fires
        // afterTextChanged and the counter starts with the right value.
        signatureEdit.addTextChangedListener(this);
        signatureEdit.setText(getCurrentUser().introduction);
        // Puts the cursor at the end of the loaded introduction.
        signatureEdit.setSelection(getCurrentUser().introduction.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Trimming happens before measuring, so leading and trailing spaces do not count
                // toward the 60 limit.
                String signature = CubeUtils.getEditTextValue(signatureEdit).trim();
                int length = CubeUtils.getDisplayLength(signature);
                if (length > 60) {
                    editLayout.setError(getString(R.string.signature_max_30));
                    // On a too-long value the error is shown on the input layout and no request is
                    // sent.
                    return super.onOptionsItemSelected(item);
                }
                Dialog dialog = CubeUtils.createAndShowLoadingDialog(this);
                // A fresh User is posted with only introduction set, so the request carries just
                // the field being edited.
                User user = new User();
                user.introduction = signature;
                HttpApi.postContent(ApiUrls.UPDATE_USER, user, new SignatureChangeCallback(this, dialog));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any edit hides the error that a failed save left on the layout.
        editLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Counter shows how much display length is left: for text of display length 45 it reads
        // "15", and it can go negative.
        numberText.setText("" + (60 - CubeUtils.getDisplayLength(editable.toString())));
    }

    final void sendChangeSignatureBroadcast() {
        // Sends the action "ACTION_CHANGE_SIGNATURE" with no extras to receivers registered in
        // this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CHANGE_SIGNATURE"));
    }
}
