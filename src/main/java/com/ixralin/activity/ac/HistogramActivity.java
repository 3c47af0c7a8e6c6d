/*
 * Lets the user view and draw an eight-hour sleep temperature curve as eight vertical bars, then
 * send it to the selected appliance. initView reads the mode and curve number from the intent. A
 * one-shot timer then leads to showCurve, which fills tempArray and draws each bar. For curve 1
 * the values come from a preset built around the device's current setting; otherwise they come
 * from CosySleepPrefs. Dragging across a bar turns the finger height into a temperature for that
 * hour. The execute button saves tempArray, then executeCommand reads it back, pushes items 10017
 * and 10018 and runs command 2; if another sleep mode is active, closeHistogram runs command 1
 * first and its success callback chains into executeCommand.
 */
package com.ixralin.activity.ac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibAirActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.CosyModePrefs;
import com.ixralin.util.CosySleepPrefs;
import com.ixralin.util.ToastUtil;
import com.js.view.ColorBarView;
import com.js.weather.DeviceDefaults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class HistogramActivity extends LibAirActivity {
	

	TextView tvTitle;
	/**
	 * One bar view per hour slot, replaced whenever a dragged bar is redrawn.
	 */
	private final ColorBarView[] view = new ColorBarView[8];
	private final LinearLayout[] layout = new LinearLayout[8];

	/**
	 * Holds the same eight layouts as layout, in hour order; onTouchEvent and showCurve walk it
	 * with a counter that is also the index into tempArray and view.
	 */
	ArrayList data = new ArrayList();
	/**
	 * Temperatures in degrees for hours one to eight; saveComfortableSleepCurve also copies the
	 * eighth value into hours nine and ten.
	 */
	private final double[] tempArray = new double[8];

	/**
	 * Intent extra "MODE". "2" selects the cold range (22.5 to 29) and other values the hot range
	 * (16.5 to 23), though a drag only updates a temperature when the mode is "2" or "4".
	 */
	private String mode = "";
	private int shushui_curve_number = 0; // 1为舒适睡眠曲线

	private final Timer timer = new Timer();
	private TimerTask task;

	/**
	 * Loaded by initConfig on each onResume, defaulting to true; closeHistogram turns it into the
	 * aux21 flag.
	 */
	private boolean bSilentMode;
	private boolean bLocalVoice;

	LinearLayout llSleepCurveMode;

	

	private boolean m_bSilentMode = false;

	/**
	 * Appliance the curve is read from and written to; set in initView when a bundle exists and
	 * fetched again on every onResume.
	 */
	WaterHeaterDevice mCurSelChild = null;
	
	

	@Override
	public int getContentViewId() {
		return R.layout.configuration;
	}
	

	@Override
	public void addEvent() {

	}


	@Override
	protected void initView() {
		Bundle bundle = getBundle();
		try {
			if (bundle != null) {
				this.mCurSelChild = this.getAirAppliance();
			}

			layout[0] = (LinearLayout) this.findViewById(R.id.configLayout1);
			layout[1] = (LinearLayout) this.findViewById(R.id.configLayout2);
			layout[2] = (LinearLayout) this.findViewById(R.id.configLayout3);
			layout[3] = (LinearLayout) this.findViewById(R.id.configLayout4);
			layout[4] = (LinearLayout) this.findViewById(R.id.configLayout5);
			layout[5] = (LinearLayout) this.findViewById(R.id.configLayout6);
			layout[6] = (LinearLayout) this.findViewById(R.id.configLayout7);
			layout[7] = (LinearLayout) this.findViewById(R.id.configLayout8);
			this.data.add(layout[0]);
			this.data.add(layout[1]);
			this.data.add(layout[2]);
			this.data.add(layout[3]);
			this.data.add(layout[4]);
			this.data.add(layout[5]);
			this.data.add(layout[6]);
			this.data.add(layout[7]);

			this.rlHead = (RelativeLayout) this.findViewById(R.id.rlHead);
			this.rlHead.setBackgroundResource(R.drawable.navigationbar1);

			this.btnComfortableSleepCurve = (Button) this.findViewById(R.id.LeftButton);
			this.btnComfortableSleepCurve.setBackgroundResource(R.drawable.leftbutton_background);
			this.btnComfortableSleepCurve.setText(this.getString(R.string.comfortable_sleep_curve));

			this.btnExecute = (Button) this.findViewById(R.id.RightButton);
			this.btnExecute.setBackgroundResource(R.drawable.rightbutton_background);
			this.btnExecute.setText(this.getString(R.string.execute));

			this.tvTitle = (TextView) this.findViewById(R.id.Title);
			this.tvTitle.setText(this.getString(R.string.shu_shui_curve_custom));

			// The extras must contain "MODE" as a String, since mode.equals is called below
			// without a null check; CurveNumber defaults to 1, the fixed preset that ignores
			// drags.
			Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();
			this.mode = (String) extras.getSerializable("MODE");
			this.shushui_curve_number = extras.getInt("CurveNumber", 1);

			this.llSleepCurveMode = (LinearLayout) this.findViewById(R.id.sleep_curve_mode);
			if (this.mode.equals(String.valueOf(2))) {
				this.llSleepCurveMode.setBackgroundResource(R.drawable.sleep_cold);
			} else {
				this.llSleepCurveMode.setBackgroundResource(R.drawable.sleep_hot);
			}

			this.btnComfortableSleepCurve.setOnClickListener(this.clickComfortableSleepCurve);// 实现监听
			this.btnExecute.setOnClickListener(this.clickExecute);// 实现监听

			// TimerTask runs on the Timer's own thread, so it only posts message 1; the handler
			// then calls showCurve on the main thread, where views may be changed. The 200 ms
			// delay lets the layouts be measured before showCurve reads their on-screen
			// rectangles.
			this.task = new TimerTask() {

				@Override
				public void run() {

					Message message = new Message();
					message.what = 1;
					HistogramActivity.this.handler.sendMessage(message);
				}
			};
			this.timer.schedule(this.task, 200);
		} catch (ApplianceException e) {
			e.printStackTrace();
			this.goLogin();
		}
	}



	@Override
	public void onClick(View v) {
		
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Flags are reread on every resume, so a silentMode change made elsewhere is picked up
		// before closeHistogram uses it.
		this.initConfig();
		try {
			this.mCurSelChild = this.getAirAppliance();
		} catch (ApplianceException e) {
			e.printStackTrace();
			this.goLogin();
		}
		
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

	/**
	 * Only ACTION_MOVE changes anything; every event is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int iPosX = (int) event.getX();
		int iPosY = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		} else {
			if (MotionEvent.ACTION_UP == event.getAction()) {

			} else {
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Curve 1 is a fixed preset, so dragging cannot change it.
					if (1 == this.shushui_curve_number) {
						return true;
					}
					int count = 0;
					Rect rtFrame = new Rect();
					Iterator it = this.data.iterator();

					while (it.hasNext()) {
						LinearLayout layout = (LinearLayout) it.next();
						layout.getGlobalVisibleRect(rtFrame);
						// Only the first bar's rectangle supplies the vertical bounds and the fill
						// height; all eight bars are taken to share that vertical extent, and the
						// value is reused for whichever bar the finger is over.
						if (count == 0) {
							// 获取每个柱状条的起始位置
							if (iPosY < rtFrame.top || iPosY > rtFrame.bottom) {// 限制在柱状区域内活动
								return true;
							}
							// GRIDHEIGHT is computed once, here by integer division, and kept for
							// the rest of the activity, so getFillHeighByXYCoord finds it already
							// set.
							if (this.GRIDHEIGHT == 0) {
								this.GRIDHEIGHT = rtFrame.height() / 13;
							}

							// Example: a 650 px bar gives GRIDHEIGHT 50; a touch 120 px above the
							// bottom gives floor(2.4) = 2, raised to 3, so even a touch at the
							// very bottom selects at least one cell.
							this.mod = (int) Math.floor((rtFrame.bottom - iPosY) / this.GRIDHEIGHT);

							if (this.mod < 13) {
								this.mod++;
							}

							// With mod 3 and height 650, getFillHeight returns 650 * 161 / 693 =
							// 151 px.
							this.fillHeight = this.getFillHeight(this.mod, rtFrame.height());
						}

						// Only the bar under the finger is redrawn and updated, and the method
						// returns right after it; a touch beside or between bars changes nothing.
						if ((iPosX >= rtFrame.left) && (iPosX < rtFrame.right)) {
							layout.removeAllViews();
							this.view[count] = new ColorBarView(HistogramActivity.this, rtFrame.width(), this.fillHeight,
									rtFrame.height(), this.mode);
							layout.addView(this.view[count]);

							// This repeats the cell count and returns GRIDHEIGHT * mod, here 150,
							// which becomes 22.5 + 6.5 * 150 / 650 = 24.0 in cold mode or 18.0 in
							// hot mode. It also overwrites the fillHeight field after the bar was
							// already built from the weighted value.
							double temp = this.getFillHeighByXYCoord(iPosX, iPosY);

							if (this.mode.equals(String.valueOf(2))) {
								this.tempArray[count] = this.getColdTempByFillHeight(temp);
							} else if (this.mode.equals(String.valueOf(4))) {
								this.tempArray[count] = this.getHotTempByFillHeight(temp);
							}

							return true;
						}

						count++;
					}

					return true;
				} else {
					return true;
				}
			}
		}

		return true;
	}

	double fillHeight = 0; // 当前已选中项之间的非间隔高度
	double GRIDHEIGHT = 0; // 单位之间的高度
	int mod = 0;

	// 13 个格子各自的高度权重
	int[] itemsWeight = { 53, 54, 54, 54, 53, 52, 55, 53, 54, 53, 54, 52, 54 };

	/**
	 * Converts a cell count into pixels using the uneven cell weights: the first index weights are
	 * summed and scaled from the 693 px reference to totalHeight, with index clamped to 0..13.
	 * Example: index 3 sums 53 + 54 + 54 = 161, staying 161 for a 693 px bar and becoming 322 for
	 * 1386 px. The division is integer, so the result is truncated before becoming a double.
	 */
	private double getFillHeight(int index, int totalHeight) {
		if (index > 13) {
			index = 13;
		}
		if (index < 0) {
			index = 0;
		}
		int referenceHeight = 693; // 像素
		int weight = 0; // index 之前的和
		for (int i = 0; i < index; i++) {
			weight += this.itemsWeight[i];
		}

		return (totalHeight * weight) / referenceHeight;
	}

	// 初始化配置参数；
	public void initConfig() {
		// The preferences file is named after the package.
		SharedPreferences setting = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		
		this.bSilentMode = setting.getBoolean("silentMode", true);
		this.bLocalVoice = setting.getBoolean("LocalVoice", true);
		
	}

	/**
	 * Created with the activity on the main thread, so showCurve runs there even though the timer
	 * posts from another thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				HistogramActivity.this.showCurve();
			}
		}
	};

	// 显示舒适睡眠曲线
	public void showCurve() {
		DeviceDefaults st = new DeviceDefaults();
		// Curve 1 is rebuilt from the appliance's current set temperature each time and saved
		// over, so a drawn curve never persists under number 1.
		if (1 == this.shushui_curve_number) {
			double temp;
			try {
				// A missing or unparsable label falls back to 23 in cold mode or 19 in hot mode.
				String tempSet = this.mCurSelChild.getSecondaryLabel();
				if (tempSet != null) {
					temp = Double.parseDouble(tempSet);
				} else {
					if (this.mode.equals(String.valueOf(2))) {
						temp = 23.0;
					} else {
						temp = 19.0;
					}
				}
			} catch (Exception e) {
				if (this.mode.equals(String.valueOf(2))) {
					temp = 23.0;
				} else {
					temp = 19.0;
				}
			}
			String deviceMac = this.mCurSelChild.getSerial();
			String channel = String.valueOf(this.mCurSelChild.getChnlNo());
			// Cold preset: hour 1 is temp, hour 2 temp + 1, hours 3 to 10 temp + 2, each clamped
			// to 23..29. Example: 26 gives 26, 27, 28; 28.5 gives 28.5, 29, 29.
			if (this.mode.equals(String.valueOf(2))) {
				st.sleepTime = "10";
				st.firstHourTemp = String.valueOf(temp < 23.0 ? 23.0 : temp > 29.0 ? 29.0 : temp);
				st.secondHourTemp = String.valueOf(1.0 + temp < 23.0 ? 23.0
						: 1.0 + temp > 29.0 ? 29.0 : 1.0 + temp);
				double later;
				if (2.0 + temp < 23.0) {
					later = 23.0;
				} else if (2.0 + temp > 29.0) {
					later = 29.0;
				} else {
					later = temp + 2.0;
				}
				st.thirdHourTemp = String.valueOf(later);
				st.fourthHourTemp = String.valueOf(later);
				st.fifthHourTemp = String.valueOf(later);
				st.sixthHourTemp = String.valueOf(later);
				st.seventhHourTemp = String.valueOf(later);
				st.eighthHourTemp = String.valueOf(later);
				st.ninthHourTemp = String.valueOf(later);
				st.tenthHourTemp = String.valueOf(later);
				CosySleepPrefs.saveSleepSettings( this, st, deviceMac, channel, this.mode, this.shushui_curve_number );
			} else {
				// Hot preset runs downward, clamped to 17..23: 22 gives 22, 21, 20, and 18 gives
				// 18, 17, 17.
				st.sleepTime = "10";
				st.firstHourTemp = String.valueOf(temp < 17.0 ? 17.0 : temp > 23.0 ? 23.0 : temp);
				st.secondHourTemp = String.valueOf(temp - 1.0 < 17.0 ? 17.0
						: temp - 1.0 > 23.0 ? 23.0 : temp - 1.0);
				double later;
				if (temp - 2.0 < 17.0) {
					later = 17.0;
				} else if (temp - 2.0 > 23.0) {
					later = 23.0;
				} else {
					later = temp - 2.0;
				}
				st.thirdHourTemp = String.valueOf(later);
				st.fourthHourTemp = String.valueOf(later);
				st.fifthHourTemp = String.valueOf(later);
				st.sixthHourTemp = String.valueOf(later);
				st.seventhHourTemp = String.valueOf(later);
				st.eighthHourTemp = String.valueOf(later);
				st.ninthHourTemp = String.valueOf(later);
				st.tenthHourTemp = String.valueOf(later);
				CosySleepPrefs.saveSleepSettings( this, st, deviceMac, channel, this.mode, this.shushui_curve_number );
			}
		} else {
			// Other curve numbers show what was last saved for this device, channel, mode and
			// curve number.
			st = CosySleepPrefs.loadSleepSettings( this, this.mCurSelChild.getSerial(), String.valueOf( this.mCurSelChild.getChnlNo() ), this.mode, this.shushui_curve_number );
		}
		// 显示舒适睡眠曲线
		try {
			// If any field is missing or not a number, all eight hours get the default, 23 cold or
			// 19 hot, not just the bad one.
			this.tempArray[0] = Double.parseDouble( st.firstHourTemp );
			this.tempArray[1] = Double.parseDouble( st.secondHourTemp );
			this.tempArray[2] = Double.parseDouble( st.thirdHourTemp );
			this.tempArray[3] = Double.parseDouble( st.fourthHourTemp );
			this.tempArray[4] = Double.parseDouble( st.fifthHourTemp );
			this.tempArray[5] = Double.parseDouble( st.sixthHourTemp );
			this.tempArray[6] = Double.parseDouble( st.seventhHourTemp );
			this.tempArray[7] = Double.parseDouble( st.eighthHourTemp );
		} catch (Exception e) {
			if (this.mode.equals(String.valueOf(2))) {
				this.tempArray[0] = 23;
				this.tempArray[1] = 23;
				this.tempArray[2] = 23;
				this.tempArray[3] = 23;
				this.tempArray[4] = 23;
				this.tempArray[5] = 23;
				this.tempArray[6] = 23;
				this.tempArray[7] = 23;
			} else {
				this.tempArray[0] = 19;
				this.tempArray[1] = 19;
				this.tempArray[2] = 19;
				this.tempArray[3] = 19;
				this.tempArray[4] = 19;
				this.tempArray[5] = 19;
				this.tempArray[6] = 19;
				this.tempArray[7] = 19;
			}
		}
		// Each bar height is the inverse of the touch-to-temperature formula, so a saved curve
		// redraws at the heights it was drawn with.
		int count = 0;
		Iterator it = this.data.iterator();
		while (it.hasNext()) {
			LinearLayout layout = (LinearLayout) it.next();
			if (this.mode.equals(String.valueOf(2))) {
				this.fillHeight = this.getColdFillHeightByTemp(this.tempArray[count]);
			} else {
				this.fillHeight = this.getHotFillHeightByTemp(this.tempArray[count]);
			}
			this.showSleepCurve(this.fillHeight, layout, this.view[count]);
			count++;
		}
	}

	// heigth 高；width 取 适配手机屏自动 适配
	public void showSleepCurve(double height, LinearLayout layout, ColorBarView view) {
		// Width and full height come from the layout's on-screen rectangle, so the bar is sized
		// correctly only after layout has been measured.
		Rect rect = new Rect();
		layout.getGlobalVisibleRect(rect);
		layout.removeAllViews();

		layout.addView(new ColorBarView(HistogramActivity.this, rect.width(), height, rect.height(),
				this.mode));
	}

	// 保存舒适睡眠曲线配置
	public void saveComfortableSleepCurve() {
		DeviceDefaults st = new DeviceDefaults();
		// sleepMode carries the curve number. executeCommand later sends it as item "10017" and
		// stores it as "cosy_sleep_mode".
		st.sleepMode = String.valueOf(this.shushui_curve_number);
		st.sleepTime = "10";
		// Drawn temperatures are rounded to the nearest half degree before storing; hours nine and
		// ten have no bar and repeat hour eight.
		st.firstHourTemp = this.getTempString(this.tempArray[0]);
		st.secondHourTemp = this.getTempString(this.tempArray[1]);
		st.thirdHourTemp = this.getTempString(this.tempArray[2]);
		st.fourthHourTemp = this.getTempString(this.tempArray[3]);
		st.fifthHourTemp = this.getTempString(this.tempArray[4]);
		st.sixthHourTemp = this.getTempString(this.tempArray[5]);
		st.seventhHourTemp = this.getTempString(this.tempArray[6]);
		st.eighthHourTemp = this.getTempString(this.tempArray[7]);
		st.ninthHourTemp = this.getTempString(this.tempArray[7]);
		st.tenthHourTemp = this.getTempString(this.tempArray[7]);
		CosySleepPrefs.saveSleepSettings( this, st, this.mCurSelChild.getSerial(), String.valueOf( this.mCurSelChild.getChnlNo() ), this.mode, this.shushui_curve_number );
	}

	/**
	 * Rounds to the nearest 0.5 and formats without a trailing ".0": 23.8 gives "24", 23.6 gives
	 * "23.5", 23.2 gives "23". A fraction of exactly 0.25 rounds down and exactly 0.75 rounds up.
	 */
	public String getTempString(double value) {
		int iTemp = 0;
		String sTemp = "";
		iTemp = (int) Math.floor(value);
		if ((value - iTemp) >= 0.75) {
			iTemp++;
			sTemp = String.valueOf(iTemp);
		} else if ((value - iTemp) > 0.25) {
			sTemp = String.valueOf(iTemp);
			sTemp += ".5";
		} else {
			sTemp = String.valueOf(iTemp);
		}
		return sTemp;
	}

	// 通过 坐标点 获取 y 值；
	public double getFillHeighByXYCoord(int x, int y) {
		double fillHeight = 0;
		Rect rect = new Rect();
		this.layout[0].getGlobalVisibleRect(rect);

		if (y >= rect.top) {

			if (this.GRIDHEIGHT == 0) {
				this.GRIDHEIGHT = rect.height() / 13.0;
			}

			this.mod = (int) Math.floor((rect.bottom - y) / this.GRIDHEIGHT);

			if (this.mod < 13) {
				this.mod++;
			}

			this.fillHeight = this.GRIDHEIGHT * this.mod;
			fillHeight = Math.ceil(this.fillHeight);
		}

		return fillHeight;
	}

	// 制热模式 由填充高度换算温度
	public double getHotTempByFillHeight(double fillHeight) {
		Rect rect = new Rect();
		this.layout[0].getGlobalVisibleRect(rect);

		// Linear map where 0 px is 16.5 and the full bar 23; half of a 650 px bar (325 px) gives
		// 19.75.
		return 16.5 + 6.5 * fillHeight / rect.height();
	}

	// 制热模式 由温度换算填充高度
	public double getHotFillHeightByTemp(double temp) {
		Rect rect = new Rect();
		this.layout[0].getGlobalVisibleRect(rect);

		// Inverse of getHotTempByFillHeight, since 13 / 2 = 6.5: 19 degrees on a 650 px bar gives
		// 2.5 * 2 * 650 / 13 = 250 px; temperatures below 16.5 give a negative height.
		return (temp - 16.5) * 2 * rect.height() / 13;
	}

	// 制冷模式 由填充高度换算温度
	public double getColdTempByFillHeight(double fillHeight) {
		Rect rect = new Rect();
		this.layout[0].getGlobalVisibleRect(rect);

		// Same shape shifted to 22.5..29: 325 px of 650 gives 25.75.
		return 22.5 + 6.5 * fillHeight / rect.height();
	}

	// 制冷模式 由温度换算填充高度
	public double getColdFillHeightByTemp(double temp) {
		Rect rect = new Rect();
		this.layout[0].getGlobalVisibleRect(rect);

		// 23 degrees on a 650 px bar gives 0.5 * 2 * 650 / 13 = 50 px.
		return (temp - 22.5) * 2 * rect.height() / 13;
	}

	/**
	 * Shared by both device commands. doCommand sends a status query whatever the id, and callBack
	 * acts only on ret 0: after command 1 it sends the curve, and after command 2 it resets
	 * AppPrefs.errorCount, shows success and closes the screen. Any other result leaves the screen
	 * open and sends nothing more.
	 */
	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public void callBack(int commandId, int ret) {
			if (ret == 0) {
				if (commandId == 1) {
					HistogramActivity.this.executeCommand();
				} else if (commandId == 2) {
					AppPrefs.errorCount = 0;
					ToastUtil.showToast( HistogramActivity.this, HistogramActivity.this.getString( R.string.set_the_sleeping_curve_of_success ) );
					HistogramActivity.this.finish();
				}
			}
		}

		@Override
		public int doCommand(int commandId, String params, int count) throws ApplianceException {
			return HistogramActivity.this.mCurSelChild.sendStatusQuery();
		}

	};

	// 执行接口
	public void executeCommand() {
		// Reads back what saveComfortableSleepCurve stored under the same serial, channel, mode
		// and curve number, so that save must come first, as clickExecute does. Nothing is sent
		// when no appliance was obtained.
		if (this.mCurSelChild != null) {
			String mac = this.mCurSelChild.getSerial();
			String channel = String.valueOf(this.mCurSelChild.getChnlNo());
			DeviceDefaults st = new DeviceDefaults();
			st = CosySleepPrefs.loadSleepSettings(this, mac, channel, this.mode, this.shushui_curve_number);

			// The mode also goes into a per-device file named "serial-channel" from getDeviceInfo;
			// commit writes it synchronously before the device items are updated.
			SharedPreferences prefs = this
					.getSharedPreferences(this.getDeviceInfo().getSerial() + "-" + this.getDeviceInfo().getChnlNo(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
			editor.putString("cosy_sleep_mode", st.sleepMode);
			editor.commit();// 提交修改

			// Item 10017 carries the curve number and 10018 the ten hourly temperatures, slot 0
			// being hour one.
			this.mCurSelChild.updateItemValue("10017", st.sleepMode);
			this.mCurSelChild.updateItemValue("10018", 0, st.firstHourTemp);
			this.mCurSelChild.updateItemValue("10018", 1, st.secondHourTemp);
			this.mCurSelChild.updateItemValue("10018", 2, st.thirdHourTemp);
			this.mCurSelChild.updateItemValue("10018", 3, st.fourthHourTemp);
			this.mCurSelChild.updateItemValue("10018", 4, st.fifthHourTemp);
			this.mCurSelChild.updateItemValue("10018", 5, st.sixthHourTemp);
			this.mCurSelChild.updateItemValue("10018", 6, st.seventhHourTemp);
			this.mCurSelChild.updateItemValue("10018", 7, st.eighthHourTemp);
			this.mCurSelChild.updateItemValue("10018", 8, st.ninthHourTemp);
			this.mCurSelChild.updateItemValue("10018", 9, st.tenthHourTemp);

			this.execAsyn(2, this.getString(R.string.set_the_sleeping_curve), this.asyn);
		}
	}

	// 执行接口
	public void closeHistogram() {
		// Clears the active sleep mode before the curve is sent: aux21 follows the stored
		// silentMode flag, 10017 becomes 0 and every hour becomes 26. Success of command 1 then
		// triggers executeCommand.
		this.m_bSilentMode = this.bSilentMode;
		if (this.m_bSilentMode) {
			this.mCurSelChild.setAux21(1);
		} else {
			this.mCurSelChild.setAux21(0);
		}

		this.mCurSelChild.updateItemValue("10017", 0);
		this.mCurSelChild.updateItemValue("10018", 0, "26");
		this.mCurSelChild.updateItemValue("10018", 1, "26");
		this.mCurSelChild.updateItemValue("10018", 2, "26");
		this.mCurSelChild.updateItemValue("10018", 3, "26");
		this.mCurSelChild.updateItemValue("10018", 4, "26");
		this.mCurSelChild.updateItemValue("10018", 5, "26");
		this.mCurSelChild.updateItemValue("10018", 6, "26");
		this.mCurSelChild.updateItemValue("10018", 7, "26");
		this.mCurSelChild.updateItemValue("10018", 8, "26");
		this.mCurSelChild.updateItemValue("10018", 9, "26");
		this.execAsyn(1, this.getString(R.string.close_the_sleeping_curve), this.asyn);
	}

	Button btnComfortableSleepCurve;
	/**
	 * Leaves without saving; only the execute button stores a drawn curve.
	 */
	public View.OnClickListener clickComfortableSleepCurve = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HistogramActivity.this.finish();
		}
	};

	public View.OnClickListener clickExecute = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Saving comes first because both paths below end in executeCommand, which reads the
			// curve back from CosySleepPrefs.
			HistogramActivity.this.saveComfortableSleepCurve();

			String sleepMode = CosyModePrefs.loadSleepMode(HistogramActivity.this,
					HistogramActivity.this.getDeviceInfo().getSerial(), HistogramActivity.this.getDeviceInfo().getChnlNo());

			// When the stored sleep mode is "1", "2" or "3", the user must confirm closing it
			// first; cancelling leaves the curve saved but not sent.
			if ("1".equals(sleepMode) || "2".equals(sleepMode) || "3".equals(sleepMode)) {
				new AlertDialog.Builder(HistogramActivity.this)
						.setTitle(HistogramActivity.this.getString(R.string.prompt))
						.setMessage(HistogramActivity.this.getString(R.string.prompt4))
						.setPositiveButton(HistogramActivity.this.getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										HistogramActivity.this.closeHistogram();
									}

								})
						.setNegativeButton(HistogramActivity.this.getString(R.string.cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();
			} else {
				HistogramActivity.this.executeCommand();
			}
		}
	};

	RelativeLayout rlHead;
	Button btnExecute;
}
