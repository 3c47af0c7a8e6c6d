/*
 * Handles result messages for MainActivity using the code in arg1. Success saves the selected
 * appliance, clears the error count, refreshes the view and may beep. 5003 is ignored without any
 * output. 90041 writes placeholder appliance values, then falls through to the generic error
 * toast. Every other code refreshes; 19, 16, 3 and 3004 get their own dialog or toast, and the
 * rest get the generic one.
 */
package com.ixralin.activity.ac;

import android.os.Handler;
import android.os.Message;

import com.storage.ApplianceStore;
import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;
import com.ixralin.util.ToastUtil;

/**
 * MainActivity 的消息处理。
 */
class MainActivityMessageHandler extends Handler {
    final MainActivity owner;

    MainActivityMessageHandler(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super
                .handleMessage(msg);
        int resp = msg.arg1;
        if (resp == 0) {
            // On success the current mCurSelChild is stored through ApplianceStore under the
            // package name and the "ApplicanceInfo" key, before the view refresh.
            ApplianceStore.saveObject(owner, owner
                    .getPackageName(), "ApplicanceInfo", owner.mCurSelChild);
            AppPrefs.errorCount = 0;
            owner.refreshVandeloView();
            String prompt = "";
            if (msg.what == 2) {
                if (!owner
                        .wmJudgeApplianceIsNull()) {
                    if (owner
                            .wmIsPowerOn()) {
                        prompt = owner
                                .getString(R.string.prompt1);
                    } else {
                        prompt = owner
                                .getString(R.string.prompt2);
                    }
                }
            } else {
                prompt += owner
                        .getString(R.string.success);
            }
            // The beep choice comes from getLocalVoicePrompt, not from the bLocalVoice field the
            // command executor checks.
            if (MainActivity
                    .getLocalVoicePrompt(owner)) {
                owner.playBeepSoundAndVibrate();
            }
            return;
        } else if (resp == 5003) {
            return;
        } else if (resp == 90041) {
            if ("".equals("")) {
                // Placeholder state is switch off, mode 1, wind 6, set point 26 and "--" readings;
                // unlike MainActivity1's handler, the temperature mode is not set.
                owner.wmSetSwitch("0");
                owner.wmSetMode(1);
                owner.wmSetWind(6);
                owner.wmSetTempSet("26");
                owner.wmSetTempIn("--");
                owner.wmSetTempOut("--");
            }
            owner.refreshVandeloView();
        } else {
            // This branch includes negative codes, which only get a refresh here with no
            // placeholder values. Codes 19, 16, 3 and 3004 return after their own dialog or toast.
            owner.refreshVandeloView();
            if (resp == 19) {
                AppPrefs.showNetworkDialog(owner);
                return;
            } else if (resp == 16) {
                ToastUtil.showToast(owner, owner
                        .getString(R.string.http_connection_timeout));
                return;
            } else if (resp == 3) {
                AppPrefs
                        .showDialogThen(
                                owner,
                                owner
                                        .getString(R.string.prompt),
                                owner
                                        .getString(R.string.exit_invalid_userid),
                                true,
                                LoginActivity.class);
                return;
            } else if (resp == 3004) {
                AppPrefs
                        .showDialogThen(
                                owner,
                                owner
                                        .getString(R.string.prompt),
                                owner
                                        .getString(R.string.exit_login_timeout),
                                true,
                                LoginActivity.class);
                return;
            }
        }
        // Reached for 90041 and every code not matched above; for example, resp -1 refreshes, then
        // shows showErrorToast(-1).
        ErrorToasts.showErrorToast(owner, resp);
    }
}
