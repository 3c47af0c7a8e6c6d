// Stand-in for the wheel widget com.js.wheelview, which no registry serves: told when a
// WheelView starts and stops scrolling.
package com.js.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
