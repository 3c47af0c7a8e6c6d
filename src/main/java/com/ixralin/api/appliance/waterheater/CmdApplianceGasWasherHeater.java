/*
 * Sends gas water heater commands through the inherited sendCmd and wraps each returned status
 * code in a CommandResult whose body is the same bean the caller passed in. The two sendControl
 * overloads call the bean's setUpdateMap first, then sendCmd with a fixed code string, then the
 * bean's init. The open, close and query calls skip setUpdateMap. No method checks the status
 * code, so init runs and a result comes back whatever code is returned.
 */
package com.ixralin.api.appliance.waterheater;

import android.content.Context;

import com.app.protocol.CommandResult;
import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

public class CmdApplianceGasWasherHeater extends Appliance{

    public CmdApplianceGasWasherHeater(Context context, ApiManager api, DeviceInfo deviceInfo) throws ApplianceException {
        super(context, api, deviceInfo);
    }

    /**
     * setUpdateMap runs before sendCmd so that whatever it prepares from the bean is in place when
     * "516" is sent. If sendCmd throws ApplianceException, init and the result are skipped and the
     * exception reaches the caller.
     */
    public CommandResult sendControl(ModelGasWaterHeater bean) throws ApplianceException{
        bean.setUpdateMap();
        int statusCode = sendCmd(0, "516", 0);
        bean.init();
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        return result;
    }
    
    /**
     * Unlike the order overload in CmdApplianceWaterHeater, this one takes no slot and always
     * sends "517".
     */
    public CommandResult sendControl(ModelGasWaterHeaterOrder bean) throws ApplianceException{
        bean.setUpdateMap();
        int statusCode = sendCmd(0, "517", 0);
        bean.init();
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        return result;
    }
    
    public CommandResult sendOpenControl(ModelGasWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "514", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init();
        return result;
    }    

    public CommandResult sendCloseControl(ModelGasWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "513", 0);
        bean.init();
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        return result;
    }     
    
    public CommandResult sendQuery(ModelGasWaterHeater bean) throws ApplianceException{
        int statusCode = sendCmd(0, "769", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init();
        return result;
    }
    
    /**
     * Java picks the overload by the argument's static type. A ModelGasWaterHeaterFunc sends
     * "768", while a ModelGasWaterHeater sends "769" and a ModelGasWaterHeaterOrder sends "770".
     */
    public CommandResult sendQuery(ModelGasWaterHeaterFunc bean) throws ApplianceException{
        int statusCode = sendCmd(0, "768", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init();
        return result;
    }
    
    public CommandResult sendQuery(ModelGasWaterHeaterOrder bean) throws ApplianceException{
        int statusCode = sendCmd(0, "770", 0);
        CommandResult result = new CommandResult(statusCode);
        result.setBody(bean);
        bean.init();
        return result;
    }
}
