/*
 * Pre-draw callback that runs the activity's lmlInitSetValue each time the tree is about to draw,
 * returning true so the frame proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class InitSetValuePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  InitSetValuePreDrawListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    activity.lmlInitSetValue();
    return true;
  }
}
