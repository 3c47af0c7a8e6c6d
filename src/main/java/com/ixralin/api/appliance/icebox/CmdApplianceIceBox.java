/*
 * Sends ice-box commands through the Appliance base class and wraps each return code in a
 * CommandResult whose body is the passed model.
 */
package com.ixralin.api.appliance.icebox;

import android.content.Context;

import com.app.protocol.CommandResult;
import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

public class CmdApplianceIceBox extends Appliance {
	public CmdApplianceIceBox(Context context,ApiManager apiManager,DeviceInfo deviceInfo) throws ApplianceException{
		super(context,apiManager,deviceInfo);
	}
	
	/**
	 * Calls setUpdateMap(this) before sendCmd and getUpdateMap(this) after it; the code is not
	 * checked before the read-back.
	 */
	public CommandResult sendControl(ModelIceBox icebox) throws ApplianceException{
		icebox.setUpdateMap(this);
		int code=sendCmd(0, "512", 0);
		CommandResult r = new CommandResult(code);
		
		icebox.getUpdateMap(this);
		r.setBody(icebox);
		return r;
	}
	
	/**
	 * Queries skip setUpdateMap and call only getUpdateMap after the command.
	 */
	public CommandResult sendQuery(ModelIceBox icebox)throws ApplianceException{
		int code=sendCmd(0, "768", 0);
		CommandResult r = new CommandResult(code);
		r.setBody(icebox);
		icebox.getUpdateMap(this);
		return r;
		
	}
	
	/**
	 * Java picks this overload for a ModelIceBoxError argument, which sends "1024" instead of
	 * "768".
	 */
	public CommandResult sendQuery(ModelIceBoxError icebox)throws ApplianceException{
		int code=sendCmd(0, "1024", 0);
		CommandResult r = new CommandResult(code);
		r.setBody(icebox);
		icebox.getUpdateMap(this);
		return r;
	}
}
