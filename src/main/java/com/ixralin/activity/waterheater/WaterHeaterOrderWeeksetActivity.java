/*
 * Lets the user pick which weekdays a water heater appointment repeats on, and stores the choice
 * in the "WaterHeaterOrder" shared preferences. On each resume, query reads the stored day flags
 * into mWeekDayOfAppointment and paints each day button selected or unselected. Each of the seven
 * click listeners then flips one array slot and its background. The confirm button runs save,
 * which writes each day as "1" or "0" plus a "cycle" flag and closes the screen, while the back
 * button closes it without writing. setupView must run before addEvent and query, since both use
 * the layout fields it fills.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.util.ErrorToasts;

public class WaterHeaterOrderWeeksetActivity extends BaseMainActivity {
	/**
	 * Assigned in query, so it is null until the first onResume; the handler and onDestroy both
	 * edit through it and depend on query having already run.
	 */
	SharedPreferences preferences;
	private RelativeLayout rlHead;
	private Button btn_aircontrol;
	private Button btn_ok;
	private TextView tv_header;

	/*
	 * Selected repeat days: index 0 is Sunday, 1 to 6 are Monday to Saturday
	 */
	boolean[] mWeekDayOfAppointment = new boolean[8];

	/**
	 * One tappable row per weekday; addEvent and query map each to its array slot, Sunday to 0 and
	 * Monday to Saturday to 1 to 6.
	 */
	RelativeLayout heaterorderweekset_bt_monday, heaterorderweekset_bt_tuesday,
			heaterorderweekset_bt_wednesday,heaterorderweekset_bt_thursday, heaterorderweekset_bt_friday,
			heaterorderweekset_bt_saturday, heaterorderweekset_bt_sunday;
    /**
     * Creating instances of all the controls interface
     */
	private void setupView() {
		
		// LeftButton and RightButton come from the base activity; here they become the back and
		// confirm actions wired up in addEvent.
		LeftButton.setText(getString(R.string.water_heater_yuyue_set));
		RightButton.setText(getString(R.string.confirm));
		
		heaterorderweekset_bt_monday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Monday);
		heaterorderweekset_bt_tuesday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Tuesday);
		heaterorderweekset_bt_wednesday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Wednesday);
		heaterorderweekset_bt_thursday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Thursday);
		heaterorderweekset_bt_friday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Friday);
		heaterorderweekset_bt_saturday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Saturday);
		heaterorderweekset_bt_sunday = (RelativeLayout) findViewById(R.id.heaterorderweekset_bt_Sunday);
		
		findViewById(R.id.monday);
		findViewById(R.id.tuesday);
		findViewById(R.id.thursday);
		findViewById(R.id.wednesday);
		findViewById(R.id.friday);
		findViewById(R.id.sunday);
		findViewById(R.id.saturday);
		
	}

	/**
	 * Setting the listeners for controls
	 */
	@Override
	public void addEvent() {
		// Each day listener toggles its slot: a false slot becomes true and shows the selected
		// drawable, a true one goes back to false and unselected. Nothing is written to storage
		// until save runs.
		heaterorderweekset_bt_monday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[1] == false) {
							heaterorderweekset_bt_monday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[1] = true;
						} else {
							heaterorderweekset_bt_monday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[1] = false;
						}
					}
				});

		heaterorderweekset_bt_tuesday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[2] == false) {
							heaterorderweekset_bt_tuesday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[2] = true;
						} else {
							heaterorderweekset_bt_tuesday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[2] = false;
						}
					}
				});

		heaterorderweekset_bt_wednesday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[3] == false) {
							heaterorderweekset_bt_wednesday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[3] = true;
						} else {
							heaterorderweekset_bt_wednesday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[3] = false;
						}
					}
				});

		heaterorderweekset_bt_thursday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[4] == false) {
							heaterorderweekset_bt_thursday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[4] = true;
						} else {
							heaterorderweekset_bt_thursday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[4] = false;
						}
					}
				});

		heaterorderweekset_bt_friday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[5] == false) {
							heaterorderweekset_bt_friday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[5] = true;
						} else {
							heaterorderweekset_bt_friday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[5] = false;
						}
					}
				});

		heaterorderweekset_bt_saturday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[6] == false) {
							heaterorderweekset_bt_saturday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[6] = true;
						} else {
							heaterorderweekset_bt_saturday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[6] = false;
						}
					}
				});

		heaterorderweekset_bt_sunday
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View arg0) {
						if (mWeekDayOfAppointment[0] == false) {
							heaterorderweekset_bt_sunday
									.setBackgroundResource(R.drawable.im_button_selected);
							mWeekDayOfAppointment[0] = true;
						} else {
							heaterorderweekset_bt_sunday
									.setBackgroundResource(R.drawable.im_button_unselected);
							mWeekDayOfAppointment[0] = false;
						}
					}
				});
		// Leaves without saving, so toggles made on this visit are dropped.
		LeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaterHeaterOrderWeeksetActivity.this.finish();
			}
		});
		// Confirm stores the current selection; save itself finishes the activity afterwards.
		RightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void query() {
		// Reading here and writing in setTempValue use the same private file name, so what save
		// commits is what the next query sees.
		preferences = getSharedPreferences("WaterHeaterOrder",
				Context.MODE_PRIVATE);
		String cycle = preferences.getString("cycle", "");
		// Day keys are only read when "cycle" is "1"; when it is "0" or missing, the array keeps
		// whatever it already holds. Inside the block slots are only ever set to true, never
		// cleared, so a day stored as "1" is marked selected again on each resume.
		if (cycle.equals("1")) {
			String mon = preferences.getString("mon", "");
			if (mon.equals("1")) {
				mWeekDayOfAppointment[1] = true;
			}

			// The key spellings, such as "tues", "wendes" and "thurs", must match those written in
			// save or that day will never reload.
			String tue = preferences.getString("tues", "");
			if (tue.equals("1")) {
				mWeekDayOfAppointment[2] = true;
			}
			String wed = preferences.getString("wendes", "");
			if (wed.equals("1")) {
				mWeekDayOfAppointment[3] = true;
			}
			String thur = preferences.getString("thurs", "");
			if (thur.equals("1")) {
				mWeekDayOfAppointment[4] = true;
			}
			String fri = preferences.getString("fri", "");
			if (fri.equals("1")) {
				mWeekDayOfAppointment[5] = true;
			}
			String sat = preferences.getString("sat", "");
			if (sat.equals("1")) {
				mWeekDayOfAppointment[6] = true;
			}
			String sun = preferences.getString("sun", "");
			if (sun.equals("1")) {
				mWeekDayOfAppointment[0] = true;
			}
		}
		// The backgrounds are redrawn from the array on every call, whether or not anything was
		// loaded, so after a resume the buttons match the in-memory flags.
		if (mWeekDayOfAppointment[1]) {
			heaterorderweekset_bt_monday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_monday
					.setBackgroundResource(R.drawable.im_button_unselected);

		}

		if (mWeekDayOfAppointment[2]) {
			heaterorderweekset_bt_tuesday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_tuesday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
		if (mWeekDayOfAppointment[3]) {
			heaterorderweekset_bt_wednesday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_wednesday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
		if (mWeekDayOfAppointment[4]) {
			heaterorderweekset_bt_thursday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_thursday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
		if (mWeekDayOfAppointment[5]) {
			heaterorderweekset_bt_friday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_friday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
		if (mWeekDayOfAppointment[6]) {
			heaterorderweekset_bt_saturday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_saturday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
		if (mWeekDayOfAppointment[0]) {
			heaterorderweekset_bt_sunday
					.setBackgroundResource(R.drawable.im_button_selected);
		} else {
			heaterorderweekset_bt_sunday
					.setBackgroundResource(R.drawable.im_button_unselected);
		}
	}

	/**
	 * Result codes arrive in msg.what: 0 is success, 3004 is ignored, and any other value is shown
	 * to the user through ErrorToasts.
	 */
	Handler weekingTimingQueryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
					// Only a success carrying a payload records the days, as booleans under
					// "*_selected" keys in the same file; these are separate from the "1"/"0"
					// string keys that query reads and save writes.
					if (msg.obj != null) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("mon_selected",
								mWeekDayOfAppointment[1]);
						editor.putBoolean("tue_selected",
								mWeekDayOfAppointment[2]);
						editor.putBoolean("wed_selected",
								mWeekDayOfAppointment[3]);
						editor.putBoolean("thur_selected",
								mWeekDayOfAppointment[4]);
						editor.putBoolean("fri_selected",
								mWeekDayOfAppointment[5]);
						editor.putBoolean("sat_selected",
								mWeekDayOfAppointment[6]);
						editor.putBoolean("sun_selected",
								mWeekDayOfAppointment[0]);
						editor.commit();
					}
				break;
			case 3004:
				break;
			default:
				ErrorToasts.showErrorToast(WaterHeaterOrderWeeksetActivity.this, msg.what);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	public void doClick(View v) {
		v.getId();

	}

	/**
	 * Formats a number string for display: "-1" becomes "--", a single character is zero-padded
	 * (for example "5" gives "05"), and longer strings such as "12" pass through unchanged.
	 */
	public String getMyString(String arg) {
		if (arg.equalsIgnoreCase("-1")) {
			arg = "--";
		} else if (arg.length() == 1) {
			arg = "0" + arg;
		}
		return arg;
	}

	@Override
	public void initView() {
		// setupView must come first because the listeners added by addEvent dereference the layout
		// fields it assigns.
		setupView();
		addEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the buttons in step with storage after returning from
		// another screen.
		query();
	}

	@Override
	public void onDestroy() {
		// Resets every "*_selected" flag written by the handler to false before the activity goes
		// away; the "1"/"0" day keys and "cycle" kept by save are left as they were.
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

	@Override
	public void callBack(int action, int result) {

	}

	@Override
	public int doCommand(int action, String param, int timeout) {
		return 0;
	}
	
	void save(){
		// hasSelected becomes true at the first selected day among slots 0 to 6, and because of
		// the !hasSelected guard, later false days cannot reset it. For example, with only
		// Wednesday (slot 3) chosen it is false for slots 0 to 2 and true from 3 on, so "cycle" is
		// saved as "1".
		boolean hasSelected=false;
		// The loop covers all eight slots, but the i<=6 check and the default case mean slot 7
		// neither counts toward hasSelected nor gets written.
		for (int i = 0; i < mWeekDayOfAppointment.length; i++) {
			if (i<=6) {
				if (!hasSelected) {
					hasSelected=mWeekDayOfAppointment[i];
				}
			}
			switch (i) {
			case 0:
				setTempValue("WaterHeaterOrder","sun", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 1:
				setTempValue("WaterHeaterOrder","mon", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 2:
				setTempValue("WaterHeaterOrder","tues", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 3:
				setTempValue("WaterHeaterOrder","wendes", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 4:
				setTempValue("WaterHeaterOrder","thurs", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 5:
				setTempValue("WaterHeaterOrder","fri", mWeekDayOfAppointment[i]?"1":"0");
				break;
			case 6:
				setTempValue("WaterHeaterOrder","sat", mWeekDayOfAppointment[i]?"1":"0");
				break;

			default:
				break;
			}
		}
		// With no day chosen, every day key is still written as "0" and "cycle" becomes "0", which
		// makes query skip the day keys on the next load.
		setTempValue("WaterHeaterOrder","cycle", hasSelected?"1":"0");
		finish();
	}
	
	
	/**
	 * Each call opens the named file, stores one string and commits synchronously, so save
	 * performs eight separate commits (seven days plus "cycle") before finishing.
	 */
	public void setTempValue(String name, String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE); //私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putString(key, value);
		editor.commit();//提交修改
	}

	@Override
	public int getContentViewId() {
		return R.layout.water_heaterorderweekset_main;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent,requestCode);
	}
}
