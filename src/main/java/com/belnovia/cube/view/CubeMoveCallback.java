/*
 * Passes cell callbacks on to a CubeView, where each callback applies one turn and then either
 * starts the next turn or finishes and notifies the view's listener.
 */
package com.belnovia.cube.view;

class CubeMoveCallback implements CubeMoveListener {
	final CubeView cubeView;

	CubeMoveCallback(CubeView cubeView) {
		this.cubeView = cubeView;
	}

	@Override
	public void onCellSelected(int step, int face) {
		// Codes come four to a face. Step 2, face 1 is code 6.
		cubeView.applyTurn(face * 4 + step);
		cubeView.cubeAnimator.startTurn(100, 0.0f, 0.0f, 0);
		if (cubeView.listener != null) {
			// State 1 moves to 3 and state 4 moves to 0, while other states are kept, and all of
			// this happens only when a listener is set.
			if (cubeView.state == 1) {
				cubeView.state = 3;
			} else if (cubeView.state == 4) {
				cubeView.state = 0;
			}
			cubeView.listener.onTurnFinished(false);
		}
	}

	@Override
	public void onCellMoved(int step, int face, int nextStep, int nextFace) {
		cubeView.applyTurn(face * 4 + step);
		cubeView.startTurn(nextStep, nextFace);
	}
}
