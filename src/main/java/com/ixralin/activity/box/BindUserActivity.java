/*
 * Binds a device to the account: the user types or scans the terminal serial number, enters its
 * password, and confirms with the right title button. The scan button clears the stored barcode
 * and opens CaptureActivity. When any activity result comes back, onResume-independent
 * onActivityResult copies a non-empty stored barcode into the serial field. Confirming runs
 * checkInfo, which fills the seriesNumber and password fields that doCommand later reads, so
 * validation must happen before execAsyn. On a result of 0 the screen reports success, returns
 * RESULT_OK, calls setRefresh(true) and finishes.
 */
package com.ixralin.activity.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.CaptureActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.AccountClient;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibScopeActivity;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ToastUtil;

public class BindUserActivity extends LibScopeActivity implements
		OnClickListener {

	EditText etSerialNo;
	EditText etPassword;
	Button btnScanningEquipment;

	String seriesNumber;
	String password;
	AccountClient cmdService = null;

	/**
	 * callBack only acts when result is 0; any other value leaves the screen open with its input
	 * intact.
	 */
	private CommandExecutor asyn = new CommandExecutor() {
		@Override
		public void callBack(int requestCode, int result) {
			if (result == 0) {
				ToastUtil.showToast(BindUserActivity.this,
						getString(R.string.rebind_success));
				Intent intent = new Intent();
				BindUserActivity.this.setResult(Activity.RESULT_OK, intent);
				setRefresh(true);
				BindUserActivity.this.finish();
			}
		};

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {
			// A new AccountClient is built on every run, and cmdService is only assigned here.
			cmdService = new AccountClient(BindUserActivity.this,
					getAPIManager());

			// Reads the trimmed values stored by checkInfo, not the live text of the fields.
			return cmdService.addDevice(seriesNumber, password);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
		btnScanningEquipment.setOnClickListener(this);
	}

	/**
	 * Stores the trimmed inputs even when they fail, and checks the password first, so with both
	 * fields empty only the password message appears. A serial equal to the prompt text counts as
	 * empty, e.g. when the field still holds the hint string itself.
	 */
	private boolean checkInfo() {
		boolean valid = false;
		password = etPassword.getText().toString().trim();
		seriesNumber = etSerialNo.getText().toString().trim();

		if (password.length() == 0) {
			ToastUtil.showToastRes(this, R.string.password_can_not_be_empty);
		} else if ((seriesNumber.length() == 0)
				|| (seriesNumber
						.equals(getString(R.string.enter_the_intelligent_terminal_serial_number)))) {
			ToastUtil.showToast(this,
					getString(R.string.serial_number_can_not_be_empty));
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public int getContentViewId() {
		return R.layout.bind_user;
	}

	@Override
	public void initView() {
		btnScanningEquipment = (Button) findViewById(R.id.btnScanningEquipment);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etSerialNo = (EditText) findViewById(R.id.etSerialNo);

		setTitleText(getString(R.string.bind_user));
		setRightText(getString(R.string.ok));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored; only a non-empty stored barcode replaces the
		// serial field, so a cancelled scan leaves the typed value alone.
		String barcode = AppPrefs.getBarcode(this);
		if (barcode != null && !barcode.equals("")) {
			etSerialNo.setText(barcode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScanningEquipment:// 扫描设备
			scanSn();
			break;
		case R.id.RightButton:
			termBind();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the soft keyboard for both fields each time the screen resumes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etSerialNo.getWindowToken(), 0);
	}

	public void scanSn() {
		// Clearing the barcode first means a scan that saves nothing yields "" and
		// onActivityResult keeps the current serial.
		AppPrefs.saveBarcode(this, "");
		Intent intent = new Intent(this, CaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("code", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	public void termBind() {
		// Nothing is sent unless both fields pass checkInfo.
		if (checkInfo()) {
			execAsyn(getString(R.string.binding_user), asyn);
		}
	}
}
