/*
 * Demo screen for one fixed formula. The play button runs it forward or back through
 * Child2PlayClickListener, two buttons change the shared speed, and Child2TurnListener restores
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

public class PrimaryChild2Fragment extends Fragment {

	CubeView cubeView;
	Button playButton;
	String move;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primary_child_2, null, false);
		cubeView = (CubeView) view.findViewById(R.id.child_2_cubeview);
		cubeView.setButtonId(R.id.child_2_btn);
        cubeView.setIsSupportMove(false);
		// Starts at the saved cube_speed step, which is 0 if none was ever saved.
		cubeView.setDx(CubeUtils.getIntPreferenceOrZero(
				getActivity(), "cube_speed"));
		cubeView.setTurnListener(new Child2TurnListener(this));
		playButton = (Button) view.findViewById(R.id.child_2_play);
		playButton.setOnClickListener(new Child2PlayClickListener(this));
		view.findViewById(R.id.child_2_accelerate).setOnClickListener(new Child2AccelerateListener(this));
		view.findViewById(R.id.child_2_decelerate).setOnClickListener(new Child2DecelerateListener(this));
		// The formula is stored as text and parsed again on every play tap.
		move = "R'D'RDR'D'R";
		return view;
	}


}
