/*
 * Builds an F2L formula in the add-formula screen by tapping its move grid, and checks three
 * things: the grouping, repeat and undo rules shape the text; the turns played bring the case's
 * cube to solved; and the saved formula reaches the server, the local database, the case page and
 * the Formula grid. tap scrolls the grid to a label's button, clicks it and waits until the cube
 * stops turning, so each tap is fully played before the next one. Cube states are compared through
 * picture() against a newly built CubeView, which starts solved.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.User;
import com.belnovia.cube.daos.Formula;
import com.belnovia.cube.fragment.FormulaFragmentTest;
import com.belnovia.cube.view.CubeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddFormulaActivityTest extends WithServer {

    /**
     * Only after each test: signIn logs in during the test, and this makes sure that user does not
     * stay logged in for the next one.
     */
    @After
    public void noUserLeft() {
        CubeApplication.logout();
    }

    /** Taps a button of the move grid as the user does and lets the cube finish the turns it started. */
    static void tap(AddFormulaActivity activity, String label) {
        // Finds the button by its label's index in the formulas array, and scrolls there so the
        // RecyclerView has a view holder at that position to click.
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.formulas)).indexOf(label);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.ac_add_formula_recycler_view);
        grid.scrollToPosition(position);
        // Fifty milliseconds of posted work lets the scroll lay out its rows before the view
        // holder is looked up.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Keeps drawing the cube until the adapter's turning flag clears, so the moves of one tap
        // end before the next tap.
        assertTrue(drawUntil((CubeView) activity.findViewById(R.id.ac_add_formula_cube_view), () -> !activity.adapter.turning));
    }

    static String text(AddFormulaActivity activity) {
        return ((TextView) activity.findViewById(R.id.ac_add_formula_text)).getText().toString();
    }

    @Test
    public void ownFormulaBuiltWithGroupsRepeatAndUndoSolvesTheCaseIsSavedAndShownInTheGrid() throws Exception {
        User user = signIn("adder");
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        // F2L case 26 is solved by R U R' U' R U R' U' R U R'
        MultiFormulaActivity multi = MultiFormulaActivityTest.openCase(main, 0, 26);
        String caseCube = picture(MultiFormulaActivityTest.cube(multi));
        shadowOf(multi).clickMenuItem(R.id.ac_multi_formula_add);
        Intent addIntent = shadowOf(multi).getNextStartedActivityForResult().intent;
        AddFormulaActivity add = Robolectric.buildActivity(AddFormulaActivity.class, addIntent).setup().get();
        CubeView cube = (CubeView) add.findViewById(R.id.ac_add_formula_cube_view);
        // A new CubeView is solved, and the add screen must not start solved, because it shows the
        // case.
        CubeView solved = new CubeView(add);
        assertFalse(picture(solved).equals(picture(cube)));

        String[] buttons = add.getResources().getStringArray(R.array.formulas);
        // The last label of the grid is the undo button.
        String undo = buttons[buttons.length - 1];
        // The refused ")" leaves the first "(" open, so R, U, R' and ")" make "( R U R' )". The
        // second group is played twice, ")2" is undone and tapped again, and the turns come to R U
        // R' U' R U R' U' R U R', the 11 moves noted above. The cube ends solved only if undo also
        // took back the second pass.
        for (String label : new String[]{"(", ")", "R", "F", undo, "U", "R'", ")", "(", "U'", "R", "U", "R'", ")2", undo, ")2"}) {
            tap(add, label);
        }
        // the empty group was refused, F was taken back, and the repeat played the last group only
        assertEquals("( R U R' ) ( U' R U R' )2 ", text(add));
        assertTrue("solved", picture(solved).equals(picture(cube)));

        // Saving asks for confirmation, and the positive button finishes the screen with
        // RESULT_OK.
        shadowOf(add).clickMenuItem(R.id.ac_add_formula_save);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(idleUntil(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The server keeps the formula under the key "f2l_26", stored without the text's trailing
        // space, with the value true.
        assertEquals(true, MultiFormulaActivityTest.serverFormulas(user, "f2l_26").get("( R U R' ) ( U' R U R' )2"));
        List<Formula> rows = DataManager.getInstance().getFormulas(0, 26);
        // The case now has two local rows. The new one is at index 1, keeps the trailing space and
        // is the selected one.
        assertEquals(2, rows.size());
        assertEquals("( R U R' ) ( U' R U R' )2 ", rows.get(1).getFormula());
        assertTrue(rows.get(1).getSelected());

        // the new default comes back to the case page: the same case, which it plays to the solved state
        shadowOf(multi).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("( R U R' ) ( U' R U R' )2 ", MultiFormulaActivityTest.text(multi));
        assertTrue("same case", caseCube.equals(picture(MultiFormulaActivityTest.cube(multi))));
        MultiFormulaActivityTest.play(multi);
        assertTrue("solved", picture(solved).equals(picture(MultiFormulaActivityTest.cube(multi))));
        // and to the grid of the Formula page
        shadowOf(main).receiveResult(multi.getIntent(), shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        assertEquals("( R U R' ) ( U' R U R' )2 ", FormulaFragmentTest.caption(main, 0, 26));
    }
}
