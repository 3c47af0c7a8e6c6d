/*
 * Pre-draw listener that calls MainActivity1.lmlHasMeasured before each frame while registered,
 * and always lets drawing continue.
 */
package com.ixralin.activity.ac;

import android.view.ViewTreeObserver;

/**
 * MainActivity1 的预绘制监听，处理测量完成。
 */
class MainActivity1MeasuredPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity1 owner;

    MainActivity1MeasuredPreDrawListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {

        owner.lmlHasMeasured();
        return true;
    }
}
