/*
 * Maps a tutorial step button id to three things: the fragment to show, the `CubeTheme` face
 * colour set, and the title. The three static lookups switch on the same ids. Any id not listed
 * falls through to a default: `PrimaryChild3Fragment`, the full-colour set, or "CFOP".
 */
package com.belnovia.cube.auth;

import android.support.v4.app.Fragment;

import com.belnovia.cube.R;
import com.belnovia.cube.fragment.PrimaryChild0Fragment;
import com.belnovia.cube.fragment.PrimaryChild1Fragment;
import com.belnovia.cube.fragment.PrimaryChild2Fragment;
import com.belnovia.cube.fragment.PrimaryChild3Fragment;

public class StepHelper {
    /**
     * Only `look_0`, `child_1_btn` and `child_2_btn` get their own fragments. Every other id,
     * including the `child_3` to `child_7` buttons, gets `PrimaryChild3Fragment`.
     */
    public static Fragment createFragment(int buttonId) {
        Fragment fragment;
        switch (buttonId) {
            // Java picks `default` only when no case matches, so listing it first does not change
            // the result.
            default:
                fragment = new PrimaryChild3Fragment();
                break;
            case R.id.look_0:
                fragment = new PrimaryChild0Fragment();
                break;
            case R.id.child_1_btn:
                fragment = new PrimaryChild1Fragment();
                break;
            case R.id.child_2_btn:
                fragment = new PrimaryChild2Fragment();
                break;

        }
        return fragment;
    }

    /**
     * Unknown ids get the full-colour set.
     */
    public static CubeTheme.FaceSet getStepConfig(int buttonId) {
        CubeTheme.FaceSet faceSet;
        // A new `FaceSet` is built on every call. Buttons in one group share a set: 3_1 and 3_2,
        // 5_1 to 5_7, and 7_1 to 7_3. `look_0` shares its set with `child_1_btn`.
        switch (buttonId) {
            default:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.faceColorsFull9, CubeTheme.pairColors6);
                break;
            case R.id.look_0:
            case R.id.child_1_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchRgb3, CubeTheme.blankFaces9, CubeTheme.dimmedTop6);
                break;
            case R.id.child_2_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchRgb3, CubeTheme.dimmedMiddle9, CubeTheme.blankPairs6);
                break;
            case R.id.child_3_1_btn:
            case R.id.child_3_2_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.dimmedFull9, CubeTheme.dimmedLower6);
                break;
            // `child_4_btn`, the `child_5` group and `child_6_btn` all use `dimmedSide6Alt`, and
            // differ only in their face array.
            case R.id.child_4_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.dimmedFull9, CubeTheme.dimmedSide6Alt);
                break;
            case R.id.child_5_1_btn:
            case R.id.child_5_2_btn:
            case R.id.child_5_3_btn:
            case R.id.child_5_4_btn:
            case R.id.child_5_5_btn:
            case R.id.child_5_6_btn:
            case R.id.child_5_7_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.dimmedArrows9Alt, CubeTheme.dimmedSide6Alt);
                break;
            case R.id.child_6_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.faceColorsFull9, CubeTheme.dimmedSide6Alt);
                break;
            case R.id.child_7_1_btn:
            case R.id.child_7_2_btn:
            case R.id.child_7_3_btn:
                faceSet = new CubeTheme.FaceSet(CubeTheme.swatchColors3, CubeTheme.faceColorsFull9, CubeTheme.sideAccents6);
                break;
        }
        return faceSet;
    }

    /**
     * Each button group maps to one shared title, so a title alone cannot tell sub-buttons such as
     * 5_1 and 5_7 apart.
     */
    public static String getStepTitle(int buttonId) {
        String title;
        switch (buttonId) {
            default:
                // Returned for any id not listed below, including ids from other screens.
                title = "CFOP";
                break;
            case R.id.look_0:
                title = "简介";
                break;
            case R.id.child_1_btn:
                title = "底层十字";
                break;
            case R.id.child_2_btn:
                title = "角块归位";
                break;
            case R.id.child_3_1_btn:
            case R.id.child_3_2_btn:
                title = "中棱归位";
                break;
            case R.id.child_4_btn:
                title = "顶层十字";
                break;
            case R.id.child_5_1_btn:
            case R.id.child_5_2_btn:
            case R.id.child_5_3_btn:
            case R.id.child_5_4_btn:
            case R.id.child_5_5_btn:
            case R.id.child_5_6_btn:
            case R.id.child_5_7_btn:
                title = "顶层复原";
                break;
            case R.id.child_6_btn:
                title = "顶角归位";
                break;
            case R.id.child_7_1_btn:
            case R.id.child_7_2_btn:
            case R.id.child_7_3_btn:
                title = "顶棱归位";
                break;
        }
        return title;
    }
}
