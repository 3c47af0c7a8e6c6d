/*
 * Handles speech recognition callbacks. onResults appends each recognized chunk to activity.text.
 * On success, onEnd closes the listening dialog and timer, parses the gathered text with XmlParser
 * into a DeviceState and turns its fields into appliance calls. A focus of cmd only switches
 * power. A focus of air_control applies power operation, fan speed, mode and temperature in that
 * order, then either refreshes the view or sends the execution instruction.
 */
package com.ixralin.activity.ac;

import android.util.Log;

import com.ixralin.Invmate.R;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.js.http.XmlParser;
import com.js.weather.DeviceState;

import java.util.ArrayList;

/**
 * 语音识别回调
 * */
class VoiceRecognizerListener implements RecognizerListener {
  final MainActivity activity;

  VoiceRecognizerListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBeginOfSpeech() {
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onEnd(SpeechError error) {
    // An error ends the callback with no cleanup: the dialog, timer, listening state and
    // activity.text are all left as they are.
    if (error != null) {
      // 识别失败
      return;
    } else {
      // 识别成功
      if (activity.custDialog != null) {
        activity.custDialog.dismiss();
        activity.custDialog = null;
        if (activity.mRecognizerTimer != null) {
          activity.mRecognizerTimer.cancel();
          activity.mRecognizerTimer = null;
        }
      }
      // Listening is stopped and mListeningTime reset whether or not a dialog was showing.
      activity.mRecognizer.stopListening();
      activity.mListeningTime = 0;

      // The accumulated text is taken and activity.text is reset before parsing, so the buffer is
      // empty for the next session even if parsing throws.
      String result = activity.text;

      activity.text = "";
      Log.d("MainActivity", "voioce is result=" + result);
      // 解析voice
      DeviceState deviceState = XmlParser.parseDeviceState(result);
      String focus = deviceState.getFocus();
      Log.d("MainActivity", "cmd is " + focus);

      // Without a focus nothing is applied. The focus is trimmed so padding does not break the
      // comparisons below.
      if (null == focus) {
        return;
      } else {
        focus = focus.trim();
      }

      // 是否为控制命令
      if ("cmd".equalsIgnoreCase(focus)) {
        // Only the cmd focus is matched ignoring case; air_control below must match exactly.
        String value = deviceState.getValue();

        // A missing value ends the callback without sending anything.
        if (value != null)
          value = value.trim();
        else
          return;

        // The value is compared with localized phrases. Power on and power off both send
        // execution_instruction with code 39, and any other phrase does nothing.
        if (activity.getString(R.string.open_the_air_conditioner).equals(value)) {
          // 打开空调
          activity.wmSetSwitch("1");
          activity.sendCommand(activity.getString(R.string.execution_instruction), 39);
        } else if (activity.getString(R.string.off_the_air_conditioning).equals(value)) {
          // 关闭空调
          activity.wmSetSwitch("0");
          // 开关控制已执行
          String command = activity.getString(R.string.execution_instruction);
          activity.sendCommand(command, 39);
        }
      } else if ("air_control".equals(focus)) {
        // An open operation switches the power on and goes on to the other fields. A close
        // operation switches it off, sends the instruction and returns, so fan, mode and
        // temperature are skipped.
        String operation = deviceState.getOperation();
        if (operation != null) {
          Log.d("MainActivity", "operation is " + operation);
          operation = operation.trim();
          if ("open".equals(operation)) {
            activity.wmSetSwitch("1");
          } else if ("close".equals(operation)) {
            activity.wmSetSwitch("0");
            String command = activity.getString(R.string.execution_instruction);
            activity.sendCommand(command, 39);
            return;
          }
        }
        // Spoken fan speeds map to levels 1, 2, 3 and 6, the same numbers the plus and minus
        // buttons cycle through. Text that matches none of them leaves the fan unchanged.
        String fan_speed = deviceState.getFanSpeed();
        if (fan_speed != null) {
          Log.d("MainActivity", "fan_speed is " + fan_speed);
          fan_speed = fan_speed.trim();
          if (activity.getString(R.string.windspeed_low).equals(fan_speed)
              || activity.getString(R.string.mute).equals(fan_speed)
              || activity.getString(R.string.fan_low_speed).equals(fan_speed)) {
            activity.wmSetWind(1);
          } else if (activity.getString(R.string.windspeed_mid).equals(fan_speed)
              || activity.getString(R.string.fan_mid_speed).equals(fan_speed)) {
            activity.wmSetWind(2);
          } else if (activity.getString(R.string.windspeed_high).equals(fan_speed)
              || activity.getString(R.string.fan_high_speed).equals(fan_speed)) {
            activity.wmSetWind(3);
          } else if (activity.getString(R.string.windspeed_hard).equals(fan_speed)
              || activity.getString(R.string.fan_auto_speed).equals(fan_speed)) {
            activity.wmSetWind(6);
          }
        }
        // Mode phrases map to codes 1 auto, 2 cool, 3 dry, 4 heat and 5 fan. On a real change,
        // wind is set to 6 and refreshSetTempOrFanSpeedSelected is called, so a spoken fan speed
        // above is overridden. Repeating the current mode re-sends it, and auto and dry also
        // re-send wind 6.
        String mode = deviceState.getMode();
        if (mode != null) {
          mode = mode.trim();
          if (activity.getString(R.string.mode_auto).equals(mode)) {
            if (1 != activity.wmGetMode()) {
              activity.wmSetMode(1);
              activity.wmSetWind(6);
              activity.refreshSetTempOrFanSpeedSelected(1, true);
            } else {
              activity.wmSetMode(1);
              activity.wmSetWind(6);
            }
          } else if (activity.getString(R.string.mode_cool).equals(mode)) {
            if (2 != activity.wmGetMode()) {
              activity.wmSetMode(2);
              activity.wmSetWind(6);
              // Cool and heat also clear m_isWindMode, so later slider touches drive temperature.
              activity.m_isWindMode = false;
              activity.refreshSetTempOrFanSpeedSelected(2, true);
            } else {
              activity.wmSetMode(2);
            }
          } else if (activity.getString(R.string.mode_dry).equals(mode)
              || activity.getString(R.string.dehumidifiers).equals(mode)) {
            if (3 != activity.wmGetMode()) {
              activity.wmSetMode(3);
              activity.wmSetWind(6);
              activity.refreshSetTempOrFanSpeedSelected(3, true);
            } else {
              activity.wmSetMode(3);
              activity.wmSetWind(6);
            }
          } else if (activity.getString(R.string.mode_heat).equals(mode)) {
            if (4 != activity.wmGetMode()) {
              activity.wmSetMode(4);
              activity.wmSetWind(6);
              activity.m_isWindMode = false;
              activity.refreshSetTempOrFanSpeedSelected(4, true);
            } else {
              activity.wmSetMode(4);
            }
          } else if (activity.getString(R.string.mode_fan).equals(mode)) {
            if (5 != activity.wmGetMode()) {
              activity.wmSetMode(5);
              activity.wmSetWind(6);
              activity.refreshSetTempOrFanSpeedSelected(5, true);
            } else {
              activity.wmSetMode(5);
            }
          }
        }

        // Temperature is ignored in mode 5, and the mode is read after any change made above.
        if (5 != activity.wmGetMode()) {
          String temperature = deviceState.getTemperature();
          if (temperature != null) {
            temperature = temperature.trim();
            if (temperature.length() > 0) {
              // A bare plus or minus moves the set point by one. The set point comes from
              // wmGetTempSet and falls back to 26 when it is null, empty or not a number; for
              // example, "25" with plus gives 26.
              if ("+".equals(temperature)) {
                String temperatureSet_text = activity.wmGetTempSet();
                double num = 26D;
                if ((null != temperatureSet_text) && temperatureSet_text.length() > 0) {
                  try {
                    num = Double.parseDouble(temperatureSet_text);
                  } catch (NumberFormatException nfe) {
                    // 解析失败时保留默认值
                  }
                }
                num = num + 1;
                activity.mySetTempSet(num);
              } else if ("-".equals(temperature)) {
                String temperatureSet_text = activity.wmGetTempSet();
                double num = 26D;
                if ((null != temperatureSet_text) && temperatureSet_text.length() > 0) {
                  try {
                    num = Double.parseDouble(temperatureSet_text);
                  } catch (NumberFormatException nfe) {
                    // 解析失败时保留默认值
                  }
                }
                num = num - 1;
                activity.mySetTempSet(num);
              } else {
                // A signed number is relative: "+3" on a set point of 24 gives 27 and "-2" gives
                // 22. An amount that does not parse counts as 0.
                if (((temperature.charAt(0)) == '+') || ((temperature.charAt(0)) == '-')) {
                  String temperatureSet_text = activity.wmGetTempSet();
                  String tempNumString = temperature.substring(1, temperature.length());
                  double num1 = 26D;
                  if ((null != temperatureSet_text) && temperatureSet_text.length() > 0) {
                    try {
                      num1 = Double.parseDouble(temperatureSet_text);
                    } catch (NumberFormatException nfe) {
                      // 解析失败时保留默认值
                    }
                  }
                  double num2 = 0D;
                  if ((null != tempNumString) && tempNumString.length() > 0) {
                    try {
                      num2 = Double.parseDouble(tempNumString);
                    } catch (NumberFormatException nfe) {
                      // 解析失败时保留默认值
                    }
                  }
                  if ((temperature.charAt(0)) == '+') {
                    num1 = num1 + num2;
                  } else {
                    num1 = num1 - num2;
                  }
                  activity.mySetTempSet(num1);
                } else {
                  // Anything else is an absolute set point, and text that fails to parse becomes
                  // 26.
                  double num = 26D;
                  try {
                    num = Double.parseDouble(temperature);
                  } catch (NumberFormatException nfe) {
                    // 解析失败时保留默认值
                  }
                  activity.mySetTempSet(num);
                }
              }
            }
          }
        }

        // When the unit is off and stays off, only the view is refreshed and nothing is sent.
        if (!activity.wmIsPowerOn() && !"open".equals(operation))
          activity.refreshVandeloView();
        else {
          String command = activity.getString(R.string.execution_instruction);
          activity.sendCommand(command, 39);
        }
      }
    }
  }

  @Override
  public void onEndOfSpeech() {
  }

  @Override
  public void onResults(ArrayList results, boolean isLast) {
    // Chunks are appended in order across calls, so a multi-part utterance builds up in
    // activity.text until onEnd consumes it.
    for (int i = 0; i < results.size(); i++) {
      RecognizerResult result = (RecognizerResult) results.get(i);
      activity.text += result.text;
    }
  }

  @Override
  public void onVolumeChanged(int volume) {
  }
}
