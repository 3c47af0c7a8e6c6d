/*
 * Exists only to host the update prompt: initView hands this activity to VersionUpdater and shows
 * its prompt, and no events or clicks are handled.
 */
package com.ixralin.activity;

import android.os.Bundle;
import android.view.View;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.VersionUpdater;

public class VersionUpActivity extends LibNewActivity {

	@Override
	protected void initView() {
		VersionUpdater vup = new VersionUpdater(this);
		vup.showUpdatePrompt();
	}

	@Override
	public void addEvent() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	@Override
	public int getContentViewId() {
		return R.layout.versionupdialog;
	}

}
