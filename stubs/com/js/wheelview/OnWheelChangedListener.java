// Stand-in for the wheel widget com.js.wheelview, which no registry serves: told when the
// current item of a WheelView changes.
package com.js.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
