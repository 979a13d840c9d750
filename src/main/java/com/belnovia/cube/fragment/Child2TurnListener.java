/*
 * Posts a Child2UpdateRunnable to the UI thread each time the cube finishes a turn, so the play
 * button's label and enabled state change there.
 */
package com.belnovia.cube.fragment;

import com.belnovia.cube.view.CubeView;

class Child2TurnListener implements CubeView.CubeViewListener {

    final PrimaryChild2Fragment fragment;

    Child2TurnListener(PrimaryChild2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTurnFinished(boolean direction) {
        fragment.getActivity().runOnUiThread(new Child2UpdateRunnable(this));
    }
}
