/*
 * Click listener that makes a TagGroup submit its tag whenever an attached view is clicked.
 */
package com.belnovia.cube.view;

import android.view.View;

class TagGroupClickListener implements View.OnClickListener {
	final TagGroup tagGroup;

	TagGroupClickListener(TagGroup view) {
		tagGroup = view;
	}

	@Override
	public void onClick(View v) {
		tagGroup.submitTag();
	}
}
