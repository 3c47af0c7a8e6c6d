/*
 * Shows a weekly schedule screen in which each day from Sunday to Saturday has a toggle tile and a
 * text line with power-on and power-off times. initView loads stored times and selection flags
 * from SharedPreferences, paints the tiles and attaches a toggle listener to each day. onResume
 * then starts a query through the asyn CommandExecutor, whose callBack parses two bracketed comma
 * lists into per-day hour and minute strings, shows them and stores them. The right header button
 * saves the selection and opens AppointmentTimeActivity with request code 10, and onActivityResult
 * writes the returned times into the selected days' text. mWeekDayOfAppointment is the selection
 * state shared by all of these; saveDailySelected and callBack persist it, and onDestroy resets it
 * to false.
 */
package com.ixralin.activity.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibAirActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：每日预约界面
 */
public class DailyAppointmentsActivity extends LibAirActivity
{

    private RelativeLayout rlHead;// Title 获取根布局
    private TextView tv_header;// Title 获取文本标题
    
    private Button btn_aircontrol;// 空调控制按钮
    private Button btn_ok;// 编辑按钮
    /**
     * Day tiles that the user taps to toggle a day; the listeners are attached in addListeners,
     * and initView sets their backgrounds from the loaded flags.
     */
    RelativeLayout monday;
    RelativeLayout tuesday;
    RelativeLayout wednesday;
    RelativeLayout thursday;
    RelativeLayout friday;
    RelativeLayout saturday;
    RelativeLayout sunday;
    /**
     * Each of these shows one day's on and off times, and initView, updateText and callBack all
     * write to it.
     */
    TextView mon_time;
    TextView tue_time;
    TextView wed_time;
    TextView thur_time;
    TextView fri_time;
    TextView sat_time;
    TextView sun_time;
    // index 0 is Sunday, 1..6 are Monday..Saturday
    boolean[] mWeekDayOfAppointment = new boolean[8];
    /**
     * Filled only by onActivityResult from the time screen's extras and read only by updateText,
     * so both values stay null until that result arrives.
     */
    String boottime;
    String shutdowntime;
    /**
     * Assigned in initView, and saveDailySelected, onDestroy and callBack all write through it, so
     * each of them needs initView to have run first.
     */
    SharedPreferences preferences;
    /**
     * Set only in doCommand, and callBack reads from it, so callBack depends on doCommand having
     * run first for the same query.
     */
    WaterHeaterDevice mCurSelChild = null;

    @Override
    public int getContentViewId()
    {
        return R.layout.daily_appointments;
    }

    @Override
    public void onClick(View v)
    {
        doClick(v);
    }

    /**
     * Both header buttons save the day selection first, so the flags are stored whether the screen
     * closes or moves on to the time editor.
     */
    public void doClick(View view)
    {
        switch (view.getId())
        {
            case R.id.LeftButton:
                saveDailySelected();
                finish();
                break;
            case R.id.RightButton:
                saveDailySelected();
                // When all seven flags are false no day is chosen: a dialog built from the prompt
                // and select_edit_week strings is shown, LoginActivity.class is passed as its
                // follow-up target, and the time editor is not opened.
                if(!mWeekDayOfAppointment[1]&&!mWeekDayOfAppointment[2]&&!mWeekDayOfAppointment[3]
                        &&!mWeekDayOfAppointment[4]&&!mWeekDayOfAppointment[5]&&!mWeekDayOfAppointment[6]&&!mWeekDayOfAppointment[0])
                    AppPrefs.showDialogThen(this, getString(R.string.prompt), getString(R.string.select_edit_week), false, LoginActivity.class);
                else
                {
                    // Passes the device built by the last doCommand; the value is still null if no
                    // query has reached doCommand yet.
                    setAirAppliance(mCurSelChild);
                    // Request code 10 must match the value that onActivityResult checks, so change
                    // both together.
                    goActicity(AppointmentTimeActivity.class, getDeviceInfo(), 10);
                }
                break;
        }
    }

    /**
     * Writes the seven flags under fixed keys that initView reads back and callBack also writes.
     * commit stores them synchronously, so the values are saved before finish or the next screen
     * runs.
     */
    public void saveDailySelected()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mon_selected", mWeekDayOfAppointment[1]);
        editor.putBoolean("tue_selected", mWeekDayOfAppointment[2]);
        editor.putBoolean("wed_selected", mWeekDayOfAppointment[3]);
        editor.putBoolean("thur_selected", mWeekDayOfAppointment[4]);
        editor.putBoolean("fri_selected", mWeekDayOfAppointment[5]);
        editor.putBoolean("sat_selected", mWeekDayOfAppointment[6]);
        editor.putBoolean("sun_selected", mWeekDayOfAppointment[0]);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the time editor's result is used, which means request code 10 and RESULT_OK, and
        // data must then carry extras holding both time keys.
        if (requestCode == 10 && resultCode == RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            boottime = bundle.getString("boottime");
            shutdowntime = bundle.getString("shutdowntime");
            // Android delivers this result before onResume, so the query started in onResume runs
            // afterwards and, if it succeeds, its callBack can overwrite the text set here.
            updateText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one label from the two times returned by the time editor and applies it only to days
     * whose flag is set, so unselected days keep the text they already had.
     */
    private void updateText()
    {
        String str = "";
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.power_on));
        sb.append(":");
        sb.append(boottime);
        sb.append(getString(R.string.power_off));
        sb.append(":");
        sb.append(shutdowntime);
        // No separator goes between the boot time and the power-off label. With boottime "a" and
        // shutdowntime "b", the label is the power_on text, then ":a", then the power_off text,
        // then ":b".
        str = sb.toString();

        if (mWeekDayOfAppointment[1])
        {
            mon_time.setText(str);
        }
        if (mWeekDayOfAppointment[2])
        {
            tue_time.setText(str);
        }
        if (mWeekDayOfAppointment[3])
        {
            wed_time.setText(str);
        }
        if (mWeekDayOfAppointment[4])
        {
            thur_time.setText(str);
        }
        if (mWeekDayOfAppointment[5])
        {
            fri_time.setText(str);
        }
        if (mWeekDayOfAppointment[6])
        {
            sat_time.setText(str);
        }
        if (mWeekDayOfAppointment[0])
        {
            sun_time.setText(str);
        }
    }

    /**
     * Each tile toggles its own flag and swaps its background between the selected and unselected
     * drawables. The change stays in memory until saveDailySelected or callBack stores it.
     */
    private void addListeners()
    {
        monday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The flag and the background flip together, which keeps each tile's look matched
                // to the array. The six listeners below repeat this with their own index, and
                // Sunday uses index 0.
                if (!mWeekDayOfAppointment[1])
                {
                    monday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[1] = true;
                }
                else
                {
                    monday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[1] = false;
                }
            }
        });
        tuesday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[2])
                {
                    tuesday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[2] = true;
                }
                else
                {
                    tuesday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[2] = false;
                }
            }
        });
        wednesday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[3])
                {
                    wednesday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[3] = true;
                }
                else
                {
                    wednesday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[3] = false;
                }
            }
        });
        thursday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[4])
                {
                    thursday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[4] = true;
                }
                else
                {
                    thursday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[4] = false;
                }
            }
        });
        friday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[5])
                {
                    friday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[5] = true;
                }
                else
                {
                    friday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[5] = false;
                }
            }
        });
        saturday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[6])
                {
                    saturday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[6] = true;
                }
                else
                {
                    saturday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[6] = false;
                }
            }
        });
        sunday.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mWeekDayOfAppointment[0])
                {
                    sunday.setBackgroundResource(R.drawable.im_button_selected);
                    mWeekDayOfAppointment[0] = true;
                }
                else
                {
                    sunday.setBackgroundResource(R.drawable.im_button_unselected);
                    mWeekDayOfAppointment[0] = false;
                }
            }
        });
    }

    /**
     * Nothing is registered here; initView attaches all click handlers through setupView and
     * addListeners.
     */
    @Override
    public void addEvent()
    {

    }

    /**
     * Looks up the header and day views. This must run before any code touches the day fields,
     * because those fields are null until they are assigned here.
     */
    private void setupView()
    {
        // 获取根布局
        rlHead = (RelativeLayout)findViewById(R.id.rlHead);

        tv_header = (TextView)findViewById(R.id.Title);
        btn_aircontrol = (Button)findViewById(R.id.LeftButton);
        btn_ok = (Button)findViewById(R.id.RightButton);

        rlHead.setBackgroundResource(R.drawable.navsettimer);
        btn_aircontrol.setBackgroundResource(R.drawable.appointtime_return);
        btn_ok.setBackgroundResource(R.drawable.appointtime_edit);

        btn_aircontrol.setText(getString(R.string.air_conditioning_control));
        btn_ok.setText(getString(R.string.edit));
        // Both header buttons go through onClick to doClick, which tells them apart by view id.
        btn_aircontrol.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_header.setText(getString(R.string.daily_appointment));

        monday = (RelativeLayout)findViewById(R.id.Monday);
        tuesday = (RelativeLayout)findViewById(R.id.Tuesday);
        wednesday = (RelativeLayout)findViewById(R.id.Wednesday);
        thursday = (RelativeLayout)findViewById(R.id.Thursday);
        friday = (RelativeLayout)findViewById(R.id.Friday);
        saturday = (RelativeLayout)findViewById(R.id.Saturday);
        sunday = (RelativeLayout)findViewById(R.id.Sunday);

        mon_time = (TextView)findViewById(R.id.Mon_time);
        tue_time = (TextView)findViewById(R.id.Tue_time);
        wed_time = (TextView)findViewById(R.id.Wen_time);
        thur_time = (TextView)findViewById(R.id.Thur_time);
        fri_time = (TextView)findViewById(R.id.Fri_time);
        sat_time = (TextView)findViewById(R.id.Sat_time);
        sun_time = (TextView)findViewById(R.id.Sun_time);
    }

    /**
     * The order of steps matters: views must exist before text is set, preferences must be
     * assigned before they are read, and listeners come last so that they toggle from the loaded
     * flags.
     */
    @Override
    protected void initView()
    {
        getBundle();
        setupView();
        // The preferences file is named after the package and opened in private mode, and every
        // key used in this class is stored in it.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Missing keys default to "-1", which getShowString shows as "--". Stored values are shown
        // here without zero padding, so a stored "7" appears as "7", while callBack's label shows
        // the same value as "07".
        String monOnTimeString = getShowString(preferences.getString("mon_time_on_hour", "-1"),
                                               preferences.getString("mon_time_on_minute", "-1"),
                                               preferences.getString("mon_time_off_hour", "-1"),
                                               preferences.getString("mon_time_off_minute", "-1"));
         mon_time.setText(monOnTimeString);
         String tueOnTimeString = getShowString(preferences.getString("tue_time_on_hour", "-1"),
                                                preferences.getString("tue_time_on_minute", "-1"),
                                                preferences.getString("tue_time_off_hour", "-1"),
                                                preferences.getString("tue_time_off_minute", "-1"));
         tue_time.setText(tueOnTimeString);
         String wedOnTimeString = getShowString(preferences.getString("wed_time_on_hour", "-1"),
                                                preferences.getString("wed_time_on_minute", "-1"),
                                                preferences.getString("wed_time_off_hour", "-1"),
                                                preferences.getString("wed_time_off_minute", "-1"));
         wed_time.setText(wedOnTimeString);
         String thurOnTimeString = getShowString(preferences.getString("thur_time_on_hour", "-1"),
                                                 preferences.getString("thur_time_on_minute", "-1"),
                                                 preferences.getString("thur_time_off_hour", "-1"),
                                                 preferences.getString("thur_time_off_minute", "-1"));
         thur_time.setText(thurOnTimeString);
         String friOnTimeString = getShowString(preferences.getString("fri_time_on_hour", "-1"),
                                                preferences.getString("fri_time_on_minute", "-1"),
                                                preferences.getString("fri_time_off_hour", "-1"),
                                                preferences.getString("fri_time_off_minute", "-1"));
         fri_time.setText(friOnTimeString);
         String satOnTimeString = getShowString(preferences.getString("sat_time_on_hour", "-1"),
                                                preferences.getString("sat_time_on_minute", "-1"),
                                                preferences.getString("sat_time_off_hour", "-1"),
                                                preferences.getString("sat_time_off_minute", "-1"));
         sat_time.setText(satOnTimeString);
         String sunOnTimeString = getShowString(preferences.getString("sun_time_on_hour", "-1"),
                                                preferences.getString("sun_time_on_minute", "-1"),
                                                preferences.getString("sun_time_off_hour", "-1"),
                                                preferences.getString("sun_time_off_minute", "-1"));
         sun_time.setText(sunOnTimeString);

        // Flags default to false, and onDestroy writes these keys back to false, so a new instance
        // normally starts with no day selected.
        mWeekDayOfAppointment[1] = preferences.getBoolean("mon_selected", false);
        mWeekDayOfAppointment[2] = preferences.getBoolean("tue_selected", false);
        mWeekDayOfAppointment[3] = preferences.getBoolean("wed_selected", false);
        mWeekDayOfAppointment[4] = preferences.getBoolean("thur_selected", false);
        mWeekDayOfAppointment[5] = preferences.getBoolean("fri_selected", false);
        mWeekDayOfAppointment[6] = preferences.getBoolean("sat_selected", false);
        mWeekDayOfAppointment[0] = preferences.getBoolean("sun_selected", false);
        // Each tile's background is set from its loaded flag, so the tile's look matches the state
        // that its listener will toggle.
        if (mWeekDayOfAppointment[1])
        {
            monday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            monday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[2])
        {
            tuesday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            tuesday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[3])
        {
            wednesday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            wednesday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[4])
        {
            thursday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            thursday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[5])
        {
            friday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            friday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[6])
        {
            saturday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            saturday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        if (mWeekDayOfAppointment[0])
        {
            sunday.setBackgroundResource(R.drawable.im_button_selected);
        }
        else
        {
            sunday.setBackgroundResource(R.drawable.im_button_unselected);
        }
        // Listeners are attached only after the flags are loaded, so a tile's first tap starts
        // from the stored value.
        addListeners();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts a query through asyn, with the query_week_booking_information text as its first
        // argument, every time the screen resumes, including on return from the time editor.
        execAsyn(getString(R.string.query_week_booking_information), asyn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Clears all seven selection keys on teardown so selections do not carry over into the
        // next instance. This requires initView to have set preferences.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mon_selected", false);
        editor.putBoolean("tue_selected", false);
        editor.putBoolean("wed_selected", false);
        editor.putBoolean("thur_selected", false);
        editor.putBoolean("fri_selected", false);
        editor.putBoolean("sat_selected", false);
        editor.putBoolean("sun_selected", false);
        editor.commit();
        super.onDestroy();
    }

    /**
     * Provides both hooks handed to execAsyn: doCommand builds the device and sends the command,
     * and callBack handles the result code and the device data.
     */
    CommandExecutor asyn = new CommandExecutor()
    {

        @Override
        public void callBack(int commandCode, int res)
        {
            // Only res 0 is handled; any other code leaves the day text and the stored values
            // unchanged.
            if (res == 0)
            {
                ErrorToasts.showSuccessToast(DailyAppointmentsActivity.this, R.string.weektiming_query);
                String onTime = mCurSelChild.getInfo49();
                String offTime = mCurSelChild.getInfo55();
                // strip the surrounding brackets
                onTime = onTime.substring(1, onTime.length() - 1);
                offTime = offTime.substring(1, offTime.length() - 1);
                // Splitting on commas yields one entry per day slot; for example, "8:0,9:30" gives
                // "8:0" and "9:30".
                String[] on = onTime.split(",");
                String[] off = offTime.split(",");
                List<Map<String, String>> mAppointment = new ArrayList<Map<String, String>>();
                // Entries are paired by index, with on[i] and off[i] forming one day. off
                // therefore needs at least as many entries as on, and each entry needs text on
                // both sides of a colon, or the index reads throw. Tracing "8:0" gives on_hour "8"
                // and on_minute "0".
                for (int i = 0; i < on.length; i++)
                {
                    Map<String, String> appointment = new HashMap<String, String>();
                    String[] onT = on[i].split(":");
                    String[] offT = off[i].split(":");
                    appointment.put("on_hour", onT[0]);
                    appointment.put("on_minute", onT[1]);
                    appointment.put("off_hour", offT[0]);
                    appointment.put("off_minute", offT[1]);
                    mAppointment.add(appointment);
                }
                SharedPreferences.Editor editor = preferences.edit();
                // List position selects the day: 0 is Sunday and 1 through 6 are Monday through
                // Saturday. With fewer than seven entries the later days keep their text and
                // stored values, and entries past the seventh are ignored.
                if (mAppointment.size() > 0)
                {
                    Map<String, String> appointment = mAppointment.get(0);
                    String date_time = getMyDisplayString(0, mAppointment);
                    sun_time.setText(date_time);
                    // The raw, unpadded strings are stored and only the label uses the padded
                    // form, so initView later shows these values without padding.
                    editor.putString("sun_time_on_hour", appointment.get("on_hour"));
                    editor.putString("sun_time_on_minute", appointment.get("on_minute"));
                    editor.putString("sun_time_off_hour", appointment.get("off_hour"));
                    editor.putString("sun_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 1)
                {
                    Map<String, String> appointment = mAppointment.get(1);
                    String date_time = getMyDisplayString(1, mAppointment);
                    mon_time.setText(date_time);
                    editor.putString("mon_time_on_hour", appointment.get("on_hour"));
                    editor.putString("mon_time_on_minute", appointment.get("on_minute"));
                    editor.putString("mon_time_off_hour", appointment.get("off_hour"));
                    editor.putString("mon_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 2)
                {
                    Map<String, String> appointment = mAppointment.get(2);
                    String date_time = getMyDisplayString(2, mAppointment);
                    tue_time.setText(date_time);
                    editor.putString("tue_time_on_hour", appointment.get("on_hour"));
                    editor.putString("tue_time_on_minute", appointment.get("on_minute"));
                    editor.putString("tue_time_off_hour", appointment.get("off_hour"));
                    editor.putString("tue_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 3)
                {
                    Map<String, String> appointment = mAppointment.get(3);
                    String date_time = getMyDisplayString(3, mAppointment);
                    wed_time.setText(date_time);
                    editor.putString("wed_time_on_hour", appointment.get("on_hour"));
                    editor.putString("wed_time_on_minute", appointment.get("on_minute"));
                    editor.putString("wed_time_off_hour", appointment.get("off_hour"));
                    editor.putString("wed_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 4)
                {
                    Map<String, String> appointment = mAppointment.get(4);
                    String date_time = getMyDisplayString(4, mAppointment);
                    thur_time.setText(date_time);
                    editor.putString("thur_time_on_hour", appointment.get("on_hour"));
                    editor.putString("thur_time_on_minute", appointment.get("on_minute"));
                    editor.putString("thur_time_off_hour", appointment.get("off_hour"));
                    editor.putString("thur_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 5)
                {
                    Map<String, String> appointment = mAppointment.get(5);
                    String date_time = getMyDisplayString(5, mAppointment);
                    fri_time.setText(date_time);
                    editor.putString("fri_time_on_hour", appointment.get("on_hour"));
                    editor.putString("fri_time_on_minute", appointment.get("on_minute"));
                    editor.putString("fri_time_off_hour", appointment.get("off_hour"));
                    editor.putString("fri_time_off_minute", appointment.get("off_minute"));
                }
                if (mAppointment.size() > 6)
                {
                    Map<String, String> appointment = mAppointment.get(6);
                    String date_time = getMyDisplayString(6, mAppointment);
                    sat_time.setText(date_time);
                    editor.putString("sat_time_on_hour", appointment.get("on_hour"));
                    editor.putString("sat_time_on_minute", appointment.get("on_minute"));
                    editor.putString("sat_time_off_hour", appointment.get("off_hour"));
                    editor.putString("sat_time_off_minute", appointment.get("off_minute"));
                }
                // The current selection flags are written in the same commit as the times.
                editor.putBoolean("mon_selected", mWeekDayOfAppointment[1]);
                editor.putBoolean("tue_selected", mWeekDayOfAppointment[2]);
                editor.putBoolean("wed_selected", mWeekDayOfAppointment[3]);
                editor.putBoolean("thur_selected", mWeekDayOfAppointment[4]);
                editor.putBoolean("fri_selected", mWeekDayOfAppointment[5]);
                editor.putBoolean("sat_selected", mWeekDayOfAppointment[6]);
                editor.putBoolean("sun_selected", mWeekDayOfAppointment[0]);
                editor.commit();
            }
        }

        @Override
        public int doCommand(int commandCode, String operator, int flag) throws ApplianceException
        {
            // Builds a new device object for every command, replacing the one that callBack reads.
            // The operator and flag parameters are not used; "10" and 0 are sent instead.
            mCurSelChild = new WaterHeaterDevice(DailyAppointmentsActivity.this, getAPIManager(), getDeviceInfo());
            return mCurSelChild.sendCmd(commandCode, "10", 0);
        }
    };

    /**
     * Converts one time part to display form: "-1" becomes "--", a one-character value gets a
     * leading zero ("5" becomes "05"), and anything else passes through unchanged ("12" stays
     * "12"). time must not be null.
     */
    public String getMyString(String time)
    {
        String myTime = "";
        if (time.equalsIgnoreCase("-1"))
        {
            myTime = "--";
        }
        else
        {
            myTime = time;
            if (time.length() == 1)
            {
                myTime = "0" + myTime;
            }
        }
        return myTime;
    }

    /**
     * Joins the four parts as the power_on text, ":H:M", the power_off text and ":H:M", with any
     * "-1" shown as "--". For example, ("7","5","-1","-1") gives the power_on text, ":7:5", the
     * power_off text and ":--:--". It adds no padding.
     */
    public String getShowString(String onH, String onM, String offH, String offM)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.power_on));
        sb.append(":");
        if ("-1".equals(onH))sb.append("--");
        else sb.append(onH);
        sb.append(":");
        if ("-1".equals(onM))sb.append("--");
        else sb.append(onM);
        sb.append(getString(R.string.power_off));
        sb.append(":");
        if ("-1".equals(offH))sb.append("--");
        else sb.append(offH);
        sb.append(":");
        if ("-1".equals(offM))sb.append("--");
        else sb.append(offM);
        return sb.toString();
    }

    /**
     * Formats one list entry by padding each part with getMyString and joining the parts with
     * getShowString. getMyString has already turned any "-1" into "--", so getShowString's own
     * "-1" check finds nothing here. day must be a valid index into appointments.
     */
    public String getMyDisplayString(int day, List<Map<String, String>> appointments)
    {
        Map<String, String> appointment = appointments.get(day);
        String onHour = getMyString(appointment.get("on_hour"));
        String onMinute = getMyString(appointment.get("on_minute"));
        String offHour = getMyString(appointment.get("off_hour"));
        String offMinute = getMyString(appointment.get("off_minute"));
        String date_time = getShowString(onHour, onMinute, offHour, offMinute);
        return date_time;
    }
}
