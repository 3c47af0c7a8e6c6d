package com.ixralin.base;

/**
 * Air-conditioner screens: they share the AC wrapper of the chosen appliance in the application's
 * "AirAppliance" slot.
 */
public abstract class LibAirActivity extends LibApplianceActivity
{
	public static final String AIR_APPLIANCE = "AirAppliance";

	/** The shared wrapper; made from this screen's DeviceInfo when the slot holds none. */
	public WaterHeaterDevice getAirAppliance() throws com.ixralin.api.ApplianceException
	{
		// Whatever wrapper the slot holds is returned, whichever appliance this screen's
		// DeviceInfo names. Only setAirAppliance replaces it.
		Object dev = getLibApplication().getObject(AIR_APPLIANCE);
		if (dev instanceof WaterHeaterDevice)
		{
			return (WaterHeaterDevice) dev;
		}
		WaterHeaterDevice created = new WaterHeaterDevice(this, getAPIManager(), getDeviceInfo());
		setAirAppliance(created);
		return created;
	}

	public void setAirAppliance(WaterHeaterDevice device)
	{
		getLibApplication().putObject(AIR_APPLIANCE, device);
	}
}
