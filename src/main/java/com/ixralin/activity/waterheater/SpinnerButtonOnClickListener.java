/*
 * Opens the spinner's drop-down on click, but only when the refreshData callback returns true. The
 * popup is built on the first such click, reused afterwards, and not shown again while it is
 * already open.
 */
package com.ixralin.activity.waterheater;

import android.view.View;

/**
 * 点击下拉列表框相应的Button，弹出一个PopupWindow下拉框
 */
class SpinnerButtonOnClickListener implements View.OnClickListener {
	final MySpinner spinner;

	SpinnerButtonOnClickListener(MySpinner spinner) {
		this.spinner = spinner;
	}

	public void onClick(View v) {
		if(spinner.myRefreshData.freshData()){
			if (spinner.dropDown == null)
				spinner.dropDown = new SpinnerDropDownPopupWindow(spinner,spinner.context);
			if (!spinner.dropDown.isShowing())
				spinner.dropDown.showAsDropDown(spinner);
		}
	}
}
