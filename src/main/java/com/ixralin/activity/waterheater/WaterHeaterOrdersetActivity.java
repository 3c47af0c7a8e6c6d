/*
 * Lets the user set a timed water heater order, with the temperature on a seek bar (30 ℃ plus 5
 * per step), the time on hour and minute wheels, and the days stored in the "WaterHeaterOrder"
 * SharedPreferences file. Each resume runs query, which fills the label, slider, day text and the
 * selected hour and minute from those preferences. The wheels are built once, on first window
 * focus, from those selected values. Confirm runs sendYuYue, which loads the order model and
 * starts execControlAsyn. doCommand action 2 sends the model on the slot in controlOrderNum, and
 * callBack closes the screen on result 0.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.waterheater.CmdApplianceWaterHeater;
import com.ixralin.api.appliance.waterheater.ModelWaterHeaterOrder;
import com.js.wheelview.ArrayWheelAdapter;
import com.js.wheelview.OnWheelChangedListener;
import com.js.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterHeaterOrdersetActivity extends BaseMainActivity implements OnClickListener, OnSeekBarChangeListener {

	/**
	 * This activity itself, used for string lookups and to build the command object in doCommand
	 * and sendYuYue.
	 */
	private Context context = WaterHeaterOrdersetActivity.this;
	LinearLayout water_heaterorderset_day;
	TextView water_heaterorderset_tv_days;
	TextView water_heaterorderset_tv_realtemperature;
	TextView water_heaterorderset_tv_mintemperature;
	TextView water_heaterorderset_tv_maxtemperature;
	SeekBar water_heaterorderset_seekbar;
	private LinearLayout water_heaterorderset_llClock;
	private WheelView water_heaterorderset_clockadd_hour = null;
	private WheelView water_heaterorderset_clockadd_minutes = null;
	private CmdApplianceWaterHeater cmdApplianceWaterHeater;
	private ModelWaterHeaterOrder modelWaterHeaterOrder;
	private int controlOrderNum;
	/**
	 * Lets the wheel setup in onWindowFocusChanged run only once, on the first focus gain, when
	 * the layout has been measured.
	 */
	private boolean isFirst = true;
	private Calendar calendar = null;
	String[] mins = null;
	/**
	 * The hour wheel index equals the hour, so this holds both.
	 */
	int selectedValue_hour = 0;
	/**
	 * Holds minutes, not a wheel index; onWindowFocusChanged divides it by 5 to position the
	 * minute wheel.
	 */
	int selectedValue_minute = 0;

	/**
	 * The wheel listeners post what 1 messages here, and they are received without any effect.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void addEvent() {
		water_heaterorderset_day.setOnClickListener(this);
		water_heaterorderset_seekbar.setOnSeekBarChangeListener(this);
		// LeftButton, RightButton and txtTitle are inherited title bar views, set up here for back
		// and confirm.
		LeftButton.setOnClickListener(this);
		RightButton.setOnClickListener(this);

	}

	@Override
	public void initView() {
		water_heaterorderset_clockadd_hour = (WheelView) findViewById(R.id.water_heaterorderset_clockadd_hour);
		water_heaterorderset_clockadd_minutes = (WheelView) findViewById(R.id.water_heaterorderset_clockadd_minutes);
		water_heaterorderset_day = (LinearLayout) findViewById(R.id.water_heaterorderset_day);
		water_heaterorderset_tv_days = (TextView) findViewById(R.id.water_heaterorderset_tv_days);
		water_heaterorderset_tv_realtemperature = (TextView) findViewById(R.id.water_heaterorderset_tv_realtemperature);
		water_heaterorderset_tv_mintemperature = (TextView) findViewById(R.id.water_heaterorderset_tv_mintemperature);
		water_heaterorderset_tv_maxtemperature = (TextView) findViewById(R.id.water_heaterorderset_tv_maxtemperature);
		water_heaterorderset_seekbar = (SeekBar) findViewById(R.id.water_heaterorderset_seekbar);
		water_heaterorderset_llClock = (LinearLayout) findViewById(R.id.water_heaterorderset_llClock);
		findViewById(R.id.water_heaterorderset_tv_realtemperaturett);
		LeftButton.setText(getString(R.string.water_heater_yuyue_title));
		txtTitle.setText(getString(R.string.water_heater_yuyue_set));
		RightButton.setText(getString(R.string.confirm));
		findViewById(R.id.title);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.water_heaterorderset_day:
			Intent intent = new Intent(WaterHeaterOrdersetActivity.this,
					WaterHeaterOrderWeeksetActivity.class);
			// The device info is passed along so the week screen works on the same appliance.
			goActicity(intent, getDeviceInfo());
			break;
		case R.id.LeftButton:
			finish();
			break;
		case R.id.RightButton:
			sendYuYue();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Saves the slider temperature before pausing, using the same mapping as the label:
		// progress 4 is stored as "50", which query turns back into progress 4.
		setTempValue("WaterHeaterOrder", "temp", (water_heaterorderset_seekbar.getProgress() * 5 + 30) + "");
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 3 shows "45℃".
		water_heaterorderset_tv_realtemperature.setText((30 + progress * 5) + "℃");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the stored order each time the screen returns to the front, so the label, slider
		// and day text match the preferences.
		query();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.water_heaterorderset_main;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			isFirst = false;
			// Example: a 300 px clock area with 50 px items gives 6, which the odd-count rule cuts
			// to 5 visible rows.
			int height = water_heaterorderset_llClock.getMeasuredHeight();
			int size = height / water_heaterorderset_clockadd_hour.getItemHeight();
			// keep an odd number of visible items so one row sits in the middle
			if (size % 2 == 0) {
				size = size - 1;
			}
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			mins = getResources().getStringArray(R.array.clockadd_mins_array);
			// sendYuYue reads wheel indexes, not these strings: the hour index is used as the hour
			// and the minute index times five as the minute.
			String[] values = getResources().getStringArray(R.array.clockadd_hour_array);

			water_heaterorderset_clockadd_minutes.setAdapter(new ArrayWheelAdapter(mins));
			water_heaterorderset_clockadd_minutes.setVisibleItems(size);
			water_heaterorderset_clockadd_minutes.enableCyclic();
			ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(values);
			water_heaterorderset_clockadd_hour.setAdapter(hourAdapter);
			water_heaterorderset_clockadd_hour.setVisibleItems(size);
			water_heaterorderset_clockadd_hour.enableCyclic();

			water_heaterorderset_clockadd_hour.setCurrentItem(selectedValue_hour);
			// A stored 37 minutes gives index 7, which sendYuYue later sends as 35.
			water_heaterorderset_clockadd_minutes.setCurrentItem(selectedValue_minute / 5);

			// The "changing" listeners fire while the wheel scrolls and the "changed" listeners
			// fire when it stops; both keep the selected fields current.
			water_heaterorderset_clockadd_hour.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectedValue_hour = newValue;
					Message msg = new Message();
					msg.what = 1;
					msg.obj = selectedValue_hour;
					handler.sendMessage(msg);
				}
			});
			water_heaterorderset_clockadd_hour.addChangedListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectedValue_hour = newValue;
				}
			});
			water_heaterorderset_clockadd_minutes.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					try {
						// A minute entry that isn't numeric is stored as 0 rather than stopping
						// the listener.
						selectedValue_minute = Integer.parseInt(mins[newValue]);
					} catch (NumberFormatException e) {
						selectedValue_minute = 0;
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = selectedValue_minute;
					handler.sendMessage(msg);
				}
			});
			water_heaterorderset_clockadd_minutes.addChangedListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					try {
						selectedValue_minute = Integer.parseInt(mins[newValue]);
					} catch (NumberFormatException e) {
						selectedValue_minute = 0;
					}
				}
			});
		}
	}

	/**
	 * 查询数据
	 */
	void query() {
		// getTempValue puts "" for any key that isn't stored, so each get below returns a string
		// and the equals checks don't meet null.
		Map tempValue = getOrderValue();
		int temp = 0;
		int cycle = 0;
		int day1 = 0;
		int day2 = 0;
		int day3 = 0;
		int day4 = 0;
		int day5 = 0;
		int day6 = 0;
		int day7 = 0;
		int hour = 0;
		int minutes = 0;
		// An empty temperature leaves 0, so the label shows "0℃".
		if (!((String) tempValue.get("temp")).equals("")) {
			temp = Integer.parseInt((String) tempValue.get("temp"));
		}
		water_heaterorderset_tv_realtemperature.setText(temp + "℃");
		if (!((String) tempValue.get("hour")).equals("")) {
			hour = Integer.parseInt((String) tempValue.get("hour"));
			// Clamps the stored hour to 0..23 so it is a valid hour wheel index; minutes are
			// clamped to 0..59 below.
			if (hour < 0) {
				hour = 0;
			}
			if (hour >= 24) {
				hour = 23;
			}
		}
		if (!((String) tempValue.get("min")).equals("")) {
			minutes = Integer.parseInt((String) tempValue.get("min"));
			if (minutes < 0) {
				minutes = 0;
			}
			if (minutes >= 60) {
				minutes = 59;
			}
		}
		// These only reach the wheels in the one-time setup in onWindowFocusChanged; on later
		// resumes the wheels keep their position.
		selectedValue_hour = hour;
		selectedValue_minute = minutes;
		// Reverses the 30 + progress * 5 mapping: 50 becomes progress 4 and 30 becomes 0. A value
		// below 30 is not offset, so an empty value gives 0.
		if (temp >= 30) {
			temp = temp - 30;
		}
		// Integer division drops the remainder: a stored 47 becomes 17 and then progress 3.
		temp = temp / 5;
		water_heaterorderset_seekbar.setProgress(temp);
		// Day flags run Sunday first; the flag checks in setDay treat only the value 1 as a
		// selected day.
		if (tempValue.containsKey("sun") && !((String) tempValue.get("sun")).equals("")) {
			day1 = Integer.parseInt((String) tempValue.get("sun"));
		}
		if (tempValue.containsKey("mon") && !((String) tempValue.get("mon")).equals("")) {
			day2 = Integer.parseInt((String) tempValue.get("mon"));
		}
		if (tempValue.containsKey("tues") && !((String) tempValue.get("tues")).equals("")) {
			day3 = Integer.parseInt((String) tempValue.get("tues"));
		}
		if (tempValue.containsKey("wendes") && !((String) tempValue.get("wendes")).equals("")) {
			day4 = Integer.parseInt((String) tempValue.get("wendes"));
		}
		if (tempValue.containsKey("thurs") && !((String) tempValue.get("thurs")).equals("")) {
			day5 = Integer.parseInt((String) tempValue.get("thurs"));
		}
		if (tempValue.containsKey("fri") && !((String) tempValue.get("fri")).equals("")) {
			day6 = Integer.parseInt((String) tempValue.get("fri"));
		}
		if (tempValue.containsKey("sat") && !((String) tempValue.get("sat")).equals("")) {
			day7 = Integer.parseInt((String) tempValue.get("sat"));
		}
		if (tempValue.containsKey("cycle") && !((String) tempValue.get("cycle")).equals("")) {
			cycle = Integer.parseInt((String) tempValue.get("cycle"));
		}
		setDay(day1, day2, day3, day4, day5, day6, day7, cycle);

	}

	/**
	 * Lists every order key so one preferences read returns them all, with "" for any that are
	 * missing.
	 */
	Map getOrderValue() {
		List list = new ArrayList();
		list.add("orderNum");
		list.add("onOff");
		list.add("temp");
		list.add("hour");
		list.add("min");
		list.add("sun");
		list.add("mon");
		list.add("tues");
		list.add("wendes");
		list.add("thurs");
		list.add("fri");
		list.add("sat");
		list.add("cycle");
		return getTempValue("WaterHeaterOrder", list);
	}

	public void setTempValue(String filename, String key, String value) {
		SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes the change synchronously before returning.
		editor.commit();
	}

	public Map getTempValue(String filename, List params) {
		SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		List<String> list = params;
		for (String key : list) {
			map.put(key, preferences.getString(key, ""));
		}
		return map;
	}

	/**
	 * Builds the day text from the stored flags: cycle 0 shows the single-order label; otherwise
	 * each flag equal to 1 adds a space and its short weekday name, and all seven together show
	 * the everyday label.
	 */
	private void setDay(int day1, int day2, int day3, int day4, int day5, int day6, int day7, int cycle) {
		String text = "";
		String texts = "";
		if (cycle == 0) {
			water_heaterorderset_tv_days.setText(context.getString(R.string.water_heater_single));
		} else {
			int day = 0;
			texts = getResources().getStringArray(R.array.array_week_short)[0];
			if (day1 == 1) {
				text = text + " " + texts;
				// Sunday is checked first, so setting the count to 1 here works the same as
				// incrementing from 0.
				day = 1;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[1];
			if (day2 == 1) {
				text = text + " " + texts;
				day++;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[2];
			if (day3 == 1) {
				text = text + " " + texts;
				day++;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[3];
			if (day4 == 1) {
				text = text + " " + texts;
				day++;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[4];
			if (day5 == 1) {
				text = text + " " + texts;
				day++;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[5];
			if (day6 == 1) {
				text = text + " " + texts;
				day++;
			}
			texts = getResources().getStringArray(R.array.array_week_short)[6];
			if (day7 == 1) {
				text = text + " " + texts;
				day++;
			}
			// For example, only Sunday and Saturday set give " " + name[0] + " " + name[6].
			if (day == 7) {
				water_heaterorderset_tv_days.setText(getString(R.string.water_heater_everyday));
			} else {
				water_heaterorderset_tv_days.setText(text);
			}
		}

	}

	@Override
	public int doCommand(int action, String param, int timeout) throws ApplianceException {
		// Creates the command object and order model on first use; sendYuYue creates them the same
		// way.
		if (cmdApplianceWaterHeater == null) {
			cmdApplianceWaterHeater = new CmdApplianceWaterHeater(context, getAPIManager(), getDeviceInfo());
			modelWaterHeaterOrder = new ModelWaterHeaterOrder(cmdApplianceWaterHeater);
		}
		// Action 1 queries the order and action 2 sends it using the order slot picked in sendYuYue;
		// any other action does nothing and returns 0.
		if (action == 1) { // 查询
			return cmdApplianceWaterHeater.sendQuery(modelWaterHeaterOrder).getCode();
		} else if (action == 2) { // 控制
			return cmdApplianceWaterHeater.sendControl(modelWaterHeaterOrder, controlOrderNum).getCode();
		}
		return 0;
	}

	@Override
	public void callBack(int action, int result) {
		// Closes the screen only on a zero result; any other result leaves the user on the screen.
		if (result == 0) {
			finish();
		}
	}

	/**
	 * Builds the order from the stored day flags, slot and cycle, plus the current slider and
	 * wheel positions and the current phone time, then sends it as a control command.
	 */
	void sendYuYue() {
		if (cmdApplianceWaterHeater == null) {
			try {
				cmdApplianceWaterHeater = new CmdApplianceWaterHeater(context, getAPIManager(), getDeviceInfo());
			} catch (ApplianceException e) {
				e.printStackTrace();
			}
			modelWaterHeaterOrder = new ModelWaterHeaterOrder(cmdApplianceWaterHeater);
		}
		Map orderValue = getOrderValue();
		// 开
		int onOff = 0;
		// 星期设置
		int cycle = 0;

		// 星期日
		int day1 = 0;
		// 星期一
		int day2 = 0;
		// 星期二
		int day3 = 0;
		// 星期三
		int day4 = 0;
		// 星期四
		int day5 = 0;
		// 星期五
		int day6 = 0;
		// 星期六
		int day7 = 0;

		// onOff is set only when the stored value is exactly "1", and here it is only logged.
		if (orderValue.containsKey("onOff") && ((String) orderValue.get("onOff")).equals("1")) {
			onOff = 1;
		}
		if (orderValue.containsKey("sun") && !((String) orderValue.get("sun")).equals("")) {
			day1 = Integer.parseInt((String) orderValue.get("sun"));
		}
		if (orderValue.containsKey("mon") && !((String) orderValue.get("mon")).equals("")) {
			day2 = Integer.parseInt((String) orderValue.get("mon"));
		}
		if (orderValue.containsKey("tues") && !((String) orderValue.get("tues")).equals("")) {
			day3 = Integer.parseInt((String) orderValue.get("tues"));
		}
		if (orderValue.containsKey("wendes") && !((String) orderValue.get("wendes")).equals("")) {
			day4 = Integer.parseInt((String) orderValue.get("wendes"));
		}
		if (orderValue.containsKey("thurs") && !((String) orderValue.get("thurs")).equals("")) {
			day5 = Integer.parseInt((String) orderValue.get("thurs"));
		}
		if (orderValue.containsKey("fri") && !((String) orderValue.get("fri")).equals("")) {
			day6 = Integer.parseInt((String) orderValue.get("fri"));
		}
		if (orderValue.containsKey("sat") && !((String) orderValue.get("sat")).equals("")) {
			day7 = Integer.parseInt((String) orderValue.get("sat"));
		}
		if (orderValue.containsKey("cycle") && !((String) orderValue.get("cycle")).equals("")) {
			cycle = Integer.parseInt((String) orderValue.get("cycle"));
		}
		// Stored slot "1" or "2" selects that order slot for doCommand; anything else, including
		// "", leaves 0.
		controlOrderNum = 0;
		if (((String) orderValue.get("orderNum")).equals("1")) {
			controlOrderNum = 1;
		} else if (((String) orderValue.get("orderNum")).equals("2")) {
			controlOrderNum = 2;
		}

		modelWaterHeaterOrder.setORDER_TEMP_ONE(30 + water_heaterorderset_seekbar.getProgress() * 5);
		int hour = water_heaterorderset_clockadd_hour.getCurrentItem();
		// The minute wheel has one entry per five minutes: index 7 gives 35.
		int minute = water_heaterorderset_clockadd_minutes.getCurrentItem() * 5;
		Log.d("WaterHeater", "Command.ORDER_MINUTE_ONE=" + minute + ",onOff=" + onOff);
		modelWaterHeaterOrder.setORDER_HOUR_ONE(hour);
		modelWaterHeaterOrder.setORDER_MINUTE_ONE(minute);
		// The order switch is always sent as on, whatever the stored onOff value.
		modelWaterHeaterOrder.setORDER_SWITCH_ONE(1);

		Calendar cal = Calendar.getInstance();
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minuteOfHour = cal.get(Calendar.MINUTE);
		// Calendar numbers days from Sunday = 1 to Saturday = 7.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		modelWaterHeaterOrder.setBEIJING_HOUR_TIME(hourOfDay);
		modelWaterHeaterOrder.setBEIJING_MINUTE_TIME(minuteOfHour);
		// Minus one sends weekdays as 0 for Sunday through 6 for Saturday.
		modelWaterHeaterOrder.setBEIJING_WEEK_TIME(dayOfWeek - 1);

		// A single order gets one day flag from the current time, and a repeating order gets all
		// seven stored flags.
		if (cycle == 0) {
			modelWaterHeaterOrder.setORDER_CYCLE_ONE(0);
			oneceOrder(hour, minute, hourOfDay, minuteOfHour, dayOfWeek);
			execControlAsyn(R.string.water_heater_run_yuyue_set);
		} else {
			modelWaterHeaterOrder.setORDER_CYCLE_ONE(1);
			modelWaterHeaterOrder.setORDER_SUN_ONE(day1);
			modelWaterHeaterOrder.setORDER_MON_ONE(day2);
			modelWaterHeaterOrder.setORDER_TUES_ONE(day3);
			modelWaterHeaterOrder.setORDER_WEDNES_ONE(day4);
			modelWaterHeaterOrder.setORDER_THURS_ONE(day5);
			modelWaterHeaterOrder.setORDER_FRI_ONE(day6);
			modelWaterHeaterOrder.setORDER_SATUR_ONE(day7);
			execControlAsyn(R.string.water_heater_run_yuyue_set);
		}

	}

	/**
	 * 一次性
	 */
	private void oneceOrder(int hour, int minutes, int curHour, int curMinutes, int curDay) {
		// If the chosen time is already past today, the order goes on the next day; an equal hour
		// and minute still counts as today. Example: Saturday (7) at 22:10 with a 06:00 order
		// gives 8, which wraps to 1 and sets the Sunday flag.
		if (curHour > hour || (curHour == hour && curMinutes > minutes)) {
			curDay++;
		}
		// Only Saturday can step to 8, so this wrap keeps curDay in 1..7.
		curDay = (curDay == 8) ? 1 : curDay;
		switch (curDay) {
		case 1:
			modelWaterHeaterOrder.setORDER_SUN_ONE(1);
			break;
		case 2:
			modelWaterHeaterOrder.setORDER_MON_ONE(1);
			break;
		case 3:
			modelWaterHeaterOrder.setORDER_TUES_ONE(1);
			break;
		case 4:
			modelWaterHeaterOrder.setORDER_WEDNES_ONE(1);
			break;
		case 5:
			modelWaterHeaterOrder.setORDER_THURS_ONE(1);
			break;
		case 6:
			modelWaterHeaterOrder.setORDER_FRI_ONE(1);
			break;
		case 7:
			modelWaterHeaterOrder.setORDER_SATUR_ONE(1);
			break;

		default:
			break;
		}
	}
}
