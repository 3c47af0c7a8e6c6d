/*
 * Menu screen for password and barcode maintenance: the reset-password row opens
 * TerminalPasswordSetActivity and the user-register row opens PasswordResetActivity. The rebind
 * row is found but hidden and gets no click listener, and the right title button is hidden.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibBoxActivity;

/** 密码条形码管理画面 */
public class PasswordBarcodeMaintenanceActivity extends LibBoxActivity {

	RelativeLayout rlResetPassword;
	RelativeLayout rlUserRegist;
	RelativeLayout rlRebind;

	@Override
	public void addEvent() {
		rlUserRegist.setOnClickListener(this);
		rlResetPassword.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.password_barcode_maintenance;
	}

	@Override
	public void initView() {
		setTitleText(getString(R.string.device_set_view_title));
		RightButton.setVisibility(View.GONE);

		rlRebind = (RelativeLayout) findViewById(R.id.rlRebind);
		rlUserRegist = (RelativeLayout) findViewById(R.id.rlUserRegist);
		rlResetPassword = (RelativeLayout) findViewById(R.id.rlResetPassword);

		rlRebind.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlResetPassword:
			goActicity(TerminalPasswordSetActivity.class);
			break;
		case R.id.rlUserRegist:
			goActicity(PasswordResetActivity.class);
			break;
		}
	}
}
