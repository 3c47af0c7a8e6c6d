/*
 * Touch handler for the slider. It sends down, move and up or cancel positions to the wind-speed
 * or temperature scroll methods, choosing between them by m_isWindMode at each event.
 */
package com.ixralin.activity.ac;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class TouchScrollListener implements View.OnTouchListener {
  final MainActivity activity;

  TouchScrollListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();
    float scrY = event.getY();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      if (activity.m_isWindMode) {
        activity.scrollDownWindspeed(scrY);
      } else {
        activity.scrollDownTemp(scrY);
      }

      break;
    // Cancel is handled like a release, so an interrupted gesture still finishes its scroll. A
    // click sound plays in both cases.
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      v.playSoundEffect(SoundEffectConstants.CLICK);
      if (activity.m_isWindMode) {
        activity.scrollUpWindspeed(scrY);
      } else {
        activity.scrollUpTemp(scrY);
      }
      break;
    case MotionEvent.ACTION_MOVE: {
      if (activity.m_isWindMode) {
        activity.scrollMoveWindspeed(scrY);
      } else {
        activity.scrollMoveTemp(scrY);
      }
      break;
    }
    }

    // Returning true claims the whole gesture, so move and up events keep arriving after the down
    // event.
    return true;
  }
}
