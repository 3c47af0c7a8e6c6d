/*
 * Pre-draw hook that has the owning MainActivity1 run lmlInitAddButton before each frame while
 * registered, and always lets drawing proceed.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，初始化增加按钮。
 */
class MainActivity1AddButtonPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1AddButtonPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.lmlInitAddButton();
        return true;
    }
}
