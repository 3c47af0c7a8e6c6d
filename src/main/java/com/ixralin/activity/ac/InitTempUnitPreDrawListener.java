/*
 * Pre-draw callback that runs the activity's lmlInitTempUnit each time the tree is about to draw,
 * returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitTempUnitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitTempUnitPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlInitTempUnit();
    return true;
  }
}
