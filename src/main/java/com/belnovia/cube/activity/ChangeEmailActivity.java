/*
 * Shows the current user's avatar and name and takes a new email, echoing the typed text into a
 * hint line built from R.string.email__. Save requires non-empty text that passes
 * CubeUtils.isValidEmail. It then posts a PostEmail and hands the loading dialog and the address
 * to EmailChangeCallback. broadcastChange sends the local ACTION_CHANGE_EMAIL broadcast and is
 * package-visible.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PostEmail;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChangeEmailActivity extends BaseActivity implements TextWatcher {
    private EditText emailEdit;
    private TextView hintText;
    /**
     * Format string with one slot for the typed address; read once in onCreate.
     */
    private String hintFormat;
    private TextInputLayout emailLayout;

    final void broadcastChange() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CHANGE_EMAIL"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_email);
        setToolbarTitle(R.string.set_email);
        setupToolbar();
        SimpleDraweeView photo = (SimpleDraweeView) findViewById(R.id.ac_change_email_avatar);
        TextView name = (TextView) findView(R.id.ac_change_email_name);
        hintText = (TextView) findView(R.id.ac_change_email_email);
        emailEdit = (EditText) findView(R.id.ac_change_email_edit);
        emailLayout = (TextInputLayout) findView(R.id.ac_change_email_edit_layout);
        photo.setImageURI(Uri.parse(getCurrentUser().photo));
        name.setText(getCurrentUser().username);
        hintFormat = getString(R.string.email__);
        // Starts with an empty address filled into the format.
        hintText.setText(String.format(hintFormat, ""));
        emailEdit.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:
                String email = CubeUtils.getEditTextValue(emailEdit);
                // Errors go on the layout, not the EditText; onTextChanged clears them on the next
                // keystroke.
                if (TextUtils.isEmpty(email)) {
                    emailLayout.setError(getString(R.string.please_input_email));
                } else if (!CubeUtils.isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.input_correct_email));
                } else {
                    Dialog dialog = CubeUtils.createAndShowLoadingDialog(ChangeEmailActivity.this);
                    PostEmail postEmail = new PostEmail();
                    postEmail.email = email;
                    // EmailChangeCallback receives this screen, the open loading dialog and the
                    // submitted address.
                    HttpApi.postContent(ApiUrls.CHANGE_EMAIL, postEmail, new EmailChangeCallback(this, dialog, email));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change rewrites the hint with the full current text and hides any error from the
        // last save.
        hintText.setText(String.format(hintFormat, s.toString()));
        emailLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
