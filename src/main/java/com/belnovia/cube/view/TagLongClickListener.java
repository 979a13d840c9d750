package com.belnovia.cube.view;

import android.view.View;

class TagLongClickListener implements View.OnLongClickListener {
	final int index;
	final TagGroup.TagView tagView;
	final TagGroup tagGroup;

	TagLongClickListener(TagGroup.TagView tag, TagGroup group, int id) {
		tagView = tag;
		tagGroup = group;
		index = id;
	}

	@Override
	public boolean onLongClick(View v) {
		// Consumes the long click for every index except 2.
		return index != 2;
	}
}
