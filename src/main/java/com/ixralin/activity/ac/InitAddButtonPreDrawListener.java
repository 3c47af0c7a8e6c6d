/*
 * Pre-draw callback that runs the activity's lmlInitAddButton each time the tree is about to draw,
 * returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitAddButtonPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitAddButtonPreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlInitAddButton();
    return true;
  }
}
