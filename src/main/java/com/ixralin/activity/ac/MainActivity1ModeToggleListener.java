/*
 * Click handler that, when MainActivity1 has an appliance, switches the vertical bar between
 * wind-speed and temperature control based on the appliance's current mode.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

/**
 * MainActivity1 的模式切换监听。
 */
class MainActivity1ModeToggleListener implements View.OnClickListener {
    final MainActivity1 owner;

    MainActivity1ModeToggleListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.wmJudgeApplianceIsNull()) {
            int mode = owner.wmGetMode();
            // Modes 5 and 0 select wind control: m_isMode 1, the wind bar and the animation. Every
            // other mode selects temperature.
            if (mode == 5 || mode == 0) {// 风
                owner.m_isMode = 1;
                owner.setFanBarVisible();
                owner.clearSetFanColorFilter();
                owner.startAnimation();
            } else {
                // The temperature branch also restores the temperature selector, the maximum label
                // and the wind menu icon. It then hides the wind selector and reloads the
                // temperature progress.
                owner.m_isMode = 0;
                owner.setTempBarVisible();
                owner.clearSetTempColorFilter();
                owner.clearAnimation();
                owner.im_temp_select.setVisibility(View.VISIBLE);
                owner.setTempMax();
                owner.im_wind_select_menu.setImageResource(R.drawable.wind_menu);
                owner.im_wind_select.setVisibility(View.INVISIBLE);
                owner.clearSetTempColorFilter();
                owner.initProgressViewTempMode();
            }
        }
    }
}
