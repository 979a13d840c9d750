package com.belnovia.cube.view;

/**
 * Grid cell callbacks. CubeMoveCallback reads the first two arguments as column and row.
 */
public interface CubeMoveListener {

	/**
	 * 选择第几个cube
	 */
	void onCellSelected(int i, int j);

	/**
	 * 移动前
	 */
	void onCellMoved(int i, int j, int dx, int dy);
}
