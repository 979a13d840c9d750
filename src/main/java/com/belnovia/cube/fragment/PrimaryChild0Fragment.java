/*
 * Shows a cube that plays one move per tap on a grid of notation buttons, rotations included.
 * onCreateView binds each id in buttonIds to a TextView in buttons, in the same order, and gives
 * them all one shared Child0ClickListener. That listener disables the buttons and plays the move,
 * and Child0TurnListener re-enables them when the turn ends. buttons must be filled before any
 * listener runs, because both listeners index it by buttonIds.length.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.view.CubeView;

public class PrimaryChild0Fragment extends Fragment {

	CubeView cubeView;
	private View.OnClickListener buttonClickListener = new Child0ClickListener(this);

	/**
	 * Holds 27 ids: nine letters, each in plain, primed and doubled form. Its length also bounds
	 * the listeners' loops over buttons.
	 */
	static final int[] buttonIds = new int[]{
			R.id.child_0_F,
			R.id.child_0_F_,
			R.id.child_0_F2,
			R.id.child_0_B,
			R.id.child_0_B_,
			R.id.child_0_B2,
			R.id.child_0_R,
			R.id.child_0_R_,
			R.id.child_0_R2,
			R.id.child_0_L,
			R.id.child_0_L_,
			R.id.child_0_L2,
			R.id.child_0_U,
			R.id.child_0_U_,
			R.id.child_0_U2,
			R.id.child_0_D,
			R.id.child_0_D_,
			R.id.child_0_D2,
			R.id.child_0_x,
			R.id.child_0_x_,
			R.id.child_0_x2,
			R.id.child_0_y,
			R.id.child_0_y_,
			R.id.child_0_y2,
			R.id.child_0_z,
			R.id.child_0_z_,
			R.id.child_0_z2,
	};

	TextView[] buttons;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primary_child_0, null, false);
		cubeView = (CubeView) view.findViewById(R.id.child_0_cubeview);
		cubeView.setButtonId(0);
        cubeView.setIsSupportMove(false);
		// Speed comes from the cube_speed preference, 0 if never saved. The speed buttons of the
		// other demo screens write this same key.
		cubeView.setDx(CubeUtils.getIntPreferenceOrZero(
				getActivity(), "cube_speed"));
		cubeView.setTurnListener(new Child0TurnListener(this));
		buttons = new TextView[buttonIds.length];
		for(int i=0; i<buttonIds.length; ++i) {
			buttons[i] = (TextView) view.findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(buttonClickListener);
		}
		return view;
	}

}
