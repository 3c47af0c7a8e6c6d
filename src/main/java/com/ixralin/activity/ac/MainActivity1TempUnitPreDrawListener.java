/*
 * Pre-draw listener that calls MainActivity1.lmlInitTempUnit before every frame while registered,
 * always returning true so drawing continues.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，初始化温度单位。
 */
class MainActivity1TempUnitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1TempUnitPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {

        owner.lmlInitTempUnit();
        return true;
    }
}
