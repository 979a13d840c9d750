package com.belnovia.cube.fragment;

import android.view.View;

import com.belnovia.cube.notation.MoveNotation;

import java.util.ArrayList;

class Child2PlayClickListener implements View.OnClickListener {

    final PrimaryChild2Fragment fragment;

    Child2PlayClickListener(PrimaryChild2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plays the demo formula when the cube is ready (state 0), plays it back when it was played
     * (state 3); the turn listener re-enables the button.
     */
    @Override
    public void onClick(View v) {
        ArrayList<Integer> moves = MoveNotation.parseMoves(fragment.move);
        switch (fragment.cubeView.getState()) {
            case 0:
                fragment.playButton.setEnabled(false);
                fragment.cubeView.playMoves(moves, fragment.cubeView.getDx());
                break;
            case 3:
                fragment.playButton.setEnabled(false);
                fragment.cubeView.playMoves(MoveNotation.invertMovesSimple(moves), fragment.cubeView.getDx());
                break;
        }
    }
}
