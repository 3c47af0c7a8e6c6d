/*
 * Pre-draw callback that runs the activity's lmlinitTempValueKey each time the tree is about to
 * draw, returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitValueKeyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitValueKeyPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlinitTempValueKey();
    return true;
  }
}
