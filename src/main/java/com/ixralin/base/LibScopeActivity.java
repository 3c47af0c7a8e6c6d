package com.ixralin.base;

import android.os.Bundle;

import com.ixralin.util.AppPrefs;

/**
 * Screens of an account session (the box lists and the account settings).
 */
public abstract class LibScopeActivity extends LibNewActivity
{
	@Override
	public boolean loadScope(Bundle savedInstanceState)
	{
		// This only requires the ApiManager to exist. Unlike LibBoxActivity, no chosen box is
		// needed.
		return getAPIManager() != null;
	}

	/** Marks the box list as changed, for whichever account screen shows it next. */
	public void setRefresh(boolean refresh)
	{
		// The flag lives on the application, so it outlasts this screen.
		getLibApplication().setRefresh(refresh);
	}

	public boolean getRefresh()
	{
		return getLibApplication().getRefresh();
	}

	/** The name the user last logged in with. */
	public String getUserName()
	{
		return AppPrefs.getLoginUserName(this);
	}
}
