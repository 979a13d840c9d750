/*
 * Holds process-wide state in static fields that the rest of the app reads through static methods:
 * the application context, the logged-in user, one reusable toast and the screen metrics. onCreate
 * fills these fields, sets up image loading, messaging, theme and HTTP, forces the speed
 * preference into range, starts a record session and builds the folders under external storage.
 * Static helpers that use context or toast depend on onCreate having run first. login and logout
 * both persist the user and restart the session through initCubeChoice.
 */
package com.belnovia.cube;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeTheme;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.User;
import com.belnovia.cube.rong.RongManager;
import com.belnovia.cube.solve.ScreenInfo;
import com.belnovia.cube.view.FormulaCubeView;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class CubeApplication extends Application {
    private static ScreenInfo screenInfo;
    private static User user;
    private static Toast toast;
    private static Context context;

    /**
     * Builds the value from the given context only if onCreate has not filled it already. Later
     * calls return the cached value even if the display changes.
     */
    public static ScreenInfo getScreenInfo(Context context) {
        if (screenInfo == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenInfo = new ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.density, metrics.scaledDensity);
        }
        return screenInfo;
    }

    public static void logout() {
        // keeps the session timed so far under the user who leaves
        initCubeChoice();
        user = null;
        CubeUtils.saveCurrentUser(context, null, true);
        RongManager.disconnectAndLogout();
    }

    /**
     * Reuses the single toast made in onCreate, so repeated calls update one toast instead of
     * creating new ones.
     */
    public static void showToast(int stringId) {
        toast.setText(stringId);
        toast.show();
    }

    public static void login(User loggedInUser) {
        user = loggedInUser;
        CubeUtils.saveCurrentUser(context, loggedInUser, true);
        initCubeChoice();
    }

    public static void showToast(String text) {
        toast.setText(text);
        toast.show();
    }

    public static User getCurrentUser() {
        // The in-memory user wins. When it is null, for example after logout or a process restart,
        // the stored user is read from CubeUtils on each call.
        return user == null ? CubeUtils.getCurrentUser(context) : user;
    }

    /**
     * Every path hangs off one folder named cube at the external storage root, with pic, record
     * and temp inside it.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "cube";
    }

    public static String getPicPath() {
        return getStoragePath() + "/pic";
    }

    public static String getRecordPath() {
        return getStoragePath() + "/record";
    }

    public static String getTempPath() {
        return getStoragePath() + "/temp";
    }

    public static File getFormulasDir() {
        return context.getDir("formulas", MODE_PRIVATE);
    }

    public static File getFormulaDir() {
        return context.getDir("formula", MODE_PRIVATE);
    }

    /**
     * If either preference is missing (-1), both are reset. For example, group 2 with no item
     * becomes group 0, item 1. Both values are saved, so later reads agree, before the session
     * starts.
     */
    private static void initCubeChoice() {
        int group = CubeUtils.getIntPreference(context, "choose_cube_group", -1);
        int item = CubeUtils.getIntPreference(context, "choose_cube_item", -1);
        if (group == -1 || item == -1) {
            group = 0;
            item = 1;
            CubeUtils.saveIntPreference(context, "choose_cube_group", group);
            CubeUtils.saveIntPreference(context, "choose_cube_item", item);
        }
        RecordManager.getInstance().startRecord(group, item);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        RongManager.init(this);
        int speed = CubeUtils.getIntPreferenceOrZero(this, "cube_speed");
        // A 0 from a missing preference, or a value such as 11, is replaced by 2. Values 2 to 10
        // are kept.
        if (speed < 2 || speed > 10) {
            CubeUtils.saveIntPreference(this, "cube_speed", 2);
        }
        // Assigned before CubeTheme, FormulaCubeView and initCubeChoice run, since initCubeChoice
        // reads the static context.
        context = this;
        CubeTheme.init(context);
        FormulaCubeView.initPoints(context, getResources().getDimensionPixelSize(R.dimen.item_cfop_width));
        DataManager.getInstance().init(getApplicationContext());
        HttpApi.init(getApplicationContext());
        initCubeChoice();
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenInfo = new ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.density, metrics.scaledDensity);

        File storage = new File(getStoragePath());
        // mkdir makes one level only, so the cube folder must exist before its pic, record and
        // temp children are made.
        if (!storage.exists() || !storage.isDirectory()) {
            storage.mkdir();
        }
        File picture = new File(getPicPath());
        if (!picture.exists() || !picture.isDirectory()) {
            picture.mkdir();
        }
        File record = new File(getRecordPath());
        if (!record.exists() || !record.isDirectory()) {
            record.mkdir();
        }
        File temp = new File(getTempPath());
        if (!temp.exists() || !temp.isDirectory()) {
            temp.mkdir();
        }
        // temp and the formula dir go to deleteDirectory on every start. formulas is kept, and is
        // recreated only if missing.
        CubeUtils.deleteDirectory(temp);
        CubeUtils.deleteDirectory(getFormulaDir());
        File formulas = getFormulasDir();
        if (!formulas.exists() || !formulas.isDirectory()) {
            formulas.mkdir();
        }
    }

}
