/*
 * Pre-draw listener that has MainActivity run lmlInitTitleTextKey before each frame while
 * registered, and never blocks drawing.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity 的预绘制监听，初始化标题文字。
 */
class MainActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity owner;

    MainActivityPreDrawListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.lmlInitTitleTextKey();
        return true;
    }
}
