package com.ixralin.base;

import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

/**
 * Hot-water appliance screens: the appliance is built once from the "putValue" DeviceInfo.
 */
public abstract class BaseHotWaterActivity extends LibApplianceActivity
{
	private Appliance appliance;

	public Appliance getAppliance() throws ApplianceException
	{
		// Built on the first call and reused after that. If the constructor throws, the field
		// stays null and the next call tries again.
		if (appliance == null)
		{
			appliance = new Appliance(this, getAPIManager(), getDeviceInfo());
		}
		return appliance;
	}
}
