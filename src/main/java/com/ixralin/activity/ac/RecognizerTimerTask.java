/*
 * Timer task that, on each run, posts a message with what 0 to the activity's
 * recognizerTimerHandler. This moves the tick from the timer's own thread to the handler's thread.
 */
package com.ixralin.activity.ac;

import android.os.Message;

import java.util.TimerTask;

class RecognizerTimerTask extends TimerTask {
  final MainActivity activity;

  RecognizerTimerTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Message msg = new Message();
    msg.what = 0;
    activity.recognizerTimerHandler.sendMessage(msg);
  }
}
