/*
 * Adapts a BaseHotWaterActivity to CommandExecutor: doCommand sends the command through the
 * activity's appliance with sendCmd and returns that call's result code, and callBack does
 * nothing.
 */
package com.ixralin.base;

import com.ixralin.api.ApplianceException;

final class ActivityCommandBridge
implements CommandExecutor
{
	final BaseHotWaterActivity activity;

	ActivityCommandBridge(BaseHotWaterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void callBack(int commandCode, int errorCode)
	{
	}

	@Override
	public final int doCommand(int commandCode, String param, int timeout) 
		throws ApplianceException
	{
		return this.activity.getAppliance().sendCmd(commandCode, String.valueOf(param), 0);
	}
}
