/*
 * Sends water heater commands through the inherited sendCmd and returns each status code in a
 * CommandResult that carries the caller's bean. Both sendControl overloads call setUpdateMap
 * before sending. Every method then calls init with this appliance, whatever status came back.
 * Several methods log getValues() under the tag "hw", some before init and some after it.
 */
package com.ixralin.api.appliance.waterheater;

import android.content.Context;
import android.util.Log;

import com.app.protocol.CommandResult;
import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

public class CmdApplianceWaterHeater extends Appliance{

    
    public CmdApplianceWaterHeater(Context context,ApiManager api,DeviceInfo deviceInfo) throws ApplianceException{
        super(context,api, deviceInfo);
    }

    public CommandResult sendControl(ModelWaterHeater bean) throws ApplianceException{
        bean.setUpdateMap();
        int statusCode = sendCmd(0, "516", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        // This log line runs before init(this), so it shows the appliance values as they stand
        // right after the send.
        Log.i("hw", getValues().toString());
        bean.init(this);
        return result;
    }
    
    // the order command code is 517 offset by the order slot
    public CommandResult sendControl(ModelWaterHeaterOrder bean,int slot) throws ApplianceException{
        bean.setUpdateMap();
        int statusCode = sendCmd(0, String.valueOf(slot + 517), 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init(this);
        return result;
    }
    
    public CommandResult sendOpenControl(ModelWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "514", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init(this);
        return result;
    }
    
    public CommandResult sendCloseControl(ModelWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "513", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        Log.i("hw", getValues().toString());
        bean.init(this);
        return result;
    }
    
    public CommandResult sendQuery(ModelWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "769", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        // Here init(this) runs before the log line, so the logged values are taken after init,
        // unlike in sendControl and sendCloseControl.
        bean.init(this);
        Log.i("hw", getValues().toString());
        return result;
    }
    
    public CommandResult sendQuery(ModelWaterHeaterOrder bean) throws ApplianceException{
        int statusCode = sendCmd(0, "770", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init(this);
        Log.i("hw", getValues().toString());
        return result;
    }

}
