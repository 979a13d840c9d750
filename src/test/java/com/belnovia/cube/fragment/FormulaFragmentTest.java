/*
 * Tests the formula page of the main activity. It covers three tabs of case grids (F2L, OLL, PLL)
 * whose images are drawn as files into the formulas directory, a beginner guide behind a
 * ViewFlipper, and a colour dialog that redraws those images. The public static helpers navigate
 * through the drawer, the pagers and the RecyclerViews, idling the main looper for the delays each
 * step needs. pixels and drawn measure colour in image files and in rendered views.
 */
package com.belnovia.cube.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.LookCubeActivity;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.activity.MultiFormulaActivity;
import com.belnovia.cube.activity.SingleFormulaActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FormulaFragmentTest extends WithServer {

    public static MainActivity openFormulaPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.ac_main_nav_view);
        // performIdentifierAction with flags 0 runs the drawer item's action, as a tap would.
        nav.getMenu().performIdentifierAction(R.id.ac_main_nav_formula, 0);
        // the grid pages are built 300 ms after the view, the guide is attached 400 ms after it
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // first start: the 119 case images are drawn behind a progress dialog
        idleUntil(() -> imageCount() == 119
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return activity;
    }

    /** The page of the pager that is shown. */
    public static View currentPage(ViewPager pager) {
        // Idles 50 ms so a page change completes, then returns the child whose left edge equals
        // the pager's scroll offset, meaning the page in view. It returns null if no child lines
        // up.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    /** Case index of the grid of tab cfop (0 F2L, 1 OLL, 2 PLL), scrolled into view. */
    public static View gridCell(MainActivity activity, int cfop, int index) {
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.fm_cfop_formula_view_pager);
        // Passing false switches tabs without smooth scrolling, so after the idle in currentPage
        // the new page is already in view.
        tabs.setCurrentItem(cfop, false);
        RecyclerView grid = (RecyclerView) currentPage(tabs);
        // A view holder exists only once its row is laid out, so the grid scrolls and idles first.
        // Without that, findViewHolderForAdapterPosition returns null and the call throws.
        grid.scrollToPosition(index);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    public static String caption(MainActivity activity, int cfop, int index) {
        return ((TextView) gridCell(activity, cfop, index).findViewById(R.id.item_cfop_formula_txt)).getText().toString();
    }

    static int imageCount() {
        // list() gives null when the directory is missing, which counts as 0 images.
        String[] files = CubeApplication.getFormulasDir().list();
        return files == null ? 0 : files.length;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void formulaPageShowsTheCaseGridsWithImagesThenSwapsToTheGuide() {
        MainActivity activity = openFormulaPage();
        assertEquals(119, imageCount());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fm_cfop_formula_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("OLL", pager.getAdapter().getPageTitle(1));
        String[][] formulas = {CubeUtils.F2L_ALGORITHMS, CubeUtils.OLL_ALGORITHMS, CubeUtils.PLL_ALGORITHMS};
        // Case counts per tab: 41 + 57 + 21 = 119, the number of image files openFormulaPage waits
        // for.
        int[] counts = {41, 57, 21};
        for (int tab = 0; tab < 3; tab++) {
            // the last case of each tab, with its built-in formula as the caption
            assertEquals(formulas[tab][counts[tab] - 1], caption(activity, tab, counts[tab] - 1));
            SimpleDraweeView image = (SimpleDraweeView) gridCell(activity, tab, counts[tab] - 1).findViewById(R.id.item_cfop_formula_image);
            // The drawee view gets its image after an asynchronous load, so the test idles until
            // the hierarchy holds one.
            assertTrue(idleUntil(() -> image.getHierarchy().hasImage()));
            // currentPage returns the tab that gridCell just selected, so the adapter count is
            // checked against that tab's case count.
            assertEquals(counts[tab], ((RecyclerView) currentPage(pager)).getAdapter().getItemCount());
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_change_formula_color));
        // The flipper is found as the parent of the grids view.
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.fm_formula_first).getParent();
        shadowOf(activity).clickMenuItem(R.id.menu_change_formula);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The colour menu item exists only while the case grids show: flipping to the guide
        // removes it, and flipping back restores it.
        assertEquals(R.id.fm_formula_second, flipper.getCurrentView().getId());
        assertNull(toolbar.getMenu().findItem(R.id.menu_change_formula_color));
        shadowOf(activity).clickMenuItem(R.id.menu_change_formula);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(R.id.fm_formula_first, flipper.getCurrentView().getId());
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_change_formula_color));
    }

    @Test
    public void activityRecreatedOnTheFormulaPageComesBackAndTheGridsOpenAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavigationView nav = (NavigationView) controller.get().findViewById(R.id.ac_main_nav_view);
        nav.getMenu().performIdentifierAction(R.id.ac_main_nav_formula, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // as on a rotation: the system rebuilds the page fragments through their default constructors
        controller.recreate();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        nav = (NavigationView) controller.get().findViewById(R.id.ac_main_nav_view);
        nav.getMenu().performIdentifierAction(R.id.ac_main_nav_formula, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The caption of OLL case 0 shows that, after recreation, the rebuilt page fragments still
        // carry their tab's formula list.
        assertEquals(CubeUtils.OLL_ALGORITHMS[0], caption(controller.get(), 1, 0));
    }

    /** Switches the page to the beginner guide and shows its step page. */
    public static View guidePage(MainActivity activity, int page) {
        // Flips only while the grids show, so repeated calls stay on the guide.
        if (((ViewFlipper) activity.findViewById(R.id.fm_formula_first).getParent()).getCurrentView().getId() == R.id.fm_formula_first) {
            shadowOf(activity).clickMenuItem(R.id.menu_change_formula);
        }
        View guide = activity.findViewById(R.id.fm_formula_second);
        ((ViewPager) guide.findViewById(R.id.fm_cfop_formula_view_pager)).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return guide;
    }

    @Test
    public void beginnerGuideHasEightStepPagesWhoseButtonsOpenTheViewers() {
        MainActivity activity = openFormulaPage();
        View guide = guidePage(activity, 0);
        PagerAdapter pages = ((ViewPager) guide.findViewById(R.id.fm_cfop_formula_view_pager)).getAdapter();
        assertEquals(8, pages.getCount());
        assertEquals("顶棱归位", pages.getPageTitle(7));
        guide.findViewById(R.id.look_0).performClick();
        assertEquals(LookCubeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        guidePage(activity, 2).findViewById(R.id.child_2_btn).performClick();
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleFormulaActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("R'D'RDR'D'R", single.getStringExtra("FORMULA"));
        // color_id carries the id of the button that was clicked.
        assertEquals(R.id.child_2_btn, single.getIntExtra("color_id", 0));

        guidePage(activity, 5).findViewById(R.id.child_5_3_btn).performClick();
        Intent multi = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiFormulaActivity.class.getName(), multi.getComponent().getClassName());
        // The third button of step 5 passes the whole step-5 list with index 2, cfop_index -1 and
        // the step title.
        assertArrayEquals(PrimaryFormulaFragment.step5Formulas, multi.getStringArrayExtra("formulas"));
        assertEquals(2, multi.getIntExtra("index", 0));
        assertEquals(-1, multi.getIntExtra("cfop_index", 0));
        assertEquals("顶层复原", multi.getStringExtra("TITLE"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newFormulaColoursAreSavedAndTheCaseImagesRedrawn() {
        MainActivity activity = openFormulaPage();
        File image = new File(CubeUtils.getCubeFilePath("pll_0"));
        int red = Color.parseColor("#F44336"), blue = Color.parseColor("#3F51B5");
        // Before the change, the PLL case 0 image holds more than 50 pixels near red and none near
        // blue.
        assertTrue(pixels(image, red) > 50);
        assertEquals(0, pixels(image, blue));
        // The grid cell must also show red first, so the later check proves the grid redrew rather
        // than showing what it already had.
        assertTrue(idleUntil(() -> pixels(drawn(gridCell(activity, 2, 0)), red) > 50));
        shadowOf(activity).clickMenuItem(R.id.menu_change_formula_color);
        MaterialDialog colours = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The arrow row opens a second dialog of colour swatches, which becomes the latest dialog.
        colours.getCustomView().findViewById(R.id.dialog_change_color_arrow_layout).performClick();
        // the swatches come three to a row; blue is the fifth
        ViewGroup swatches = (ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(1).performClick();
        colours.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(blue, CubeUtils.getIntPreferenceOrZero(activity, "formula_cube_arrow_color"));
        // the arrows of the PLL cases are drawn in the new colour
        assertTrue(idleUntil(() -> pixels(image, blue) > 50));
        // No pixel near red remains, so the old arrows are gone from the file.
        assertEquals(0, pixels(image, red));
        // the grid shows the new pictures, not those cached under the same paths
        assertTrue(idleUntil(() -> pixels(drawn(gridCell(activity, 2, 0)), blue) > 50));
    }

    /** The view as drawn once its pictures have faded in (the fade starts at a draw and runs on the clock). */
    static Bitmap drawn(View view) {
        // The first draw starts the fade, the idle runs it to the end, and the bitmap is cleared
        // before the second draw captures the settled picture. A view with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the image within a small distance of the colour. */
    static int pixels(File file, int colour) {
        // decodeFile returns null for a missing or unreadable file, which pixels(Bitmap) counts as
        // 0.
        return pixels(BitmapFactory.decodeFile(file.getPath()), colour);
    }

    static int pixels(Bitmap bitmap, int colour) {
        int count = 0;
        // The null check in the loop condition makes a null bitmap yield 0.
        for (int y = 0; bitmap != null && y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // The distance is the sum of the absolute differences of the red, green and blue
                // channels, with alpha ignored, and a pixel counts when the sum is below 24. For
                // example, (250, 70, 50) against #F44336 (244, 67, 54) gives 6 + 3 + 4 = 13, which
                // matches.
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 24) count++;
            }
        }
        return count;
    }
}
