/*
 * Demo screen for one fixed formula. The play button runs it forward or back through
 * Child1PlayClickListener, two buttons change the shared speed, and Child1TurnListener restores
 * the button after each turn.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.view.CubeView;

public class PrimaryChild1Fragment extends Fragment {

	CubeView cubeView;
	Button playButton;
	String move;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primary_child_1, null, false);
		cubeView = (CubeView) view.findViewById(R.id.child_1_cubeview);
		cubeView.setButtonId(R.id.child_1_btn);
        cubeView.setIsSupportMove(false);
		// Starts at the saved cube_speed step, which is 0 if none was ever saved.
		cubeView.setDx(CubeUtils.getIntPreferenceOrZero(
				getActivity(), "cube_speed"));
		cubeView.setTurnListener(new Child1TurnListener(this));
		playButton = (Button) view.findViewById(R.id.child_1_play);
		playButton.setOnClickListener(new Child1PlayClickListener(this));
		view.findViewById(R.id.child_1_accelerate).setOnClickListener(new Child1AccelerateListener(this));
		view.findViewById(R.id.child_1_decelerate).setOnClickListener(new Child1DecelerateListener(this));
		// The formula is stored as text and parsed again on every play tap.
		move = "R'UF'U'";
		return view;
	}
}
