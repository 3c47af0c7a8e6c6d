/*
 * Pre-draw listener for MainActivity1 with no side effects; returning true means the pending frame
 * is always drawn.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的空预绘制监听。
 */
class MainActivity1NoopPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1NoopPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
