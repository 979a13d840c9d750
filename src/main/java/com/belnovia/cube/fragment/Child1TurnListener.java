/*
 * Posts a Child1UpdateRunnable to the UI thread each time the cube finishes a turn, so the play
 * button's label and enabled state change there.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.view.CubeView;

class Child1TurnListener implements CubeView.CubeViewListener {

    final PrimaryChild1Fragment fragment;

    Child1TurnListener(PrimaryChild1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTurnFinished(boolean direction) {
        fragment.getActivity().runOnUiThread(new Child1UpdateRunnable(this));
    }
}
