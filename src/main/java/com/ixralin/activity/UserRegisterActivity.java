/*
 * Registers a new account: the right header button triggers validation of the three text fields,
 * and only input that passes every check is sent through execAsyn to asyn, which calls
 * AccountClient.register with the values captured at click time. On a zero result the name is
 * stored as the login name and the login screen is brought back with the activities above it
 * cleared.
 */
package com.ixralin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.AccountClient;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;

public class UserRegisterActivity extends LibNewActivity{
		
	String userName;
	String password;
	String confirmPassword;
	EditText etUserName;
	EditText etPassword;
	EditText etConfirmPassword;
	
	Button btnScanningEquipment;
	EditText editBoxBarCode;
	


	@Override
	public void onClick(View v) {
		
		userName = etUserName.getText().toString();
		password = etPassword.getText().toString();
		confirmPassword = etConfirmPassword.getText().toString();

		// Checks run in order and only the first failure is shown: a one-letter name gets the
		// length message, and a five-character password fails the 6 to 16 rule even if the
		// confirmation matches.
		if (userName.length() == 0)
			showMsg(getString(R.string.the_user_name_cannot_be_empty));
		else if (userName.length() < 2 || userName.length() > 20)
			showMsg(getString(R.string.prompt_name_length_info));
		else if (password.length() == 0)
			showMsg(getString(R.string.password_can_not_be_empty));
		else if (password.length() < 6 || password.length() > 16)
			showMsg(getString(R.string.prompt_password_length_info));
		else if (confirmPassword.length() == 0)
			showMsg(getString(R.string.confirm_password_can_not_be_empty));
		else if (!password.equals(confirmPassword))
			showMsg(getString(R.string.the_two_codes_are_not_consistent));
		else
			execAsyn(getString(R.string.in_process_of_register), asyn);
	}

	@Override
	public void initView() {
		
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		
		editBoxBarCode = (EditText) findViewById(R.id.editBoxBarCode);
		btnScanningEquipment = (Button) findViewById(R.id.btnScanningEquipment);
		// Barcode input and scan button are hidden, so registration takes only the name and
		// passwords.
		btnScanningEquipment.setVisibility(View.GONE);
		editBoxBarCode.setVisibility(View.GONE);
		
		setRightText(getString(R.string.confirm));
		setTitleText(getString(R.string.user_regist));
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	private CommandExecutor asyn = new CommandExecutor() {
		@Override
		public int doCommand(int command, String param, int timeout)
				throws ApplianceException {

			// Reads userName and password as set by the last onClick; the two empty strings fill
			// register's remaining parameters.
			AccountClient client = new AccountClient(
					UserRegisterActivity.this,
					getAPIManager());
			return client.register(userName, password, "", "");
		}

		@Override
		public void callBack(int command, int ret) {
			// Only a zero result is acted on here.
			if (ret == 0) {
				String[] userPass = new String[] { userName, password };
				AppPrefs.saveLoginUserName(UserRegisterActivity.this, userName);
				showMsg(getString(R.string.register_success));
				AppPrefs.startActivityClearTop(UserRegisterActivity.this, LoginActivity.class);
			}
		}

	};
	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.user_register;
	}
	
}
