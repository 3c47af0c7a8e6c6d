package com.ixralin.activity;

import com.ixralin.api.ApplianceException;
import com.ixralin.base.LibApplianceActivity;
import com.ixralin.base.CommandExecutor;

public abstract class BaseMainActivity extends LibApplianceActivity {
    /**
     * Function codes passed to execAsyn: 2 for control commands, 1 for queries.
     */
    protected final int controlFun = 2;
    protected final int queryFun = 1;

    /**
     * Adapter that forwards executor calls to this activity's abstract methods, so subclasses
     * implement them directly.
     */
    public CommandExecutor asyn = new CommandExecutor() {

        @Override
        public void callBack(int cmd, int i) {
            BaseMainActivity.this.callBack(cmd, i);
        }

        @Override
        public int doCommand(int fun, String cmd, int delay)
                throws ApplianceException {
            return BaseMainActivity.this.doCommand(fun, cmd, delay);
        }
    };

    public abstract int doCommand(int fun, String cmd, int delay) throws ApplianceException;

    public abstract void callBack(int cmd, int i);

    public void execControlAsyn(String cmd) {
        // Both wrappers pass an empty string and a delay of 0.
        execAsyn(controlFun, cmd, "", 0, asyn);
    }

    public void execControlAsyn(int cmdStringID) {
        execControlAsyn(getString(cmdStringID));
    }

    public void execQueryAsyn(String cmd) {
        execAsyn(queryFun, cmd, "", 0, asyn);
    }

    public void execQueryAsyn(int cmdStringID) {
        execQueryAsyn(getString(cmdStringID));
    }

    public CommandExecutor getAsyn() {
        return asyn;
    }

    /**
     * Replacing the executor means later execControlAsyn and execQueryAsyn calls use the new one.
     */
    public void setAsyn(CommandExecutor asyn) {
        this.asyn = asyn;
    }
}
