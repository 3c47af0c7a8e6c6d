package com.ixralin.base;

import android.os.Bundle;
import android.view.View;

import com.a.protocol.DeviceInfo;
import com.a.protocol.SmartBoxDevice;
import com.ixralin.api.ApplianceException;

import java.io.Serializable;

/**
 * Screens of one appliance; the appliance's DeviceInfo travels in the "putValue" extra.
 */
public abstract class LibApplianceActivity extends LibNewActivity
{
	/** Without an appliance there is nothing to show: back to login. */
	@Override
	public boolean loadScope(Bundle savedInstanceState)
	{
		if (getDeviceInfo() == null)
		{
			goLogin();
			return false;
		}
		return true;
	}

	public DeviceInfo getDeviceInfo()
	{
		// A missing extra, or anything that is not a DeviceInfo, reads as null. loadScope turns
		// that into a return to login.
		Serializable value = getIntent().getSerializableExtra(PUT_VALUE);
		return value instanceof DeviceInfo ? (DeviceInfo) value : null;
	}

	public SmartBoxDevice getSmartBox() throws ApplianceException
	{
		return getAPIManager().getSmartBox();
	}

	public View myfindViewById(int id)
	{
		return findViewById(id);
	}
}
