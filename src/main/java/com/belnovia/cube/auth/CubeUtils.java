/*
 * Collects the app's static helpers: built-in cube formula tables, turned at class load into setup
 * move sequences; drawing and sharing case images; preference storage with a lazily cached current
 * user; conversion between solve sessions and database rows; time formatting; and small view,
 * dialog, intent, file and network helpers. getAlgorithmName and getCubeFilePath give the key and
 * PNG path that generateAllAlgorithmImages writes and createShareImage reads back, so images must
 * exist before sharing works. The current user is shared static state: it is read from preferences
 * once and then served from memory, and saveCurrentUser updates both. A time of zero or below is
 * treated as DNF everywhere.
 */
package com.belnovia.cube.auth;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.ImageViewActivity;
import com.belnovia.cube.content.AccessToken;
import com.belnovia.cube.content.PostRecord;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.content.User;
import com.belnovia.cube.daos.SolveRecord;
import com.belnovia.cube.dialog.ShareDialog;
import com.belnovia.cube.notation.MoveNotation;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.FormulaCubeView;
import com.belnovia.cube.view.TimingView;
import com.facebook.common.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.RongIMClient;

/**
 * Static helpers shared by the whole app.
 */
public final class CubeUtils {
    /**
     * Built-in formulas. Each one solves the case that its inverse makes from a solved cube; the
     * OLL and PLL rows are in the order of FormulaCubeView's pattern tables.
     */
    public static final String[] F2L_ALGORITHMS = {
            "U R U' R'",
            "U' F' U F",
            "F' U' F",
            "R U R'",
            "U' R U R' U2 R U' R'",
            "U F' U' F U2 F' U F",
            "U' R U2 R' U2 R U' R'",
            "U F' U2 F U2 F' U F",
            "U' R U' R' U F' U' F",
            "U' R U R' U R U R'",
            "U' R U2 R' U F' U' F",
            "R U' R' U R U' R' U2 R U' R'",
            "U F' U F U' F' U' F",
            "U' R U' R' U R U R'",
            "R' D' R U' R' D R U R U' R'",
            "R U' R' U2 F' U' F",
            "R U2 R' U' R U R'",
            "F' U2 F U F' U' F",
            "U R U2 R' U R U' R'",
            "U' F' U2 F U' F' U F",
            "U2 R U R' U R U' R'",
            "U2 F' U' F U' F' U F",
            "U R U' R' U' R U' R' U R U' R'",
            "F U R U' R' F' R U' R'",
            "U' R U' R' U2 R U' R'",
            "U R U R' U2 R U R'",
            "R U R' U' R U R' U' R U R'",
            "R U R' F R' F' R",
            "F' U' F U R U' R'",
            "F' U2 F R U R'",
            "F' U F R U R'",
            "F' U F U' F' U F",
            "R U' R' U R U' R'",
            "U F' U' F U F' U' F",
            "U' R' F R F' R U R'",
            "U R U' R' U' F' U F",
            "R U' R' U R U2 R' U R U' R'",
            "R U' R' F' L' U2 L F",
            "R U' R' U' R U R' U2 R U' R'",
            "F' U F U2 R U R' U R U' R'",
            "R2 U2 F R2 F' U2 R' U R'"
    };
    /**
     * 57 cases; the array index is the case number that getAlgorithmName and
     * generateAllAlgorithmImages use for type 1.
     */
    public static final String[] OLL_ALGORITHMS = {
            "R U2 R2 F R F' U2 R' F R F'",
            "F R U R' U' F' f R U R' U' f'",
            "f R U R' U' f' U' F R U R' U' F'",
            "f R U R' U' f' U F R U R' U' F'",
            "r' U2 R U R' U r",
            "r U2 R' U' R U' r'",
            "r U R' U R U2 r'",
            "r' U' R U' R' U2 r",
            "R U R' U' R' F R2 U R' U' F'",
            "R U R' U R' F R F' R U2 R'",
            "U2 r U R' U R' F R F' R U2 r'",
            "M' R' U' R U' R' U2 R U' M",
            "U2 F U R U' R2 F' R U R U' R'",
            "R' F R U R' F' R F U' F'",
            "r' U' r R' U' R U r' U r",
            "r U r' R U R' U' r U' r'",
            "R U R' U R' F R F' U2 R' F R F'",
            "r U R' U R U2 r2 U' R U' R' U2 r",
            "r' R U R U R' U' M' R' F R F'",
            "r U R' U' M2 U R U' R' U' M'",
            "R U2 R' U' R U R' U' R U' R'",
            "R U2 R2 U' R2 U' R2 U2 R",
            "R2 D' R U2 R' D R U2 R",
            "r U R' U' r' F R F'",
            "F' r U R' U' r' F R",
            "R U2 R' U' R U' R'",
            "R U R' U R U2 R'",
            "r U R' U' M U R U' R'",
            "R U R' U' R U' R' F' U' F R U R'",
            "U2 F R' F R2 U' R' U' R U R' F2",
            "U2 R' U' F U R U' R' F' R",
            "U2 L U F' U' L' U L F L'",
            "R U R' U' R' F R F'",
            "R U R2 U' R' F R U R U' F'",
            "R U2 R2 F R F' R U2 R'",
            "U2 L' U' L U' L' U L U L F' L' F",
            "F R' F' R U R U' R'",
            "R U R' U R U' R' U' R' F R F'",
            "U2 L F' L' U' L U F U' L'",
            "R' F R U R' U' F' U R",
            "R U R' U R U2 R' F R U R' U' F'",
            "R' U' R U' R' U2 R F R U R' U' F'",
            "U2 F' U' L' U L F",
            "U2 F U R U' R' F'",
            "F R U R' U' F'",
            "R' U' R' F R F' U R",
            "F' L' U' L U L' U' L U F",
            "F R U R' U' R U R' U' F'",
            "U2 r U' r2 U r2 U r2 U' r",
            "r' U r2 U' r2 U' r2 U r'",
            "U2 F U R U' R' U R U' R' F'",
            "U2 R U R' U R U' B U' B' R'",
            "U2 l' U2 L U L' U' L U L' U l",
            "r U2 R' U' R U R' U' R U' r'",
            "R' F R U R U' R2 F' R2 U' R' U R U R'",
            "r' U' r U' R' U R U' R' U R r' U r",
            "R U R' U' M' U R U' r'"
    };
    /**
     * 21 cases, used as type 2; with the 41 F2L and 57 OLL rows this makes the 119 images.
     */
    public static final String[] PLL_ALGORITHMS = {
            "R U' R U R U R U' R' U' R2",
            "R2 U R U R' U' R' U' R' U R'",
            "M2 U M2 U2 M2 U M2",
            "M' U M2 U M2 U M' U2 M2 U'",
            "U' R' F R' B2 R F' R' B2 R2 U",
            "U' R2 B2 R F R' B2 R F' R U",
            "R B' R' F R B R' F' R B R' F R B' R' F'",
            "R U R' U' R' F R2 U' R' U' R U R' F'",
            "R' U' F' R U R' U' R' F R2 U' R' U' R U R' U R",
            "R' U R' U' B' R' B2 U' B' U B' R B R",
            "F R U' R' U' R U R' F' R U R' U' R' F R F'",
            "U L' U' L F L' U' L U L F' L2 U L",
            "R U R' F' R U R' U' R' F R2 U' R' U'",
            "U R2 F R U R U' R' F' R U2 R' U2 R",
            "R U' R' U' R U R D R' U' R D' R' U2 R' U'",
            "R2 U' R U' R U R' U R2 U D' R U' R' D U'",
            "R U R' U' D R2 U' R U' R' U R' U R2 D' U",
            "R2 U R' U R' U' R U' R2 U' D R' U R D' U",
            "R' U' R U D' R2 U R' U R U' R U' R2 D U'",
            "R' U R U' R' F' U' F R U R' F R' F' R U' R",
            "R U R' U R U R' F' R U R' U' R' F R2 U' R' U2 R U' R'"
    };
    // setup moves per case: the inverse of the formula
    public static final int[][] F2L_SEQUENCES = sequences(F2L_ALGORITHMS);
    /**
     * Static initializers run in textual order, so the ALGORITHMS arrays must stay declared above
     * these fields; moved below them, sequences would receive null and class loading would fail.
     */
    public static final int[][] OLL_SEQUENCES = sequences(OLL_ALGORITHMS);
    public static final int[][] PLL_SEQUENCES = sequences(PLL_ALGORITHMS);
    // key prefix per CFOP type: 0 F2L, 1 OLL, 2 PLL
    public static final String[] FILE_PREFIXES = {"f2l_", "oll_", "pll_"};

    // the server's code for a banned account
    static final int CODE_BANNED = 10007;
    /**
     * Preference key under which saveCurrentUser writes the user string and getCurrentUser reads
     * it.
     */
    private static final String KEY_USER = "current_user";

    /**
     * Meaningful only once userLoaded is true; null then means no user is stored.
     */
    private static User currentUser;
    /**
     * Tells "not read yet" apart from "read and absent", so a missing user does not send every
     * getCurrentUser call back to preferences.
     */
    private static boolean userLoaded;

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private CubeUtils() {
    }

    /**
     * Builds one row per formula, in the same order: parses the text with MoveNotation.parseMoves,
     * inverts the moves, then unboxes the list into an int array. Rows have different lengths, one
     * per formula.
     */
    private static int[][] sequences(String[] algorithms) {
        int[][] rows = new int[algorithms.length][];
        for (int i = 0; i < algorithms.length; i++) {
            ArrayList<Integer> moves = MoveNotation.invertMovesSimple(MoveNotation.parseMoves(algorithms[i]));
            rows[i] = new int[moves.size()];
            for (int j = 0; j < rows[i].length; j++) {
                rows[i][j] = moves.get(j);
            }
        }
        return rows;
    }

    /**
     * Builds the image key from the type prefix and case index, e.g. type 1, index 5 gives
     * "oll_5"; a type outside 0 to 2 throws ArrayIndexOutOfBoundsException, and the index is not
     * checked against the tables.
     */
    public static String getAlgorithmName(int type, int index) {
        return FILE_PREFIXES[type] + index;
    }

    /**
     * Turns a key into an absolute PNG path in the formulas directory, e.g. "oll_5" becomes
     * ".../oll_5.png"; writing and reading both use this path.
     */
    public static String getCubeFilePath(String key) {
        return new File(CubeApplication.getFormulasDir(), key + ".png").getAbsolutePath();
    }

    /**
     * Draws the 119 case images with FormulaCubeView into the formulas directory. Runs off the
     * main thread; the views are never attached.
     */
    public static void generateAllAlgorithmImages(Context context) {
        // Images are square, width by width pixels, sized to the list item.
        int width = context.getResources().getDimensionPixelSize(R.dimen.item_cfop_width);
        // Indexed by type in the same order as FILE_PREFIXES: 0 F2L, 1 OLL, 2 PLL.
        int[] counts = {F2L_ALGORITHMS.length, OLL_ALGORITHMS.length, PLL_ALGORITHMS.length};
        // The result of mkdirs is ignored; if the directory cannot be made, each FileOutputStream
        // below throws an IOException that is caught per image.
        CubeApplication.getFormulasDir().mkdirs();
        for (int type = 0; type < 3; type++) {
            for (int i = 0; i < counts[type]; i++) {
                FormulaCubeView view = new FormulaCubeView(context);
                // A view that is never attached gets no size from a parent, so it is measured and
                // laid out by hand; without this it would be zero-sized and draw nothing.
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, width, width);
                // Passes the row from MoveNotation.getTableRow for this type and index, plus the
                // index and type themselves.
                view.setState(MoveNotation.getTableRow(type, i), i, type);
                Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // The stream is closed by try-with-resources; a failed write is only logged, and
                // the loop goes on to the next case.
                try (OutputStream out = new FileOutputStream(getCubeFilePath(getAlgorithmName(type, i)))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Frees each pixel buffer right away, since 119 ARGB bitmaps are made in a row: at
                // a width of 300 px each one holds 300 × 300 × 4 = 360,000 bytes.
                bitmap.recycle();
            }
        }
    }

    /**
     * Shares the case image with the formula written under it; the dialog recycles the bitmap.
     */
    public static void createShareImage(Activity activity, String formula, String key) {
        // decodeFile gives null when the file is missing or unreadable, e.g. before the images
        // were generated; then nothing is shared.
        Bitmap image = BitmapFactory.decodeFile(getCubeFilePath(key));
        if (image == null) {
            return;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size scales with the image, e.g. a 360 px wide image gets 30 px text.
        paint.setTextSize(image.getWidth() / 12f);
        // Wraps the formula to the image width, centered, with normal line spacing and no extra
        // spacing.
        StaticLayout text = new StaticLayout(formula, paint, image.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // Height is the image, then the text, then a bottom margin of width / 12 (integer
        // division): a 360 px square image with 70 px of text gives 360 + 70 + 30 = 460 px.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight() + text.getHeight() + image.getWidth() / 12, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB bitmap starts fully transparent, so white is painted first as the background.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 0, 0, null);
        // Moves the origin to the bottom edge of the image so the text layout draws below it.
        canvas.translate(0, image.getHeight());
        text.draw(canvas);
        // The case image is already copied into the new bitmap, so its pixels are freed here.
        image.recycle();
        new ShareDialog(activity, bitmap, null).showDialog();
    }

    /**
     * Every preference helper below reads and writes this single default preferences file.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getIntPreference(Context context, String key, int def) {
        return preferences(context).getInt(key, def);
    }

    /**
     * Unset keys give 0; FormulaColorDialog reads its colors this way.
     */
    public static int getIntPreferenceOrZero(Context context, String key) {
        return getIntPreference(context, key, 0);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        // commit writes synchronously, so the value is stored when the call returns; the other
        // save helpers and saveCurrentUser use commit the same way.
        preferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLongPreference(Context context, String key) {
        return preferences(context).getLong(key, 0);
    }

    public static void saveLongPreference(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBooleanPreference(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Stores the whole user as JSON (null removes it) and makes it the cached current user, so
     * callers may edit the instance they get and save it again.
     */
    public static void saveCurrentUser(Context context, User user, boolean now) {
        // The cache is set and marked loaded before the write, so getCurrentUser never rereads
        // preferences after a save, even for null.
        currentUser = user;
        userLoaded = true;
        if (user == null) {
            // A null user removes the key, so a later cold start also reads no user.
            preferences(context).edit().remove(KEY_USER).commit();
        } else {
            preferences(context).edit().putString(KEY_USER, user.formatStr()).commit();
        }
    }

    /**
     * On the first call, parses the stored string into a User with fastjson; later calls return
     * that same instance. Returns null when nothing is stored.
     */
    public static User getCurrentUser(Context context) {
        if (!userLoaded) {
            String json = preferences(context).getString(KEY_USER, null);
            currentUser = json == null ? null : JSON.parseObject(json, User.class);
            userLoaded = true;
        }
        return currentUser;
    }

    // the token JSON the first version of the app kept
    public static String getAccessToken(Context context) {
        // Returns the raw stored string under "access_token", or null when absent; nothing is
        // parsed here.
        return preferences(context).getString("access_token", null);
    }

    /**
     * Reuses token.user when present, so the token's access and refresh tokens are written into
     * that object; otherwise a new User is created. A null token gives null.
     */
    public static User getUserFromToken(AccessToken token) {
        if (token == null) {
            return null;
        }
        User user = token.user == null ? new User() : token.user;
        user.access_token = token.access_token;
        user.refresh_token = token.refresh_token;
        return user;
    }

    /**
     * Copies only the six public profile fields, so the tokens are not carried over; the user must
     * not be null.
     */
    public static SimpleUser toPublicUser(User user) {
        SimpleUser simpleUser = new SimpleUser();
        simpleUser.user_id = user.user_id;
        simpleUser.username = user.username;
        simpleUser.photo = user.photo;
        simpleUser.gender = user.gender;
        simpleUser.introduction = user.introduction;
        simpleUser.good_at = user.good_at;
        return simpleUser;
    }

    public static String formatUserGoodAt(User user) {
        // good_at is stored with backquote separators: "3x3`OH" becomes "3x3 | OH"; null or empty
        // gives "".
        return TextUtils.isEmpty(user.good_at) ? "" : TextUtils.join(" | ", user.good_at.split("`"));
    }

    /**
     * SolveRecord's constructor is filled by column position: BEST, WORST, AVERAGE, ENABLE_COUNT,
     * COUNT, CREATED and USER_ID follow the times (see RecordDao).
     */
    public static SolveRecord toDbRecord(SolveSession session) {
        SolveSession.Stats stats = session.getStats();
        // The row is tagged with the current user's id, or 0 when no one is logged in.
        User user = CubeApplication.getCurrentUser();
        // stats.min goes in as best and stats.max as worst; the created date is the session's own
        // time, not the time of saving.
        return new SolveRecord(null, session.getGroupIndex(), session.getItemIndex(), session.serializeTimes(),
                stats.min, stats.max, stats.average, session.getValidCount(), session.getCount(),
                new Date(session.getTime()), user == null ? 0 : user.user_id);
    }

    /**
     * Keeps the input order and skips rows whose times string is empty. Each session is rebuilt
     * from its times string, then its stats are replaced by the stored best, worst and average
     * rather than recomputed.
     */
    public static List<SolveSession> fromDbRecords(List<SolveRecord> records) {
        List<SolveSession> sessions = new ArrayList<>();
        for (SolveRecord record : records) {
            if (TextUtils.isEmpty(record.getData())) {
                continue;
            }
            SolveSession session = new SolveSession(record.getGroupId(), record.getItemId(), record.getData(), false);
            SolveSession.Stats stats = new SolveSession.Stats();
            stats.min = record.getBest();
            stats.max = record.getWorst();
            stats.average = record.getAverage();
            session.setStats(stats);
            session.setTime(record.getCreated().getTime());
            sessions.add(session);
        }
        return sessions;
    }

    // inverse of DataManager.saveRange
    public static float[] parseFloatArray(String text) {
        // Null or empty text gives an empty array.
        if (TextUtils.isEmpty(text)) {
            return new float[0];
        }
        // "12.34`0.00`9.87" gives {12.34, 0.0, 9.87}; a part that is not a number throws
        // NumberFormatException.
        String[] parts = text.split("`");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i]);
        }
        return values;
    }

    // a DNF is stored as 0
    public static boolean isDnf(float time) {
        // Negative values count as DNF as well.
        return time <= 0f;
    }

    // Float.parseFloat must read it back: times are stored in this form
    public static String formatFloat(float time) {
        // Locale.US keeps '.' as the decimal point, which Float.parseFloat needs; 9.876 becomes
        // "9.88".
        return String.format(Locale.US, "%.2f", time);
    }

    public static String formatTimeOrDnf(Context context, float time) {
        // 0 gives "DNF", 12.3 gives "12.30".
        return isDnf(time) ? "DNF" : formatFloat(time);
    }

    public static String formatDuration(long seconds) {
        // Integer division drops leftover seconds: 3725 gives 1 hour and 2 minutes, "1小时2分".
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
    }

    /**
     * Exactly one of the two views is visible afterwards: the DNF label for a DNF, the digits
     * otherwise.
     */
    public static void showTimingResult(float time, TimingView timeView, TextView dnfView) {
        if (isDnf(time)) {
            timeView.setVisibility(View.GONE);
            dnfView.setVisibility(View.VISIBLE);
            dnfView.setText("DNF");
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.showDigits(TimingView.toDigits(time), false);
            dnfView.setVisibility(View.GONE);
        }
    }

    // a character outside ASCII (e.g. Chinese) takes the room of two
    public static int getDisplayLength(String text) {
        // Counts per UTF-16 char, e.g. "ab魔方" is 2 + 2 × 2 = 6; a null string is 0.
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static String getEditTextValue(EditText edit) {
        return edit.getText().toString();
    }

    public static void setMaxLength(EditText edit, int length) {
        // Replaces any filters already set with a single length limit, which counts chars rather
        // than getDisplayLength.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static boolean isValidEmail(String email) {
        // Null or empty input is rejected before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAsciiPrintable(String text) {
        // Accepts only chars from space (0x20) through tilde (0x7e); an empty string passes, and
        // null throws.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 0x20 || text.charAt(i) > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the view's window token, so the view must be attached for the keyboard to be hidden.
     */
    public static void hideSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText edit) {
        // Focus comes first so that the keyboard is shown for this field.
        edit.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    // built, not shown
    public static Dialog getLoadingDialog(Context context, boolean cancelable) {
        // Indeterminate progress; the cancelable flag only governs back-press, and touching
        // outside never cancels it.
        return new MaterialDialog.Builder(context).content(R.string.loading).progress(true, 0)
                .cancelable(cancelable).canceledOnTouchOutside(false).build();
    }

    /**
     * Always not cancelable; the caller must dismiss the returned dialog.
     */
    public static Dialog createAndShowLoadingDialog(Context context) {
        Dialog dialog = getLoadingDialog(context, false);
        dialog.show();
        return dialog;
    }

    /**
     * Called on every failed login or user check; only a banned account gets told why.
     */
    public static void showBannedDialog(Activity activity, int code, String message) {
        // Other codes are ignored. Skipping a finishing activity avoids showing a dialog on a
        // window that is closing.
        if (code == CODE_BANNED && !activity.isFinishing()) {
            new MaterialDialog.Builder(activity).content(message).positiveText(R.string.ok).show();
        }
    }

    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * StateListDrawable uses the first state set that matches, and the empty set matches every
     * state, so the pressed entry must come first. Pressed shows a translucent black overlay;
     * every other state is transparent.
     */
    public static Drawable createSelectorDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x33000000));
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }

    /**
     * Adds a clickable row with the event and its average, best, worst and valid/total counts.
     */
    public static View addStatisticsView(Context context, PostRecord record, LinearLayout parent) {
        TextView row = new TextView(context);
        // 12 dp in pixels, e.g. density 2 gives 24 px on the sides and 12 px on top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        // Two lines: the group and item names, then average, best, worst and valid/total, with DNF
        // values shown as "DNF".
        row.setText(SolveSession.getGroupName(context, record.group_id) + " " + SolveSession.getItemName(context, record.group_id, record.item_id)
                + "\n平均 " + formatTimeOrDnf(context, record.average) + "  最好 " + formatTimeOrDnf(context, record.min)
                + "  最差 " + formatTimeOrDnf(context, record.max) + "  有效 " + record.enable_count + "/" + record.count);
        // The row is returned so the caller can attach the click listener.
        row.setBackground(createSelectorDrawable(context));
        parent.addView(row);
        return row;
    }

    public static void showImageBytes(Activity activity, byte[] bytes) {
        // Mode 3 goes with raw bytes under "data"; showImageViewer uses mode 1 with a URL list
        // under "images"; index 0 opens the first image.
        activity.startActivity(new Intent(activity, ImageViewActivity.class).putExtra("file", 3).putExtra("data", bytes).putExtra("index", 0));
    }

    public static void showImageViewer(Activity activity, String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        activity.startActivity(new Intent(activity, ImageViewActivity.class).putExtra("file", 1).putStringArrayListExtra("images", images).putExtra("index", 0));
    }

    // opens the goods page, in the Taobao app when it is installed
    public static void openInTaobao(Context context, String url) {
        // A launch intent exists only when that package is installed.
        if (context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao") != null) {
            url = url.replaceFirst("^https?://", "taobao://");
        }
        try {
            // When no activity handles the URL, a toast is shown instead of a crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CubeApplication.showToast("无法打开链接");
        }
    }

    public static boolean isAppInForeground(Context context) {
        // The list may be null; the loop guard then returns false.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            // Only the process named after the package is checked; when it is missing the result
            // is false.
            if (processes.get(i).processName.equals(context.getPackageName())) {
                return processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static Uri getResourceUri(int resId) {
        // Builds the URI that Fresco uses to load an app resource by id.
        return UriUtil.getUriForResourceId(resId);
    }

    // empties the directory and keeps it
    public static void deleteDirectory(File dir) {
        // A null dir, or a path that is not a directory, lists as null, so nothing happens.
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Recursion empties subdirectories first, since File.delete removes a directory only
            // when it is empty.
            deleteDirectory(files[i]);
            files[i].delete();
        }
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap, String name, String dir) {
        new File(dir).mkdirs();
        // A null name gives the current time in milliseconds plus ".jpg"; a given name is used
        // exactly as passed.
        File file = new File(dir, name == null ? System.currentTimeMillis() + ".jpg" : name);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; returns the absolute path, or null when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // the longer side ends at most about 800 px
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: 4000 × 3000 goes 1, 2, 4, 8 and
        // decodes at 500 × 375. A missing file leaves the sizes at -1, the loop does not run and
        // the final decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] downloadBytes(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request; any status outside 200 to 299 throws, e.g. 404
            // gives "HTTP 404".
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is buffered in memory before it is returned.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toByteArray();
        } finally {
            // Runs on success and on any exception, including the status check above.
            connection.disconnect();
        }
    }

    public static String getTimeoutErrorJson() {
        // A constant body with code 408 and a timeout message.
        return "{\"code\":408,\"msg\":\"网络连接超时\"}";
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes to two digits, so -1 becomes "ff"; the output
            // is twice as long as the input.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static boolean isRongInitialized() {
        // True only when a client instance exists and its status is CONNECTED; a client that
        // exists but is not connected gives false.
        return RongIMClient.getInstance() != null
                && RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Finds views of a recycled item once; the cache is kept as the root's tag.
     */
    public static final class ViewCache {
        /**
         * The root's tag must be unset or this SparseArray; any other tag type throws
         * ClassCastException. Each root keeps its own cache.
         */
        @SuppressWarnings("unchecked")
        public static View findCachedView(View root, int id) {
            SparseArray<View> cache = (SparseArray<View>) root.getTag();
            if (cache == null) {
                cache = new SparseArray<>();
                root.setTag(cache);
            }
            View view = cache.get(id);
            if (view == null) {
                view = root.findViewById(id);
                // A missing id is cached as null, so the next call looks it up again.
                cache.put(id, view);
            }
            return view;
        }
    }
}
