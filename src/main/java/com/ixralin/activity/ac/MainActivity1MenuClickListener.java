/*
 * One click handler shared by several MainActivity1 views, routing each click by view id to an
 * owner action. The actions are refresh, turbo, timer on, timer off, more settings, device and
 * power off. The five im_menu views map to the auto, cool, dry, heat and fan mode setters.
 */
package com.ixralin.activity.ac;

import android.view.View;

import com.ixralin.Invmate.R;

/**
 * MainActivity1 的菜单按钮监听。
 */
class MainActivity1MenuClickListener implements View.OnClickListener {
    final MainActivity1 owner;

    MainActivity1MenuClickListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored, so any other view given this listener does nothing when
        // clicked.
        switch (v.getId()) {
            case R.id.tvRefresh:
                owner.clickRefreshButton();
                break;
            case R.id.tvTurbo:
                owner.clickTurboButton();
                break;
            case R.id.tvTimerOn:
                owner.clickTimerOnButton();
                break;
            case R.id.tvTimerOff:
                owner.clickTimerOffButton();
                break;
            case R.id.tvMoreSettings:
                owner.clickMoreSettings();
                break;
            case R.id.LeftButton:
                owner.clickDevice();
                break;
            case R.id.RightButton:
                owner.clickPowerOff();
                break;
            case R.id.im_menu1:
                owner.setAutoMode();
                break;
            case R.id.im_menu2:
                owner.setCoolMode();
                break;
            case R.id.im_menu3:
                owner.setDryMode();
                break;
            case R.id.im_menu4:
                owner.setHeatMode();
                break;
            case R.id.im_menu5:
                owner.setFanMode();
                break;
            default:
                break;
        }
    }

}
