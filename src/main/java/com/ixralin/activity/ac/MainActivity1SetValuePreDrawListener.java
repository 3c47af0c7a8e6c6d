/*
 * Pre-draw listener that calls MainActivity1.lmlInitSetValue before every frame while registered,
 * always returning true so drawing continues.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，初始化设定值显示。
 */
class MainActivity1SetValuePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1SetValuePreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.lmlInitSetValue();
        return true;
    }
}
