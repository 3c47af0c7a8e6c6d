/*
 * Shared click listener that routes by view id. The two title buttons, five menu images and four
 * feature images each call one matching activity method. Clicks from ids not listed fall through
 * with no action.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

class ModeButtonClickListener implements View.OnClickListener {
  final MainActivity activity;

  ModeButtonClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.LeftButton:
      activity.clickDevice();// 设备
      break;
    case R.id.RightButton:
      activity.clickPowerOff();// 关机
      break;
    // Menu images are not in mode order: menu1 is auto, menu2 cool, menu3 dry, menu4 heat and
    // menu5 fan.
    case R.id.im_menu1:
      activity.setAutoMode();
      break;
    case R.id.im_menu5:
      activity.setFanMode();
      break;
    case R.id.im_menu3:
      activity.setDryMode();
      break;
    case R.id.im_menu2:
      activity.setCoolMode();
      break;
    case R.id.im_menu4:
      activity.setHeatMode();
      break;

    case R.id.tvVoiceControlimage:
      activity.clickVoiceControl(); // 语音控制
      break;
    case R.id.tvMakeAnAppointmentimage:
      activity.clickMakeAnAppointment();// 预约设置
      break;
    case R.id.tvComfortableSleepimage:
      activity.clickComfortableSleep();// 舒适睡眠
      break;
    case R.id.tvMoreSettingsimage:
      activity.clickMoreSettings();// 更多设置
      break;
    }

  }
}
