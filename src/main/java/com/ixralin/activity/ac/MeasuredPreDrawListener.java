/*
 * Pre-draw callback that runs the activity's lmlHasMeasured each time the tree is about to draw,
 * returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class MeasuredPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  MeasuredPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlHasMeasured();
    return true;
  }
}
