/*
 * Changes the account's username. The old username is filled from AppPrefs and the field is
 * disabled, so the user only supplies a new name and the login password. modifyUserName checks the
 * new name is 2 to 20 characters, the password 6 to 16, and that the name differs, then runs the
 * executor, whose doCommand calls changePassword with the new name and password. On a result of 0
 * the new name is saved to AppPrefs, the stored user row for the old name is deleted when the
 * USER_INFO table exists, and LoginActivity is started with clear-top.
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
import com.js.db.SqlDatabase;
import com.js.db.UserInfoDao;

public class ModifyUsernameActivity extends LibScopeActivity {

	/** 旧的用户名 */
	EditText et_old_username;
	/** 新的用户名 */
	EditText et_new_username;
	/** 登录密码 */
	EditText et_login_password;

	String oldUsername;
	String newUsername;
	String loginPassword;

	private CommandExecutor asyn = new CommandExecutor() {
		@Override
		public void callBack(int requestCode, int result) {
			if (result == 0) {
				AppPrefs.saveLoginUserName(ModifyUsernameActivity.this,
						newUsername);
				showMsg(getString(R.string.modify_username_success));
				SqlDatabase mDBHelper = new SqlDatabase();
				// The table check guards the delete, so a database without USER_INFO skips removal
				// instead of touching a missing table.
				if (mDBHelper.tableExists(ModifyUsernameActivity.this,
						"USER_INFO")) {
					UserInfoDao.deleteUser(ModifyUsernameActivity.this,
							oldUsername);
				}
				// The login screen is started with clear-top, so the user signs in again under the
				// new name.
				AppPrefs.startActivityClearTop(ModifyUsernameActivity.this,
						LoginActivity.class);
			}
		};

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {
			return new AccountClient(ModifyUsernameActivity.this,
					getAPIManager()).changePassword(newUsername, loginPassword);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.modify_username;
	}

	@Override
	public void initView() {
		et_old_username = (EditText) findViewById(R.id.et_old_username);
		et_new_username = (EditText) findViewById(R.id.et_new_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		setRightText(getString(R.string.confirm));
		setLeftText(getString(R.string.goback));
		setTitleText(getString(R.string.change_username));

		et_old_username.setText(AppPrefs.getLoginUserName(this));
		// Disabled so the old name always comes from AppPrefs rather than user input.
		et_old_username.setEnabled(false);
	}

	void modifyUserName() {
		oldUsername = et_old_username.getText().toString().trim();
		newUsername = et_new_username.getText().toString().trim();
		loginPassword = et_login_password.getText().toString().trim();

		// Checks run in order: empty, then length, e.g. a one-character name gets the length
		// message, not the empty one.
		if (newUsername.length() <= 0) {
			showMsg(getString(R.string.prompt_name_empty_info));
		} else if (newUsername.length() < 2 || newUsername.length() > 20) {
			showMsg(getString(R.string.prompt_name_length_info));
		} else if (loginPassword.length() < 6 || loginPassword.length() > 16) {
			showMsg(getString(R.string.prompt_password_length_info));
		} else {
			// Comparison is on trimmed text, so "bob " against "bob" is rejected with prompt20
			// without calling the server.
			if (newUsername.equals(oldUsername)) {
				showMsg(getString(R.string.prompt20));
			} else {
				execAsyn(getString(R.string.change_username), asyn);
			}
		}
	}

	@Override
	public void onClick(View v) {
		modifyUserName();
	}
}
