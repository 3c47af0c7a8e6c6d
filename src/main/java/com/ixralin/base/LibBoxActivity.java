package com.ixralin.base;

import android.os.Bundle;

import com.a.protocol.SmartBoxDevice;
import com.ixralin.api.ApplianceException;

/**
 * Screens that work on the smart box chosen in the box list (ApiManager's box).
 */
public abstract class LibBoxActivity extends LibNewActivity
{
	/** Without a chosen box there is nothing to work on: back to login. */
	@Override
	public boolean loadScope(Bundle savedInstanceState)
	{
		if (getSmartBox() == null)
		{
			// Returning false below makes onCreate finish this screen before any layout is set.
			goLogin();
			return false;
		}
		return true;
	}

	/** The chosen box, or null when none is chosen. */
	public SmartBoxDevice getSmartBox()
	{
		try
		{
			// An ApplianceException is treated as "no box chosen", so loadScope sends the user to
			// login.
			return getAPIManager().getSmartBox();
		}
		catch (ApplianceException e)
		{
			return null;
		}
	}
}
