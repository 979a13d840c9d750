/*
 * Lets the signed-in user set an account password, either changing an existing one or setting a
 * first one. onCreate picks the mode from getCurrentUser().has_password, and the save menu item
 * checks the fields in a fixed order before posting to one of two endpoints. Each post shows a
 * loading dialog that is handed to the callback together with this activity.
 * sendResetPasswordBroadcast is package-visible so that other code can announce the change through
 * the local broadcast manager.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PostUserPassword;
import com.belnovia.cube.content.ResetPassword;

/**
 * Sets a password: changes the existing one when getCurrentUser().has_password is true, otherwise sets a
 * first one without asking for the old one.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText originPassword;
    private EditText newPassword;
    private EditText repeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_password);
        setupToolbar();
        // The old-password field is always looked up, even when hidden, because
        // onOptionsItemSelected reads it in both modes.
        originPassword = (EditText) findView(R.id.ac_change_password_origin);
        newPassword = (EditText) findView(R.id.ac_change_password_new);
        repeatPassword = (EditText) findView(R.id.ac_change_password_repeat);
        if (getCurrentUser().has_password) {
            setToolbarTitle(R.string.modify_password);
        } else {
            setToolbarTitle(R.string.reset_password);
            // With no password yet there is nothing to verify, so the field is removed from the
            // layout and its value is ignored later.
            originPassword.setVisibility(View.GONE);
        }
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
                String originPasswordValue = CubeUtils.getEditTextValue(originPassword);
                String newPasswordValue = CubeUtils.getEditTextValue(newPassword);
                String repeatPasswordValue = CubeUtils.getEditTextValue(repeatPassword);

                // Length is measured with getDisplayLength rather than String.length; the 6 to 12
                // range below applies to that measure.
                int originLength = CubeUtils.getDisplayLength(originPasswordValue);
                int newLength = CubeUtils.getDisplayLength(newPasswordValue);
                int repeatLength = CubeUtils.getDisplayLength(repeatPasswordValue);

                // Checks run in order and only the first failure is shown. For example, an old
                // password of length 5 reports the old-password range even if the new fields also
                // mismatch. The old password is checked only in change mode.
                if (getCurrentUser().has_password && (originLength > 12 || originLength < 6)) {
                    showToast(R.string.password_6_12);
                } else if (newLength > 12 || newLength < 6) {
                    showToast(R.string.new_password_6_12);
                } else if (newLength != repeatLength || !newPasswordValue.equals(repeatPasswordValue)) {
                    showToast(R.string.new_repeat_difference);
                } else if (!CubeUtils.isAsciiPrintable(newPasswordValue)) {
                    showToast(R.string.new_password_not_correct);
                } else if (getCurrentUser().has_password && !CubeUtils.isAsciiPrintable(originPasswordValue)) {
                    showToast(R.string.origin_password_is_not_correct);
                } else {
                    if (getCurrentUser().has_password) {
                        updatePassword(originPasswordValue, newPasswordValue);
                    } else {
                        resetPassword(newPasswordValue);
                    }
                }
                break;
        }
        // Every item, including save, is also passed to the base class, which handles the rest of
        // the menu.
        return super.onOptionsItemSelected(item);
    }

    private void updatePassword(String old_password,String new_password) {
        Dialog dialog = CubeUtils.createAndShowLoadingDialog(this);
        PostUserPassword passwords = new PostUserPassword();
        passwords.new_password = new_password;
        passwords.old_password = old_password;
        // The change request carries both the old and new password, so the server can verify the
        // old one before accepting the new.
        HttpApi.postContent(ApiUrls.UPDATE_PASSWORD, passwords, new ChangePasswordCallback(this, dialog));
    }

    private void resetPassword(String new_password) {
        Dialog dialog = CubeUtils.createAndShowLoadingDialog(this);
        // The first-password request carries only the new value and uses a different callback type
        // from the change request.
        HttpApi.postContent(ApiUrls.RESET_PASSWORD, new ResetPassword(new_password), new PasswordInsertCallback(this, dialog));
    }

    final void sendResetPasswordBroadcast() {
        // Sends the action "ACTION_RESET_PASSWORD" to receivers registered with
        // LocalBroadcastManager in this process; it carries no extras.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_RESET_PASSWORD"));
    }
}
