/*
 * Pre-draw callback that sets the activity's initValueKey flag to true the first time it runs.
 * Later calls leave the flag true, and each call returns true so drawing continues.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitValueKeyFlagPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitValueKeyFlagPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    if (!activity.initValueKey)
      activity.initValueKey = true;
    return true;
  }
}
