/*
 * The Parcelable creator that AutoScrollTextView.SavedState exposes as CREATOR: it rebuilds saved
 * state from a parcel and allocates typed arrays.
 */
package com.js.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<AutoScrollTextView.SavedState> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public AutoScrollTextView.SavedState createFromParcel(Parcel in) {
		// The byte argument only selects the package-visible constructor.
		return new AutoScrollTextView.SavedState(in, (byte) 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public AutoScrollTextView.SavedState[] newArray(int size) {
		return new AutoScrollTextView.SavedState[size];
	}

}
