/*
 * Shows the user settings menu through the LibNewActivity hooks: getContentViewId supplies the
 * layout, initView finds the rows and shapes the header, addEvent registers the activity as click
 * listener and onClick routes by view id. The reset password row is hidden and gets no listener.
 */
package com.ixralin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixralin.Invmate.R;
import com.ixralin.activity.box.TerminalListUserActivity;
import com.ixralin.base.LibNewActivity;

/**
 * 用户管理...
 */
public class UserManagementActivity extends LibNewActivity {

	RelativeLayout rlUserRegist;
	RelativeLayout rlResetPassword;
	RelativeLayout rlRebind;
 	
	@Override
	public void initView() {
		rlUserRegist = (RelativeLayout) findViewById(R.id.rlUserRegist);
		rlResetPassword = (RelativeLayout) findViewById(R.id.rlResetPassword);
		rlResetPassword.setVisibility(View.GONE);
		rlRebind = (RelativeLayout) findViewById(R.id.rlRebind);
		
		setTitleText(getString(R.string.user_settings));
		// Fixes the title width at 200dp, converted to pixels for the current screen density.
		LayoutParams lp= (LayoutParams) txtTitle.getLayoutParams();
		lp.width = dip2px(this,200);
		txtTitle.setLayoutParams(lp);
		RightButton.setVisibility(View.GONE);
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.user_management;
	}

	@Override
	public void addEvent() {
		rlUserRegist.setOnClickListener(this);
		rlRebind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.rlUserRegist:
				goActicity(LicenseAgreementActivity.class);
				break;
			case R.id.rlRebind:
				goActicity(TerminalListUserActivity.class, 
					getString(R.string.user_management));
				break;
		}
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}
	
	
	/**
	 * Adds 0.5 before the int cast so positive values round to nearest: 3dp at density 1.5 gives
	 * 4.5 + 0.5 = 5 instead of truncating to 4.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale + 0.5f);
	}
}
