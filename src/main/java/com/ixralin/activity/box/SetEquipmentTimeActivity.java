/*
 * Screen that writes the phone's current clock time to a box. The header's right button opens a
 * confirmation dialog; confirming runs asyn through execAsyn with command id 2. Its doCommand
 * formats the current time and sends it through a lazily built BoxCommand. Its callBack, on error
 * code 0, splits that same stored string into the date and time labels and shows a success toast.
 * The left button just closes the screen, and initView must call setupView before any command
 * runs, because doCommand needs the calendar.
 */
package com.ixralin.activity.box;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SetEquipmentTimeActivity extends LibBoxActivity {

	static final String tag = "SetEquipmentTimeActivity";
	BoxCommand box = null;
	private RelativeLayout rlHead;
	private Button btnMoreSetting;
	private Button btnCalibration;
	private TextView tvTitle;
	private boolean isFirst = true;
	private Dialog calibrationTimeDialog = null;

	TextView showDate, showTime;
	Calendar calendar;
	private RelativeLayout up;
	private RelativeLayout down;

	/**
	 * 执行命令
	 */
	CommandExecutor asyn = new CommandExecutor() {
		// Shared between doCommand and callBack: callBack reads the string the last doCommand
		// sent, so the labels show exactly what the box was given.
		String time = "";

		@Override
		public int doCommand(int commandID, String param, int timeOut)
				throws ApplianceException {
			// Created on first use and reused for every later calibration on this screen.
			if (box == null) {
				box = new BoxCommand(SetEquipmentTimeActivity.this, getAPIManager());
			}
			// Refreshed on every run, so the box receives the time at the moment of sending rather
			// than when the screen opened.
			calendar.setTimeInMillis(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			time = formatter.format(calendar.getTime());
			Log.d(tag, "set time=" + time);
			return box.sendBoxCommand(time);
		}

		@Override
		public void callBack(int commandID, int errorCode) {
			// Any nonzero error code leaves both labels unchanged and shows no toast.
			if (errorCode == 0) {
				// The formatted string has one space, so index 0 is the date and index 1 the time;
				// an empty string splits into one empty part, so only the date label would change.
				String parts[] = time.split(" ");
				if (parts.length > 0) {
					showDate.setText(parts[0]);
				}
				if (parts.length >= 2) {
					showTime.setText(parts[1]);
				}
				ToastUtil.showToast(SetEquipmentTimeActivity.this,
						getString(R.string.set_device_time_success));
			}
		}
	};

	/**
	 * 更多设置按钮事件
	 */
	public View.OnClickListener clickMoreSetting = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes this screen, returning to the activity below it.
			finish();
		}
	};

	/**
	 * 校准按钮事件
	 */
	public View.OnClickListener clickCalibration = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showCalibrationTimeDialog(SetEquipmentTimeActivity.this);
		}
	};

	public void addEvent() {

	}

	/**
	 * 对单个的数字补零
	 */
	private String format(int i) {
		// Only one-character strings get a leading zero: 7 becomes 07, 12 stays 12, and -5 is
		// already two characters, so it is returned as is.
		String s = String.valueOf(i);
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.calibration_time;
	}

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

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reset after state restore, as initView does; onWindowFocusChanged clears it on the first
		// focus gain.
		isFirst = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			isFirst = false;
		}
	}

	/**
	 * 显示对话框
	 */
	public void showCalibrationTimeDialog(Context context) {
		String message = getString(R.string.prompt);
		String messageString = getString(R.string.prompt12);
		String ok = getString(R.string.confirm);
		String no = getString(R.string.cancel);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder
				.setTitle(message)
				.setMessage(messageString)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog is dismissed before the command starts; the id 2 is passed
						// through to doCommand and callBack, which do not read it.
						execAsyn(2, getString(R.string.set_device_time),asyn);
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// A new dialog is built on each click and replaces the field, so the freshly created
		// dialog is not yet showing and the check below always passes.
		calibrationTimeDialog = dialogBuilder.create();
		if (!calibrationTimeDialog.isShowing()) {
			calibrationTimeDialog.show();
		}
	}

	@Override
	protected void initView() {
		getBundle();
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		btnMoreSetting = (Button) findViewById(R.id.LeftButton);
		btnCalibration = (Button) findViewById(R.id.RightButton);
		tvTitle = (TextView) findViewById(R.id.Title);
		btnMoreSetting.setText(getString(R.string.more_settings));
		btnCalibration.setText(getString(R.string.calibration));
		tvTitle.setText(getString(R.string.device_time));
		btnMoreSetting.setOnClickListener(clickMoreSetting);
		btnCalibration.setOnClickListener(clickCalibration);
		// Must run before the up/down backgrounds are set, because it assigns those views and the
		// calendar that doCommand uses. The box's clock is written only once the user confirms.
		setupView();
		isFirst = true;
		up.setBackgroundResource(R.drawable.im_button_unselected);
		down.setBackgroundResource(R.drawable.im_button_unselected);		
	}

	private void setupView() {
		calendar = Calendar.getInstance(Locale.CHINA);
		showDate = (TextView) findViewById(R.id.showDate);
		showTime = (TextView) findViewById(R.id.showHour);
		up = (RelativeLayout) findViewById(R.id.up);
		down = (RelativeLayout) findViewById(R.id.down);
	}

	/**
	 * Example: getShowTime(9, 5, 30) gives 09:05:30.
	 */
	public String getShowTime(int hour, int minute, int second) {
		return format(hour) + ":" + format(minute) + ":" + format(second);
	}

	/**
	 * The year is printed unpadded, while month and day go through format, so a month of 3 and a
	 * day of 9 come out as 03 and 09.
	 */
	public String getShowDate(int year, int monthOfYear, int dayOfMonth) {
		return year + "-" + format(monthOfYear) + "-" + format(dayOfMonth);
	}
}
