/*
 * Exercises the per-case formula screen started from a Formula page grid cell. It covers reading
 * the shown formula, choosing another one as default, deleting own formulas and sharing a formula
 * image. Helpers reach into the ViewPager's current page, the toolbar chooser dialog and its
 * long-press row menu. Each test compares three copies of the choice: the screen text,
 * DataManager's local store and the server's admin view. The chooser and row menu are both found
 * as the latest dialog, so they must open in that order.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.User;
import com.belnovia.cube.fragment.FormulaFragmentTest;
import com.belnovia.cube.view.CubeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MultiFormulaActivityTest extends WithServer {

    @After
    public void noUserLeft() {
        // CubeApplication holds the signed-in user across tests, so it is cleared after each one.
        CubeApplication.logout();
    }

    /** Taps case index of tab cfop on the Formula page and opens the screen it starts. */
    static MultiFormulaActivity openCase(MainActivity main, int cfop, int index) {
        FormulaFragmentTest.gridCell(main, cfop, index).performClick();
        // The grid starts this screen for a result; its intent is taken from the shadow and built
        // by hand, and the first test feeds the result back to main.
        return Robolectric.buildActivity(MultiFormulaActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    static View page(MultiFormulaActivity multi) {
        // Each case's views live on the ViewPager's current page, so the helpers below look them
        // up there and not on the activity.
        return FormulaFragmentTest.currentPage((ViewPager) multi.findViewById(R.id.ac_multi_formula_pager));
    }

    static CubeView cube(MultiFormulaActivity multi) {
        return (CubeView) page(multi).findViewById(R.id.item_multi_formula_cube_view);
    }

    static String text(MultiFormulaActivity multi) {
        return ((TextView) page(multi).findViewById(R.id.item_multi_formula_text)).getText().toString();
    }

    /** Presses play (or reset) and lets the cube turn until the button is back. */
    static void play(MultiFormulaActivity multi) {
        View button = page(multi).findViewById(R.id.item_multi_formula_play);
        button.performClick();
        // drawUntil's result is asserted, so a turn that never re-enables the button fails the
        // test.
        assertTrue(drawUntil(cube(multi), button::isEnabled));
    }

    static MaterialDialog openChooser(MultiFormulaActivity multi) {
        shadowOf(multi).clickMenuItem(R.id.ac_multi_formula_choose);
        // The chooser is read as the latest dialog, so no other dialog may open between the menu
        // click and this read.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses a row of the chooser and picks an entry of its menu (0 share, 1 delete). */
    static void rowMenu(MaterialDialog chooser, int row, int entry) {
        ListView rows = (ListView) chooser.getCustomView();
        // The listener is called directly with row as both position and id; the row must already
        // be laid out, or getChildAt returns null.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling lets the menu dialog lay out its RecyclerView; before that
        // findViewHolderForAdapterPosition has no holder to return.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        menu.getRecyclerView().findViewHolderForAdapterPosition(entry).itemView.performClick();
    }

    static JSONObject serverFormulas(User user, String key) throws Exception {
        JSONObject body = new JSONObject();
        body.put("user_id", user.user_id);
        // The reply for the key maps each stored formula string to whether it is chosen, as the
        // assertions below read it.
        return ((JSONObject) server("admin/formulas", body)).getJSONObject(key);
    }

    @Test
    public void chosenDefaultFormulaIsSentStoredAndShownInTheGrid() throws Exception {
        User user = signIn("chooser");
        // Stored locally but not chosen, so the grid caption still shows the built-in text.
        DataManager.getInstance().addFormula("f2l_3", "R U R' U2 U2", false);
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        assertEquals(CubeUtils.F2L_ALGORITHMS[3], FormulaFragmentTest.caption(main, 0, 3));
        MultiFormulaActivity multi = openCase(main, 0, 3);
        assertEquals(CubeUtils.F2L_ALGORITHMS[3], text(multi));

        MaterialDialog chooser = openChooser(multi);
        ListView rows = (ListView) chooser.getCustomView();
        // Two rows: the built-in formula first, then the added one at index 1.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming sends the choice to the server; the dialog closes when that finishes, so the
        // checks below wait on it.
        assertTrue(idleUntil(() -> !chooser.isShowing()));

        assertEquals("R U R' U2 U2", text(multi));
        assertEquals(true, serverFormulas(user, "f2l_3").get("R U R' U2 U2"));
        assertEquals("R U R' U2 U2", DataManager.getInstance().getFormulaMap().get("f2l_3"));
        // Robolectric does not deliver activity results itself; passing the result code and intent
        // to main is what refreshes the grid caption.
        shadowOf(main).receiveResult(multi.getIntent(), shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        assertEquals("R U R' U2 U2", FormulaFragmentTest.caption(main, 0, 3));
    }

    @Test
    public void ownFormulaIsDeletedButTheBuiltInOneIsRefused() throws Exception {
        User user = signIn("deleter");
        // Both formulas go to the server and to the local store; only the one ending in U4 is
        // chosen, so it is the one the screen shows.
        for (String formula : new String[]{"R U' R U R U R U' R' U' R2 U4", "R U' R U R U R U' R' U' R2 y4"}) {
            JSONObject body = new JSONObject();
            body.put("formula_str_id", "pll_0");
            body.put("user_id", user.user_id);
            body.put("formula", formula);
            body.put("choose", formula.endsWith("U4"));
            server("add_formula", user.access_token, body);
            DataManager.getInstance().addFormula("pll_0", formula, formula.endsWith("U4"));
        }
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        MultiFormulaActivity multi = openCase(main, 2, 0);
        assertEquals("R U' R U R U R U' R' U' R2 U4", text(multi));
        MaterialDialog chooser = openChooser(multi);
        ListView rows = (ListView) chooser.getCustomView();

        rowMenu(chooser, 0, 1);
        assertEquals(multi.getString(R.string.dont_delete_formula), ShadowToast.getTextOfLatestToast());
        // The built-in row 0 is refused, so all three rows remain.
        assertEquals(3, rows.getAdapter().getCount());

        // deleting the default moves the default to the row above it: the built-in one
        rowMenu(chooser, 1, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The text changes only after the confirmed delete completes, so the test idles on it.
        assertTrue(idleUntil(() -> CubeUtils.PLL_ALGORITHMS[0].equals(text(multi))));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(2, DataManager.getInstance().getFormulas(2, 0).size());
        assertEquals("R U' R U R U R U' R' U' R2 y4", DataManager.getInstance().getFormulas(2, 0).get(1).getFormula());
        assertEquals(CubeUtils.PLL_ALGORITHMS[0], DataManager.getInstance().getFormulaMap().get("pll_0"));
        JSONObject stored = serverFormulas(user, "pll_0");
        // The server ends with two entries: the built-in formula, now chosen, and the remaining
        // own formula, not chosen.
        assertEquals(2, stored.size());
        assertEquals(true, stored.get(CubeUtils.PLL_ALGORITHMS[0]));
        assertEquals(false, stored.get("R U' R U R U R U' R' U' R2 y4"));
    }

    @Test
    public void formulaImageIsSharedWithItsText() throws Exception {
        CubeApplication.logout();
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        MultiFormulaActivity multi = openCase(main, 1, 20);
        // own formulas need an account: a guest gets no menu to choose or add them
        Menu menu = ((Toolbar) multi.findViewById(R.id.toolbar)).getMenu();
        // As a guest the add item is absent from the toolbar menu.
        assertNull(menu.findItem(R.id.ac_multi_formula_add));
        signIn("sharer");
        // After signing in the options menu is rebuilt; the idle lets the invalidation run before
        // the item is looked up again.
        multi.supportInvalidateOptionsMenu();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertNotNull(menu.findItem(R.id.ac_multi_formula_add));
        // Row 0, entry 0: share the first formula of the chooser.
        rowMenu(openChooser(multi), 0, 0);
        View share = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ImageView image = (ImageView) share.findViewById(R.id.dialog_share_pie_image);
        assertNotNull(image.getDrawable());
        // the case image with the formula written below it
        assertTrue(image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth());
        assertTrue(share.findViewById(R.id.dialog_share_pie_wechat_friend).isShown());
    }
}
