/*
 * Drives a washing-machine control screen by binding list rows and slide switches to a
 * ModelWasher, sending the model as query or control commands through a CmdApplianceWasher, and
 * redrawing the widgets from the model. Row clicks pass power, machine-state and child-lock
 * guards, trim the option array to suit the current program, and open HeaterBottomActivitys for a
 * result, with the options placed in the application's shared paramMap. The chosen index is read
 * back from that map in onActivityResult, where dependent settings are adjusted before a control
 * command is sent. Action 1 given to execAsyn matches doCommand's query branch and action 2 its
 * control branch, and callBack redraws through showCurrentItem.
 */
package com.ixralin.activity.washer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.washer.CmdApplianceWasher;
import com.ixralin.api.appliance.washer.ModelWasher;
import com.ixralin.util.ToastUtil;
import com.js.view.OnSlipChangedListener;
import com.js.view.SlipButton;
import com.js.weather.EmptyConstants;

import java.io.IOException;
import java.util.Arrays;

public class WasherActivity extends BaseMainActivity {
	private static final float BEEP_VOLUME = 0.1f;

	private static final String POWER_ON = "1";

	private static final String POWER_OFF = "0";

	Button btnPowerOff;

	SlipButton powerButton;

	TextView msgText;

	/**
	 * Created lazily on the first doCommand together with modelWasher; the listeners and
	 * showCurrentItem read modelWasher, so they rely on that first call having run.
	 */
	CmdApplianceWasher cmdApplianceWasher;

	ModelWasher modelWasher;

	TextView tvTitle;

	Button leftButton;

	RelativeLayout programLayout;// 程序item布局

	RelativeLayout speedLayout;// 脱水转速item布局

	RelativeLayout tempLayout;// 温度item布局

	RelativeLayout yuYueLayout;// 预约item布局

	TextView speedText;

	TextView programText;// 程序的值

	TextView tempText;// 温度的值

	TextView yuyueText;// 预约的值

	SlipButton lockToggleButton;// 儿童锁开关

	SlipButton starButton;// 启动按钮

	TextView faultText;// 故障显示控件

	private Context context = this;

	String lbTitle = null;

	private boolean m_bFirstResume = true;

	private MediaPlayer mediaPlayer;

	private boolean playBeep;

	/**
	 * The option arrays below are loaded in setView and indexed in showCurrentItem with the
	 * model's values minus one, except arrayYuyue and arrayStatus, which are indexed directly.
	 */
	String[] arrayProgram = null;

	String[] arraySpeed = null;

	String[] arrayTemp = null;

	String[] arrayStatus = null;

	String[] arrayYuyue = null;

	/**
	 * Sentinel select count: showList trims the option array only when the count differs from this
	 * value, so passing it (or the same literal 10086) shows the full list.
	 */
	private final int max = 10086;

	// 播放结束后回到开头
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// Rewinding after each playback lets the next start play the sound from the beginning
			// again.
			player.seekTo(0);
		}
	};

	private EmptyConstants cmdRetValue;// 命令操作返回值
	
	/**
	 * Set by onActivityResult and read by onResume to skip exactly one query after a list result,
	 * then reset to zero.
	 */
	int requestCode = 0;

	/**
	 * Guards run in order power, running state, child lock; the first failing one shows its toast
	 * and no list opens. Unlike the program row's own click handler, only machine state 2 blocks
	 * here.
	 */
	final void IfStartShowList(int titleNameId, String[] resources, String selectValue, int selectCount) {
		if (modelWasher.getOnOff() == 0) {
			ToastUtil.showToast(this, "请先开启电源");
			return;
		}
		if (modelWasher.getMachineState() == 2) {
			ToastUtil.showToast(this, "程序运行中");
			return;
		}
		if (modelWasher.getChildLock() == 1) {
			ToastUtil.showToast(this, "请解除童锁");
			return;
		}
		showList(titleNameId, resources, selectValue, selectCount);
	}

	/** 设置脱水时间，在设置脱水转速时，需要脱水时间数组也随着修改 */
	private void ResetTuoShuiTimeForTuoShuiSpeedAndTemp() {
		// Only a stored value of 8 is replaced: programs 5 and 15 get 4, every other program gets
		// 3, and any other stored value is kept.
		int nCurrentProgram = modelWasher.getCycleProg();
		if (modelWasher.getSetTuoShuiTime() == 8) {
			if (nCurrentProgram == 5 || nCurrentProgram == 15) {
				modelWasher.setSetTuoShuiTime(4);
			} else {
				modelWasher.setSetTuoShuiTime(3);
			}
		}
	}

	/** 设置洗的时间，在转速改变时，需要同时改变时间 */
	private void ResetWashTimeForTuoShuiSpeed() {
		int nCurrentProgram = modelWasher.getCycleProg();
		// These programs skip the recalculation, so their wash time stays as it was.
		if (nCurrentProgram == 6 || nCurrentProgram == 7 || nCurrentProgram == 8 || nCurrentProgram == 9
				|| nCurrentProgram == 10 || nCurrentProgram == 15 || nCurrentProgram == 16) {
			return;
		}
		Resources res = getResources();
		// Expects array_WashTime_<program>base (and the growth array below) to exist for each
		// program reaching here; getIdentifier returns 0 for a missing name and getIntArray then
		// throws.
		int intArrayResId = res.getIdentifier("array_WashTime_" + nCurrentProgram + "base", "array", getPackageName());
		int[] tuoShuiSpeedWashTimeBaseDatas = res.getIntArray(intArrayResId);// 基础时间数据
		int listLength = tuoShuiSpeedWashTimeBaseDatas.length;

		int selectedTemp = modelWasher.getSetTemp();
		int currentWashTime;
		// Temperature 1 uses the stored wash time as is; higher temperatures first remove the
		// growth entry at index temp - 2.
		if (selectedTemp == 1) {
			currentWashTime = modelWasher.getSetWashTime();
		} else {
			int growthIntArrayResId = res.getIdentifier("array_WashTime_" + nCurrentProgram + "growth", "array",
					getPackageName());
			int[] tuoShuiSpeedWashTimeGrowthDatas = res.getIntArray(growthIntArrayResId);// 温度增长时间数据
			// Example: temperature 3 and a stored time of 50 with growth[1] = 10 gives 40.
			currentWashTime = modelWasher.getSetWashTime() - tuoShuiSpeedWashTimeGrowthDatas[selectedTemp - 2];
		}
		// Looks for that value in the base array and stores its index in its place; with base {30,
		// 40, ...} the 40 above becomes 1. If nothing matches, the stored value is left unchanged.
		for (int i = 0; i < listLength; i++) {
			if (tuoShuiSpeedWashTimeBaseDatas[i] == currentWashTime) {
				modelWasher.setSetWashTime(i);
				break;
			}
		}
	}

	public static boolean getLocalVoicePrompt(Context context) {
		// The preference file is named after the package; a missing LocalVoice key counts as true.
		SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return setting.getBoolean("LocalVoice", true);
	}

	private void initBeepSound() {
		// Builds the player once, only while playBeep is set.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.open);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed right after setDataSource has taken it.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a read or prepare failure the player is dropped, so the beep is simply
				// absent.
				mediaPlayer = null;
			}
		}
	}

	
	/** 不同的程序对应的温度和脱水转速 */
	private void setTempAndSpeedForProgram(int currentProgramIndex) {
		// Defaults used by every program case that does not override them: wash count 3, speed 4,
		// XiDiJi 6, RouShunJi 1.
		int nSetWashCount = 3;// 洗衣目数
		int nSetTemp;// 设置温度
		int nSetTuoShuiSpeed = 4;// 设置脱水转速
		int nSetXiDiJi = 6;// 洗涤剂
		int nSetRouShunJi = 1;// 柔顺剂

		switch (currentProgramIndex) {
		case 1:
			nSetTemp = 4;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 2;
			break;
		case 2:
			nSetTemp = 1;
			nSetWashCount = 2;
			nSetXiDiJi = 3;
			break;
		case 3:
			nSetTemp = 4;
			nSetWashCount = 2;
			break;
		case 4:
			nSetTemp = 4;
			nSetWashCount = 2;
			break;
		case 5:
			nSetTemp = 4;
			nSetTuoShuiSpeed = 3;
			nSetWashCount = 2;
			nSetXiDiJi = 3;
			break;
		case 6:
			nSetTemp = 4;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 2;
			break;
		case 7:
			nSetTemp = 1;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 1;
			nSetXiDiJi = 0;
			break;
		case 8:
			nSetTemp = 1;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 0;
			nSetXiDiJi = 0;
			break;
		case 9:
			nSetTemp = 1;
			nSetTuoShuiSpeed = 7;
			nSetWashCount = 0;
			nSetXiDiJi = 0;
			break;
		case 10:
			nSetTemp = 6;
			nSetTuoShuiSpeed = 2;
			nSetWashCount = 1;
			nSetXiDiJi = 0;
			break;
		case 11:
			nSetTemp = 3;
			nSetWashCount = 2;
			break;
		case 12:
			nSetTemp = 5;
			// Program 12 only sets temperature 5, so it keeps speed 4, wash count 3 and XiDiJi 6.
			break;
		case 13:
			nSetTemp = 4;
			nSetWashCount = 2;
			nSetXiDiJi = 3;
			break;
		case 14:
			nSetTemp = 4;
			nSetWashCount = 2;
			break;
		case 15:
			nSetTemp = 3;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 2;
			nSetXiDiJi = 3;
			break;
		case 16:
			nSetTemp = 3;
			nSetTuoShuiSpeed = 5;
			nSetWashCount = 2;
			break;

		default:
			// Unknown programs (0 or above 16) zero everything except RouShunJi, which stays 1.
			nSetTemp = 0;
			nSetTuoShuiSpeed = 0;
			nSetWashCount = 0;
			nSetXiDiJi = 0;
			break;
		}

		modelWasher.setSetTemp(nSetTemp);
		modelWasher.setSetTuoShuiSpeed(nSetTuoShuiSpeed);
		modelWasher.setWashCount(nSetWashCount);
		modelWasher.setSetXiDiJi(nSetXiDiJi);
		// Wash and TuoShui times restart at their first entry for every new program.
		modelWasher.setSetWashTime(0);
		modelWasher.setSetTuoShuiTime(0);
		modelWasher.setSetRouShunJi(nSetRouShunJi);
	}

	private void showChildLockThoat() {
		ToastUtil.showToast(this, "请解除童锁");
	}

	/**
	 * Type 1 comes from the temperature row and type 2 from the speed row; the program and type
	 * pick how many leading options to offer.
	 */
	final void showListProgramAndType(int type, int titleNameId, String[] resources, String selectValue) {
		int selectCount = max;
		int currentProgramId = modelWasher.getCycleProg();
		switch (currentProgramId) {
		case 1:
		case 3:
		case 6:
		case 12:
			break;
		case 2:
			if (type == 1) {
				selectCount = 4;
			} else {
				selectCount = 4;
			}
			break;
		case 4:
			if (type == 1) {
				selectCount = 5;
			}
			break;
		case 5:
			if (type == 1) {
				selectCount = 4;
			} else {
				selectCount = 4;
			}
			break;
		case 7:
		case 8:
		case 9:
			if (type == 1) {
				// Programs 7 to 9 open no temperature list at all, with no toast.
				return;
			}
			break;
		case 10:
		case 16:
			// Programs 10 and 16 open neither list.
			return;
		case 11:
			if (type == 1) {
				selectCount = 4;
			} else {
				// Example: program 11 offers the first 4 temperatures or the first 6 speeds.
				selectCount = 6;
			}
			break;
		case 13:
			if (type == 1) {
				selectCount = 5;
			} else {
				selectCount = 5;
			}
			break;
		case 14:
		case 15:
			if (type == 1) {
				selectCount = 4;
			}
			break;
		default:
			// With no program set the count is 0, and Arrays.copyOf in showList then passes an
			// empty list.
			selectCount = 0;
			break;
		}

		IfStartShowList(titleNameId, resources, selectValue, selectCount);
	}

	private void showOpenPowerThoat() {
		ToastUtil.showToast(this, "请先开启电源");
	}

	private void showStartThoat() {
		ToastUtil.showToast(this, "程序运行中");
	}

	@Override
	public void addEvent() {

	}

	@Override
	public void callBack(int action, int result) {
		// Redraws after every asynchronous action, whatever its result.
		showCurrentItem();
	}

	public void clickDevice() {
		finish();
	}

	@Override
	public int doCommand(int action, String param, int timeout) throws ApplianceException {
		if (cmdApplianceWasher == null) {
			cmdApplianceWasher = new CmdApplianceWasher(context, getAPIManager(), getDeviceInfo());
			modelWasher = new ModelWasher(cmdApplianceWasher);
		}
		// Returns 0 for any action other than query (1) or control (2), without sending anything.
		if (action == 1) {
			return cmdApplianceWasher.sendQuery(modelWasher).getCode();
		} else if (action == 2) {
			return cmdApplianceWasher.sendControl(modelWasher).getCode();
		}
		return 0;
	}

	@Override
	public int getContentViewId() {
		return R.layout.washer_main;
	}

	@Override
	public void initView() {
		// setView assigns leftButton and tvTitle, so it must run before they are used.
		setView();
		leftButton.setText(this.getString(R.string.device_list));
		tvTitle.setText(this.getDeviceInfo().getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.requestCode = requestCode;
		// The selection travels through the shared paramMap rather than through the returned
		// Intent.
		Object storedIndex = getLibApplication().paramMap.get("selectIndex");
		if (null != storedIndex) {
			int selectedIndex = Integer.parseInt(storedIndex.toString());
			String operName = null;
			switch (requestCode) {
			case 1:
				operName = "设置程序";
				// The list index is zero-based while the model's program, speed and temperature
				// values start at 1, hence the + 1.
				setTempAndSpeedForProgram(selectedIndex + 1);// 不同的程序对应的温度和脱水转速
				modelWasher.setCycleProg(selectedIndex + 1);
				break;
			case 2:
				operName = "设置脱水转速";
				modelWasher.setSetTuoShuiSpeed(selectedIndex + 1);
				ResetTuoShuiTimeForTuoShuiSpeedAndTemp();
				// Both resets run after the new speed is stored; the wash-time reset reads the
				// current temperature and program from the model.
				ResetWashTimeForTuoShuiSpeed();
				break;
			case 3:
				operName = "设置温度";
				modelWasher.setSetTemp(selectedIndex + 1);
				// A temperature change restarts the wash time at its first entry instead of
				// recalculating it.
				modelWasher.setSetWashTime(0);
				ResetTuoShuiTimeForTuoShuiSpeedAndTemp();// 设置脱水时间，在设置脱水转速或温度时，需要脱水时间数组也随着修改
				break;
			case 4:
				operName = "设置预约";
				// The order time is stored zero-based, matching showCurrentItem's direct
				// arrayYuyue lookup.
				modelWasher.setSetOrderTim(selectedIndex);
				break;
			}
			// A request code outside 1 to 4 still sends a control command, with a null operation
			// name.
			execAsyn(2, operName, asyn);
			// Clearing removes every key, including the list options put there by showList.
			getLibApplication().paramMap.clear();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when returning from the list, so a control command
		// just sent is not followed at once by a query; the next plain resume queries again.
		if(this.requestCode != 0){
			this.requestCode = 0;
		}else{
			this.query();
		}
		
	}


	public void query() {
		execAsyn(1, getResources().getString(R.string.query_device_state), asyn);
	}

	public void restoreInstanceState(Bundle savedInstanceState) {
		// savedInstanceState must be non-null here.
		lbTitle = savedInstanceState.getString("LeftButtonTitle");
	}

	public void setView() {
		Resources res = getResources();
		arrayProgram = res.getStringArray(R.array.array_washer_programs_array);
		arraySpeed = res.getStringArray(R.array.array_washer_speeds_array);
		arrayTemp = res.getStringArray(R.array.array_washer_temperatures_array_array);
		arrayYuyue = res.getStringArray(R.array.array_washer_yuyue_array_array);
		arrayStatus = res.getStringArray(R.array.array_washer_washStates_array);
		programLayout = (RelativeLayout) myfindViewById(R.id.Washer_Item_Program);
		speedLayout = (RelativeLayout) myfindViewById(R.id.Washer_Item_Speed);
		tempLayout = (RelativeLayout) myfindViewById(R.id.Washer_Item_Temp);
		yuYueLayout = (RelativeLayout) myfindViewById(R.id.Washer_Item_Yuyue);
		speedText = (TextView) findViewById(R.id.washer_main_spend_select);
		programText = (TextView) findViewById(R.id.washer_main_program_select);
		tempText = (TextView) findViewById(R.id.Wash_item_temp_text);
		yuyueText = (TextView) findViewById(R.id.Wash_item_yuyue_text);
		lockToggleButton = (SlipButton) findViewById(R.id.Washer_split_lock);
		powerButton = (SlipButton) findViewById(R.id.Washer_split_close);
		starButton = (SlipButton) findViewById(R.id.Washer_item_start_star);
		msgText = (TextView) findViewById(R.id.Washer_tvAirConditionState);
		tvTitle = (TextView) findViewById(R.id.Washer_H_Title);
		leftButton = (Button) findViewById(R.id.Washer_H_leftButton);
		btnPowerOff = (Button) findViewById(R.id.Washer_H_RightButton);

		faultText = (TextView) findViewById(R.id.Washer_fault_text);
		// Despite its field name, this header button is labelled with a query string and runs
		// query.
		btnPowerOff.setText(this.getString(R.string.str_icebox_Query));
		programLayout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (modelWasher.getOnOff() == 0) {
					showOpenPowerThoat();
					return;
				}
				// The program row also refuses machine state 3, then still goes through
				// IfStartShowList's own checks.
				if (modelWasher.getMachineState() == 2||modelWasher.getMachineState() == 3) {
					showStartThoat();
					return;
				}
				if (modelWasher.getChildLock() == 1) {
					showChildLockThoat();
					return;
				}
				IfStartShowList(R.string.str_washer_program, arrayProgram, programText.getText().toString().trim(),
						10086);
			}
		});
		speedLayout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showListProgramAndType(2, R.string.str_washer_spend, arraySpeed, speedText.getText().toString().trim());
			}
		});
		tempLayout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showListProgramAndType(1, R.string.str_washer_temperature, arrayTemp, tempText.getText().toString()
						.trim());
			}
		});
		yuYueLayout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				IfStartShowList(R.string.str_washer_yuyue, arrayYuyue, yuyueText.getText().toString().trim(), 10086);
			}
		});
		lockToggleButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (modelWasher.getOnOff() == 0) {
					showOpenPowerThoat();
					// Returning true consumes the touch, so the switch cannot move while power is
					// off; otherwise the button handles the touch itself.
					return true;
				} else {
					return lockToggleButton.onTouch(v, event);
				}
			}
		});

		lockToggleButton.setOnChangedListener(new OnSlipChangedListener() {

			public void OnChanged(boolean checked, SlipButton button) {
				String operName;
				if (!checked) {
					operName = "关闭童锁";
					// The switch state becomes the lock flag (1 locked, 0 unlocked), sent as a
					// control command.
					modelWasher.setChildLock(0);
				} else {
					operName = "开启童锁";
					modelWasher.setChildLock(1);
				}
				execAsyn(2, operName, asyn);
			}
		});
		starButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (modelWasher.getOnOff() == 0) {
					showOpenPowerThoat();
					return true;
				}
				// The start switch is blocked by power off first, then by the child lock.
				if (modelWasher.getChildLock() == 1) {
					showChildLockThoat();
					return true;
				}
				return starButton.onTouch(v, event);
			}
		});
		starButton.setOnChangedListener(new OnSlipChangedListener() {

			public void OnChanged(boolean checked, SlipButton button) {
				String operName;
				if (!checked) {
					operName = "暂停";
					modelWasher.setStartPause(0);
				} else {
					operName = "启动";
					// Start or pause is sent as StartPause 1 or 0.
					modelWasher.setStartPause(1);
				}
				execAsyn(2, operName, asyn);
			}
		});
		leftButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnPowerOff.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				query();
			}
		});
		// The power switch has no touch guard, so it can always be toggled.
		powerButton.setOnChangedListener(new OnSlipChangedListener() {
			public void OnChanged(boolean checked, SlipButton button) {
				String operName;
				if (!checked) {
					operName = getResources().getString(R.string.power_off);
					modelWasher.setOnOff(0);
				} else {
					operName = getResources().getString(R.string.power_on);
					modelWasher.setOnOff(1);
				}
				execAsyn(2, operName, asyn);
			}
		});
	}

	public void showCurrentItem() {
		String showText = "";
		// Switch positions are driven from the model: power from OnOff, start from machine state
		// 2, lock from ChildLock.
		if (modelWasher.getOnOff() == 1) {
			powerButton.setChecked(true);
		} else {
			powerButton.setChecked(false);
		}
		if (modelWasher.getMachineState() == 2) {
			starButton.setChecked(true);
		} else {
			starButton.setChecked(false);
		}
		if (modelWasher.getErrCode() != 0)// 故障代码
		{
			// Fault codes are shown in hex, e.g. 26 gives "E 1a".
			faultText.setText("E " + Integer.toHexString(modelWasher.getErrCode()));
		} else {
			faultText.setText("正常");
		}
		if (modelWasher.getCycleProg() > 0) {
			showText = arrayProgram[modelWasher.getCycleProg() - 1];
		}
		programText.setText(showText);
		// Program 10 always shows speed 400; otherwise a speed of 0 leaves the previous text in
		// place.
		if (modelWasher.getCycleProg() == 10) {// 该程序转速固定显示400
			speedText.setText("400");
		} else if (modelWasher.getSetTuoShuiSpeed() > 0) {
			speedText.setText(arraySpeed[modelWasher.getSetTuoShuiSpeed() - 1]);
		}

		String stateText = "";
		stateText += "程序:";
		stateText += showText;
		stateText += " |";
		// Programs 7 to 9 always show cold water; a temperature of 0 leaves the previous text.
		if (modelWasher.getCycleProg() == 7
				|| modelWasher.getCycleProg() == 8
				|| modelWasher.getCycleProg() == 9) {
			tempText.setText("冷水");
		} else if (modelWasher.getSetTemp() > 0) {
			tempText.setText(arrayTemp[modelWasher.getSetTemp() - 1]);
		}
		yuyueText.setText(arrayYuyue[modelWasher.getSetOrderTim()]);

		if (modelWasher.getChildLock() == 1) {
			lockToggleButton.setChecked(true);
		} else {
			lockToggleButton.setChecked(false);
		}
		// Flags are checked in priority order spin, rinse, wash, prewash, dry, autoWeight,
		// tuoShui, and the first set one wins; rinse and wash both set give 1. No flag set gives
		// 0, the same entry as spin.
		int stateIndex = (modelWasher.getWashState_spin() == 1 ? 0 : (modelWasher.getWashState_rinse() == 1 ? 1 : (modelWasher
				.getWashState_wash() == 1 ? 2 : (modelWasher.getWashState_prewash() == 1 ? 3 : (modelWasher
				.getWashState_dry() == 1 ? 4 : (modelWasher.getWashState_autoWeight() == 1 ? 5 : (modelWasher
				.getWashState_tuoShui() == 1 ? 6 : 0)))))));
		stateText += "状态:";
		stateText += arrayStatus[stateIndex];
		stateText += " |";
		stateText += "剩余时间:";
		stateText += modelWasher.getLeftTime();
		stateText += "分钟";
		// The status line reads program name, state entry and remaining minutes, separated by "
		// |".
		msgText.setText(stateText);
		Log.d(WasherActivity.class.getName(), "读取家电");
	}

	public void showList(int titleNameId, String[] resources, String selectValue, int selectCount) {
		Intent intent = new Intent(this, HeaterBottomActivitys.class);
		// Keeps only the first selectCount options, e.g. 4 of the temperatures for program 2.
		if (selectCount != max) {// 根据程序选择不同的温度和转速值
			resources = Arrays.copyOf(resources, selectCount);
		}

		getLibApplication().paramMap.put("resource", resources);
		getLibApplication().paramMap.put("selectValue", selectValue);
		// The list receives 7 as its count whatever selectCount was.
		getLibApplication().paramMap.put("selectCount", 7);
		getLibApplication().paramMap.put("selectTitleName", this.getString(titleNameId));
		int index = titleNameId;
		// Maps the title to request code 1 to 4, which onActivityResult switches on; any other
		// title uses its own resource id as the code.
		switch (titleNameId) {
		case R.string.str_washer_program:
			index = 1;
			break;
		case R.string.str_washer_spend:
			index = 2;
			break;
		case R.string.str_washer_temperature:
			index = 3;
			break;
		case R.string.str_washer_yuyue:
			index = 4;
			break;
		}
		startActivityForResult(intent, index);
	}

}
