package com.belnovia.cube.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PostEmail;
import com.belnovia.cube.content.PostUserPassword;
import com.belnovia.cube.content.User;

/**
 * Edits one profile field, chosen by the "type" extra. The callbacks save the reply and close the
 * screen; a failure only toasts, so the input stays for another try.
 */
public class UserInfoChangeActivity extends BaseActivity {

    static final int TYPE_USERNAME = 0, TYPE_INTRODUCTION = 1, TYPE_EMAIL = 2, TYPE_PASSWORD = 3;
    private static final int[] TITLES = {R.string.change_nickname, R.string.signature,
            R.string.set_email, R.string.modify_password};

    private int type;
    private EditText valueEdit, oldPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_change);
        setupToolbar();
        type = getIntent().getIntExtra("type", TYPE_USERNAME);
        setToolbarTitle(TITLES[type]);
        valueEdit = (EditText) findView(R.id.ac_user_info_change_edit);
        oldPasswordEdit = (EditText) findView(R.id.ac_user_info_change_old_password);
        User user = getCurrentUser();
        if (type == TYPE_PASSWORD) {
            // The old password is only needed here; the new one goes in the main field.
            oldPasswordEdit.setVisibility(View.VISIBLE);
            valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            valueEdit.setText(type == TYPE_USERNAME ? user.username
                    : type == TYPE_INTRODUCTION ? user.introduction : user.email);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save(CubeUtils.getEditTextValue(valueEdit));
        }
        return super.onOptionsItemSelected(item);
    }

    private void save(String value) {
        User user = new User();
        switch (type) {
            case TYPE_USERNAME:
                user.username = value;
                HttpApi.postContent(ApiUrls.CHANGE_NAME, user, new UsernameChangeCallback(this));
                break;
            case TYPE_INTRODUCTION:
                user.introduction = value;
                HttpApi.postContent(ApiUrls.UPDATE_USER, user, new IntroChangeCallback(this));
                break;
            case TYPE_EMAIL:
                PostEmail email = new PostEmail();
                email.email = value;
                HttpApi.postContent(ApiUrls.CHANGE_EMAIL, email, new EmailBindCallback(this));
                break;
            default:
                PostUserPassword password = new PostUserPassword();
                password.old_password = CubeUtils.getEditTextValue(oldPasswordEdit);
                password.new_password = value;
                HttpApi.postContent(ApiUrls.UPDATE_PASSWORD, password, new PasswordChangeCallback(this));
                break;
        }
    }
}
