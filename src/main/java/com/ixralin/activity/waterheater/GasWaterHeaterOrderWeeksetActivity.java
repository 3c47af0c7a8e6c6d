/*
 * Lets the user pick the weekdays on which a gas water heater appointment repeats, and writes that
 * choice back into a shared appointment model. setupView finds the seven day rows and fetches the
 * model. addEvent makes each row toggle one slot of mWeekDayOfAppointment and repaint itself. On
 * every resume, query loads the model's day flags into that array and repaints all rows. The
 * confirm button runs save, which copies the array back into the model's day fields and repeat
 * flag, then closes the screen.
 */
package com.ixralin.activity.waterheater;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.api.appliance.waterheater.ModelGasWaterHeaterOrder;
import com.ixralin.util.ErrorToasts;

public class GasWaterHeaterOrderWeeksetActivity
		extends BaseMainActivity {

	RelativeLayout heaterorderweekset_bt_monday, heaterorderweekset_bt_tuesday,
			heaterorderweekset_bt_wednesday, heaterorderweekset_bt_thursday,
			heaterorderweekset_bt_friday, heaterorderweekset_bt_saturday,
			heaterorderweekset_bt_sunday;

	/**
	 * Selected state per day: slot 0 is Sunday and slots 1 to 6 are Monday to Saturday, matching
	 * getDay0 to getDay6 on the model. Slot 7 is never written by the click handlers or query, and
	 * save leaves it out when deciding the repeat flag.
	 */
	boolean[] mWeekDayOfAppointment = new boolean[8];

	private Button btn_ok;
	private Button btn_aircontrol;

	/**
	 * Appointment model assigned in setupView; query reads it and save writes to it.
	 */
	ModelGasWaterHeaterOrder modelGasWaterHeaterOrder;
	SharedPreferences preferences;
	// Handler
	Handler weekingTimingQueryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.what carries a result code. Code 0 with a non-null payload stores the seven day
			// flags in preferences under per-day keys, with Sunday taken from slot 0. Code 3004
			// does nothing, and any other code is shown as an error toast.
			int errorcode = msg.what;
			switch (errorcode) {
				case 0: {
					if (msg.obj != null) {
						Editor editor = preferences.edit();
						editor.putBoolean("mon_selected", mWeekDayOfAppointment[1]);
						editor.putBoolean("tue_selected", mWeekDayOfAppointment[2]);
						editor.putBoolean("wed_selected", mWeekDayOfAppointment[3]);
						editor.putBoolean("thur_selected", mWeekDayOfAppointment[4]);
						editor.putBoolean("fri_selected", mWeekDayOfAppointment[5]);
						editor.putBoolean("sat_selected", mWeekDayOfAppointment[6]);
						editor.putBoolean("sun_selected", mWeekDayOfAppointment[0]);
						// commit writes synchronously and returns only once the values are stored,
						// unlike apply.
						editor.commit();
					}
				}
				break;
				case 3004: {
				}
				break;
				default: {
					ErrorToasts.showErrorToast(GasWaterHeaterOrderWeeksetActivity.this, errorcode);
				}
			}
		}
	};

	private TextView tv_header;
	private RelativeLayout rlHead;
	/**
	 * Must run before addEvent and query, since both use the row fields and the model assigned
	 * here.
	 */
	private void setupView() {

		LeftButton.setText("预约设置");
		txtTitle.setText("重复");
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
		// The model is fetched by the key "modle" exactly as spelled, so the code that stores it
		// has to use the same key.
		modelGasWaterHeaterOrder = (ModelGasWaterHeaterOrder) getLibApplication().c_3.get("modle");
	}

	@Override
	public void addEvent() {

		// Each row flips its own slot and swaps its background between the selected and unselected
		// drawables, which keeps the array and the row colours in step. Nothing reaches the model
		// until confirm. For example, tapping Monday twice goes false, true, false and ends on
		// im_button_unselected.
		heaterorderweekset_bt_monday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[1]) {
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
		heaterorderweekset_bt_tuesday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[2]) {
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
		heaterorderweekset_bt_wednesday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[3]) {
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
		heaterorderweekset_bt_thursday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[4]) {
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
		heaterorderweekset_bt_friday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[5]) {
					heaterorderweekset_bt_friday.setBackgroundResource(R.drawable.im_button_selected);
					mWeekDayOfAppointment[5] = true;
				} else {
					heaterorderweekset_bt_friday
							.setBackgroundResource(R.drawable.im_button_unselected);
					mWeekDayOfAppointment[5] = false;
				}
			}

		});

		heaterorderweekset_bt_saturday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[6]) {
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
		// Sunday uses slot 0, not slot 7, to match getDay0 and setDay0 on the model.
		heaterorderweekset_bt_sunday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWeekDayOfAppointment[0]) {
					heaterorderweekset_bt_sunday.setBackgroundResource(R.drawable.im_button_selected);
					mWeekDayOfAppointment[0] = true;
				} else {
					heaterorderweekset_bt_sunday
							.setBackgroundResource(R.drawable.im_button_unselected);
					mWeekDayOfAppointment[0] = false;
				}
			}
		});


		// Back closes without calling save, so any toggles made on this screen never reach the
		// model.
		LeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Confirm writes the selection through save, which also finishes the activity.
		RightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void callBack(int action, int result) {
	}


	@Override
	public int doCommand(int action, String param, int timeout) {
		// Returns 0 without doing any work.
		return 0;
	}

	@Override
	public int getContentViewId() {
		return R.layout.water_heaterorderweekset_main;
	}


	@Override
	public void initView() {
		// setupView must come first because addEvent attaches listeners to the fields it assigns;
		// in the other order, the first setOnClickListener would throw NullPointerException.
		setupView();
		addEvent();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Formats a value for two-digit display: "-1" becomes "--", a single character such as "7"
	 * becomes "07", and longer strings such as "12" pass through unchanged. A null src throws
	 * NullPointerException at the equalsIgnoreCase call.
	 */
	public String getMyString(String src) {
		if (src.equalsIgnoreCase("-1")) {
			src = "--";
		} else {
			if (src.length() == 1) {
				src = "0" + src;
			}
		}
		return (src);
	}


	public void doClick(View v) {
		v.getId();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the day state every time the screen returns to the front, so setupView must
		// already have set the model and the rows.
		query();
	}


	void query() {
		// When the model's repeat flag is 0, nothing is loaded and the rows keep whatever
		// background they already had.
		if (modelGasWaterHeaterOrder.getLoopWeek() != 0) {
			// Flags are only ever set to true here, never cleared, so a slot that is already true
			// stays true even when the model holds 0 for that day.
			if (modelGasWaterHeaterOrder.getDay1() == 1)
				mWeekDayOfAppointment[1] = true;
			if (modelGasWaterHeaterOrder.getDay2() == 1)
				mWeekDayOfAppointment[2] = true;
			if (modelGasWaterHeaterOrder.getDay3() == 1)
				mWeekDayOfAppointment[3] = true;
			if (modelGasWaterHeaterOrder.getDay4() == 1)
				mWeekDayOfAppointment[4] = true;
			if (modelGasWaterHeaterOrder.getDay5() == 1)
				mWeekDayOfAppointment[5] = true;
			if (modelGasWaterHeaterOrder.getDay6() == 1)
				mWeekDayOfAppointment[6] = true;
			if (modelGasWaterHeaterOrder.getDay0() == 1)
				mWeekDayOfAppointment[0] = true;

			// Repaints every row from the array, so both selected and unselected states are drawn
			// after loading.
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
				heaterorderweekset_bt_friday.setBackgroundResource(R.drawable.im_button_selected);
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
				heaterorderweekset_bt_sunday.setBackgroundResource(R.drawable.im_button_selected);
			} else {
				heaterorderweekset_bt_sunday
						.setBackgroundResource(R.drawable.im_button_unselected);
			}

		}
	}

	void save() {
		// check becomes true once any of slots 0 to 6 is selected, and the !check guard keeps it
		// true after the first hit.
		boolean check = false;
		for (int i = 0; i < mWeekDayOfAppointment.length; i++) {

			if (i <= 6) {
				if (!check)
					check = mWeekDayOfAppointment[i];
			}

			// Slot 7 matches no case, so it writes nothing to the model.
			switch (i) {
				case 0:
					modelGasWaterHeaterOrder.setDay0(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 1:
					modelGasWaterHeaterOrder.setDay1(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 2:
					modelGasWaterHeaterOrder.setDay2(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 3:
					modelGasWaterHeaterOrder.setDay3(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 4:
					modelGasWaterHeaterOrder.setDay4(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 5:
					modelGasWaterHeaterOrder.setDay5(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
				case 6:
					modelGasWaterHeaterOrder.setDay6(mWeekDayOfAppointment[i] ? 1 : 0);
					break;
			}
		}
		// For example, with Monday and Friday selected, day1 and day5 become 1, the other days 0,
		// and loop week 1. With no day selected, every day and loop week are 0, and the next query
		// then skips loading.
		modelGasWaterHeaterOrder.setLoopWeek(check ? 1 : 0);
		// save only changes the model object fetched in setupView; nothing in it writes to
		// preferences or sends a command.
		finish();
	}

	/**
	 * Passes the call straight to the superclass.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
