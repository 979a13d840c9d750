/*
 * Drives the single-formula screen reached from the guide page. The play button animates the cube
 * through the formula, then becomes a reset button that animates it back, and the accelerate
 * button stores a speed preference. The cube view's picture is captured before anything is
 * pressed, so each animated state can be compared with that start.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.fragment.FormulaFragmentTest;
import com.belnovia.cube.view.CubeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleFormulaActivityTest extends WithServer {

    @Test
    public void guideFormulaPlaysAndResets() {
        MainActivity main = FormulaFragmentTest.openFormulaPage();
        FormulaFragmentTest.guidePage(main, 2).findViewById(R.id.child_2_btn).performClick();
        // The activity is built from the intent the guide button started, so it gets the same
        // extras a real click supplies.
        SingleFormulaActivity single = Robolectric.buildActivity(SingleFormulaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CubeView cube = (CubeView) single.findViewById(R.id.ac_single_formula_cube_view);
        Button play = (Button) single.findViewById(R.id.ac_single_formula_play);
        String start = picture(cube);

        play.performClick();
        // The button stays disabled while the cube animates, so a second click cannot start an
        // overlapping run. drawUntil must report that the button became enabled again.
        assertFalse(play.isEnabled());
        assertTrue(drawUntil(cube, play::isEnabled));
        assertEquals("重置", play.getText().toString());
        assertFalse(start.equals(picture(cube)));
        play.performClick();
        assertTrue(drawUntil(cube, play::isEnabled));
        assertEquals("播放", play.getText().toString());
        assertTrue(start.equals(picture(cube)));

        single.findViewById(R.id.ac_single_formula_accelerate).performClick();
        assertEquals(4, CubeUtils.getIntPreferenceOrZero(single, "cube_speed"));
    }
}
