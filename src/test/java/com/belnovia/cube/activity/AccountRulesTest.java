/*
 * Exercises the account rules the app enforces on its own: the registration form's field checks,
 * the change-password form's checks, and which user-check failure codes end the session. Each rule
 * test is a table of inputs replayed on one activity instance, and the outcome is read back from
 * the field's error text or from the latest toast. The registration test ends with one valid form
 * that must reach the server and finish the screen. The current user lives in CubeApplication, so
 * every test starts and ends logged out.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.content.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends WithServer {

    /**
     * Runs both before and after each test, so a user logged in by one test can never be seen by
     * the next one.
     */
    @Before
    @After
    public void noUserLeft() {
        CubeApplication.logout();
    }

    /**
     * Builds a user only in memory, with no account behind it on the server, for screens that just
     * need someone logged in. A new object is built on every call, so changes made by one test do
     * not carry over to another.
     */
    static User localUser() {
        User user = new User();
        user.user_id = 990001;
        user.username = "local";
        user.email = "local@example.com";
        user.has_password = true;
        user.access_token = "unknown";
        return user;
    }

    @Test
    public void registerFormRefusesBadInputBeforeSending() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into.
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        String ok = "cube12";
        // name, email, password, repeat -> the field that gets which error
        Object[][] cases = {
                {"", "a@b.cn", ok, ok, R.id.ac_user_register_username, R.string.please_input_nickname},
                {"魔方魔方魔方魔方魔方魔方魔方魔方a", "a@b.cn", ok, ok, R.id.ac_user_register_username, R.string.name_max_length_16},
                {"ann", "a.b.cn", ok, ok, R.id.ac_user_register_email, R.string.input_correct_email},
                {"ann", "a@b.cn", "cube1", "cube1", R.id.ac_user_register_password, R.string.password_6_12},
                {"ann", "a@b.cn", "cube12345678x", "cube12345678x", R.id.ac_user_register_password, R.string.password_6_12},
                {"ann", "a@b.cn", "魔方cube", "魔方cube", R.id.ac_user_register_password, R.string.password_6_12},
                {"ann", "a@b.cn", ok, "cube13", R.id.ac_user_register_repeat, R.string.new_repeat_difference},
        };
        // Each row fills all four fields and taps register through AccountTest.fill, then expects
        // the row's message on the row's field. For example, sixteen Chinese characters plus "a"
        // count 2 × 16 + 1 = 33 units, which is over the limit of 32, so the name field gets
        // name_max_length_16.
        for (Object[] c : cases) {
            AccountTest.fill(register, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            EditText field = (EditText) register.findViewById((Integer) c[4]);
            // String.valueOf turns a missing error into "null", so the assertion fails with a
            // readable message instead of throwing a NullPointerException.
            assertEquals(register.getString((Integer) c[5]), String.valueOf(field.getError()));
            // The error is cleared, so a later row that passes this field cannot be matched
            // against a message left over from an earlier row.
            field.setError(null);
        }
        // 16 Chinese characters (32 units) and a 12-character password pass: the request goes out
        AccountTest.fill(register, "魔方魔方魔方魔方魔方魔方魔方魔方", "r" + System.nanoTime() + "@b.cn", "cube12345678", "cube12345678");
        // A showing progress dialog proves the form passed every local check and sent its request,
        // and waiting for the screen to finish proves the server accepted the request.
        assertTrue(register.progressDialog.isShowing());
        assertTrue(idleUntil(register::isFinishing));
    }

    @Test
    public void passwordFormChecksLengthRepeatAndPrintableAscii() {
        // The password screen is opened with the local user logged in, and the same screen is
        // reused for every row.
        CubeApplication.login(localUser());
        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // old, new, repeat -> toast
        Object[][] cases = {
                {"cube1", "second2", "second2", R.string.password_6_12},
                {"cube12", "second2second", "second2second", R.string.new_password_6_12},
                {"cube12", "second2", "second3", R.string.new_repeat_difference},
                {"cube12", "séc0nd", "séc0nd", R.string.new_password_not_correct},
                {"cube\t12", "second2", "second2", R.string.origin_password_is_not_correct},
        };
        // The old-password row is checked first: "cube1" has 5 characters and fails even though
        // the new pair is valid. A 13-character new password fails the new-password length check,
        // "séc0nd" fails because é is not printable ASCII, and a tab inside the old password fails
        // the old-password check.
        for (Object[] c : cases) {
            ProfileTest.type(password, R.id.ac_change_password_origin, (String) c[0]);
            ProfileTest.type(password, R.id.ac_change_password_new, (String) c[1]);
            ProfileTest.type(password, R.id.ac_change_password_repeat, (String) c[2]);
            // The save menu item is clicked through the shadow, just as a tap on the toolbar
            // action would do.
            shadowOf(password).clickMenuItem(R.id.save);
            assertEquals(password.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
        // No dialog was ever opened, so none of the invalid rows got as far as sending.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void userCheckLogsOutOnlyForTokenAndBanCodes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every code starts from a fresh login and a drawer that shows that user, so the header
        // changing back to the log-in text proves this failure caused the logout.
        for (int code : new int[]{10004, 10005, 10007}) {
            CubeApplication.login(localUser());
            main.notifyUserChanged();
            // The message passed in is the one the test expects to see as the dialog body when
            // code 10007 is used.
            new UserCheckCallback(main).onFailure(code, "账号已被封禁");
            assertNull(CubeApplication.getCurrentUser());
            assertEquals(main.getString(R.string.log_in), AccountTest.headerName(main));
            assertEquals(main.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
            Dialog banned = ShadowDialog.getLatestDialog();
            // only a banned account is told why
            assertEquals(code == 10007, banned != null && banned.isShowing()
                    && "账号已被封禁".equals(((MaterialDialog) banned).getContentView().getText().toString()));
            // The dialog is dismissed, so it is not still showing while the later checks run.
            if (banned != null) banned.dismiss();
        }
        // Any other code, 408 here, must keep the user logged in and must not add a toast, which
        // is checked by comparing the toast count before and after the call.
        CubeApplication.login(localUser());
        int toasts = ShadowToast.shownToastCount();
        new UserCheckCallback(main).onFailure(408, "timeout");
        assertEquals("local", CubeApplication.getCurrentUser().username);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
