/*
 * Command bridge for MainActivity. doCommand sends through the selected appliance and returns its
 * result code. callBack refreshes the view, then beeps and vibrates on success when bLocalVoice is
 * set.
 */
package com.ixralin.activity.ac;

import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;

/**
 * MainActivity 的命令执行回调。
 */
class MainActivityCommandExecutor implements CommandExecutor {
    final MainActivity owner;

    MainActivityCommandExecutor(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(int cmd, int error) {
        owner.refreshVandeloView();
        if (error == 0
                && owner.bLocalVoice) {
            owner.playBeepSoundAndVibrate();
        }
    }

    @Override
    public int doCommand(int cmd, String data, int id) throws ApplianceException {
        // -100 signals that no appliance is selected; nothing is sent.
        if (owner.mCurSelChild == null) return -100;
        if (cmd == 2) {
            return owner.mCurSelChild.sendQuery2();
        } else {
            // Commands other than 2 set aux 21 to 1 in silent mode and to 0 otherwise before
            // sendQuery1; cmd 2 uses sendQuery2 without touching it.
            if (owner.bSilentMode) {
                owner.mCurSelChild.setAux21(1);
            } else {
                owner.mCurSelChild.setAux21(0);
            }
            return owner.mCurSelChild.sendQuery1();
        }

    }
}
