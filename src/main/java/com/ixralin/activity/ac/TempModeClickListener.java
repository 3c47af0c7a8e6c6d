/*
 * Switches the slider from wind speed to temperature. After the appliance and mode checks, it
 * shows the temperature marker, labels the range 17 to 30 degrees and hands a scroll offset to
 * initProgressViewTempMode. It shares set_fan_scrolly and set_temp_scrolly with the wind listener,
 * so each mode gets back its own saved slider position.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

/**
 * 温度模式按钮点击事件
 * */
class TempModeClickListener implements View.OnClickListener {
  final MainActivity activity;

  TempModeClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.wmJudgeApplianceIsNull())
      return;
    int mode = activity.wmGetMode();
    // In mode 5 or 0 the click puts the slider back into wind mode and returns without showing
    // temperature.
    if (5 == mode || 0 == mode) {
      activity.m_isWindMode = true;
      activity.startAnimation();
      return;
    }
    // 获取当前滚动条y坐标
    int press_y = 0;
    boolean isStartAnim = false;

    if (activity.m_isWindMode) {
      activity.set_fan_scrolly = activity.im_press_dipress.getScrollY();
      isStartAnim = true;
    }
    activity.m_isWindMode = false;
    activity.clearAnimation();
    activity.im_temp_select.setVisibility(View.VISIBLE);
    activity.tv_max_value.setText(String.valueOf(30)
        + activity.getString(R.string.degree_celsius));
    activity.tv_min_value.setText(String.valueOf(17)
        + activity.getString(R.string.degree_celsius));
    activity.im_wind_select.setVisibility(View.INVISIBLE);// 隐藏

    activity.clearSetTempColorFilter();

    // When coming from wind mode, the saved temperature scroll is restored. When already in
    // temperature mode, the current scroll is kept.
    if (isStartAnim)
      press_y = activity.set_temp_scrolly;
    else
      press_y = activity.im_press_dipress.getScrollY();

    activity.initProgressViewTempMode(press_y);
  }
}
