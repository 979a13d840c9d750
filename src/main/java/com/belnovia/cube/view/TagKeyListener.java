/*
 * Delete-key handler for a TagGroup's input tag that works in two presses while the input is
 * empty. The first press checks the last normal tag, and the second press removes that tag and
 * reports the deletion.
 */
package com.belnovia.cube.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class TagKeyListener implements View.OnKeyListener {
	final TagGroup.TagView tagView;
	final TagGroup tagGroup;

	TagKeyListener(TagGroup.TagView tag, TagGroup group) {
		tagView = tag;
		tagGroup = group;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A delete pressed while the field holds text falls through and edits the text.
			if (TextUtils.isEmpty(tagView.getText().toString())) {
				TagGroup.TagView tag = tagView.tagGroup.getLastNormalTagView();
				if (tag != null) {
					if (tag.checked) {
						tagView.tagGroup.removeView(tag);
						if (tagView.tagGroup.onTagChangeListener != null) {
							tagView.tagGroup.onTagChangeListener.onDelete(tagView.tagGroup, tag.getText().toString());
						}
					} else {
						// Any other checked tag is unchecked first, so at most one tag is checked.
						TagGroup.TagView checkedView = tagView.tagGroup.getCheckedTag();
						if (checkedView != null) {
							checkedView.setChecked(false);
						}
						tag.setChecked(true);
					}
					return true;
				}
			}
		}
		return false;
	}
}
