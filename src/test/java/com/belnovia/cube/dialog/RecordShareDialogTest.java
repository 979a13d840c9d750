/*
 * Exercises the record-sharing dialog of the main activity under Robolectric with native graphics,
 * so the chart bitmaps hold real pixels. share() signs in, adds solve times to the shared
 * RecordManager, opens the record dialog from the menu and presses its neutral button to reach the
 * share dialog. The share dialog keeps a ViewPager whose first child is a ScrollView around the
 * text summary and another child is the chart ImageView; text() and chart() read those. The tests
 * compare summary lines, chart sizes and pixel bands, and check title editing, copying, saving and
 * opening the chart full size.
 */
package com.belnovia.cube.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.ImageViewActivity;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.RecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordShareDialogTest extends WithServer {
    /**
     * Set by share() and read by every helper, so any helper called before share() throws a
     * NullPointerException.
     */
    private MainActivity activity;
    private MaterialDialog share;
    private ViewPager pages;

    // logged out before and after: the session lives in statics that outlast a test
    @Before
    @After
    public void guest() {
        CubeApplication.logout();
    }

    /**
     * Runs the main-looper tasks that fall due within ms of simulated time, so posted layout and
     * animation steps complete without real waiting.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The session of the Timing page, shared from its record list. */
    private void share(float... times) throws IOException {
        signIn("share");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A time of 0 is recorded as DNF, as the last summary line of the first test shows.
        for (float t : times) RecordManager.getInstance().addTime(t);
        shadowOf(activity).clickMenuItem(R.id.menu_record);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        share = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Lets the dialog lay out its pages before the pager and its children are read.
        advance(100);
        pages = (ViewPager) share.findViewById(R.id.dialog_share_record_view_pager);
    }

    private String text() {
        // Child 0 of the pager is a ScrollView whose only child is the summary TextView; the tests
        // split its text on newlines.
        return ((TextView) ((ScrollView) pages.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private Bitmap chart() {
        return ((BitmapDrawable) chartView().getDrawable()).getBitmap();
    }

    /**
     * Returns the first ImageView among the pager's children; if none is attached, the
     * AssertionError fails the test.
     */
    private ImageView chartView() {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof ImageView) return (ImageView) pages.getChildAt(i);
        }
        throw new AssertionError("no chart page");
    }

    /**
     * Copies the rows from 'from' (inclusive) to 'to' (exclusive) across the full width. For
     * example, rows 0 to 72 of an 800-wide chart give 57600 ints, so two bands can be compared
     * with assertArrayEquals.
     */
    private static int[] rows(Bitmap b, int from, int to) {
        int[] px = new int[b.getWidth() * (to - from)];
        b.getPixels(px, 0, b.getWidth(), 0, from, b.getWidth(), to - from);
        return px;
    }

    @Test
    public void sessionIsSharedAsTextAndChart() throws IOException {
        // Four times with one DNF: the overall average (10 + 12 + 14) / 3 = 12.00 leaves the DNF
        // out, the best single is 10 and the worst valid single is 14.
        share(10f, 12f, 14f, 0f);
        String[] lines = text().split("\n");
        assertEquals("WCA  3x3x3", lines[2]);
        assertEquals("完成次数：4", lines[3]);
        assertEquals("总体平均：12.00", lines[4]);
        // one DNF is the dropped worst time: (12 + 14) / 2
        assertEquals("去尾平均：13.00", lines[5]);
        assertEquals("最快单次：10.00", lines[6]);
        assertEquals("最慢单次：14.00", lines[7]);
        assertEquals("10.00, 12.00, 14.00, DNF", lines[9]);
        assertEquals(800, chart().getWidth());
        // The chart is 160 pixels plus 72 per row. Four times give 7 rows here and five times give
        // 8 in chartOpensFullSize, so each time adds one row.
        assertEquals(160 + 72 * 7, chart().getHeight());
    }

    @Test
    public void editedTitleReplacesTheTitleOnly() throws IOException {
        // With two DNFs among three times, dropping one worst time still leaves a DNF, so the
        // trimmed average is DNF.
        share(20.5f, 0f, 0f);
        assertTrue(text().contains("去尾平均：DNF"));
        Bitmap chart = chart();
        // The top 72 rows are the title band; the remaining rows are kept to prove the edit
        // redraws nothing below the title.
        int[] titleBand = rows(chart, 0, 72), rest = rows(chart, 72, chart.getHeight());
        // The neutral button of the share dialog opens the title editor.
        share.getActionButton(DialogAction.NEUTRAL).performClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.getCustomView()).setText("Sunday practice");
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(editor.isShowing());
        assertEquals("Sunday practice", text().split("\n")[2]);
        assertEquals("完成次数：3", text().split("\n")[3]);
        // chart() is read again so that each comparison uses the bitmap the pager shows after the
        // edit.
        assertFalse(Arrays.equals(titleBand, rows(chart(), 0, 72)));
        assertArrayEquals(rest, rows(chart(), 72, chart.getHeight()));
    }

    @Test
    public void textIsCopiedAndChartSaved() throws IOException {
        share(9.99f, 11f);
        // On the text page the negative button copies the summary to the clipboard.
        share.getActionButton(DialogAction.NEGATIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // On the chart page the same negative button is labelled 保存 (save) and writes the chart
        // under the record path.
        pages.setCurrentItem(1);
        advance(500);
        assertEquals("保存", share.getActionButton(DialogAction.NEGATIVE).getText().toString());
        share.getActionButton(DialogAction.NEGATIVE).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("已保存至" + CubeApplication.getRecordPath()));
        // The toast carries the saved file's path after its prefix; decoding that path proves an
        // 800-pixel-wide image was written.
        Bitmap saved = BitmapFactory.decodeFile(toast.substring("已保存至".length()));
        assertEquals(800, saved.getWidth());
        assertTrue(new File(CubeApplication.getRecordPath()).list().length > 0);
    }

    @Test
    public void chartOpensFullSize() throws IOException {
        share(30f, 31f, 32f, 33f, 34f);
        // Clicking the chart starts ImageViewActivity with the PNG bytes under the extra "data".
        chartView().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        byte[] png = started.getByteArrayExtra("data");
        Bitmap full = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(800, full.getWidth());
        assertEquals(160 + 72 * 8, full.getHeight());

        // The viewer is built from the captured intent, which shows the bytes decode and display
        // as a single image titled 1 / 1.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started).setup().get();
        assertEquals("1 / 1", viewer.getSupportActionBar().getTitle().toString());
        ImageView shown = (ImageView) viewer.findViewById(R.id.item_image_view_new_view);
        assertEquals(800, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
