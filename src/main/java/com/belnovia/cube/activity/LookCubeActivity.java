/*
 * Shows a cube view driven by 27 move buttons. Each button's text is parsed as move notation and
 * played on the view. All buttons are disabled while the moves play. When the view reports a
 * finished turn, refreshRunnable is run on the UI thread.
 */
package com.belnovia.cube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.notation.MoveNotation;
import com.belnovia.cube.view.CubeView;

import java.util.ArrayList;

public class LookCubeActivity extends BaseActivity implements View.OnClickListener, CubeView.CubeViewListener {

    private CubeView cubeView;
    TextView cubeButtons[];

    /**
     * Nine faces or axes, each in three forms (plain, suffixed "_", and "2"), in the same order as
     * cubeButtons.
     */
    static final int[] cubeButtonIds = {
            R.id.ac_look_cube_F, R.id.ac_look_cube_F_, R.id.ac_look_cube_F2,
            R.id.ac_look_cube_B, R.id.ac_look_cube_B_, R.id.ac_look_cube_B2,
            R.id.ac_look_cube_R, R.id.ac_look_cube_R_, R.id.ac_look_cube_R2,
            R.id.ac_look_cube_L, R.id.ac_look_cube_L_, R.id.ac_look_cube_L2,
            R.id.ac_look_cube_U, R.id.ac_look_cube_U_, R.id.ac_look_cube_U2,
            R.id.ac_look_cube_D, R.id.ac_look_cube_D_, R.id.ac_look_cube_D2,
            R.id.ac_look_cube_x, R.id.ac_look_cube_x_, R.id.ac_look_cube_x2,
            R.id.ac_look_cube_y, R.id.ac_look_cube_y_, R.id.ac_look_cube_y2,
            R.id.ac_look_cube_z, R.id.ac_look_cube_z_, R.id.ac_look_cube_z2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_cube);
        setToolbarTitle(R.string.cube);
        setupToolbar();
        initViews();
    }

    private void initViews() {
        cubeView = (CubeView) findViewById(R.id.ac_look_cube_cube_view);
        cubeButtons = new TextView[cubeButtonIds.length];
        for (int i = 0; i < cubeButtonIds.length; i++) {
            cubeButtons[i] = (TextView) findViewById(cubeButtonIds[i]);
            cubeButtons[i].setOnClickListener(this);
        }
        // The view is set up for replaying moves only; its speed comes from the "cube_speed"
        // preference, or zero if unset.
        cubeView.setButtonId(0);
        cubeView.setIsSupportMove(false);
        cubeView.setDx(CubeUtils.getIntPreferenceOrZero(this, "cube_speed"));
        cubeView.setTurnListener(this);
    }

    @Override
    public void onTurnFinished(boolean animation) {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so the buttons are only touched on that thread.
        runOnUiThread(refreshRunnable);
    }

    /**
     * Created along with the activity and reused for every finished turn.
     */
    private Runnable refreshRunnable = new CubeButtonEnabler(this);

    @Override
    public void onClick(View v) {
        // The move list comes from the clicked button's visible text, so the label must be valid
        // notation for MoveNotation.
        ArrayList<Integer> moves = MoveNotation.parseMoves((String) ((TextView) v).getText());
        for (int i = 0; i < cubeButtonIds.length; i++) {
            // Every button is disabled, so no new moves can be queued while this sequence plays.
            cubeButtons[i].setEnabled(false);
        }
        cubeView.playMoves(moves, 2);
    }
}
