/*
 * Opens formula step pages by passing a step view id in the "class" extra and checks their titles
 * and cube animations. `picture` snapshots a cube view so states can be compared, and `drawUntil`
 * keeps drawing until a condition holds. The move pad on the first page disables its other buttons
 * while a move plays. The play button on each demo page toggles between playing the demo and
 * resetting the cube.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.view.CubeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormulaActivityTest extends WithServer {

    static FormulaActivity open(int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormulaActivity.class).putExtra("class", step);
        return Robolectric.buildActivity(FormulaActivity.class, intent).setup().get();
    }

    static String title(FormulaActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void stepPagesTurnThePadMovesAndPlayTheirDemos() {
        FormulaActivity pad = open(R.id.look_0);
        assertEquals("简介", title(pad));
        CubeView cube = (CubeView) pad.findViewById(R.id.child_0_cubeview);
        String start = picture(cube);
        Button r = (Button) pad.findViewById(R.id.child_0_R);
        r.performClick();
        // Right after a move starts, other pad buttons are disabled; drawing frames until z2 is
        // enabled again waits for the move to finish.
        assertFalse(pad.findViewById(R.id.child_0_z2).isEnabled());
        assertTrue(drawUntil(cube, () -> pad.findViewById(R.id.child_0_z2).isEnabled()));
        assertFalse(start.equals(picture(cube)));

        int[][] demos = {{R.id.child_1_btn, R.id.child_1_cubeview, R.id.child_1_play}, {R.id.child_2_btn, R.id.child_2_cubeview, R.id.child_2_play}};
        // Each demo row holds the button id, the cube view id and the play button id of one step
        // page.
        for (int[] demo : demos) {
            FormulaActivity step = open(demo[0]);
            cube = (CubeView) step.findViewById(demo[1]);
            Button play = (Button) step.findViewById(demo[2]);
            start = picture(cube);
            // The first click plays the demo, so the label changes and the cube differs from its
            // start; the second click resets it, so the original label and the starting picture
            // return.
            play.performClick();
            assertTrue(drawUntil(cube, play::isEnabled));
            assertEquals("重置", play.getText().toString());
            assertFalse(start.equals(picture(cube)));
            play.performClick();
            assertTrue(drawUntil(cube, play::isEnabled));
            assertEquals("播放", play.getText().toString());
            assertTrue(start.equals(picture(cube)));
        }
        // Fresh pages for other step ids get their own toolbar titles.
        assertEquals("角块归位", title(open(R.id.child_2_btn)));
        assertEquals("顶层复原", title(open(R.id.child_5_1_btn)));
    }
}
