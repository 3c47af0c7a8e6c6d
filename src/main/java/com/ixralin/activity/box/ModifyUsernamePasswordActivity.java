/*
 * Menu screen with two rows: one opens ModifyUsernameActivity and the other
 * PasswordModifyActivity, each given the change_user string as a second argument. The right title
 * button is hidden because the screen has nothing to confirm.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibBoxActivity;

public class ModifyUsernamePasswordActivity extends LibBoxActivity {

	RelativeLayout rlModifyUsername;
	RelativeLayout rlModifyPassword;

	@Override
	public void addEvent() {
		rlModifyUsername.setOnClickListener(this);
		rlModifyPassword.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.modify_username_password;
	}

	@Override
	public void initView() {
		rlModifyUsername = (RelativeLayout) findViewById(R.id.rlModifyUsername);
		rlModifyPassword = (RelativeLayout) findViewById(R.id.rlModifyPassword);

		RightButton.setVisibility(View.GONE);
		setTitleText(getString(R.string.change_user));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlModifyUsername:
			goActicity(ModifyUsernameActivity.class,
					getString(R.string.change_user));
			break;
		case R.id.rlModifyPassword:
			goActicity(PasswordModifyActivity.class,
					getString(R.string.change_user));
			break;
		}
	}
}
