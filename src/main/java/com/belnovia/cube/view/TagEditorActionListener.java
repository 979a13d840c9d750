/*
 * Editor action listener for a TagGroup's input tag that commits the typed text on Enter. It ends
 * input, reports the appended text to the change listener and then adds a fresh input tag.
 */
package com.belnovia.cube.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TagEditorActionListener implements TextView.OnEditorActionListener {
	final TagGroup.TagView tagView;
	final TagGroup tagGroup;

	TagEditorActionListener(TagGroup.TagView tag, TagGroup group) {
		tagView = tag;
		tagGroup = group;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isEnterKey = (actionId == EditorInfo.IME_NULL) && (event != null)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN);
		if (isEnterKey) {
			if (tagView.isInputAvailable()) {
				tagView.endInput();
				if (tagView.tagGroup.onTagChangeListener != null) {
					tagView.tagGroup.onTagChangeListener.onAppend(tagView.tagGroup, tagView.getText().toString());
				}
				tagView.tagGroup.appendInputTag();
			}
			// Enter is consumed even when no input is available, so nothing else acts on it.
			return true;
		}
		return false;
	}
}
