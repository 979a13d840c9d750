package com.belnovia.cube.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.notation.MoveNotation;
import com.belnovia.cube.view.CubeView;

import java.util.ArrayList;

/**
 * Plays one formula of the beginner guide on a cube coloured for its step, and plays it back.
 */
public class SingleFormulaActivity extends BaseActivity implements View.OnClickListener, CubeView.CubeViewListener {

    CubeView cubeView;
    Button playButton;
    private ArrayList<Integer> moves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_formula);
        setupToolbar();
        setToolbarTitleText(getIntent().getStringExtra("TITLE"));
        String formula = getIntent().getStringExtra("FORMULA");
        moves = MoveNotation.parseMoves(formula);
        cubeView = (CubeView) findView(R.id.ac_single_formula_cube_view);
        // color_id is the guide button's view id, which picks the step's colours.
        cubeView.setButtonId(getIntent().getIntExtra("color_id", 0));
        cubeView.setIsSupportMove(false);
        cubeView.setDx(CubeUtils.getIntPreferenceOrZero(this, "cube_speed"));
        cubeView.setTurnListener(this);
        ((TextView) findView(R.id.ac_single_formula_text)).setText(formula);
        playButton = (Button) findView(R.id.ac_single_formula_play);
        playButton.setOnClickListener(this);
        findView(R.id.ac_single_formula_decelerate).setOnClickListener(this);
        findView(R.id.ac_single_formula_accelerate).setOnClickListener(this);
    }

    /**
     * Speed steps of 2 within 2..10, the range CubeApplication keeps for "cube_speed".
     */
    static void changeSpeed(Context context, CubeView cubeView, int delta) {
        int dx = cubeView.getDx() + delta;
        if (dx < 2 || dx > 10) {
            CubeApplication.showToast(delta > 0 ? "已经是最快了" : "已经是最慢了");
        } else {
            cubeView.setDx(dx);
            CubeUtils.saveIntPreference(context, "cube_speed", dx);
        }
    }

    @Override
    public void onTurnFinished(boolean animation) {
        runOnUiThread(new PlayButtonUpdater(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_single_formula_play:
                // State 0 plays the formula, state 3 plays it back; PlayButtonUpdater re-enables
                // the button.
                playButton.setEnabled(false);
                cubeView.playMoves(cubeView.getState() == 0 ? moves : MoveNotation.invertMovesSimple(moves), cubeView.getDx());
                break;
            case R.id.ac_single_formula_decelerate:
                changeSpeed(this, cubeView, -2);
                break;
            case R.id.ac_single_formula_accelerate:
                changeSpeed(this, cubeView, 2);
                break;
        }
    }
}
