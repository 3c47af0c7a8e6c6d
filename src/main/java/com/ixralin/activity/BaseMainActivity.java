/*
 * Gives appliance activities one shared way to run commands asynchronously. The execControlAsyn
 * and execQueryAsyn wrappers pass a function code, a message and the current asyn executor to the
 * inherited execAsyn. The default executor only forwards its doCommand and callBack to the
 * abstract methods that each subclass implements. Replacing asyn through setAsyn changes the
 * executor that every later wrapper call uses.
 */
package com.ixralin.activity;

import com.ixralin.api.ApplianceException;
import com.ixralin.base.LibApplianceActivity;
import com.ixralin.base.CommandExecutor;

public abstract class BaseMainActivity extends LibApplianceActivity {
    /**
     * Function code passed by the control wrappers; subclasses can compare the fun argument of
     * doCommand and callBack against it.
     */
    protected final int controlFun = 2;
    protected final int queryFun = 1;

    /**
     * Default executor that only delegates, so subclass logic belongs in the abstract doCommand
     * and callBack rather than in a new executor.
     */
    public CommandExecutor asyn = new CommandExecutor() {

        @Override
        public void callBack(int fun, int errorCode) {
            BaseMainActivity.this.callBack(fun, errorCode);
        }

        @Override
        public int doCommand(int fun, String param, int timeout)
                throws ApplianceException {
            return BaseMainActivity.this.doCommand(fun, param, timeout);
        }
    };

    public abstract int doCommand(int fun, String param, int timeout) throws ApplianceException;

    public abstract void callBack(int fun, int errorCode);

    public void execControlAsyn(String msg) {
        // Both wrappers pass an empty param and a timeout of 0.
        execAsyn(controlFun, msg, "", 0, asyn);
    }

    /**
     * The resource is resolved before the call, so msgResId must be a valid string id.
     */
    public void execControlAsyn(int msgResId) {
        execControlAsyn(getString(msgResId));
    }

    public void execQueryAsyn(String msg) {
        execAsyn(queryFun, msg, "", 0, asyn);
    }

    public void execQueryAsyn(int msgResId) {
        execQueryAsyn(getString(msgResId));
    }

    public CommandExecutor getAsyn() {
        return asyn;
    }

    public void setAsyn(CommandExecutor asyn) {
        this.asyn = asyn;
    }
}
