package com.ixralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.box.TerminalListFamilyActivity;
import com.ixralin.activity.box.TerminalListRemoteActivity;
import com.ixralin.activity.net.InputTerminalSerialnoPasswordActivity;
import com.ixralin.api.CallbackHandler;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibApplication;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.VersionUpdater;
import com.js.db.UserInfoDao;

import java.util.HashMap;
import java.util.List;

/**
 * The launcher screen and the root every "back to login" returns to: the cloud login (user name
 * and password), and the entries to family (LAN) mode, network setup, user management and help.
 */
public class LoginActivity extends LibNewActivity {

	EditText etUserName;
	EditText etPassword;
	CheckBox cbRemember;
	Button btnLogin;
	Button btnFamilyMode;
	Button btnNetworkSetup;
	Button btnUserManagement;
	Button btnHelp;

	String userName;
	String password;

	/**
	 * The cloud's answer: on code 0 the account's boxes go to the application and the box list
	 * opens; any other code is shown as the error it stands for and the screen stays.
	 */
	CallbackHandler<List> loginCall = new CallbackHandler<List>() {

		@Override
		public void callBack(int code, List boxes) {
			// The user name is saved even when "remember password" is not ticked, so the next
			// start prefills it. The password is kept only through rememberUser.
			if (code == 0) {
				AppPrefs.saveLoginUserName(LoginActivity.this, userName);
				rememberUser();
				List boxList = getLibApplication().getBoxList();
				// The list is refilled in place rather than replaced, so the application keeps the
				// same list object. A null reply leaves it empty.
				boxList.clear();
				if (boxes != null) {
					boxList.addAll(boxes);
				}
				goActicity(TerminalListRemoteActivity.class, getString(R.string.login));
			} else {
				showMsgByErrCode(code);
			}
		}
	};

	/**
	 * Logs in on the worker thread; the result comes back through loginCall.
	 */
	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public int doCommand(int commandID, String param, int timeOut) {
			// doCommand always returns 0. Success or failure is decided only in loginCall, which
			// is why callBack below does nothing.
			getAPIManager().connectDeviceWithCallback(userName, password, loginCall);
			return 0;
		}

		@Override
		public void callBack(int commandID, int errorCode) {

		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.login;
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void initView() {
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		cbRemember = (CheckBox) findViewById(R.id.cbRemember);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnFamilyMode = (Button) findViewById(R.id.btnFamilyMode);
		btnNetworkSetup = (Button) findViewById(R.id.btnNetworkSetup);
		btnUserManagement = (Button) findViewById(R.id.btnUserManagement);
		btnHelp = (Button) findViewById(R.id.btnHelp);

		// The root screen has nothing to go back to.
		LeftButton.setVisibility(View.INVISIBLE);
		setTitleText(getString(R.string.login));

		// The user table is created before the lookup below and rememberUser read it.
		UserInfoDao.createUserTable(this);
		String name = AppPrefs.getLoginUserName(this);
		if (name != null) {
			etUserName.setText(name);
			HashMap users = UserInfoDao.getUserMap(this);
			String saved = (String) users.get(name);
			// A saved password fills the field and ticks the box, so a later login keeps
			// remembering it unless the user unticks it.
			if (saved != null && saved.length() > 0) {
				etPassword.setText(saved);
				cbRemember.setChecked(true);
			}
		}

		new VersionUpdater(this).checkUpdate((LibApplication) getApplication());
	}

	@Override
	public void addEvent() {
		btnLogin.setOnClickListener(this);
		btnFamilyMode.setOnClickListener(this);
		btnNetworkSetup.setOnClickListener(this);
		btnUserManagement.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		case R.id.btnFamilyMode:
			goActicity(TerminalListFamilyActivity.class, getString(R.string.login));
			break;
		case R.id.btnNetworkSetup:
			Intent intent = new Intent(this, InputTerminalSerialnoPasswordActivity.class);
			intent.putExtra("title", getString(R.string.login));
			startActivity(intent);
			break;
		case R.id.btnUserManagement:
			goActicity(UserManagementActivity.class, getString(R.string.login));
			break;
		case R.id.btnHelp:
			goActicity(SystemHelpActivity.class, getString(R.string.login));
			break;
		}
	}

	void login() {
		// Both fields are trimmed. A blank entry counts as empty, and a password with surrounding
		// spaces is sent without them.
		userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		if (userName.length() == 0) {
			showMsg(getString(R.string.the_user_name_cannot_be_empty));
		} else if (password.length() == 0) {
			showMsg(getString(R.string.password_can_not_be_empty));
		} else {
			execAsyn(getString(R.string.login_prompt), asyn);
		}
	}

	/**
	 * With "remember password" ticked the user and password are kept in the user table (a new
	 * row, or the saved password replaced); unticked, a remembered row is forgotten.
	 */
	void rememberUser() {
		if (cbRemember.isChecked()) {
			if (UserInfoDao.hasUser(this, userName)) {
				UserInfoDao.updatePassword(this, userName, password);
			} else {
				UserInfoDao.insertUser(this, userName, password);
			}
		} else if (UserInfoDao.hasUser(this, userName)) {
			UserInfoDao.deleteUser(this, userName);
		}
	}
}
