/*
 * Reads a new box password twice and checks it. It then sends the password to the current smart
 * box on the worker thread through the executor, and on success reports this and closes.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;

/**
 * Sets the smart box's own password, the one of its access point and of the LAN login
 * ("12345678" until changed). It is a Wi-Fi key, so 8 to 63 characters.
 */
public class TerminalPasswordSetActivity extends LibBoxActivity {

	EditText etNewPassword;
	EditText etConfirmPassword;

	/**
	 * Set in onClick just before execAsyn and read later in doCommand, so the value sent is the
	 * one that passed the checks.
	 */
	String password;

	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public int doCommand(int commandID, String param, int timeOut) throws ApplianceException {
			return new BoxCommand(TerminalPasswordSetActivity.this, getAPIManager())
					.sendRawCommand(getSmartBox(), password);
		}

		@Override
		public void callBack(int commandID, int result) {
			// Any nonzero result leaves the screen open with what was typed; nothing here reports
			// the failure.
			if (result == 0) {
				showMsg(getString(R.string.set_box_password_success));
				finish();
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.terminal_password_set;
	}

	@Override
	protected void initView() {
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		setTitleText(getString(R.string.terminal_password_set));
		setRightText(getString(R.string.ok));
	}

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both entries are trimmed, so surrounding spaces are neither counted nor sent: "
		// abcdefgh " passes as 8 characters.
		password = etNewPassword.getText().toString().trim();
		String confirmPassword = etConfirmPassword.getText().toString().trim();
		if (password.length() == 0) {
			showMsg(getString(R.string.new_password_can_not_be_empty));
		} else if (password.length() < 8 || password.length() > 63) {
			showMsg(getString(R.string.wpa_encryption_mode_password_length));
		} else if (confirmPassword.length() == 0) {
			showMsg(getString(R.string.confirm_password_can_not_be_empty));
		} else if (!password.equals(confirmPassword)) {
			showMsg(getString(R.string.the_two_codes_are_not_consistent));
		} else {
			execAsyn(getString(R.string.setting_box_password), asyn);
		}
	}
}
