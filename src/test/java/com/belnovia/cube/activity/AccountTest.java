/*
 * Runs the account flows end to end against the server provided by WithServer: email login, wrong
 * password and banned account, QQ and Weibo sign-in, registration with and without an avatar, and
 * the check of a stored user when the app starts. Screens are built with Robolectric, and their
 * results are handed back with receiveResult the way the system would. idleUntil waits for the
 * replies from the server. The static helpers (account, picture, pickAndCrop, headerName,
 * loginScreen, fill) are shared with the other activity tests, and every test starts and ends
 * logged out.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.User;
import com.belnovia.cube.fragment.UserInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithServer {
    /**
     * Six characters, so it meets the 6–12 length rule the registration form checks.
     */
    static final String PASSWORD = "cube12";

    /** An account made on the server (as another device would), not logged in here. */
    static JSONObject account(String name) throws IOException {
        // Registers straight through the server helper, with the email made unique by nanoTime, so
        // the same display name can be used in several tests. The reply carries at least user_id,
        // email and the fields a User is read from.
        return (JSONObject) server("register", new JSONObject().fluentPut("username", name)
                .fluentPut("email", name + System.nanoTime() + "@cube.test").fluentPut("password", PASSWORD));
    }

    /** A 300 px square PNG in the app's storage, as a gallery would hand it over. */
    static Uri picture() throws IOException {
        // The file gets a unique name inside the app's picture directory, and mkdirs creates that
        // directory first in case it does not exist yet. The image is a blank 300 × 300 RGB
        // picture, written as PNG.
        File file = new File(CubeApplication.getPicPath(), "gallery" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Picks the picture for the screen that asked for it and crops it square; returns the crop result. */
    static Intent pickAndCrop(Activity host) throws IOException {
        // The host must already have asked for a picture with ACTION_GET_CONTENT. Otherwise the
        // intent is missing or has the wrong action, and the test fails here.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the picture's file Uri back as the gallery result, which makes the host start the
        // crop screen for a result.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The crop screen is built from the host's own intent and also made visible, and then its
        // confirm item is clicked.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().visible().get();
        shadowOf(crop).clickMenuItem(R.id.ac_crop_image_ok);
        // Runs one second of posted work before waiting, so any delayed step of the crop can
        // complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(idleUntil(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // The result's "data" extra is a file path, and that file must be non-empty.
        assertTrue(new File(result.getStringExtra("data")).length() > 0);
        // Passes the crop result back to the host, which then holds the cropped file as its chosen
        // picture.
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, result);
        return result;
    }

    /** The name in the drawer header (the closed drawer is not shown, so it is read directly). */
    static String headerName(MainActivity main) {
        // Reads the view directly by its id, so no drawer needs to be opened.
        return ((TextView) main.findViewById(R.id.ac_main_nav_name)).getText().toString();
    }

    static UserLoginActivity loginScreen() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @Before
    @After
    public void noUserLeft() {
        CubeApplication.logout();
    }

    @Test
    public void profileAsksForLoginThenEmailLoginShowsTheProfile() throws IOException {
        JSONObject account = account("ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.ac_main_nav_view);
        // Selects the drawer's profile item as a tap would. With nobody logged in, this starts the
        // login screen for a result instead of switching the fragment.
        nav.getMenu().performIdentifierAction(R.id.ac_main_nav_user_info, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(main.currentFragment instanceof UserInfoFragment);

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ProfileTest.type(login, R.id.ac_user_login_email, account.getString("email"));
        EditText password = (EditText) login.findViewById(R.id.ac_user_login_password);
        password.setText(PASSWORD);
        // Sends the keyboard's GO action from the password field, which must submit the login
        // without the button being pressed.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(idleUntil(login::isFinishing));
        // The login screen reports success with result code 200, not with RESULT_OK.
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals(account.getIntValue("user_id"), CubeUtils.getCurrentUser(login).user_id);

        // Returning 200 to the main screen is what makes it switch to the profile fragment, as the
        // next assertion checks.
        shadowOf(main).receiveResult(intent, 200, null);
        assertTrue(main.currentFragment instanceof UserInfoFragment);
        // The profile is filled in after a server reply, so the test waits until the email shows
        // up in the container's texts.
        assertTrue(idleUntil(() -> texts(main.findViewById(R.id.ac_main_container)).contains(account.getString("email"))));
        assertTrue(texts(main.findViewById(R.id.ac_main_container)).contains("ann"));
        assertEquals("ann", headerName(main));
    }

    @Test
    public void wrongPasswordAndBannedAccountGetTheirMessages() throws IOException {
        JSONObject account = account("bob");
        UserLoginActivity login = loginScreen();
        ProfileTest.type(login, R.id.ac_user_login_email, account.getString("email"));
        ProfileTest.type(login, R.id.ac_user_login_password, "wrong12");
        login.findViewById(R.id.ac_user_login_login).performClick();
        // Waits for the error toast, because it only appears once the server has replied.
        assertTrue(idleUntil(() -> login.getString(R.string.email_or_password_error).equals(ShadowToast.getTextOfLatestToast())));
        // the loading dialog is gone and no banned dialog follows
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Bans the account on the server. The correct password then has to produce the banned
        // dialog, whose body text comes from the failure message.
        server("admin/ban", new JSONObject().fluentPut("user_id", account.getIntValue("user_id")).fluentPut("banned", true));
        ProfileTest.type(login, R.id.ac_user_login_password, PASSWORD);
        login.findViewById(R.id.ac_user_login_login).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "账号已被封禁".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString())));
        // The screen stays open and nobody is logged in, so the user can read the dialog.
        assertFalse(login.isFinishing());
        assertNull(CubeApplication.getCurrentUser());
    }

    @Test
    public void qqAndWeiboSignInEndInThePlatformLogin() {
        UserLoginActivity qq = loginScreen();
        qq.findViewById(R.id.ac_user_login_qq).performClick();
        assertTrue(idleUntil(qq::isFinishing));
        assertEquals(200, shadowOf(qq).getResultCode());
        User user = CubeApplication.getCurrentUser();
        // The QQ sign-in gives platform 2 and a non-empty username. The Weibo sign-in gives
        // platform 1 and a different user id.
        assertEquals(2, user.platform);
        assertFalse(user.username.isEmpty());
        // Logs out in between, so the Weibo login starts with no user.
        CubeApplication.logout();

        UserLoginActivity weibo = loginScreen();
        weibo.findViewById(R.id.ac_user_login_weibo).performClick();
        assertTrue(idleUntil(weibo::isFinishing));
        assertEquals(200, shadowOf(weibo).getResultCode());
        assertEquals(1, CubeApplication.getCurrentUser().platform);
        assertTrue(CubeApplication.getCurrentUser().user_id != user.user_id);
    }

    /**
     * Types all four fields and taps register. The activity is returned so the caller can go on
     * checking it.
     */
    static UserRegisterActivity fill(UserRegisterActivity register, String name, String email, String password, String repeat) {
        ProfileTest.type(register, R.id.ac_user_register_username, name);
        ProfileTest.type(register, R.id.ac_user_register_email, email);
        ProfileTest.type(register, R.id.ac_user_register_password, password);
        ProfileTest.type(register, R.id.ac_user_register_repeat, repeat);
        register.findViewById(R.id.ac_user_register_register).performClick();
        return register;
    }

    @Test
    public void registerWithoutAndWithAnAvatar() throws IOException {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.ac_user_login_register).performClick();
        // Register is opened from the login screen for a result, with the intent that screen
        // started.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        fill(register, "cat", "cat" + System.nanoTime() + "@cube.test", PASSWORD, PASSWORD);
        assertTrue(idleUntil(register::isFinishing));
        assertEquals(200, shadowOf(register).getResultCode());
        assertEquals(register.getString(R.string.registe_success), ShadowToast.getTextOfLatestToast());
        assertEquals("cat", CubeApplication.getCurrentUser().username);
        // Passing register's 200 back to the login screen makes it finish with 200 as well, so a
        // registration counts as a login for whoever opened that screen.
        shadowOf(login).receiveResult(intent, 200, null);
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        CubeApplication.logout();

        UserRegisterActivity second = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // The avatar tap starts the picker, and pickAndCrop completes both steps before the form
        // is filled in.
        second.findViewById(R.id.ac_user_register_avatar).performClick();
        pickAndCrop(second);
        fill(second, "dan", "dan" + System.nanoTime() + "@cube.test", PASSWORD, PASSWORD);
        assertTrue(idleUntil(second::isFinishing));
        assertEquals(200, shadowOf(second).getResultCode());
        String photo = CubeApplication.getCurrentUser().photo;
        // The uploaded photo's URL must lie under the server's files/ path and download as
        // non-empty. The URL is the failure message if it does not.
        assertTrue(photo, photo.startsWith(System.getProperty("cube.server") + "files/"));
        assertTrue(CubeUtils.downloadBytes(photo).length > 0);
    }

    @Test
    public void storedUserWithAnUnknownTokenIsLoggedOutElseRefreshedAtStart() throws IOException {
        JSONObject account = account("eve");
        // The stored user is built from a real registration reply, with only the token changed, so
        // the token is the only thing wrong with it.
        User stored = account.toJavaObject(User.class);
        stored.access_token = "no such token";
        // Saves it as the current user before the main screen starts, as a previous run of the app
        // would have done.
        CubeUtils.saveCurrentUser(RuntimeEnvironment.getApplication(), stored, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On start-up the main screen checks the stored user. The unknown token logs the user out,
        // shows the login-again toast and resets the header.
        assertTrue(idleUntil(() -> CubeApplication.getCurrentUser() == null));
        assertEquals(main.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.log_in), headerName(main));

        // This time the token is valid but the stored name is out of date. The header shows "old
        // name" at first, and then the check replaces it with the server's "eve".
        stored = account.toJavaObject(User.class);
        stored.username = "old name";
        CubeUtils.saveCurrentUser(main, stored, true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("old name", headerName(again));
        assertTrue(idleUntil(() -> "eve".equals(CubeApplication.getCurrentUser().username)));
        assertEquals("eve", CubeUtils.getCurrentUser(again).username);
    }
}
