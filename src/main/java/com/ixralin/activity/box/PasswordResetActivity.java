/*
 * Resets a password using a username, serial value and new password. initView pre-fills the serial
 * field with getSmartBox().getVersion(), and onClick trims all four fields and checks the
 * username, the new password (6 to 16 characters) and that the confirmation matches. doCommand
 * sends whatever the serial field then holds, with the username and password, through
 * BoxCommand.sendWithVersion. On a result of 0 the stored user row for the typed username is
 * deleted and LoginActivity is started with clear-top.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.util.AppPrefs;
import com.js.db.UserInfoDao;

public class PasswordResetActivity extends LibBoxActivity {

	EditText etUserName;
	EditText etPassword;
	EditText etConfirmPassword;
	EditText etSerialNo;

	String userName;
	String seriesNumber;
	String password;
	String confirmPassword;

	private CommandExecutor asyn = new CommandExecutor() {
		@Override
		public void callBack(int requestCode, int result) {
			if (result == 0) {
				showMsg(getString(R.string.reset_password_success));
				// Deletes by the username typed on this screen, not the current login name.
				UserInfoDao.deleteUser(PasswordResetActivity.this, userName);
				AppPrefs.startActivityClearTop(PasswordResetActivity.this,
						LoginActivity.class);
			}
		};

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {
			return new BoxCommand(PasswordResetActivity.this, getAPIManager())
					.sendWithVersion(seriesNumber, userName, password);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.reset_password;
	}

	@Override
	public void initView() {
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		etSerialNo = (EditText) findViewById(R.id.etSerialNo);
		setLeftText(getString(R.string.device_set_view_title));
		setTitleText(getString(R.string.password_reset));
		setRightText(getString(R.string.ok));
		// The field stays editable, so the value sent is whatever it holds at click time, not
		// necessarily this version string.
		etSerialNo.setText(getSmartBox().getVersion());
	}

	@Override
	public void onClick(View v) {
		// The serial value is trimmed but not checked, so an empty field still reaches
		// sendWithVersion.
		userName = etUserName.getText().toString().trim();
		seriesNumber = etSerialNo.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		confirmPassword = etConfirmPassword.getText().toString().trim();

		if (userName.length() == 0) {//用户名为空
			showMsg(getString(R.string.the_user_name_cannot_be_empty));
		} else if (password.length() == 0) {// 新密码
			showMsg(getString(R.string.new_password_can_not_be_empty));
		} else if (password.length() < 6 || password.length() > 16) {// 密码长度
			showMsg(getString(R.string.prompt_password_length_info));
		} else if (confirmPassword.length() == 0) {// 确认密码
			showMsg(getString(R.string.confirm_password_can_not_be_empty));
		} else if (!password.equals(confirmPassword)) {
			showMsg(getString(R.string.the_two_codes_are_not_consistent));
		} else {
			execAsyn(getString(R.string.is_the_password_reset), asyn);
		}
	}
}
