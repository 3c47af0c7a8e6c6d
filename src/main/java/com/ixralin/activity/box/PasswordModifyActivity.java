/*
 * Changes the login password: modifyPassword validates the old, new and confirmation fields in
 * order and runs the executor, whose doCommand calls AccountClient.login with the old and new
 * passwords. On a result of 0 the stored user row for getUserName() is deleted and LoginActivity
 * is started with clear-top.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.AccountClient;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibScopeActivity;
import com.ixralin.util.AppPrefs;
import com.js.db.UserInfoDao;

public class PasswordModifyActivity extends LibScopeActivity {

	EditText et_old_password;
	EditText et_new_password;
	EditText et_confirm_password;

	String oldPassword;
	String newPassword;
	String confirmPassword;

	private CommandExecutor asyn = new CommandExecutor() {

		@Override
		public void callBack(int requestCode, int result) {
			if (result == 0) {
				showMsg(getString(R.string.modify_password_success));
				// Removes the saved entry for the current user so the next login uses the new
				// password.
				UserInfoDao.deleteUser(PasswordModifyActivity.this,
						getUserName());
				AppPrefs.startActivityClearTop(PasswordModifyActivity.this,
						LoginActivity.class);
			}
		};

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {
			return new AccountClient(PasswordModifyActivity.this,
					getAPIManager()).login(oldPassword, newPassword);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.modify_password;
	}

	@Override
	public void initView() {
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		setLeftText(getString(R.string.goback));
		setRightText(getString(R.string.ok));
		setTitleText(getString(R.string.change_password));
	}

	void modifyPassword() {
		oldPassword = et_old_password.getText().toString().trim();
		newPassword = et_new_password.getText().toString().trim();
		confirmPassword = et_confirm_password.getText().toString().trim();

		// Only the first failing check is reported, e.g. new password "12345" (5 characters) gets
		// the length message before the confirmation field is looked at.
		if (oldPassword.length() == 0) {// 原始密码
			showMsg(getString(R.string.old_password_can_not_be_empty));
		} else if (newPassword.length() == 0) {// 新密码
			showMsg(getString(R.string.new_password_can_not_be_empty));
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {// 密码长度
			showMsg(getString(R.string.prompt_password_length_info));
		} else if (confirmPassword.length() == 0) {// 确认密码
			showMsg(getString(R.string.confirm_password_can_not_be_empty));
		} else if (!newPassword.equals(confirmPassword)) {
			showMsg(getString(R.string.the_two_codes_are_not_consistent));
		} else {
			execAsyn(getString(R.string.change_password), asyn);
		}
	}

	@Override
	public void onClick(View v) {
		modifyPassword();
	}
}
