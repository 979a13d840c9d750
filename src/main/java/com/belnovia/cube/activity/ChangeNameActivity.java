/*
 * Edits the current user's nickname, prefilled with the present name and the cursor at its end.
 * Save rejects an empty value or one whose display length exceeds 32. Otherwise it posts a new
 * User with username set and shows a loading dialog that NameChangeCallback receives.
 * broadcastChange sends the local ACTION_CHANGE_NAME broadcast and is package-visible.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;

public class ChangeNameActivity extends BaseActivity implements TextWatcher {

    private EditText nameEdit;
    private TextInputLayout nameLayout;

    final void broadcastChange() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CHANGE_NAME"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_name);
        setupToolbar();
        setToolbarTitle(R.string.change_nickname);
        nameEdit = (EditText) findView(R.id.ac_change_name_name);
        nameLayout = (TextInputLayout) findView(R.id.ac_change_name_edit_layout);
        // The editor caps input at 32 characters; save separately checks the display length from
        // CubeUtils.getDisplayLength against 32.
        CubeUtils.setMaxLength(nameEdit, 32);
        // The watcher is added before setText, so prefilling also runs onTextChanged, which only
        // hides the error.
        nameEdit.addTextChangedListener(this);
        nameEdit.setText(getCurrentUser().username);
        // setSelection is skipped when there is no name to place the cursor after.
        if (!TextUtils.isEmpty(getCurrentUser().username)) {
            nameEdit.setSelection(getCurrentUser().username.length());
        }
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
                String name = CubeUtils.getEditTextValue(nameEdit);
                if (TextUtils.isEmpty(name)) {
                    nameLayout.setError(getString(R.string.please_input_nickname));
                } else if (CubeUtils.getDisplayLength(name) > 32) {
                    nameLayout.setError(getString(R.string.name_max_length_16));
                } else {
                    final User user = new User();
                    user.username = name;
                    final Dialog dialog = CubeUtils.createAndShowLoadingDialog(ChangeNameActivity.this);
                    // NameChangeCallback receives this screen and the open loading dialog.
                    HttpApi.postContent(ApiUrls.CHANGE_NAME, user, new NameChangeCallback(this, dialog));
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
        // Typing hides any error left by the last save.
        nameLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
