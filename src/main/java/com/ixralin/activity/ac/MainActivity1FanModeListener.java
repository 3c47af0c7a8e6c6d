/*
 * Click handler that, when MainActivity1 has an appliance, uses the appliance's current mode to
 * choose whether the vertical bar controls wind speed or temperature.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

/**
 * MainActivity1 的风模式监听。
 */
class MainActivity1FanModeListener implements View.OnClickListener {
    final MainActivity1 owner;

    MainActivity1FanModeListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.wmJudgeApplianceIsNull()) {
            int mode = owner.wmGetMode();
            // Modes 0, 1 and 3 keep temperature control. Any other mode, such as 5, sets m_isMode
            // to 1, shows the wind bar with its hard/low labels and animation, and reloads the
            // wind progress.
            if (mode != 1 && mode != 3 && mode != 0) {// 风
                owner.m_isMode = 1;
                owner.setFanBarVisible();
                owner.clearSetFanColorFilter();
                owner.startAnimation();
                owner.im_temp_select.setVisibility(View.INVISIBLE);
                owner.tv_max_value.setText(owner.getString(R.string.windspeed_hard));
                owner.tv_min_value.setText(owner.getString(R.string.windspeed_low));
                owner.im_wind_select.setVisibility(View.VISIBLE);
                owner.initProgressViewFanMode();
            } else {// 冷
                // Temperature control sets m_isMode to 0, shows the temperature bar and stops the
                // animation.
                owner.m_isMode = 0;
                owner.setTempBarVisible();
                owner.clearSetTempColorFilter();
                owner.clearAnimation();
            }
        }
    }
}
