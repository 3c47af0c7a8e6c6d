/*
 * Shows the water heater's three schedule slots (on/off switch, start time, water temperature,
 * weekdays) and lets the user switch a slot on or off or open it for editing. doCommand sends
 * action 1 as a query that fills modelWaterHeaterOrder and action 2 as a control for the slot in
 * controlOrderNum, creating both objects on first use. callBack then redraws every slot from the
 * model and rebuilds listMap. A switch change goes through sendOrderSwitch, which copies the
 * chosen slot into the model's ONE fields, and then setOrder, which stamps the phone's clock and
 * starts the control. Tapping a slot row saves that slot's values to SharedPreferences and opens
 * the settings screen.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.waterheater.CmdApplianceWaterHeater;
import com.ixralin.api.appliance.waterheater.ModelWaterHeaterOrder;
import com.ixralin.environmentelectrica.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热水器预约主界面
 */
public class WaterHeaterOrderActivity extends BaseMainActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Context passed to the command object in doCommand and used as its receiver.
	 */
	private Context context = this;
	SwitchButton water_heaterorder_switch_start1; // 预约开关1
	SwitchButton water_heaterorder_switch_start2; // 预约开关2
	SwitchButton water_heaterorder_switch_start3; // 预约开关3

	RelativeLayout water_heaterorder_yuyue1; // 预约设置1
	RelativeLayout water_heaterorder_yuyue2; // 预约设置2
	RelativeLayout water_heaterorder_yuyue3; // 预约设置3

	TextView water_heaterorder_tv_time1; // 开启时间1
	TextView water_heaterorder_tv_time2; // 开启时间2
	TextView water_heaterorder_tv_time3; // 开启时间3

	TextView water_heaterorder_tv_temperature1; // 开启时水的设定温度1
	TextView water_heaterorder_tv_temperature2; // 开启时水的设定温度2
	TextView water_heaterorder_tv_temperature3; // 开启时水的设定温度3

	TextView water_heaterorder_tv_days1; // 星期几开启1
	TextView water_heaterorder_tv_days2; // 星期几开启2
	TextView water_heaterorder_tv_days3; // 星期几开启3

	/**
	 * Created in doCommand on the first call and reused after that; both query and control go
	 * through it.
	 */
	private CmdApplianceWaterHeater cmdApplianceWaterHeater;
	/**
	 * Shared state for the whole screen: query replies fill it, setYuYueText reads it, and
	 * sendOrderSwitch and setOrder rewrite its ONE fields before each control.
	 */
	private ModelWaterHeaterOrder modelWaterHeaterOrder;
	/**
	 * Slot index 0 to 2, written by sendOrderSwitch before the control starts and read by
	 * doCommand action 2.
	 */
	private int controlOrderNum; // 预约序号

	/**
	 * Stays null until the first refresh, then holds exactly three maps in slot order. Each
	 * refresh replaces it with a new list.
	 */
	List listMap = null; // 预约数据存储数组

	@Override
	public void addEvent() {
		water_heaterorder_yuyue1.setOnClickListener(this);
		water_heaterorder_yuyue2.setOnClickListener(this);
		water_heaterorder_yuyue3.setOnClickListener(this);
		addSwitch();
		LeftButton.setOnClickListener(this);

	}

	public void addSwitch() {
		water_heaterorder_switch_start1.setOnCheckedChangeListener(this);
		water_heaterorder_switch_start2.setOnCheckedChangeListener(this);
		water_heaterorder_switch_start3.setOnCheckedChangeListener(this);
	}

	@Override
	public void callBack(int action, int result) {

		// A non-zero result closes the screen, but the rest of this method still runs on the
		// activity as it finishes.
		if (result != 0) {
			finish();
		}

		// Listeners are detached first. This way setSwitct's setChecked calls during the redraw
		// cannot reach onCheckedChanged and send another control command. addEvent reattaches them
		// afterwards.
		removeSwitch();
		setYuYueText();
		addEvent();
	}

	@Override
	public int doCommand(int action, String param, int timeout)
			throws ApplianceException {
		// The command and the model are built together so that the model is tied to this command
		// object.
		if (cmdApplianceWaterHeater == null) {
			cmdApplianceWaterHeater = new CmdApplianceWaterHeater(context,
					getAPIManager(), getDeviceInfo());
			modelWaterHeaterOrder = new ModelWaterHeaterOrder(
					cmdApplianceWaterHeater);
		}

		switch (action) {
		case 1:
			return cmdApplianceWaterHeater
					.sendQuery(modelWaterHeaterOrder).getCode();
		case 2:
			return cmdApplianceWaterHeater.sendControl(
					modelWaterHeaterOrder, controlOrderNum).getCode();
		default:
			return 0;
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.water_heaterorder_main;
	}

	@Override
	public void initView() {
		water_heaterorder_yuyue1 = (RelativeLayout) findViewById(R.id.water_heaterorder_yuyue1);
		water_heaterorder_yuyue2 = (RelativeLayout) findViewById(R.id.water_heaterorder_yuyue2);
		water_heaterorder_yuyue3 = (RelativeLayout) findViewById(R.id.water_heaterorder_yuyue3);

		water_heaterorder_tv_time1 = (TextView) findViewById(R.id.water_heaterorder_tv_time1);
		water_heaterorder_tv_time2 = (TextView) findViewById(R.id.water_heaterorder_tv_time2);
		water_heaterorder_tv_time3 = (TextView) findViewById(R.id.water_heaterorder_tv_time3);

		water_heaterorder_tv_temperature1 = (TextView) findViewById(R.id.water_heaterorder_tv_temperature1);
		water_heaterorder_tv_temperature2 = (TextView) findViewById(R.id.water_heaterorder_tv_temperature2);
		water_heaterorder_tv_temperature3 = (TextView) findViewById(R.id.water_heaterorder_tv_temperature3);
		// 先展示初始值
		water_heaterorder_tv_temperature1.setText("0℃");
		water_heaterorder_tv_temperature2.setText("0℃");
		water_heaterorder_tv_temperature3.setText("0℃");
		water_heaterorder_tv_days1 = (TextView) findViewById(R.id.water_heaterorder_tv_days1);
		water_heaterorder_tv_days2 = (TextView) findViewById(R.id.water_heaterorder_tv_days2);
		water_heaterorder_tv_days3 = (TextView) findViewById(R.id.water_heaterorder_tv_days3);
		water_heaterorder_switch_start1 = (SwitchButton) findViewById(R.id.water_heaterorder_switch_start1);
		water_heaterorder_switch_start2 = (SwitchButton) findViewById(R.id.water_heaterorder_switch_start2);
		water_heaterorder_switch_start3 = (SwitchButton) findViewById(R.id.water_heaterorder_switch_start3);
		RightButton.setVisibility(View.INVISIBLE);
		LeftButton.setText(getString(R.string.water_heater_name));
		txtTitle.setText(getString(R.string.water_heater_yuyue_title));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.water_heaterorder_switch_start1:
			sendOrderSwitch(0);
			break;
		case R.id.water_heaterorder_switch_start2:
			sendOrderSwitch(1);
			Log.i("hw", "water_heaterorder_switch_start2" + isChecked);
			break;
		case R.id.water_heaterorder_switch_start3:
			sendOrderSwitch(2);
			Log.i("hw", "water_heaterorder_switch_start3" + isChecked);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.water_heaterorder_switch_start1:
			sendOrderSwitch(0);
			break;
		case R.id.water_heaterorder_switch_start2:
			sendOrderSwitch(1);
			break;
		case R.id.water_heaterorder_switch_start3:
			sendOrderSwitch(2);
			break;

		case R.id.LeftButton:
			finish();
			break;

		case R.id.water_heaterorder_yuyue1:
			toOrderSet(0);
			break;

		case R.id.water_heaterorder_yuyue2:
			toOrderSet(1);
			break;

		case R.id.water_heaterorder_yuyue3:
			toOrderSet(2);
			break;
		}
	}

	/**
	 * 去服务器查询数据
	 */
	void query() {
		// The reply arrives in callBack, which fills the views and listMap.
		execQueryAsyn(R.string.water_heater_run_yuyue_query);
	}

	/**
	 * 去设置页面
	 * 
	 * @param orderIndex
	 *            预约序号
	 */
	void toOrderSet(int orderIndex) {
		// Clamps the index to the last stored order. listMap stays null until the first query
		// callback, so a tap before then is ignored.
		if (listMap == null) {
			return;
		}
		// Caps the index at the last entry. With the usual three entries, index 2 stays 2. If the
		// list held only two entries, index 2 would become 1.
		orderIndex = orderIndex >= listMap.size() ? listMap.size() - 1 : orderIndex;
		// The slot's map is stored under the preferences name "WaterHeaterOrder" before the
		// settings screen is opened.
		setTempValue("WaterHeaterOrder", (Map) listMap.get(orderIndex));

		Intent intent = new Intent();
		intent.setClass(this, WaterHeaterOrdersetActivity.class);
		goActicity(intent, getDeviceInfo());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queries on every resume, so the slots are read again after returning from the settings
		// screen.
		query();
	}

	/**
	 * Pads only single digits from 0 to 9. For example, 7 gives "07" and 12 gives "12". A negative
	 * value such as -3 stays "-3".
	 */
	public String timeFormat(int time) {
		String temp = "";
		if (time < 10 && time >= 0) {
			temp = "0" + time;
		} else {
			temp = String.valueOf(time);
		}
		return temp;
	}

	int tempFormat(int temp) {
		return temp;
	}

	void setHour(TextView tv, int hour, int min) {
		// For example, hour 7 and minute 5 show as "07:05".
		tv.setText(timeFormat(hour) + ":" + timeFormat(min));
	}

	/**
	 * Only 1 counts as on. Any other value turns the switch off.
	 */
	void setSwitct(SwitchButton sw, int state) {
		if (state == 1) {
			sw.setChecked(true);
		} else {
			sw.setChecked(false);
		}
	}

	/**
	 * Builds the weekday label. A cycle of 0 shows the single-run text, and any other cycle lists
	 * the flagged days. Index 0 of array_week_short is used for Sunday, through index 6 for
	 * Saturday.
	 */
	void setDay(TextView tv, int sun, int mon, int tues, int wednes, int thurs,
			int fri, int sat, int cycle) {
		// Counts how many day flags equal 1. Only a count of 7 selects the every-day text.
		int num = 0;
		String dayText = "";
		if (cycle == 0) {
			// 0是单次，其他为按周
			tv.setText(getString(R.string.water_heater_single));
		} else {
			String[] dayNames = this.getResources().getStringArray(
					R.array.array_week_short);

			// Each flagged day adds a leading space. For example, Sunday and Wednesday give " " +
			// dayNames[0] + " " + dayNames[3]. With no flags set, the label is an empty string.
			if (sun == 1) {
				dayText += " " + dayNames[0];
				num++;
			}
			if (mon == 1) {
				dayText += " " + dayNames[1];
				num++;
			}
			if (tues == 1) {
				dayText += " " + dayNames[2];
				num++;
			}
			if (wednes == 1) {
				dayText += " " + dayNames[3];
				num++;
			}
			if (thurs == 1) {
				dayText += " " + dayNames[4];
				num++;
			}
			if (fri == 1) {
				dayText += " " + dayNames[5];
				num++;
			}
			if (sat == 1) {
				dayText += " " + dayNames[6];
				num++;
			}

			if (num == 7) {
				tv.setText(getString(R.string.water_heater_everyday));
			} else {
				tv.setText(dayText);
			}
		}
	}

	// 获取预约状态和数据用于展示
	void setYuYueText() {

		// A new list on each refresh, so toOrderSet always reads the latest values.
		listMap = new ArrayList();

		// Slot one is read straight from the model's ONE fields. Slots two and three below use the
		// TWO and THREE fields.
		int SWITCH_ONE = modelWaterHeaterOrder.getORDER_SWITCH_ONE();
		int TEMP_ONE = modelWaterHeaterOrder.getORDER_TEMP_ONE();
		int HOUR_ONE = modelWaterHeaterOrder.getORDER_HOUR_ONE();
		int MINUTE_ONE = modelWaterHeaterOrder.getORDER_MINUTE_ONE();
		int SUN_ONE = modelWaterHeaterOrder.getORDER_SUN_ONE();
		int MON_ONE = modelWaterHeaterOrder.getORDER_MON_ONE();
		int TUES_ONE = modelWaterHeaterOrder.getORDER_TUES_ONE();
		int WENDES_ONE = modelWaterHeaterOrder.getORDER_WEDNES_ONE();
		int THURS_ONE = modelWaterHeaterOrder.getORDER_THURS_ONE();
		int FRI_ONE = modelWaterHeaterOrder.getORDER_FRI_ONE();
		int SATUR_ONE = modelWaterHeaterOrder.getORDER_SATUR_ONE();
		int CYCLE_ONE = modelWaterHeaterOrder.getORDER_CYCLE_ONE();

		setSwitct(water_heaterorder_switch_start1, SWITCH_ONE);

		setHour(water_heaterorder_tv_time1, HOUR_ONE, MINUTE_ONE);

		setDay(water_heaterorder_tv_days1, SUN_ONE, MON_ONE, TUES_ONE,
				WENDES_ONE, THURS_ONE, FRI_ONE, SATUR_ONE, CYCLE_ONE);
		water_heaterorder_tv_temperature1.setText(TEMP_ONE + "℃");

		// The keys here become the preference keys written by setTempValue. Every value is an
		// Integer and is stored as its string form.
		Map listitem1 = new HashMap();
		listitem1.put("orderNum", 0);
		listitem1.put("onOff", SWITCH_ONE);
		listitem1.put("temp", TEMP_ONE);
		listitem1.put("hour", HOUR_ONE);
		listitem1.put("min", MINUTE_ONE);
		listitem1.put("sun", SUN_ONE);
		listitem1.put("mon", MON_ONE);
		listitem1.put("tues", TUES_ONE);
		listitem1.put("wendes", WENDES_ONE);
		listitem1.put("thurs", THURS_ONE);
		listitem1.put("fri", FRI_ONE);
		listitem1.put("sat", SATUR_ONE);
		listitem1.put("cycle", CYCLE_ONE);
		listMap.add(listitem1);

		// Same steps as slot one, using the TWO fields and orderNum 1.
		int SWITCH_TWO = modelWaterHeaterOrder.getORDER_SWITCH_TWO();
		int TEMP_TWO = modelWaterHeaterOrder.getORDER_TEMP_TWO();
		int HOUR_TWO = modelWaterHeaterOrder.getORDER_HOUR_TWO();
		int MINUTE_TWO = modelWaterHeaterOrder.getORDER_MINUTE_TWO();
		int SUN_TWO = modelWaterHeaterOrder.getORDER_SUN_TWO();
		int MON_TWO = modelWaterHeaterOrder.getORDER_MON_TWO();
		int TUES_TWO = modelWaterHeaterOrder.getORDER_TUES_TWO();
		int WENDES_TWO = modelWaterHeaterOrder.getORDER_WEDNES_TWO();
		int THURS_TWO = modelWaterHeaterOrder.getORDER_THURS_TWO();
		int FRI_TWO = modelWaterHeaterOrder.getORDER_FRI_TWO();
		int SATUR_TWO = modelWaterHeaterOrder.getORDER_SATUR_TWO();
		int CYCLE_TWO = modelWaterHeaterOrder.getORDER_CYCLE_TWO();

		setSwitct(water_heaterorder_switch_start2, SWITCH_TWO);

		setHour(water_heaterorder_tv_time2, HOUR_TWO, MINUTE_TWO);

		setDay(water_heaterorder_tv_days2, SUN_TWO, MON_TWO, TUES_TWO,
				WENDES_TWO, THURS_TWO, FRI_TWO, SATUR_TWO, CYCLE_TWO);
		water_heaterorder_tv_temperature2.setText(TEMP_TWO + "℃");

		Map listitem2 = new HashMap();
		listitem2.put("orderNum", 1);
		listitem2.put("onOff", SWITCH_TWO);
		listitem2.put("temp", TEMP_TWO);
		listitem2.put("hour", HOUR_TWO);
		listitem2.put("min", MINUTE_TWO);
		listitem2.put("sun", SUN_TWO);
		listitem2.put("mon", MON_TWO);
		listitem2.put("tues", TUES_TWO);
		listitem2.put("wendes", WENDES_TWO);
		listitem2.put("thurs", THURS_TWO);
		listitem2.put("fri", FRI_TWO);
		listitem2.put("sat", SATUR_TWO);
		listitem2.put("cycle", CYCLE_TWO);
		listMap.add(listitem2);

		// Same steps as slot one, using the THREE fields and orderNum 2.
		int SWITCH_THREE = modelWaterHeaterOrder.getORDER_SWITCH_THREE();
		int TEMP_THREE = modelWaterHeaterOrder.getORDER_TEMP_THREE();
		int HOUR_THREE = modelWaterHeaterOrder.getORDER_HOUR_THREE();
		int MINUTE_THREE = modelWaterHeaterOrder.getORDER_MINUTE_THREE();
		int SUN_THREE = modelWaterHeaterOrder.getORDER_SUN_THREE();
		int MON_THREE = modelWaterHeaterOrder.getORDER_MON_THREE();
		int TUES_THREE = modelWaterHeaterOrder.getORDER_TUES_THREE();
		int WENDES_THREE = modelWaterHeaterOrder.getORDER_WEDNES_THREE();
		int THURS_THREE = modelWaterHeaterOrder.getORDER_THURS_THREE();
		int FRI_THREE = modelWaterHeaterOrder.getORDER_FRI_THREE();
		int SATUR_THREE = modelWaterHeaterOrder.getORDER_SATUR_THREE();
		int CYCLE_THREE = modelWaterHeaterOrder.getORDER_CYCLE_THREE();
		setSwitct(water_heaterorder_switch_start3, SWITCH_THREE);

		setHour(water_heaterorder_tv_time3, HOUR_THREE, MINUTE_THREE);

		setDay(water_heaterorder_tv_days3, SUN_THREE, MON_THREE, TUES_THREE,
				WENDES_THREE, THURS_THREE, FRI_THREE, SATUR_THREE, CYCLE_THREE);
		water_heaterorder_tv_temperature3.setText(TEMP_THREE + "℃");

		Map listitem3 = new HashMap();
		listitem3.put("orderNum", 2);
		listitem3.put("onOff", SWITCH_THREE);
		listitem3.put("temp", TEMP_THREE);
		listitem3.put("hour", HOUR_THREE);
		listitem3.put("min", MINUTE_THREE);
		listitem3.put("sun", SUN_THREE);
		listitem3.put("mon", MON_THREE);
		listitem3.put("tues", TUES_THREE);
		listitem3.put("wendes", WENDES_THREE);
		listitem3.put("thurs", THURS_THREE);
		listitem3.put("fri", FRI_THREE);
		listitem3.put("sat", SATUR_THREE);
		listitem3.put("cycle", CYCLE_THREE);
		listMap.add(listitem3);

	}

	// 移除switch的监听事件
	public void removeSwitch() {
		water_heaterorder_switch_start1.setOnCheckedChangeListener(null);
		water_heaterorder_switch_start2.setOnCheckedChangeListener(null);
		water_heaterorder_switch_start3.setOnCheckedChangeListener(null);
	}

	// 切换预约开关并发送命令
	void sendOrderSwitch(int orderIndex) {
		// Must be set before setOrder starts the control, because doCommand action 2 reads it.
		controlOrderNum = orderIndex;
		int off = 0;
		int on = 1;
		int newSwitch;
		String progressText = "";
		switch (orderIndex) {
		case 0:
			newSwitch = off;
			// 根据当前开关状态决定发送的命令
			if (modelWaterHeaterOrder.getORDER_SWITCH_ONE() == newSwitch) {
				// 当前为关闭，发出开启命令
				progressText = getString(R.string.water_heater_run_yuyue_open);
				newSwitch = on;
			} else {
				// 当前为开启，发出关闭命令
				progressText = getString(R.string.water_heater_run_yuyue_close);
				newSwitch = off;
			}
			// Slot one is already in the ONE fields, so only its switch value changes.
			modelWaterHeaterOrder.setORDER_SWITCH_ONE(newSwitch);
			break;
		case 1:
			newSwitch = off;
			// 根据当前开关状态决定发送的命令
			if (modelWaterHeaterOrder.getORDER_SWITCH_TWO() == newSwitch) {
				// 当前为关闭，发出开启命令
				progressText = getString(R.string.water_heater_run_yuyue_open);
				newSwitch = on;
			} else {
				// 当前为开启，发出关闭命令
				progressText = getString(R.string.water_heater_run_yuyue_close);
				newSwitch = off;
			}
			// Control commands read the order from the ONE fields, so the second order's settings
			// are copied into them before sending; this overwrites the first order's cached fields
			// until the control's reply refreshes them.
			modelWaterHeaterOrder.setORDER_TEMP_ONE(modelWaterHeaterOrder
					.getORDER_TEMP_TWO());
			modelWaterHeaterOrder.setORDER_HOUR_ONE(modelWaterHeaterOrder
					.getORDER_HOUR_TWO());
			modelWaterHeaterOrder.setORDER_MINUTE_ONE(modelWaterHeaterOrder
					.getORDER_MINUTE_TWO());
			modelWaterHeaterOrder.setORDER_SUN_ONE(modelWaterHeaterOrder
					.getORDER_SUN_TWO());
			modelWaterHeaterOrder.setORDER_MON_ONE(modelWaterHeaterOrder
					.getORDER_MON_TWO());
			modelWaterHeaterOrder.setORDER_TUES_ONE(modelWaterHeaterOrder
					.getORDER_TUES_TWO());
			modelWaterHeaterOrder.setORDER_WEDNES_ONE(modelWaterHeaterOrder
					.getORDER_WEDNES_TWO());
			modelWaterHeaterOrder.setORDER_THURS_ONE(modelWaterHeaterOrder
					.getORDER_THURS_TWO());
			modelWaterHeaterOrder.setORDER_FRI_ONE(modelWaterHeaterOrder
					.getORDER_FRI_TWO());
			modelWaterHeaterOrder.setORDER_SATUR_ONE(modelWaterHeaterOrder
					.getORDER_SATUR_TWO());
			modelWaterHeaterOrder.setORDER_CYCLE_ONE(modelWaterHeaterOrder
					.getORDER_CYCLE_TWO());
			modelWaterHeaterOrder.setORDER_SWITCH_ONE(newSwitch);
			break;
		case 2:
			newSwitch = off;
			// 根据当前开关状态决定发送的命令
			if (modelWaterHeaterOrder.getORDER_SWITCH_THREE() == newSwitch) {
				// 当前为关闭，发出开启命令
				progressText = getString(R.string.water_heater_run_yuyue_open);
				newSwitch = on;
			} else {
				// 当前为开启，发出关闭命令
				progressText = getString(R.string.water_heater_run_yuyue_close);
				newSwitch = off;
			}
			// Same copy as in the slot-two case, taking the THREE fields into the ONE fields
			// before sending.
			modelWaterHeaterOrder.setORDER_TEMP_ONE(modelWaterHeaterOrder
					.getORDER_TEMP_THREE());
			modelWaterHeaterOrder.setORDER_HOUR_ONE(modelWaterHeaterOrder
					.getORDER_HOUR_THREE());
			modelWaterHeaterOrder.setORDER_MINUTE_ONE(modelWaterHeaterOrder
					.getORDER_MINUTE_THREE());
			modelWaterHeaterOrder.setORDER_SUN_ONE(modelWaterHeaterOrder
					.getORDER_SUN_THREE());
			modelWaterHeaterOrder.setORDER_MON_ONE(modelWaterHeaterOrder
					.getORDER_MON_THREE());
			modelWaterHeaterOrder.setORDER_TUES_ONE(modelWaterHeaterOrder
					.getORDER_TUES_THREE());
			modelWaterHeaterOrder.setORDER_WEDNES_ONE(modelWaterHeaterOrder
					.getORDER_WEDNES_THREE());
			modelWaterHeaterOrder.setORDER_THURS_ONE(modelWaterHeaterOrder
					.getORDER_THURS_THREE());
			modelWaterHeaterOrder.setORDER_FRI_ONE(modelWaterHeaterOrder
					.getORDER_FRI_THREE());
			modelWaterHeaterOrder.setORDER_SATUR_ONE(modelWaterHeaterOrder
					.getORDER_SATUR_THREE());
			modelWaterHeaterOrder.setORDER_CYCLE_ONE(modelWaterHeaterOrder
					.getORDER_CYCLE_THREE());
			modelWaterHeaterOrder.setORDER_SWITCH_ONE(newSwitch);
			break;
		// For any other index progressText stays empty and newSwitch is 0, and setOrder still sends a
		// control command with whatever the ONE fields hold.
		default:
			newSwitch = 0;
			break;
		}
		setOrder(progressText, newSwitch);
	}

	// 发送预约命令
	private void setOrder(String progressText, int newSwitch) {
		// The phone's current clock is what gets stamped into the model's time fields.
		Calendar c = Calendar.getInstance();
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);// 点
		int minuteOfHour = c.get(Calendar.MINUTE);// 分
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);// 周

		modelWaterHeaterOrder.setBEIJING_HOUR_TIME(hourOfDay);
		modelWaterHeaterOrder.setBEIJING_MINUTE_TIME(minuteOfHour);
		// Calendar numbers days from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to
		// 6. For example, Wednesday's 4 becomes 3.
		modelWaterHeaterOrder.setBEIJING_WEEK_TIME(dayOfWeek - 1);

		// 开启单次预约时，标记预约生效的那一天
		if (modelWaterHeaterOrder.getORDER_CYCLE_ONE() == 0 && newSwitch == 1) {

			// Reads the slot time already copied into the ONE fields by sendOrderSwitch.
			int hr = modelWaterHeaterOrder.getORDER_HOUR_ONE();
			int min = modelWaterHeaterOrder.getORDER_MINUTE_ONE();

			// 预约时间已过，则顺延到下一天
			if (hourOfDay > hr) {
				// For example, at 22:30 with a slot time of 22:00, the day moves forward by one.
				// At exactly 22:00 it stays on the same day, since only a later minute counts as
				// passed.
				dayOfWeek += 1;
			} else if (hourOfDay == hr) {
				if (minuteOfHour > min) {
					dayOfWeek += 1;
				}
			}
			// For example, Saturday (7) moved forward becomes 8, which wraps to Sunday (1), so
			// SUN_ONE is set.
			if (dayOfWeek == 8) {
				// 周六之后是周日
				dayOfWeek = 1;
			}
			// Only sets the chosen day's flag to 1. The other day flags keep whatever values they
			// already had.
			switch (dayOfWeek) {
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
			}

		}
		// For an index outside 0 to 2, the progress text passed here is empty.
		execControlAsyn(progressText);

	}

	/**
	 * Writes each map entry as a string through toString and saves it with commit, which returns
	 * only after the write finishes. Keys with the same name are replaced, and other keys in the
	 * file are kept. A key that is not a String throws a ClassCastException. A null value throws a
	 * NullPointerException.
	 */
	public void setTempValue(String prefsName, Map values) {
		SharedPreferences sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for (Object k : values.keySet()) {
			editor.putString((String) k, values.get(k).toString());
		}
		editor.commit();
	}
}
