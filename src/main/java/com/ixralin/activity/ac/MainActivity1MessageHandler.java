/*
 * Handles result messages for MainActivity1, reading the result code from arg1. Zero refreshes the
 * view and may beep. 5003, -9 and -15 show one offline toast. Codes 19, 16, 3 and 3004 refresh the
 * view, then open their own dialog or toast. 90041 and the other negative codes overwrite the
 * owner's appliance values with placeholders, and these, like unmatched codes, end with the
 * generic error toast.
 */
package com.ixralin.activity.ac;

import android.os.Handler;
import android.os.Message;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;
import com.ixralin.util.ToastUtil;

/**
 * MainActivity1 的消息处理。
 */
class MainActivity1MessageHandler extends Handler {
    final MainActivity1 owner;

    MainActivity1MessageHandler(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int resp = msg.arg1;
        // Success clears the shared AppPrefs.errorCount. Whether to beep comes from
        // getLocalVoicePrompt here, not from the bLocalVoice field the command executor reads.
        if (resp == 0) {
            AppPrefs.errorCount = 0;
            owner.refreshVandeloView();
            if (MainActivity1
                    .getLocalVoicePrompt(owner)) {
                owner.playBeepSoundAndVibrate();
            }

        } else {
            // 5003, -9 and -15 are treated as device offline: one toast, then return. The view is
            // not refreshed and the generic error toast is skipped.
            if (resp == 5003
                    || resp == -9
                    || resp == -15) {// 设备不在线
                ErrorToasts
                        .showToast(
                                owner,
                                owner
                                        .getString(R.string.terminal_offline));
                return;
            } else if (resp == 90041) {
                // Writes placeholder values: switch off, mode 1, wind 6, set point 26, "--"
                // readings and temperature mode 0. It then redraws and continues to the generic
                // error toast below.
                owner.wmSetSwitch("0");
                owner.wmSetMode(1);
                owner.wmSetWind(6);
                owner.wmSetTempSet("26");
                owner.wmSetTempIn("--");
                owner.wmSetTempOut("--");
                owner.wmSetTempMode("0");
                owner.refreshVandeloView();
            } else if (resp >= 0)
            {
                owner.refreshVandeloView();
                if (resp == 19) {// 网络连接异常
                    AppPrefs
                            .showNetworkDialog(owner);
                    return;
                } else if (resp == 16) {// Http连接超时
                    ToastUtil
                            .showToast(
                                    owner,
                                    owner
                                            .getString(R.string.http_connection_timeout));
                    return;
                } else if (resp == 3) {// 处理TOKEN失效问题
                    // Codes 3 and 3004 both show a prompt dialog with LoginActivity.class passed
                    // along; only the message text differs.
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
                } else if (resp == 3004) {// token失效，需要重新登录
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
            } else {
                // Negative codes other than -9 and -15 get the same placeholder values as 90041,
                // then the generic toast.
                owner.wmSetSwitch("0");
                owner.wmSetMode(1);
                owner.wmSetWind(6);
                owner.wmSetTempSet("26");
                owner.wmSetTempIn("--");
                owner.wmSetTempOut("--");
                owner.wmSetTempMode("0");
                owner.refreshVandeloView();
            }

            // Reached for 90041, the negative codes handled above and any non-negative code
            // without its own branch.
            ErrorToasts
                    .showErrorToast(
                            owner,
                            resp);
        }
    }
}
