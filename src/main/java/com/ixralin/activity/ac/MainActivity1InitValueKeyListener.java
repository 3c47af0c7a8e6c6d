/*
 * Pre-draw listener that sets MainActivity1's initValueKey flag to true on its first pass. Later
 * passes leave it true, and drawing always proceeds.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，标记 initValueKey。
 */
class MainActivity1InitValueKeyListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1InitValueKeyListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        if (!owner.initValueKey) {
            owner.initValueKey = true;
        }
        return true;
    }
}
