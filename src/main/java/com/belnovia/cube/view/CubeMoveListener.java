package com.belnovia.cube.view;

/**
 * Grid cell callbacks. CubeMoveCallback reads the first two arguments as step and face.
 */
public interface CubeMoveListener {

	/**
	 * 选择第几个cube
	 */
	void onCellSelected(int step, int face);

	/**
	 * 移动前
	 */
	void onCellMoved(int step, int face, int nextStep, int nextFace);
}
