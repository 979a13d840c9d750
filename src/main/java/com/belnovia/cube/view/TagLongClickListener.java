/*
 * Long click listener for a tag whose result depends only on the state given at construction.
 */
package com.belnovia.cube.view;

import android.view.View;

class TagLongClickListener implements View.OnLongClickListener {
	final int state;
	final TagGroup.TagView tagView;
	final TagGroup tagGroup;

	TagLongClickListener(TagGroup.TagView tag, TagGroup group, int state) {
		tagView = tag;
		tagGroup = group;
		this.state = state;
	}

	@Override
	public boolean onLongClick(View v) {
		// Consumes the long click for every state except 2.
		return state != 2;
	}
}
