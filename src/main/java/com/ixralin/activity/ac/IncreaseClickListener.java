/*
 * Handles the plus button for whichever slider is active. In wind mode it moves m_windValueData
 * one step up a fixed cycle and derives a scroll offset from it; otherwise it raises
 * m_tempValueData. Either way it passes the result to the activity's progress-view and setup
 * methods.
 */
package com.ixralin.activity.ac;

import android.view.View;

/**
 * 增加按钮的回调
 * */
class IncreaseClickListener implements View.OnClickListener {
  final MainActivity activity;

  IncreaseClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int press_y = 0;

    if (activity.m_isWindMode) {
      // Levels step 1, 2, 3, then 6, because reaching 4 is turned into 6. Levels 6 or 7 wrap to 1,
      // level 5 goes to 3, and any other value goes to 1.
      if (activity.m_windValueData < 4 && activity.m_windValueData > 0) {
        activity.m_windValueData++;
        // 点“+”直接让自动风选中
        if (activity.m_windValueData == 4)
          activity.m_windValueData = 6;
      } else if (activity.m_windValueData == 5)
        activity.m_windValueData = 3;
      else if (activity.m_windValueData == 6 || activity.m_windValueData == 7)
        activity.m_windValueData = 1;
      else
        activity.m_windValueData = 1;

      press_y = activity.im_press_dipress.getScrollY();
      // The offset is the level times m_windUintData, floored. For example, level 3 with a unit of
      // 40 gives 120.
      press_y = (int) Math.floor(((activity.m_windValueData - 1 + 1) * activity.m_windUintData));
      // The offset is raised to at least the current scroll position, mirroring the cap in the
      // minus handler.
      if (press_y < activity.im_press_dipress.getScrollY())
        press_y = (activity.im_press_dipress.getScrollY());
      activity.initProgressViewWindMode(activity.m_windValueData, press_y);
      // 设置风速
      activity.SetupWindSpeedOfGear(activity);
    } else {
      // The temperature index tops out at 13, so together with the minus handler it stays within 0
      // to 13.
      if (activity.m_tempValueData < 13) {
        activity.m_tempValueData++;
      } else {
        activity.m_tempValueData = 13;
      }
      press_y = activity.im_press_dipress.getScrollY();
      activity.initProgressViewTempMode(press_y);
      activity.setupTemperature(activity);// 设置温度
    }
  }
}
