/*
 * Contract for running one command: doCommand returns a result code for a command code, parameter
 * and timeout, and callBack takes a command code and an error code.
 */
package com.ixralin.base;

import com.ixralin.api.ApplianceException;

public abstract interface CommandExecutor
{
	public abstract int doCommand(int commandCode, String param, int timeout)
		throws ApplianceException;

	public abstract void callBack(int commandCode, int errorCode)
		throws ApplianceException;
}
