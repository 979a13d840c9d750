package com.belnovia.cube.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.WeiboBaseRequest;
import com.belnovia.cube.content.UserLogin;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Log in by email and password, QQ or Weibo. Every way ends in the app's own LOGIN; its callbacks
 * return 200 to the caller. A successful registration is passed on the same way.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final int REQUEST_REGISTER = 1;

    Tencent tencent;
    private IUiListener tencentListener;
    private SsoHandler ssoHandler;
    private EditText emailEdit, passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        setupToolbar();
        setToolbarTitle(R.string.login);
        emailEdit = (EditText) findView(R.id.ac_user_login_email);
        passwordEdit = (EditText) findView(R.id.ac_user_login_password);
        passwordEdit.setOnEditorActionListener(new EditorActionListener(this));
        findView(R.id.ac_user_login_login).setOnClickListener(this);
        findView(R.id.ac_user_login_register).setOnClickListener(this);
        findView(R.id.ac_user_login_qq).setOnClickListener(this);
        findView(R.id.ac_user_login_weibo).setOnClickListener(this);
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    void login() {
        String email = CubeUtils.getEditTextValue(emailEdit);
        String password = CubeUtils.getEditTextValue(passwordEdit);
        if (!CubeUtils.isValidEmail(email)) {
            showInputError(emailEdit, getString(R.string.input_correct_email));
        } else if (TextUtils.isEmpty(password)) {
            showInputError(passwordEdit, getString(R.string.password_6_12));
        } else {
            UserLogin login = new UserLogin();
            login.email = email;
            login.password = password;
            login.grant_type = "password";
            HttpApi.postContent(ApiUrls.LOGIN, login, new LoginCallback(this, CubeUtils.createAndShowLoadingDialog(this)));
        }
    }

    /**
     * Second QQ step: the profile gives the nickname for the platform login.
     */
    void requestTencentUserInfo(String openId, Dialog dialog) {
        new UserInfo(this, tencent.getQQToken()).getUserInfo(new TencentInfoListener(this, dialog, openId));
    }

    /**
     * Second Weibo step: users/show gives the id and screen name for the platform login.
     */
    void requestWeiboUserInfo(Oauth2AccessToken accessToken, final Dialog dialog) {
        final WeiboParameters params = new WeiboParameters(WEIBO_APP_KEY);
        params.put("uid", accessToken.getUid());
        new WeiboBaseRequest(this, WEIBO_APP_KEY, accessToken) {
            {
                executeRequest("https://api.weibo.com/2/users/show.json", params, "GET",
                        new WeiboLoginRequestCallback(UserLoginActivity.this, dialog));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_user_login_login:
                login();
                break;
            case R.id.ac_user_login_register:
                startActivityForResult(new Intent(this, UserRegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.ac_user_login_qq:
                tencentListener = new TencentLoginListener(this, CubeUtils.createAndShowLoadingDialog(this));
                tencent.login(this, "all", tencentListener);
                break;
            case R.id.ac_user_login_weibo:
                ssoHandler = new SsoHandler(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "all"));
                ssoHandler.authorize(new WeiboAuthCallback(this, CubeUtils.createAndShowLoadingDialog(this)));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == 200) {
                setResult(200);
                finish();
            }
            return;
        }
        // The SDKs finish their authorisation screens through these.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
