/*
 * Handles the decrease button of MainActivity1. m_isMode picks the value to step down: 0 is
 * temperature, 1 wind, 2 timer-on and 3 timer-off. The matching progress view is redrawn, then the
 * new setting is sent through the owner. The value fields live on the owner and are shared with
 * the increase listener; any other mode does nothing.
 */
package com.ixralin.activity.ac;

import android.view.View;

/**
 * MainActivity1 的减少按钮监听。
 */
class MainActivity1DecrementClickListener implements View.OnClickListener {
    final MainActivity1 owner;

    MainActivity1DecrementClickListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.m_isMode == 1) {
            // Wind follows the gear sequence 1, 2, 3, 6, so one step down from 6 gives 3, from 3
            // gives 2 and from 2 gives 1. At 1, or at a value outside the sequence, it stays
            // unchanged but is still redrawn and resent.
            switch (owner.m_windValueData) {
                case 2:
                    owner.m_windValueData = 1;
                    break;
                case 3:
                    owner.m_windValueData = 2;
                    break;
                case 6:
                    owner.m_windValueData = 3;
                    break;
                default:
                    break;
            }
            owner.initProgressViewWindMode(owner.m_windValueData);
            owner.SetupWindSpeedOfGear(owner);
        }

        else if (owner.m_isMode == 0) {
            // Floors at 0. For example, 1 becomes 0, and a further press keeps 0 but still resends
            // the setting.
            if (owner.m_tempValueData > 0) {
                owner.m_tempValueData--;
            } else {
                owner.m_tempValueData = 0;
            }
            owner.im_temp_seekbar.getScrollY();
            owner.initProgressViewTempMode();
            owner.setupTemperature(owner);
        } else if (owner.m_isMode == 2) {
            // Timer-on hours floor at 0 the same way.
            if (owner.m_timerOnValueData > 0) {
                owner.m_timerOnValueData--;
            } else {
                owner.m_timerOnValueData = 0;
            }
            owner.initProgressViewTimerOnMode();
            // Hours reach SetupTimer as a decimal string, so 5 becomes "5". m_isMode (2 here, 3
            // below) is passed along with the string.
            String timerOnData = "";
            timerOnData = timerOnData
                    + owner.m_timerOnValueData;
            owner.SetupTimer(
                    owner // 指定时间开
                    , timerOnData, owner.m_isMode);
        } else if (owner.m_isMode == 3) {
            if (owner.m_timerOffValueData > 0) {
                owner.m_timerOffValueData--;
            } else {
                owner.m_timerOffValueData = 0;
            }
            owner.initProgressViewTimerOffMode();
            String timerOffData = "";
            timerOffData = timerOffData
                    + owner.m_timerOffValueData;
            owner.SetupTimer(
                    owner // 指定时间关
                    , timerOffData, owner.m_isMode);
        }
    }
}
