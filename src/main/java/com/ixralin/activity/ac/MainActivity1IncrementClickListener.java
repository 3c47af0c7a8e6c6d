/*
 * Handles the increase button of MainActivity1, mirroring the decrease listener. m_isMode picks
 * temperature (0), wind (1), timer-on (2) or timer-off (3), and the owner's value is stepped up
 * within its limit. The matching progress view is then redrawn and the new setting is sent through
 * the owner. Any other mode does nothing.
 */
package com.ixralin.activity.ac;

import android.view.View;

/**
 * MainActivity1 的增加按钮监听。
 */
class MainActivity1IncrementClickListener implements View.OnClickListener {
    final MainActivity1 owner;

    MainActivity1IncrementClickListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.m_isMode == 1) {
            // Wind climbs the gear sequence 1, 2, 3, 6. At 6, or at a value outside the sequence,
            // it stays put but is still redrawn and resent.
            switch (owner.m_windValueData) {
                case 1:
                    owner.m_windValueData = 2;
                    break;
                case 2:
                    owner.m_windValueData = 3;
                    break;
                case 3:
                    owner.m_windValueData = 6;
                    break;
                default:
                    break;
            }
            owner.initProgressViewWindMode(owner.m_windValueData);
            owner.SetupWindSpeedOfGear(owner);
        } else if (owner.m_isMode == 0) {
            // Capped at MainActivity1.TOTAL_TEMP_VALUE. Below the cap the value goes up by one; at
            // or above it the value is pinned to the cap.
            if (owner.m_tempValueData < MainActivity1.TOTAL_TEMP_VALUE) {
                owner.m_tempValueData++;
            } else {
                owner.m_tempValueData = MainActivity1.TOTAL_TEMP_VALUE;
            }
            owner.initProgressViewTempMode();// 点击向上键时,需刷新tempValueView
            owner.setupTemperature(owner);
        } else if (owner.m_isMode == 2) {
            // Below TOTAL_TIME_VALUE the value gains one hour; otherwise it is set to 24.
            if (owner.m_timerOnValueData < MainActivity1.TOTAL_TIME_VALUE) {
                owner.m_timerOnValueData++;
            } else {
                owner.m_timerOnValueData = 24;
            }
            owner.initProgressViewTimerOnMode();
            String timerOnData = "";
            // Hours are passed as a decimal string, so 7 becomes "7".
            timerOnData = timerOnData
                    + owner.m_timerOnValueData;
            owner.SetupTimer(
                    owner // 指定时间开
                    , timerOnData, owner.m_isMode);
        } else if (owner.m_isMode == 3) {
            if (owner.m_timerOffValueData < MainActivity1.TOTAL_TIME_VALUE) {
                owner.m_timerOffValueData++;
            } else {
                owner.m_timerOffValueData = 24;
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
