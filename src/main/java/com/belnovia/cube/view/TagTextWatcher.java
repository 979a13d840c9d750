/*
 * Text watcher for a TagGroup's input tag that unchecks the checked tag just before the text
 * changes. Typing therefore cancels a tag selected by the first delete press.
 */
package com.belnovia.cube.view;

import android.text.Editable;
import android.text.TextWatcher;

class TagTextWatcher implements TextWatcher {
	final TagGroup.TagView tagView;
	final TagGroup tagGroup;

	TagTextWatcher(TagGroup.TagView tag, TagGroup group) {
		tagView = tag;
		tagGroup = group;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		TagGroup.TagView tag = tagView.tagGroup.getCheckedTag();
		if (tag != null) {
			tag.setChecked(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
