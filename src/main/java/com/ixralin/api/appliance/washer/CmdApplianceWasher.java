/*
 * Issues washer control and query commands through the inherited sendCmd, then reloads the given
 * model from this appliance's items and returns it with the command's return code in a
 * CommandResult.
 */
package com.ixralin.api.appliance.washer;

import android.content.Context;

import com.app.protocol.CommandResult;
import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

public class CmdApplianceWasher extends Appliance {
	
	public CmdApplianceWasher(Context context, ApiManager apiManager, DeviceInfo deviceInfo) throws ApplianceException {
		super(context, apiManager, deviceInfo);
	}
	
	public CommandResult sendControl(ModelWasher body) throws ApplianceException{
		
		// Control first writes the model's fields into the appliance the model was built with;
		// query skips this step.
		body.setUpdateMap();
		int rv= sendCmd(0, "512", 0);
		CommandResult cmdResult = new CommandResult(rv);
		body.getUpdateMap(this);
		cmdResult.setBody(body);
		return cmdResult;
	}

	public CommandResult sendQuery(ModelWasher body) throws ApplianceException{
		int rv= sendCmd(0, "768", 0);
		CommandResult cmdResult = new CommandResult(rv);
		cmdResult.setBody(body);
		body.getUpdateMap(this);
		return cmdResult;
	}

}
