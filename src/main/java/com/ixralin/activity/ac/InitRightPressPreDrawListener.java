/*
 * Pre-draw callback that runs the activity's lmlInitRightPress each time the tree is about to
 * draw, returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitRightPressPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitRightPressPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlInitRightPress();
    return true;
  }
}
