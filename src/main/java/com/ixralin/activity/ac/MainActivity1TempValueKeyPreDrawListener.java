/*
 * Pre-draw listener that calls MainActivity1.lmlinitTempValueKey before every frame while
 * registered, always returning true so the frame is drawn.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，初始化温度值。
 */
class MainActivity1TempValueKeyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1TempValueKeyPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.lmlinitTempValueKey();
        return true;
    }
}
