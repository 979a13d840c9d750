/*
 * Opens the cube preview screen from the first guide page of the Formula page and checks every
 * notation button. Each press must turn the drawn cube and disable all buttons while the turn
 * animates. A turn followed by its inverse must bring back the solved picture. The preview
 * activity is built by hand from the intent the main activity recorded. Pictures are compared as
 * string snapshots.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.fragment.FormulaFragmentTest;
import com.belnovia.cube.view.CubeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookCubeActivityTest extends WithServer {

    @Test
    public void notationButtonsTurnTheCubeAndComeBackWhenTheTurnEnds() {
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        FormulaFragmentTest.guidePage(main, 0).findViewById(R.id.look_0).performClick();
        // Robolectric only records started activities, so the preview screen is built from the
        // intent the guide page's click queued.
        LookCubeActivity look = Robolectric.buildActivity(LookCubeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CubeView cube = (CubeView) look.findViewById(R.id.ac_look_cube_cube_view);
        String solved = picture(cube);
        // per face or axis: plain, prime and double; a turn and its prime cancel, as do two doubles
        for (int i = 0; i < LookCubeActivity.cubeButtonIds.length; i += 3) {
            // The loop reads i + 2, so cubeButtonIds must hold a multiple of three ids, each group
            // in plain, prime, double order.
            int[] presses = {i, i + 1, i + 2, i + 2};
            for (int k = 0; k < presses.length; k++) {
                TextView button = (TextView) look.findViewById(LookCubeActivity.cubeButtonIds[presses[k]]);
                button.performClick();
                for (int id : LookCubeActivity.cubeButtonIds) assertFalse(look.findViewById(id).isEnabled());
                // The button re-enables when its turn ends; drawUntil's result is asserted, so a
                // turn that never ends fails here.
                assertTrue(drawUntil(cube, button::isEnabled));
                // For i = 0 the presses are 0, 1, 2, 2: at k = 1 the prime undoes the plain turn
                // and at k = 3 the second double undoes the first, so only odd k match the solved
                // picture.
                assertEquals(button.getText() + " turned", k % 2 == 1, picture(cube).equals(solved));
            }
        }
    }
}
