package com.belnovia.cube.view;

class CubeMoveCallback implements CubeMoveListener {
	final CubeView cubeView;

	CubeMoveCallback(CubeView cubeView) {
		this.cubeView = cubeView;
	}

	@Override
	public void onCellSelected(int column, int row) {
		// Cells form a 4-wide grid. Column 2, row 1 is index 6.
		cubeView.selectCube(row * 4 + column);
		cubeView.cubeAnimator.startTurn(100, 0.0f, 0.0f, 0);
		// State only changes when a listener is set: 1 becomes 3 and 4 becomes 0.
		if (cubeView.listener != null) {
			if (cubeView.state == 1) {
				cubeView.state = 3;
			} else if (cubeView.state == 4) {
				cubeView.state = 0;
			}
			cubeView.listener.onTurnFinished(false);
		}
	}

	@Override
	public void onCellMoved(int column, int row, int dx, int dy) {
		cubeView.selectCube(row * 4 + column);
		cubeView.moveBy(dx, dy);
	}
}
