/*
 * Pre-draw listener for MainActivity1 that does no work and returns true, so the frame is never
 * held back.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的空预绘制监听。
 */
class MainActivity1EmptyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1EmptyPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
