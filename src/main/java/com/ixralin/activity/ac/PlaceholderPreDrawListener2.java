/*
 * Pre-draw callback with no side effects that returns true each time, so the frame is drawn as
 * usual.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

class PlaceholderPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
  final MainActivity activity;

  PlaceholderPreDrawListener2(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    return true;
  }
}
