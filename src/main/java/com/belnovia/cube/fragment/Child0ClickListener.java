/*
 * Plays the single move written on a tapped button and locks every move button until that turn
 * ends.
 */
package com.belnovia.cube.fragment;

import android.view.View;
import android.widget.TextView;

import com.belnovia.cube.notation.MoveNotation;

class Child0ClickListener implements View.OnClickListener {

    final PrimaryChild0Fragment fragment;

    Child0ClickListener(PrimaryChild0Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TextView view = (TextView) v;
        String move = (String) view.getText();
        // Disabling all buttons stops a second move from starting mid-turn. Child0TurnListener
        // re-enables them once the turn finishes.
        for (int i = 0; i < PrimaryChild0Fragment.buttonIds.length; ++i) {
            fragment.buttons[i].setEnabled(false);
        }
        // The button's text is parsed as notation and played at a fixed speed of 2.
        fragment.cubeView.playMoves(MoveNotation.parseMoves(move), 2);
    }
}
