/*
 * Handles the minus button for whichever slider is active. In wind mode it moves m_windValueData
 * one step down a fixed cycle and derives a scroll offset from it; otherwise it lowers
 * m_tempValueData. Either way it passes the result to the activity's progress-view and setup
 * methods.
 */
package com.ixralin.activity.ac;

import android.view.View;

/**
 * 减小的回调
 * */
class DecreaseClickListener implements View.OnClickListener {
  final MainActivity activity;

  DecreaseClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int press_y = 0;
    if (activity.m_isWindMode) {
      // Wind levels cycle 3, 2, 1, 6 and back to 3. Level 7 is treated like 6, and any value other
      // than 2, 3, 6 or 7 jumps to 6.
      if (activity.m_windValueData == 6 || activity.m_windValueData == 7)
        activity.m_windValueData = 3;
      else if (activity.m_windValueData > 1 && activity.m_windValueData < 4)
        activity.m_windValueData--;
      else if (activity.m_windValueData == 1
          || activity.m_windValueData == 5)
        activity.m_windValueData = 6;
      else
        activity.m_windValueData = 6;

      press_y = activity.im_press_dipress.getScrollY();
      // The target offset is the level times m_windUintData, floored. For example, level 2 with a
      // unit of 40.5 gives 81.
      press_y = (int) Math.floor(((activity.m_windValueData - 1 + 1) * activity.m_windUintData));
      // The offset is capped at the current scroll position, so a decrease never hands a larger
      // offset than the bar already has.
      if (press_y > activity.im_press_dipress.getScrollY())
        press_y = (activity.im_press_dipress.getScrollY());
      activity.initProgressViewWindMode(activity.m_windValueData, press_y);
      // 设置风速
      activity.SetupWindSpeedOfGear(activity);
    } else {
      // The temperature index stops at 0; pressing minus at 0 leaves it at 0.
      if (activity.m_tempValueData > 0) {
        activity.m_tempValueData--;
      } else {
        activity.m_tempValueData = 0;
      }
      press_y = activity.im_press_dipress.getScrollY();
      activity.initProgressViewTempMode(press_y);
      activity.setupTemperature(activity);// 设置温度
    }
  }
}
