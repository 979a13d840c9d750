/*
 * Shows a static page inflated from its layout, with no listeners or state of its own.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovia.cube.R;

public class PrimaryChild3Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primary_child_3, null, false);
		return view;
	}
}
