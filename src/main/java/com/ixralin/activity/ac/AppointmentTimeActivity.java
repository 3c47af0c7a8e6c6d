package com.ixralin.activity.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TimePicker;

import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibAirActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.ErrorToasts;

/**
 * 功能：预约时间设置
 * Edits the power-on and power-off time of the days selected on DailyAppointmentsActivity, writes
 * the week booking to the air conditioner (items 10049 / 10055, "[h:m,...]", Sunday first; the
 * days not selected keep the times the last query cached) and returns the two times as the
 * extras "boottime" and "shutdowntime".
 */
public class AppointmentTimeActivity extends LibAirActivity {
	/** Prefs key prefixes of DailyAppointmentsActivity, in reply order (Sunday first). */
	static final String[] DAYS = { "sun", "mon", "tue", "wed", "thur", "fri", "sat" };

	private TimePicker tpBootTime;
	private TimePicker tpShutdownTime;
	private SharedPreferences preferences;
	WaterHeaterDevice mCurSelChild = null;

	@Override
	public int getContentViewId() {
		return R.layout.appointment_time;
	}

	@Override
	protected void initView() {
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		setTitleText(getString(R.string.appointment_time));
		setLeftText(getString(R.string.daily_appointment));
		setRightText(getString(R.string.confirm));
		RightButton.setOnClickListener(this);

		tpBootTime = (TimePicker) findViewById(R.id.tpBootTime);
		tpShutdownTime = (TimePicker) findViewById(R.id.tpShutdownTime);
		tpBootTime.setIs24HourView(true);
		tpShutdownTime.setIs24HourView(true);
		// Start from the cached times of the first selected day, where it has any.
		for (String day : DAYS) {
			// The first selected day in DAYS order supplies the starting times. Sunday wins when
			// several days are selected.
			if (preferences.getBoolean(day + "_selected", false)) {
				setTime(tpBootTime, preferences.getString(day + "_time_on_hour", "-1"),
						preferences.getString(day + "_time_on_minute", "-1"));
				setTime(tpShutdownTime, preferences.getString(day + "_time_off_hour", "-1"),
						preferences.getString(day + "_time_off_minute", "-1"));
				break;
			}
		}
	}

	private void setTime(TimePicker picker, String hour, String minute) {
		try {
			int h = Integer.parseInt(hour.trim());
			int m = Integer.parseInt(minute.trim());
			// "-1" parses as a number, so it is this range check that rejects it and leaves the
			// picker unchanged.
			if (h >= 0 && h < 24 && m >= 0 && m < 60) {
				picker.setHour(h);
				picker.setMinute(m);
			}
		} catch (NumberFormatException e) {
			// "-1" or nothing cached: the picker keeps its own time
		}
	}

	@Override
	public void onClick(View v) {
		if (v == RightButton) {
			sendWeekTiming();
		}
	}

	/** One day's "h:m": the new time for a selected day, else the cached one ("-1" when never read). */
	private String dayTime(String day, String onOff, TimePicker picker) {
		if (preferences.getBoolean(day + "_selected", false)) {
			// Not zero-padded: 7:05 goes out as "7:5".
			return picker.getHour() + ":" + picker.getMinute();
		}
		return preferences.getString(day + "_time_" + onOff + "_hour", "-1") + ":"
				+ preferences.getString(day + "_time_" + onOff + "_minute", "-1");
	}

	/**
	 * Example: Monday is selected with on 7:30, and no other day was ever read. Then on =
	 * "[-1:-1,7:30,-1:-1,-1:-1,-1:-1,-1:-1,-1:-1]".
	 */
	void sendWeekTiming() {
		StringBuilder on = new StringBuilder("[");
		StringBuilder off = new StringBuilder("[");
		for (int i = 0; i < DAYS.length; i++) {
			if (i > 0) {
				on.append(",");
				off.append(",");
			}
			on.append(dayTime(DAYS[i], "on", tpBootTime));
			off.append(dayTime(DAYS[i], "off", tpShutdownTime));
		}
		on.append("]");
		off.append("]");
		try {
			// Without the shared wrapper or a DeviceInfo to build one from, there is no appliance
			// to send to, so the screen goes back to login.
			mCurSelChild = getAirAppliance();
		} catch (ApplianceException e) {
			e.printStackTrace();
			goLogin();
			return;
		}
		// Only the booking goes out, not values other screens left pending on the shared wrapper.
		mCurSelChild.clearUpdateView();
		mCurSelChild.setWeekTiming(on.toString(), off.toString());
		execAsyn(getString(R.string.appointment_send), asyn);
	}

	CommandExecutor asyn = new CommandExecutor() {
		@Override
		public int doCommand(int commandCode, String param, int timeout) throws ApplianceException {
			return mCurSelChild.sendWeekTiming();
		}

		@Override
		public void callBack(int commandCode, int res) {
			// A non-zero result keeps the screen open and returns nothing.
			if (res != 0) {
				return;
			}
			ErrorToasts.showSuccessToast(AppointmentTimeActivity.this, R.string.weektiming_set);
			Intent data = new Intent();
			// Unlike the sent booking, the returned times are zero-padded: 7:05 comes back as
			// "07:05".
			data.putExtra("boottime", String.format("%02d:%02d", tpBootTime.getHour(), tpBootTime.getMinute()));
			data.putExtra("shutdowntime", String.format("%02d:%02d", tpShutdownTime.getHour(), tpShutdownTime.getMinute()));
			setResult(RESULT_OK, data);
			finish();
		}
	};
}
