/*
 * Shows the comfortable-sleep curve screen for one air appliance: a cooling group and a heating
 * group, each with a slip switch and three curve rows. The working mode from the launching intent,
 * "2" or "4", decides which group is live. onResume reads the stored curve number for the device's
 * serial and channel, then sets the switch, enables the rows and colours the chosen curve green.
 * Tapping a curve row opens HistogramActivity with the mode and curve number. Switching a group
 * off while curve 1, 2 or 3 is stored asks for confirmation first. On confirm it runs an
 * asynchronous command that writes the device items and, on a zero result, stores "0" and greys
 * the rows.
 */
package com.ixralin.activity.ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.protocol.DeviceInfo;
import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibAirActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.CosyModePrefs;
import com.ixralin.util.ToastUtil;
import com.js.view.OnSlipChangedListener;
import com.js.view.SlipButton;

/**
 * <p>
 * Title: 局部睡眠曲线
 * </p>
 * <p>
 * Description: 局部睡眠曲线界面
 * </p>
 */
public class ComfortableSleepActivity extends LibAirActivity implements
        OnSlipChangedListener {
    // 空调控制
    Button btnAirConditioningControl = null;
    /**
     * Right navigation-bar button; findViewsById makes it invisible, so it keeps its place in the
     * layout but shows nothing.
     */
    Button btnRight = null;
    // 面板标题
    TextView tvTitle = null;
    /**
     * Header bar; findViewsById gives it the navigationbar1 background.
     */
    RelativeLayout rlHead = null;
    // 制冷
    RelativeLayout rlRefComfortableSleep = null;
    // 制冷舒适睡眠（曲线1）
    RelativeLayout rlRefComfortableSleepCur1 = null;
    // 制冷舒适睡眠（曲线2）
    RelativeLayout rlRefComfortableSleepCur2 = null;
    // 制冷舒适睡眠（曲线3）
    RelativeLayout rlRefComfortableSleepCur3 = null;
    // 制热
    RelativeLayout rlHeatComfortableSleep = null;
    // 制热舒适睡眠（曲线1）
    RelativeLayout rlHeatComfortableSleepCurve1 = null;
    // 制热舒适睡眠（曲线2）
    RelativeLayout rlHeatComfortableSleepCurve2 = null;
    // 制热舒适睡眠（曲线3）
    RelativeLayout rlHeatComfortableSleepCurve3 = null;
    // 制冷舒适睡眠Sign
    TextView tvRefComfortableSleep = null;
    // 制冷舒适睡眠（曲线1）Sign
    TextView tvRefComfortableSleepCur1 = null;
    // 制冷舒适睡眠（曲线2）Sign
    TextView tvRefComfortableSleepCur2 = null;
    // 制冷舒适睡眠（曲线3）Sign
    TextView tvRefComfortableSleepCur3 = null;
    // 制热舒适睡眠Sign
    TextView tvHeatComfortableSleep = null;
    // 制热舒适睡眠（曲线1）Sign
    TextView tvHeatComfortableSleepCurve1 = null;
    // 制热舒适睡眠（曲线2）Sign
    TextView tvHeatComfortableSleepCurve2 = null;
    // 制热舒适睡眠（曲线3）Sign
    TextView tvHeatComfortableSleepCurve3 = null;
    // 开关Button
    com.js.view.SlipButton slipBtnCool = null;
    /**
     * Both switches are looked up in initView after InitView, not in findViewsById, and onResume
     * and OnChanged rely on these references being set.
     */
    SlipButton slipBtnHeat = null;

    /**
     * Working mode from the "MODE" extra or saved state; "2" makes the cooling group live, "4" the
     * heating group, and any other value disables both.
     */
    String m_modeValue = "";  //工作模式
    /**
     * Stored curve number as a string; "1", "2" or "3" means that curve is on and is drawn green,
     * while any other value, such as the "0" written after a close, counts as off.
     */
    String m_cosy_sleep_mode = "";  //局部曲线

    /**
     * Curve numbers sent as the "CurveNumber" extra, one for each of the three rows in a group.
     */
    public final int SHUSHUI_CURVE_NUMBER1 = 1;
    public final int SHUSHUI_CURVE_NUMBER2 = 2;
    public final int SHUSHUI_CURVE_NUMBER3 = 3;

    /**
     * Appliance that the close command writes to; set in onResume and when restoring state, and
     * used by doCommand.
     */
    WaterHeaterDevice mCurSelChild = null;

    /**
     * Listener
     */
    private final View.OnClickListener listener = new View.OnClickListener() {

        // Dispatches by reference against the fields set in findViewsById, so it only matches
        // after InitView. The two group header rows are registered, but their branches do nothing.
        public void onClick(View v) {

            if (v == btnAirConditioningControl) {
                clickAirConditioningControl(v);
            } else if (v == rlRefComfortableSleep) {
            } else if (v == rlRefComfortableSleepCur1) {
                clickRefComfortableSleepCur1(v);
            } else if (v == rlRefComfortableSleepCur2) {
                clickRefComfortableSleepCur2(v);
            } else if (v == rlRefComfortableSleepCur3) {
                clickRefComfortableSleepCur3(v);
            } else if (v == rlHeatComfortableSleep) {
            } else if (v == rlHeatComfortableSleepCurve1) {
                clickHeatComfortableSleepCurve1(v);
            } else if (v == rlHeatComfortableSleepCurve2) {
                clickHeatComfortableSleepCurve2(v);
            } else if (v == rlHeatComfortableSleepCurve3) {
                clickHeatComfortableSleepCurve3(v);
            }
        }
    };

    /**
     * Helper Method
     */
    public void InitView() {
        // Views must be looked up before InitialEvents registers the listener on them, otherwise
        // the setOnClickListener calls would be made on null fields.
        findViewsById();
        InitialEvents();
    }

    /**
     * Registers the one shared listener on the back button and all eight rows; the slip switches
     * get their listener separately in initView.
     */
    public void InitialEvents() {
        btnAirConditioningControl.setOnClickListener(listener);
        rlRefComfortableSleep.setOnClickListener(listener);
        rlRefComfortableSleepCur1.setOnClickListener(listener);
        rlRefComfortableSleepCur2.setOnClickListener(listener);
        rlRefComfortableSleepCur3.setOnClickListener(listener);
        rlHeatComfortableSleep.setOnClickListener(listener);
        rlHeatComfortableSleepCurve1.setOnClickListener(listener);
        rlHeatComfortableSleepCurve2.setOnClickListener(listener);
        rlHeatComfortableSleepCurve3.setOnClickListener(listener);
    }

    /**
     * 开关按钮的监听
     */
    @Override
    public void OnChanged(boolean checked, SlipButton sb) {
        // The switch is matched by reference; a SlipButton that is neither field is ignored.
        if (sb == slipBtnCool) {
            if (checked) {
                // The prompt helper is called with prompt7 and the login screen class, and
                // openRefr runs straight after it returns, enabling the cooling rows at once.
                AppPrefs.showDialogThen(this, getString(R.string.prompt),
                        getString(R.string.prompt7), false, LoginActivity.class);

                this.openRefr();
            } else {
                // Turning off goes through closeSleepCurve, which may ask first and may set the
                // switch back on.
                closeSleepCurve(sb);
            }
        } else if (sb == slipBtnHeat) {
            if (checked) {
                // Same as the cooling branch, with prompt8 and the heating rows.
                AppPrefs.showDialogThen(this, getString(R.string.prompt),
                        getString(R.string.prompt8), false, LoginActivity.class);
                this.openHeat();
            } else {
                closeSleepCurve(sb);
            }
        }
    }

    /**
     * 空调控制的响应事件
     *
     * @param v
     */
    public void clickAirConditioningControl(View v) {
        // Closing this activity returns to the screen that started it.
        finish();
    }

    /**
     * 制冷舒适睡眠（曲线一）的响应事件
     *
     * @param v
     */
    public void clickRefComfortableSleepCur1(View v) {
        // Cooling rows always send mode "2" whatever m_modeValue holds; String.valueOf(2) is the
        // same "2" that onResume compares against.
        startActivity(String.valueOf(2),
                SHUSHUI_CURVE_NUMBER1);
    }

    /**
     * 制冷舒适睡眠（曲线二）的响应事件
     *
     * @param v
     */
    public void clickRefComfortableSleepCur2(View v) {
        startActivity(String.valueOf(2),
                SHUSHUI_CURVE_NUMBER2);
    }

    /**
     * 制冷舒适睡眠（曲线三）的响应事件
     *
     * @param v
     */
    public void clickRefComfortableSleepCur3(View v) {
        startActivity(String.valueOf(2),
                SHUSHUI_CURVE_NUMBER3);
    }

    /**
     * 制热舒适睡眠（曲线一）的响应事件
     *
     * @param v
     */
    public void clickHeatComfortableSleepCurve1(View v) {
        // Heating rows always send mode "4" with the matching curve number.
        startActivity(String.valueOf(4),
                SHUSHUI_CURVE_NUMBER1);
    }

    /**
     * 制热舒适睡眠（曲线二）的响应事件
     *
     * @param v
     */
    public void clickHeatComfortableSleepCurve2(View v) {
        startActivity(String.valueOf(4),
                SHUSHUI_CURVE_NUMBER2);
    }

    /**
     * 制热舒适睡眠（曲线三）的响应事件
     *
     * @param v
     */
    public void clickHeatComfortableSleepCurve3(View v) {
        startActivity(String.valueOf(4),
                SHUSHUI_CURVE_NUMBER3);
    }

    /**
     * 找到所有元件的id
     */
    public void findViewsById() {
        // All ids come from the comfortable_sleep layout; findViewById returns null for an id
        // absent from the current content view, and the calls that follow would then throw.
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        rlHead.setBackgroundResource(R.drawable.navigationbar1);

        btnAirConditioningControl = (Button) findViewById(R.id.LeftButton);
        btnRight = (Button) findViewById(R.id.RightButton);
        btnRight.setVisibility(View.INVISIBLE);
        btnAirConditioningControl
                .setBackgroundResource(R.drawable.leftbutton_background);
        btnAirConditioningControl
                .setText(getString(R.string.air_conditioning_control));

        tvTitle = (TextView) findViewById(R.id.Title);
        tvTitle.setText(getString(R.string.comfortable_sleep_curve));

        // Row containers; InitialEvents registers clicks on them and the open and close methods
        // enable or disable them.
        rlRefComfortableSleep = (RelativeLayout) findViewById(R.id.rlRefComfortableSleep);
        rlRefComfortableSleepCur1 = (RelativeLayout) findViewById(R.id.rlRefComfortableSleepCur1);
        rlRefComfortableSleepCur2 = (RelativeLayout) findViewById(R.id.rlRefComfortableSleepCur2);
        rlRefComfortableSleepCur3 = (RelativeLayout) findViewById(R.id.rlRefComfortableSleepCur3);
        rlHeatComfortableSleep = (RelativeLayout) findViewById(R.id.rlHeatComfortableSleep);
        rlHeatComfortableSleepCurve1 = (RelativeLayout) findViewById(R.id.rlHeatComfortableSleepCurve1);
        rlHeatComfortableSleepCurve2 = (RelativeLayout) findViewById(R.id.rlHeatComfortableSleepCurve2);
        rlHeatComfortableSleepCurve3 = (RelativeLayout) findViewById(R.id.rlHeatComfortableSleepCurve3);

        // Row labels; the open and close methods change their colour and reset their text.
        tvRefComfortableSleep = (TextView) findViewById(R.id.tvRefComfortableSleep);
        tvRefComfortableSleepCur1 = (TextView) findViewById(R.id.tvRefComfortableSleepCur1);
        tvRefComfortableSleepCur2 = (TextView) findViewById(R.id.tvRefComfortableSleepCur2);
        tvRefComfortableSleepCur3 = (TextView) findViewById(R.id.tvRefComfortableSleepCur3);
        tvHeatComfortableSleep = (TextView) findViewById(R.id.tvHeatComfortableSleep);
        tvHeatComfortableSleepCurve1 = (TextView) findViewById(R.id.tvHeatComfortableSleepCurve1);
        tvHeatComfortableSleepCurve2 = (TextView) findViewById(R.id.tvHeatComfortableSleepCurve2);
        tvHeatComfortableSleepCurve3 = (TextView) findViewById(R.id.tvHeatComfortableSleepCurve3);
    }

    /**
     * Overloads the framework startActivity with a mode string and a curve number. Example: the
     * second heating row sends MODE "4" and CurveNumber 2, plus the device info under "putValue".
     * Request code 0 is used. When the next screen finishes, this activity resumes, and onResume
     * reloads the stored curve.
     */
    public void startActivity(String modeValue, int curveNumber) {
        Intent intent = new Intent();
        // 向下一个activity传递参数

        intent.setClass(this, HistogramActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODE", modeValue);
        bundle.putInt("CurveNumber", curveNumber);
        intent.putExtras(bundle);

        intent.putExtra("putValue", getDeviceInfo());
        startActivityForResult(intent, 0);
    }

    ///是否要关闭睡眠曲线自定义
    public void closeSleepCurve(final com.js.view.SlipButton sb) {
        // Any value besides "1", "2" or "3" means no curve is stored, so the rows are greyed
        // locally without a dialog or device command.
        if (!"1".equals(m_cosy_sleep_mode) && !"2".equals(m_cosy_sleep_mode) && !"3".equals(m_cosy_sleep_mode)) {
            if (sb == slipBtnCool) {
                this.closeRefr();
            } else if (sb == slipBtnHeat) {
                this.closeHeat();
            }
        } else {
            // A stored curve is cleared through the device first. Confirming runs closeHistogram,
            // whose callback greys the rows only on success. Cancelling checks the switch again so
            // it matches the stored state.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.prompt4))
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    closeHistogram();
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    sb.setChecked(true);
                                }
                            }).show();
        }
    }

    /**
     * 关闭制冷睡眠曲线自定义
     */
    public void closeRefr() {
        // Disabling the rows stops them delivering clicks to the listener; the labels are greyed
        // and given back their default texts.
        rlRefComfortableSleepCur1.setEnabled(false);
        rlRefComfortableSleepCur2.setEnabled(false);
        rlRefComfortableSleepCur3.setEnabled(false);

        tvRefComfortableSleepCur1.setTextColor(Color.GRAY);
        tvRefComfortableSleepCur2.setTextColor(Color.GRAY);
        tvRefComfortableSleepCur3.setTextColor(Color.GRAY);
        tvRefComfortableSleepCur1
                .setText(getString(R.string.ref_comfortable_sleep_cur1));
        tvRefComfortableSleepCur2
                .setText(getString(R.string.ref_comfortable_sleep_cur2));
        tvRefComfortableSleepCur3
                .setText(getString(R.string.ref_comfortable_sleep_cur3));
    }

    /**
     * 关闭制热睡眠曲线自定义
     */
    public void closeHeat() {
        // Heating counterpart of closeRefr, for the three heating rows.
        rlHeatComfortableSleepCurve1.setEnabled(false);
        rlHeatComfortableSleepCurve2.setEnabled(false);
        rlHeatComfortableSleepCurve3.setEnabled(false);

        tvHeatComfortableSleepCurve1.setTextColor(Color.GRAY);
        tvHeatComfortableSleepCurve2.setTextColor(Color.GRAY);
        tvHeatComfortableSleepCurve3.setTextColor(Color.GRAY);
        tvHeatComfortableSleepCurve1
                .setText(getString(R.string.heat_comfortable_sleep_cur1));
        tvHeatComfortableSleepCurve2
                .setText(getString(R.string.heat_comfortable_sleep_cur2));
        tvHeatComfortableSleepCurve3
                .setText(getString(R.string.heat_comfortable_sleep_cur3));
    }

    /**
     * Returns the layout whose ids findViewsById and initView look up.
     */
    @Override
    public int getContentViewId() {
        return R.layout.comfortable_sleep;
    }

    /**
     * Call Back Method
     */
    @Override
    public void addEvent() {
    }

    /**
     * Reads mode and curve from the bundle given by getBundle when there is one, fetching the
     * appliance too; otherwise it reads the launching intent's "MODE" and "COSY_SLEEP_MODE"
     * extras. Views and switches are wired after that. An ApplianceException is printed and leads
     * to goLogin.
     */
    @Override
    public void initView() {
        try {
            // 恢复保存的状态
            Bundle savedInstanceState = getBundle();
            if (savedInstanceState != null) {
                mCurSelChild = getAirAppliance();
                restoreInstanceState(savedInstanceState);
            } else { // 第一次载入
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // Both extras are cast to String, so the sender must store them as strings, as
                // startActivity here does for "MODE".
                m_modeValue = (String) bundle.getSerializable("MODE");
                m_cosy_sleep_mode = (String) bundle.getSerializable("COSY_SLEEP_MODE");
            }
            InitView();

            // OnChanged compares its argument against these two references, so they must be
            // assigned before any switch change is reported.
            slipBtnCool = (com.js.view.SlipButton) findViewById(R.id.slipBtn1);
            slipBtnCool.setOnChangedListener(this);

            slipBtnHeat = (SlipButton) findViewById(R.id.slipBtn2);
            slipBtnHeat.setOnChangedListener(this);
        } catch (ApplianceException ex) {
            ex.printStackTrace();
            goLogin();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Override Method for Application Lifecycle
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Saved keys are not read here; initView reads them through restoreInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The stored curve is reloaded on every resume, so a change made while another screen
            // was in front is shown. Example: mode "4" with "3" stored checks and enables the
            // heating switch and colours heating curve 3 green. The cooling switch is disabled and
            // its rows greyed.
            mCurSelChild = getAirAppliance();
            DeviceInfo di = getDeviceInfo();
            m_cosy_sleep_mode = CosyModePrefs.loadSleepMode(this, di.getSerial(), di.getChnlNo());
            // Only the group matching the mode stays usable. The other switch is disabled and its
            // rows greyed, and with any other mode both groups are.
            if (m_modeValue.equals(String.valueOf(2))) {
                if ("1".equals(m_cosy_sleep_mode) || "2".equals(m_cosy_sleep_mode) || "3".equals(m_cosy_sleep_mode)) {
                    slipBtnCool.setChecked(true);
                    openRefr();
                } else {
                    slipBtnCool.setChecked(false);
                    closeRefr();
                }
                slipBtnCool.setEnabled(true);
                slipBtnHeat.setEnabled(false);
                closeHeat();
            } else if (m_modeValue.equals(String.valueOf(4))) {
                if ("1".equals(m_cosy_sleep_mode) || "2".equals(m_cosy_sleep_mode) || "3".equals(m_cosy_sleep_mode)) {
                    slipBtnHeat.setChecked(true);
                    openHeat();
                } else {
                    slipBtnHeat.setChecked(false);
                    closeHeat();
                }
                slipBtnCool.setEnabled(false);
                closeRefr();
                slipBtnHeat.setEnabled(true);
            } else {
                slipBtnCool.setEnabled(false);
                closeRefr();
                slipBtnHeat.setEnabled(false);
                closeHeat();
            }

        } catch (ApplianceException ex) {
            ex.printStackTrace();
            goLogin();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those restoreInstanceState reads back.
        outState.putString("modeValue", m_modeValue);
        outState.putString("cosy_sleep_mode", m_cosy_sleep_mode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 打开制冷睡眠曲线自定义
     */
    public void openRefr() {
        // Rows are enabled and all labels set white before the stored curve is painted green.
        // Example: stored "2" leaves curves 1 and 3 white and curve 2 green. Texts are then reset
        // to their defaults.
        rlRefComfortableSleepCur1.setEnabled(true);
        rlRefComfortableSleepCur2.setEnabled(true);
        rlRefComfortableSleepCur3.setEnabled(true);

        tvRefComfortableSleepCur1.setTextColor(Color.WHITE);
        tvRefComfortableSleepCur2.setTextColor(Color.WHITE);
        tvRefComfortableSleepCur3.setTextColor(Color.WHITE);
        if ("1".equals(m_cosy_sleep_mode))
            tvRefComfortableSleepCur1.setTextColor(Color.GREEN);
        else if ("2".equals(m_cosy_sleep_mode))
            tvRefComfortableSleepCur2.setTextColor(Color.GREEN);
        else if ("3".equals(m_cosy_sleep_mode))
            tvRefComfortableSleepCur3.setTextColor(Color.GREEN);
        tvRefComfortableSleepCur1
                .setText(getString(R.string.ref_comfortable_sleep_cur1));
        tvRefComfortableSleepCur2
                .setText(getString(R.string.ref_comfortable_sleep_cur2));
        tvRefComfortableSleepCur3
                .setText(getString(R.string.ref_comfortable_sleep_cur3));
    }

    /**
     * 打开制热睡眠曲线自定义
     */
    public void openHeat() {
        // Heating counterpart of openRefr, colouring the stored heating curve green.
        rlHeatComfortableSleepCurve1.setEnabled(true);
        rlHeatComfortableSleepCurve2.setEnabled(true);
        rlHeatComfortableSleepCurve3.setEnabled(true);

        tvHeatComfortableSleepCurve1.setTextColor(Color.WHITE);
        tvHeatComfortableSleepCurve2.setTextColor(Color.WHITE);
        tvHeatComfortableSleepCurve3.setTextColor(Color.WHITE);
        if ("1".equals(m_cosy_sleep_mode))
            tvHeatComfortableSleepCurve1.setTextColor(Color.GREEN);
        else if ("2".equals(m_cosy_sleep_mode))
            tvHeatComfortableSleepCurve2.setTextColor(Color.GREEN);
        else if ("3".equals(m_cosy_sleep_mode))
            tvHeatComfortableSleepCurve3.setTextColor(Color.GREEN);
        tvHeatComfortableSleepCurve1
                .setText(getString(R.string.heat_comfortable_sleep_cur1));
        tvHeatComfortableSleepCurve2
                .setText(getString(R.string.heat_comfortable_sleep_cur2));
        tvHeatComfortableSleepCurve3
                .setText(getString(R.string.heat_comfortable_sleep_cur3));
    }

    /**
     * Called from initView with the bundle from getBundle; a key missing from it leaves that field
     * null.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        m_modeValue = savedInstanceState.getString("modeValue");
        m_cosy_sleep_mode = savedInstanceState.getString("cosy_sleep_mode");
    }

    /**
     * Command id passed to execAsyn and tested in both doCommand and callBack.
     */
    private final static int CMD_CLOSE_THE_SLEEPING_CURVE = 1; // 关闭舒适睡眠（式状曲线）

    public void closeHistogram() {
        // Runs the close command through execAsyn with the close_the_sleeping_curve text; asyn's
        // doCommand does the device writes and its callBack handles the result.
        execAsyn(CMD_CLOSE_THE_SLEEPING_CURVE,
                getString(R.string.close_the_sleeping_curve), asyn);

    }

    /**
     * Executor for the close command: doCommand talks to the appliance, and its return value comes
     * back to callBack as nResult.
     */
    CommandExecutor asyn = new CommandExecutor() {
        @Override
        public void callBack(int cmd, int nResult) {
            if (cmd == CMD_CLOSE_THE_SLEEPING_CURVE) {
                // Zero means success. The AppPrefs error counter is reset and the live group
                // greyed, or both groups when the mode is neither "2" nor "4".
                if (nResult == 0) {// 关闭舒适睡眠（式状曲线）成功
                    AppPrefs.errorCount = 0;
                    if (m_modeValue.equals(String.valueOf(2))) {
                        closeRefr();
                    } else if (m_modeValue.equals(String.valueOf(4))) {
                        closeHeat();
                    } else {
                        closeRefr();
                        closeHeat();
                    }

                    // After a successful close, the row colours are reset, "0" is stored under the
                    // per-device preferences named serial-channel, for example "A1-2" for serial
                    // "A1" and channel 2, and the sleep mode is reloaded from there, so the screen
                    // and the next resume show the switch off.
                    DeviceInfo di = getDeviceInfo();

                    String prefsName = di.getSerial() + "-" + di.getChnlNo();
                    SharedPreferences.Editor editor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();

                    editor.putString("cosy_sleep_mode", "0");
                    editor.commit();
                    m_cosy_sleep_mode = CosyModePrefs.loadSleepMode(ComfortableSleepActivity.this, di.getSerial(), di.getChnlNo());

                    ToastUtil.showToast(ComfortableSleepActivity.this, getString(R.string.close_the_sleeping_curve_of_success));
                } else {
                    // On failure the live group's switch is checked again, since the stored curve
                    // was left unchanged; other modes change nothing.
                    if (m_modeValue.equals(String.valueOf(2))) {
                        slipBtnCool.setChecked(true);
                    } else if (m_modeValue.equals(String.valueOf(4))) {
                        slipBtnHeat.setChecked(true);
                    }
                }
            }
        }

        @Override
        public int doCommand(int cmd, String info, int modeVerify)
                throws ApplianceException {
            // Writes 0 to item "10017" and the same "26" into indices 0 to 9 of item "10018", then
            // returns the result of sendStatusQuery. Any other cmd returns 0 without touching the
            // device. mCurSelChild must already be set by onResume or initView.
            int nReturn = 0;
            if (cmd == CMD_CLOSE_THE_SLEEPING_CURVE) {
                mCurSelChild.updateItemValue("10017", 0);

                String temp = "26";
                mCurSelChild.updateItemValue("10018", 0, temp);
                mCurSelChild.updateItemValue("10018", 1, temp);
                mCurSelChild.updateItemValue("10018", 2, temp);
                mCurSelChild.updateItemValue("10018", 3, temp);
                mCurSelChild.updateItemValue("10018", 4, temp);
                mCurSelChild.updateItemValue("10018", 5, temp);
                mCurSelChild.updateItemValue("10018", 6, temp);
                mCurSelChild.updateItemValue("10018", 7, temp);
                mCurSelChild.updateItemValue("10018", 8, temp);
                mCurSelChild.updateItemValue("10018", 9, temp);
                nReturn = mCurSelChild.sendStatusQuery();
            }
            return nReturn;
        }
    };

}
