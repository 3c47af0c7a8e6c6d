/*
 * Connects the command framework to MainActivity1. doCommand sends a request through the selected
 * appliance and returns its result code. callBack then refreshes the screen and, on success with
 * bLocalVoice set, beeps and vibrates.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;

/**
 * MainActivity1 的命令执行回调。
 */
class MainActivity1CommandExecutor implements CommandExecutor {
    final MainActivity1 owner;

    MainActivity1CommandExecutor(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(int cmd, int error) {
        // Hides the value readout that the seek-bar touch listener shows on ACTION_DOWN.
        owner.txt_showValue.setVisibility(View.INVISIBLE);
        owner.refreshVandeloView();
        if (error == 0
                && owner.bLocalVoice) {
            owner.playBeepSoundAndVibrate();
        }
    }

    @Override
    public int doCommand(int cmd, String data, int id) throws ApplianceException {
        // Returns -100 and sends nothing when no appliance is selected.
        if (owner.mCurSelChild == null) return -100;
        if (cmd == 2) {
            return owner.mCurSelChild.sendQuery2();
        } else {
            // Any command other than 2 sets aux 21 to 1 in silent mode and to 0 otherwise, then
            // calls sendQuery1; cmd 2 goes straight to sendQuery2.
            if (owner.bSilentMode) {
                owner.mCurSelChild.setAux21(1);
            } else {
                owner.mCurSelChild.setAux21(0);
            }
            return owner.mCurSelChild.sendQuery1();
        }
    }
}
