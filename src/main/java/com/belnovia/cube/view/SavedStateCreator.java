/*
 * Parcelable creator for TagGroup.SavedState: createFromParcel builds a state from the parcel
 * through its constructor, and newArray allocates an array of the requested size whose slots are
 * all null.
 */
package com.belnovia.cube.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<TagGroup.SavedState> {
	public TagGroup.SavedState createSavedState(Parcel in) {
		return new TagGroup.SavedState(in);
	}

	public TagGroup.SavedState[] newSavedStateArray(int size) {
		return new TagGroup.SavedState[size];
	}

	@Override
	public TagGroup.SavedState createFromParcel(Parcel in) {
		return createSavedState(in);
	}

	@Override
	public TagGroup.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}
}
