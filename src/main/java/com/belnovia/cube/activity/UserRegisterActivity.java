package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.PhotoR;
import com.belnovia.cube.content.RequestContentV1;
import com.belnovia.cube.content.UserRegister;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Registers an account, then uploads the chosen avatar. Result 200 once the account exists, also
 * when the avatar upload fails.
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK = 1, REQUEST_CROP = 2;

    String avatarPath;
    Dialog progressDialog;
    private SimpleDraweeView avatarView;
    private EditText nameEdit, emailEdit, passwordEdit, repeatEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        setupToolbar();
        setToolbarTitle(R.string.register);
        avatarView = (SimpleDraweeView) findView(R.id.ac_user_register_avatar);
        nameEdit = (EditText) findView(R.id.ac_user_register_username);
        emailEdit = (EditText) findView(R.id.ac_user_register_email);
        passwordEdit = (EditText) findView(R.id.ac_user_register_password);
        repeatEdit = (EditText) findView(R.id.ac_user_register_repeat);
        avatarView.setOnClickListener(this);
        findView(R.id.ac_user_register_register).setOnClickListener(this);
    }

    private void register() {
        String name = CubeUtils.getEditTextValue(nameEdit);
        String email = CubeUtils.getEditTextValue(emailEdit);
        String password = CubeUtils.getEditTextValue(passwordEdit);
        // The same limits as the nickname and password screens.
        if (TextUtils.isEmpty(name)) {
            showInputError(nameEdit, getString(R.string.please_input_nickname));
        } else if (CubeUtils.getDisplayLength(name) > 32) {
            showInputError(nameEdit, getString(R.string.name_max_length_16));
        } else if (!CubeUtils.isValidEmail(email)) {
            showInputError(emailEdit, getString(R.string.input_correct_email));
        } else if (password.length() < 6 || password.length() > 12 || !CubeUtils.isAsciiPrintable(password)) {
            showInputError(passwordEdit, getString(R.string.password_6_12));
        } else if (!password.equals(CubeUtils.getEditTextValue(repeatEdit))) {
            showInputError(repeatEdit, getString(R.string.new_repeat_difference));
        } else {
            UserRegister register = new UserRegister();
            register.username = name;
            register.email = email;
            register.password = password;
            progressDialog = CubeUtils.createAndShowLoadingDialog(this);
            HttpApi.postContent(ApiUrls.REGISTER, register, new RegisterCallback(this));
        }
    }

    void uploadAvatar() {
        HttpApi.postContent(ApiUrls.UPLOAD_TOKEN, new RequestContentV1(), new AvatarUploadTask(this));
    }

    void updatePhoto(String key) {
        PhotoR photoR = new PhotoR();
        photoR.photo = key;
        HttpApi.postContent(ApiUrls.PHOTO, photoR, new PhotoUploadCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else {
            register();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            // The crop screen reads a file path, so the picked content is copied first.
            File file = new File(CubeApplication.getTempPath(), "avatar" + System.currentTimeMillis());
            try {
                copy(getContentResolver().openInputStream(data.getData()), file);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            startActivityForResult(new Intent(this, CropImageActivity.class).setData(Uri.fromFile(file)), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            avatarPath = data.getStringExtra("data");
            avatarView.setImageURI(Uri.fromFile(new File(avatarPath)));
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
