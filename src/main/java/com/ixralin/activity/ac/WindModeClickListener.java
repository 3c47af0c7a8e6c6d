/*
 * Switches the slider from temperature to wind speed. It starts the activity animation, shows the
 * wind marker, labels the ends with the hard and low wind phrases, and hands a scroll offset to
 * initProgressViewFanMode. It mirrors the temperature listener, saving set_temp_scrolly on the way
 * out.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

/**
 * 风速按钮的点击事件
 * */
class WindModeClickListener implements View.OnClickListener {
  final MainActivity activity;

  WindModeClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.wmJudgeApplianceIsNull())
      return;
    int mode = activity.wmGetMode();
    // In modes 1, 3 and 0 the slider stays on temperature: the click clears the animation and
    // returns.
    if (1 == mode || 3 == mode || 0 == mode) {
      activity.m_isWindMode = false;
      activity.clearAnimation();
      return;
    }
    // 获取当前滚动条y坐标
    int press_y = 0;
    boolean isStartAnim = false;
    if (!activity.m_isWindMode) {
      activity.set_temp_scrolly = activity.im_press_dipress.getScrollY();
      isStartAnim = true;
    }
    activity.m_isWindMode = true;
    activity.startAnimation();
    activity.im_temp_select.setVisibility(View.INVISIBLE);
    activity.tv_max_value.setText(activity.getString(R.string.windspeed_hard));
    activity.tv_min_value.setText(activity.getString(R.string.windspeed_low));
    activity.im_wind_select.setVisibility(View.VISIBLE);

    activity.clearSetFanColorFilter();

    // The saved set_fan_scrolly is restored only when arriving from temperature mode; otherwise
    // the current scroll is kept.
    if (isStartAnim)
      press_y = activity.set_fan_scrolly;
    else
      press_y = activity.im_press_dipress.getScrollY();

    activity.initProgressViewFanMode(press_y);
  }
}
