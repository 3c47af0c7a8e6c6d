/*
 * Shows and controls an electric water heater. initView binds the views, runs createWaterHeate and
 * then addEvent, and onResume prepares a beep player and starts a status query. doCommand turns
 * numeric action codes into calls on a command object, built on first use, that shares one
 * ModelWaterHeater with the rest of the screen. callBack repaints power, drain, fault, hot-water
 * percentage, set level and cloud-mode state from that model. The right-hand bar holds a level
 * from 0 to 9 in m_tempValueData, at m_tempUintData pixels per level, shown as 30 to 75 degrees in
 * steps of 5. Touch and the plus and minus buttons move that level, and setupTemperature stages it
 * on the model and sends it, while Init creates a voice recognizer and two speech players.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralin.Invmate.R;
import com.ixralin.activity.CustomDialog;
import com.ixralin.activity.CustomDialog.Builder;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.waterheater.CmdApplianceWaterHeater;
import com.ixralin.api.appliance.waterheater.ModelWaterHeater;
import com.ixralin.util.ToastUtil;
import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;
import com.iflytek.speech.SynthesizerPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as its own gesture listener: onTouchEvent hands touches to mygesture, and of the
 * gesture callbacks only onFling reacts.
 */
public class WaterHeaterElecActivity extends LocationActivity implements
		GestureDetector.OnGestureListener {
	Context context = this;

	private CmdApplianceWaterHeater cmdApplianceWaterHeater;

	private RelativeLayout body1 = null;
	private ImageView im_menu3 = null;
	private TextView tvAirConditionState = null;
	private TextView tv_set_temp = null;
	private LinearLayout temp_value = null;
	private RelativeLayout rl_temp_onclick = null;
	private ImageView im_big_value = null;
	private ImageView im_small_value = null;
	private LinearLayout ll_temp_unit = null;
	private ImageView im_temp_unit = null;
	private ImageView im_temp_select = null;
	private LinearLayout ll_progress_touch = null;
	private RelativeLayout rl_press_view = null;
	private ImageView im_temp_press = null;
	ImageView im_press_dipress = null;
	private LinearLayout ll_add = null;
	private Button bt_add = null;

	private Button bt_min = null;

	private TextView tv_max_value = null;
	private TextView tv_min_value = null;

	private RelativeLayout rl_set_value = null;
	private TextView tv_temp_set_value = null;
	private TextView txtLocation = null;
	private TextView tvComfortableSleepimage=null;
	private TextView tvMoreSettingsimage=null;
	private RelativeLayout rlHead=null;
	private LinearLayout ll_temp_set_value = null;
	/**
	 * Layout-once flags: onWindowFocusChanged clears several of them so the bar is measured again,
	 * and onSaveInstanceState stores them all.
	 */
	private boolean initTitleTextKey = false;
	private boolean hasMeasured = false;
	private boolean initTempValueKey = false;
	private boolean initValueKey = false;
	private boolean initTempUnit = false;
	private boolean initTempSelect = false;
	private boolean initAddButton = false;
	private boolean initRightPress = false;
	/**
	 * Selected level on the bar, from 0 to 9. Level n stands for 30 + 5n degrees, so level 3 is
	 * 45.
	 */
	int m_tempValueData = 0;
	/**
	 * Pixels per level on the bar. It stays 1.0 until lmlInitRightPress measures the bar, so
	 * scroll math before that treats one pixel as one level.
	 */
	private double m_tempUintData = 1.0;
	private boolean m_bFirstResume = true;
	private int set_temp_scrolly = 0;
	private int set_fan_scrolly = 0;
	private Animation operatingAnim = null;
	String leftButtonTitle = "";

	private final int m_color = Color.LTGRAY;
	private static final String POWER_OFF = "0";
	private static final String POWER_ON = "1";
	// 语音识别对象
	SpeechRecognizer mRecognizer = null;
	// 控制播放音
	private SynthesizerPlayer ControlPlayer = null;
	// 是否播放beep音
	private boolean playBeep;
	// beep音对象
	private MediaPlayer mediaPlayer;
	private SynthesizerPlayer VoicePlayer = null;
	// 语音识别对话框
	CustomDialog custDialog = null;
	// 语音识别结果
	String text = "";
	private static final float BEEP_VOLUME = 0.10f;
	// 定时器对象
	Timer mRecognizerTimer = null;
	// 定时器Task
	private TimerTask mRecognizerTask = null;
	/**
	 * Level that setupTemperature sends. The plus and minus buttons, scrollUpTemp and setTempView
	 * keep it in step with m_tempValueData.
	 */
	int myTemp = 0;
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 200;
	/**
	 * Set when cloud mode is switched on from the menu. The next callBack reads it once to choose
	 * between a delayed requery and a notice, then clears it.
	 */
	boolean refreshyun=false;
	/**
	 * 发送到语义理解服务所需的关键字
	 */
	// 应用程序的唯一特征串
	public static final String APP_ID = "your_app_id";
	// 来自语义的操作指令：操作
	public static final String SPEECH_RECOGNIZER_ACTION_OPERATION = "operation";
	// 来自语义的操作指令：查询
	public static final String SPEECH_RECOGNIZER_ACTION_QUERIED = "queried";

	// 来自语义的操作指令：焦点
	public static final String SPEECH_RECOGNIZER_FOCUS = "focus";
	// 来自语义的操作指令：主题词
	public static final String SPEECH_RECOGNIZER_SUBJECT = "subject";
	// 来自语义的操作指令：模式
	public static final String SPEECH_RECOGNIZER_OBJECT_MODE = "mode";
	// 来自语义的操作指令：风向
	public static final String SPEECH_RECOGNIZER_OBJECT_AIRFLOW_DIRECTION = "airflow_direction";
	// 来自语义的操作指令：风速
	public static final String SPEECH_RECOGNIZER_OBJECT_FAN_SPEED = "fan_speed";
	// 来自语义的操作指令：温度
	public static final String SPEECH_RECOGNIZER_OBJECT_TEMPERATURE = "temperature";
	/**
	 * Written by the power button and read in callBack together with rightButtonClick, so the
	 * notice after a power-off reply appears only for a click the user made.
	 */
	boolean isOn=false;
	boolean rightButtonClick=false;

	/**
	 * Bounds of the bar level, not degrees: getTempSet maps 0 to 30 and 9 to 75.
	 */
	private static final int VANDELO_MINIMUM_TEMPERATURE = 0;
	private static final int VANDELO_MAXIMUM_TEMPERATURE = 9;
	public static final double DEFAULT_TEMP_SET = 26.0;
	/**
	 * Request code for the more-settings screen; onActivityResult acts only on results carrying
	 * this code.
	 */
	private final int MoreRequestCode=10086;

	protected final int closeFun = 3;
	protected final int openFun = 4;

	/**
	 * Set in createWaterHeate, so getInstance returns null until a screen has been built and then
	 * returns the most recently built one.
	 */
	private static WaterHeaterElecActivity m_mainActivity = null;

	public static WaterHeaterElecActivity getInstance() {
		if (m_mainActivity != null)
			return m_mainActivity;
		else
			return null;
	}

	/**
	 * 初始化语音识别与语音合成对象。
	 */
	private void Init() {

		// The recognizer, the login and both players all get the same parameter string, built from
		// APP_ID.
		mRecognizer = SpeechRecognizer.createRecognizer(
				WaterHeaterElecActivity.this, "appid="+APP_ID+",surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");

		// 设置语音识别采样率
		String rate = getSharedPreferences(getPackageName(),
				MODE_PRIVATE).getString(
				getString(R.string.preference_key_isr_rate),
				getString(R.string.preference_default_isr_rate));
		// A stored rate outside these four names leaves the recognizer at its own default rate.
		if (rate.equals("rate8k"))
			mRecognizer.setSampleRate(RATE.rate8k);
		else if (rate.equals("rate11k"))
			mRecognizer.setSampleRate(RATE.rate11k);
		else if (rate.equals("rate16k"))
			mRecognizer.setSampleRate(RATE.rate16k);
		else if (rate.equals("rate22k"))
			mRecognizer.setSampleRate(RATE.rate22k);

		// 设置用户信息，登录语音云
		SpeechUser
				.getUser()
				.login(WaterHeaterElecActivity.this,
						null,
						null,
						"appid="+APP_ID+",surl=http://mdkt.voicecloud.cn/index.htm,bsts=0",
						null);
        
		// 创建控制播放对象
		ControlPlayer = SynthesizerPlayer.createSynthesizerPlayer(
				WaterHeaterElecActivity.this, "appid="+APP_ID+",surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		// 设置发音人
		ControlPlayer.setVoiceName("xiaoyan");
		// 创建过程播放对象
		VoicePlayer = SynthesizerPlayer.createSynthesizerPlayer(
				WaterHeaterElecActivity.this, "appid="+APP_ID+",surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		// 设置发音人
		VoicePlayer.setVoiceName("xiaoyan");

	}

	/**
	 * Returns true when the preference has never been written.
	 */
	public static boolean getLocalVoicePrompt(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				MODE_PRIVATE).getBoolean("LocalVoice", true);
	}

	/**
	 * Builds the player only once, and only while beeps are allowed. onResume calls this on every
	 * resume, so a failed build is tried again on the next one.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play on the music stream.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.open);
			try {
				// The raw resource is read through its descriptor with an offset and a length,
				// because it sits inside the package file rather than as a file of its own.
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player makes playBeepSoundAndVibrate do nothing, and it lets
				// initBeepSound retry later.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 当MediaPlayer完成播放后的Listener。
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start plays the sound from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 初始化中间温度显示
	 */
	private void initMinddleView() {
		rl_temp_onclick = (RelativeLayout) findViewById(R.id.rl_temp_onclick);
		tv_set_temp = (TextView) findViewById(R.id.tv_set_temp);

		temp_value = (LinearLayout) findViewById(R.id.temp_value);
		im_big_value = (ImageView) findViewById(R.id.im_big_value);
		im_small_value = (ImageView) findViewById(R.id.im_small_value);
		ll_temp_unit = (LinearLayout) findViewById(R.id.ll_temp_unit);
		im_temp_unit = (ImageView) findViewById(R.id.im_temp_unit);

		im_temp_select = (ImageView) findViewById(R.id.im_temp_select);

	}

	// 按当前温度档位同步进度条的滚动位置
	final void initProgressViewTempMode(int scrollY) {
		// Clamps the level first, so the scroll target below stays between 0 and the full bar
		// height.
		if (m_tempValueData < 0)
			m_tempValueData = 0;
		if (m_tempValueData > VANDELO_MAXIMUM_TEMPERATURE)
			m_tempValueData = VANDELO_MAXIMUM_TEMPERATURE;

		if (scrollY < 0)
			scrollY = 0;

		// Repositions only when the current offset rounds to a different level. Example at 40 px
		// per level: level 4 with offset 130 rounds to 3, so the bar jumps to 160. Level 3 with
		// offset 130 matches, so the offset is kept.
		if (((int) (Math.round(scrollY / m_tempUintData)) != m_tempValueData)) {
			if (m_tempValueData >= 0
					&& m_tempValueData < VANDELO_MAXIMUM_TEMPERATURE)
				im_press_dipress.scrollTo(0,
						(int) (Math.round(m_tempValueData * m_tempUintData)));
			else {
				// The top level pins to the full image height rather than to 9 times the unit, so
				// rounding cannot leave a gap at the top.
				im_press_dipress.scrollTo(0, im_temp_press.getHeight());
			}
		} else {
			// Even when the offset matches, the end levels snap to exactly 0 or to the full
			// height.
			if (m_tempValueData == VANDELO_MAXIMUM_TEMPERATURE) {
				im_press_dipress.scrollTo(0, im_temp_press.getHeight());
			} else if (m_tempValueData == VANDELO_MINIMUM_TEMPERATURE) {
				im_press_dipress.scrollTo(0, 0);
			} else
				im_press_dipress.scrollTo(0, scrollY);
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * 显示设置温度值。
	 */
	private void showSetTempValue() {
		// Example: level 3 gives (3 + 0) * 5 + 30 = 45, and levels 0 to 9 give 30 to 75.
		int temperature = m_tempValueData + VANDELO_MINIMUM_TEMPERATURE;
		temperature = temperature * 5;
		temperature = temperature + 30;
		tv_temp_set_value.setText(String.valueOf(temperature));
	}

	/**
	 * Pads 0 to 9 with a leading zero for the clock display: 5 becomes 05 and 12 stays 12.
	 * Negative values are left as they are.
	 */
	private String timeFormat(int value) {

		if (value < 10 && value >= 0)
			return "0" + value;
		else
			return String.valueOf(value);
	}

	public void InitMainView() {
		findViewsById();
	}

	public void ShowMessage(String strMessage) {

	}



	/**
	 * Wires the header and menu buttons. It reads fields set by findViewsById and
	 * createWaterHeate, so initView calls it last.
	 */
	@Override
	public void addEvent() {
		Log.d("WaterHeaterElecActivity", "addEvent");
		tvMoreSettingsimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickMoreSettings();
			}
		});
		// Opens the appointment screen for the same device.
		tvMakeAnAppointmentimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WaterHeaterElecActivity.this, WaterHeaterOrderActivity.class);
				goActicity(intent, getDeviceInfo());
			}
		});

		LeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		RightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends closeFun (3) when the device is on and openFun (4) when it is off.
				// doCommand maps 3 to sendCloseControl and 4 to sendOpenControl.
				if (modelWaterHeater.getSWITCH() == 1) {
					// callBack reads isOn and rightButtonClick to decide whether to show the
					// notice after power-off.
					isOn = true;
					rightButtonClick = true;
					execAsyn(closeFun, R.string.water_heater_com_close, asyn);
				} else {
					isOn = false;
					execAsyn(openFun, R.string.water_heater_com_open, asyn);
				}
			}
		});
		tvComfortableSleepimage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Flips cloud mode on the model. When it is on, the request turns it off.
				// Otherwise the request turns it on and sets refreshyun so callBack follows up.
				int yunzhineng = 1;
				String title = "";
				// Nothing is sent while the heater is off.
				if (modelWaterHeater.getSWITCH() == 0) {
					ToastUtil.showToastRes(context,
							R.string.water_heater_run_please_open);
					return;
				}
				title = getString(R.string.water_heater_run_yunzhineng_open);
				if (modelWaterHeater.getCLOUD_INTELLIGENCE() == 1) {
					title = getString(R.string.water_heater_run_yunzhineng_close);
					yunzhineng = 0;
				}else {
					refreshyun=true;
				}

				modelWaterHeater.setCLOUD_INTELLIGENCE(yunzhineng);
				// Here cloud mode and a user-set target exclude each other, so the manual switch
				// and the target are cleared; setupTemperature does the reverse.
				modelWaterHeater.setSELF_SET_TEMP_SWITCH(0);
				modelWaterHeater.setSET_TEMP_VALUE_1(0);
				execControlAsyn(title);
			}
		});
		Log.d("WaterHeaterElecActivity", "addEvent end");
	

	}

	private TextView water_heater_time;
	private TextView tempString;
	private TextView currentTemp;
	private ImageView water_heater_cloud;

	ModelWaterHeater modelWaterHeater;
	Toast myToast;

	/*
	 * 操作回调函数
	 */
	@Override
	public void callBack(final int action, final int result) {
		// Rebuilds the whole screen from modelWaterHeater after each command reply. action is not
		// read, and result is checked only for the power-off notice. The status line in str is
		// built from the power state, then the drain state 1 to 6 if nonzero, then at most one
		// fault code.
		String str = getString(R.string.water_heater_status_name);
		// 设置开关机状态
		if (modelWaterHeater.getSWITCH() == 1) {
			// 正常模式
			str += getString(R.string.power_on);
			// The notice appears only when the model still reports power on, the power button was
			// pressed while on, result is 0 and getResv is not 1.
			if (modelWaterHeater.getResv() != 1 && isOn && rightButtonClick) {
				if (result == 0) {
					ToastUtil.showToast(context,getString(R.string.app_yuyuezxz));
				}
			}
			RightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_icon_on));
			// Remaining heating time as HH:MM; for example, 1 hour 5 minutes shows as 01:05.
			water_heater_time.setText(timeFormat(modelWaterHeater
					.getHEAT_REMAINING_HOUR())
					+ ":"
					+ timeFormat(modelWaterHeater.getHEAT_REMAINING_MINUTE()));
		} else {
			// 待机模式
			str += getString(R.string.power_off);
			RightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_icon_off));
			water_heater_time.setText("--:--");
		}
		// Cleared after every reply, so a later query does not repeat the notice.
		rightButtonClick = false;

		int paiwuState=modelWaterHeater.getPaiwuState();
		if (paiwuState!=0) {
			str +="  排污状态：";
			switch (paiwuState) {
			case 1:
				str +="排污";
				break;
			case 2:
				str +="冲洗内胆";
				break;
			case 3:
				str +="重新注水";
				break;
			case 4:
				str +="已注满水";
				break;
			case 5:
				str +="进水故障";
				break;
			case 6:
				str +="排水掉电";
				break;
			}
		}
		int elec = modelWaterHeater.getDEFEND_ELEC_LEAKAGE();
		int dry = modelWaterHeater.getDEFEND_DRY();
		int temp = modelWaterHeater.getDEFEND_OVER_TEMP();
		int sensor = modelWaterHeater.getDEFEND_SENSOR_FAILURE();
		// When several fault flags are set, only the first in the order E1, E2, E3, E4 is shown.
		if (elec == 1 || dry == 1 || temp == 1 || sensor == 1) {
			str +="  故障：";
			if (elec == 1) {
				str += "E1";
			}else if (dry == 1) {
				str += "E2";
			}else if (temp == 1) {
				str += "E3";
			}else if (sensor == 1) {
				str += "E4";
			}
			
		}
		tvAirConditionState.setText(str);

		int rate = modelWaterHeater.getHOT_WATER_RATE();
		// Below 10 percent, the label shows a floor, the bar blinks and 10 is used for the bar
		// value.
		if (rate < 10) {
			tvPercent.setText("<10%");
			setStarProAnimation();
			rate = 10;
		} else {
			if (rate >= 100) {
				rate = 99;
			}
			tvPercent.setText(rate + "%");
			setStopProAnimation();
		}
		// Offsets and scales the rate onto the bar. A rate of 50 gives 55 * 100 / 110 = 50. A rate
		// of 5 gives 15 * 100 / 110 = 13. A rate of 100 is capped to 99 and gives 104 * 100 / 110
		// = 94.
		rate = rate + 5;
		int progress = rate * 100 / 110;
		im_menu2.setProgress(progress);
		im_menu2.setVisibility(View.VISIBLE);
		setTempView();
		if (modelWaterHeater.getCLOUD_INTELLIGENCE() == 1) {
			tv_set_temp.setText(getString(R.string.water_heater_yuzhineng));
			water_heater_cloud.setVisibility(View.VISIBLE);
			// Runs once per switch-on. It waits 3 seconds off the UI thread, posts a notice to the
			// UI thread, and then queries again so the cloud target is read back.
			if (refreshyun) {
				refreshyun = false;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(WaterHeaterElecActivity.this, "云智能已开启,正在获取云端温度", Toast.LENGTH_SHORT).show();									
								}
							});
							execQueryAsyn(null);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}else {
			// The user switched cloud mode on but the model still reports it off, so the notice
			// says this model has no cloud mode, unless getResv is 1.
			if (refreshyun && (modelWaterHeater.getResv() != 1)) {
				ToastUtil.showToast(context, "该机型无云智能模式");
			}
			refreshyun = false;
			tv_set_temp.setText(getString(R.string.water_heater_settemp));
			water_heater_cloud.setVisibility(View.INVISIBLE);
		}
		// Power off takes precedence over the keep-warm and heating flags for the icon and the
		// label.
		if (modelWaterHeater.getSWITCH() == 0) {
			im_menu3.setImageDrawable(getResources().getDrawable(
					R.drawable.wh_keep_warm));
			tempString.setText("--");
		}else if (modelWaterHeater.getWARM_KEEPING() == 1) {
			im_menu3.setImageDrawable(getResources().getDrawable(
					R.drawable.wh_keep_warm));
			tempString.setText(getString(R.string.water_heater_temp_KEEPING));
		} else if (modelWaterHeater.getHEATING() == 1) {
			im_menu3.setImageDrawable(getResources().getDrawable(
					R.drawable.wh_heating));
			tempString.setText(getString(R.string.water_heater_temp_HEATING));
		} else {
			im_menu3.setImageDrawable(getResources().getDrawable(
					R.drawable.wh_keep_warm));
			tempString.setText(getString(R.string.water_heater_temp_yuyuedengdai));
		}
		if (modelWaterHeater.getORDER_WASH() == 1) {
			tvMakeAnAppointmentimage
					.setBackgroundResource(R.drawable.water_yuyue_background);
		} else {
			tvMakeAnAppointmentimage
					.setBackgroundResource(R.drawable.menu_timing_background);
		}
		// Requests a location lookup while no city is known.
		if (terminalcurrentCity == null || terminalcurrentCity.equals("")) {
			querWZ();
		}

	}

	/**
	 * Multiplying by light gray dims the two digits and the unit; clearSetTempColorFilter removes
	 * the tint.
	 */
	public void clearSetFanColorFilter() {
		im_big_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);

	}

	public void clearSetTempColorFilter() {
		im_big_value.getDrawable().clearColorFilter();
		im_small_value.getDrawable().clearColorFilter();
		im_temp_unit.getDrawable().clearColorFilter();
	}



	public void clickDevice() {
		finish();
	}
	/**
	 * Passes the current province and city through the shared globalData map; onActivityResult
	 * reads them back and removes them.
	 */
	public void clickMoreSettings() {
		Intent intent = new Intent();
		intent.setClass(this, MoreSettingsActivity.class);
		getLibApplication().globalData.put("terminalcurrentProvince", terminalcurrentProvince);
		getLibApplication().globalData.put("terminalcurrentCity", terminalcurrentCity);
		goActicity(intent, getDeviceInfo(),MoreRequestCode);
	}

	/**
	 * Order matters here. InitMainView binds rlHead and tvAirConditionState, which are used below.
	 * initMinddleView and initRightView bind the views that callBack and the bar code use.
	 */
	protected void createWaterHeate() {
		Init();
		InitMainView();

		rlHead.setBackgroundResource(R.drawable.navigationbar1);
		LeftButton.setBackgroundResource(R.drawable.leftbutton_background);
		txtTitle.setText(getDeviceInfo().getName());
		RightButton.setBackgroundResource(R.drawable.button_icon_off);
		// 初始化中间温度显示
		initMinddleView();
		// 初始化右图温度控制
		initRightView();	
		Log.d("WaterHeaterElecActivity", "invalidate");
		rl_set_value.invalidate();
		m_mainActivity = this;
		tvAirConditionState
				.setText(getString(R.string.water_heater_status_name)
						+ "关机");
	}

	/**
	 * Builds the command object and the shared model on the first command of any kind. The click
	 * handlers and callBack read modelWaterHeater, which stays null until then. Returns the reply
	 * code of the matching send call.
	 */
	@Override
	public int doCommand(int action, String param, int timeout)
			throws ApplianceException {
		if (cmdApplianceWaterHeater==null) {
		  cmdApplianceWaterHeater = new CmdApplianceWaterHeater(
					context, getAPIManager() , getDeviceInfo());
		  modelWaterHeater=new ModelWaterHeater(cmdApplianceWaterHeater);
		}
		// action 1 queries, 2 sends the staged control, 3 closes and 4 opens. Any other code does
		// nothing and returns 0.
		if (action == 1) {
			return cmdApplianceWaterHeater.sendQuery(modelWaterHeater).getCode();
		} else if (action == 2) {
			return cmdApplianceWaterHeater.sendControl(modelWaterHeater).getCode();
		} else if (action == 3) {			
			return cmdApplianceWaterHeater.sendCloseControl(modelWaterHeater).getCode();
		} else if (action == 4) {
			return cmdApplianceWaterHeater.sendOpenControl(modelWaterHeater).getCode();
		}
		return 0;
	}

	/**
	 * Binds the header, menu and location views that addEvent, createWaterHeate and
	 * getLocationView use.
	 */
	public void findViewsById() {
		tvComfortableSleepimage=(TextView) findViewById(R.id.tvComfortableSleepimage);
		tvMoreSettingsimage=(TextView) findViewById(R.id.tvMoreSettingsimage);
		tvMakeAnAppointmentimage=(TextView) findViewById(R.id.tvMakeAnAppointmentimage);
		findViewById(R.id.tvComfortableSleep);
		findViewById(R.id.tvMoreSettings);
		findViewById(R.id.tvMakeAnAppointment);
		rlHead=(RelativeLayout) findViewById(R.id.rlHead);
		txtLocation=(TextView) findViewById(R.id.txtLocation);
	
		tvAirConditionState = (TextView) findViewById(R.id.tvAirConditionState);

	}

	@Override
	public int getContentViewId() {
		return R.layout.water_heater_main;
	}

	/**
	 * Returns an empty string when no serial number has been stored.
	 */
	public String getDeviceSN(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				MODE_PRIVATE).getString("sn", "");
	}

	@Override
	public TextView getLocationView() {
		return txtLocation;
	}

	/**
	 * Moves any nonzero ones digit to 5: 42 becomes 45, 47 also becomes 45, and 40 stays 40.
	 */
	int getParTemp(int temp) {
		int onesDigit = temp % 10;
		if (onesDigit > 0) {
			temp = temp + (5 - onesDigit);
		}
		return temp;
	}

	/**
	 * Converts degrees to a level from 0 to 9 after clamping to 30..75, dropping the remainder. 47
	 * gives (47 - 30) / 5 = 3, 20 gives 0 and 80 gives 9.
	 */
	int getTempPro(int temp) {
		if (temp < 30) {
			temp = 30;
		}
		if (temp > 75) {
			temp = 75;
		}
		temp = temp - 30;
		return temp / 5;
	}

	/**
	 * Inverse of getTempPro after clamping to 0..9; for example, level 3 gives 45.
	 */
	int getTempSet(int temp) {
		if (temp < 0) {
			temp = 0;
		}
		if (temp > 9) {
			temp = 9;
		}
		return temp * 5 + 30;
	}

	/**
	 * Works out a fitted size for an image with a 240 by 114 proportion inside the given area, and
	 * builds matching layout params in each branch. Example: relativeH 480 gives fittedHeight 228,
	 * and relativeW 100 gives fittedWidth 210.
	 */
	@SuppressWarnings("deprecation")
	public void initImageSize(int relativeW, int relativeH) {
		double fittedHeight = 0;
		double fittedWidth = 0;

		fittedHeight = relativeH * 114 / 240;
		fittedWidth = relativeW * 240 / 114;
		if (fittedHeight != 0 && fittedWidth != 0) {
			if (fittedHeight <= relativeW) {
				// 宽度设成父表的100%,根据图片原始大小比例算出相应的高,居底显示
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, (int) fittedHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				// 高度设成父表的100%,根据图片原始大小比例算出相应的宽,水平居中显示
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) fittedWidth, RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
		}
	}

	/**
	 * Sets up the temperature bar. Touches on ll_progress_touch drive the scroll methods, a
	 * pre-draw hook sizes the bar once its parent is measured, and the plus and minus buttons step
	 * the level by one.
	 */
	public void initRightView() {
		ll_progress_touch = (LinearLayout) findViewById(R.id.ll_progress_touch);
		ll_progress_touch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				float y = event.getY();
				// Down and move both reposition the bar; up or cancel also plays a click and sends
				// the chosen value.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					scrollDownTemp(y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					view.playSoundEffect(SoundEffectConstants.CLICK);
					scrollUpTemp(y);
					break;
				case MotionEvent.ACTION_MOVE:
					scrollMoveTemp(y);
					break;
				}
				// Consumes every event so that move and up events keep arriving.
				return true;
			}

		});
		rl_press_view = (RelativeLayout) findViewById(R.id.rl_press_view);
		im_temp_press = (ImageView) findViewById(R.id.im_temp_press);
		im_press_dipress = (ImageView) findViewById(R.id.im_press_dipress);
		// Fires before each draw, but lmlInitRightPress does its work only while initRightPress is
		// false.
		rl_press_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				lmlInitRightPress();
				return true;
			}
		});
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// At the top, the level stays at 9 and myTemp is unchanged, but the value is still
				// sent.
				if (m_tempValueData < VANDELO_MAXIMUM_TEMPERATURE) {
					m_tempValueData = m_tempValueData + 1;
					myTemp++;
				} else {
					m_tempValueData = VANDELO_MAXIMUM_TEMPERATURE;
				}

				// Moves the bar to the new level before the value is sent.
				initProgressViewTempMode(im_press_dipress.getScrollY());
				setupTemperature();

			}
		});
		bt_min = (Button) findViewById(R.id.bt_min);
		bt_min.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (m_tempValueData > VANDELO_MINIMUM_TEMPERATURE) {
					m_tempValueData = m_tempValueData - 1;
					myTemp--;
				} else {
					m_tempValueData = VANDELO_MINIMUM_TEMPERATURE;
				}

				initProgressViewTempMode(im_press_dipress.getScrollY());
				setupTemperature();
			}
		});
		tv_max_value = (TextView) findViewById(R.id.tv_max_value);
		// These end labels match the 30 to 75 range of getTempSet.
		tv_max_value.setText("75℃");
		tv_min_value = (TextView) findViewById(R.id.tv_min_value);
		tv_min_value.setText("30℃");

		rl_set_value = (RelativeLayout) findViewById(R.id.rl_set_value);
		ll_temp_set_value = (LinearLayout) findViewById(R.id.ll_temp_set_value);
		tv_temp_set_value = (TextView) findViewById(R.id.tv_temp_set_value);

	}

	public void initVandeloView() {
		tvAirConditionState.setText(R.string.air_conditioner_state);

		
	
		im_big_value.setImageResource(R.drawable.rod);
		im_small_value.setImageResource(R.drawable.rod);
		im_press_dipress.scrollTo(0, 0);
	}

	private TextView tvPercent;
	ProgressBar im_menu2;
	private TextView tvMakeAnAppointmentimage;
	LinearLayout linearLayout_image_ts;

	/**
	 * Creates the gesture detector before the views, then binds the status views. The tips panel
	 * is shown when the application asks for it and hides on tap. Last, it builds the screen and
	 * wires its events.
	 */
	@Override
	public void initView() {

		mygesture = new GestureDetector(this, this);

			water_heater_time = (TextView) findViewById(R.id.water_heater_time);
			findViewById(R.id.tvRemainingHeatingTimeLbl);
			findViewById(R.id.tvtext_remaining_hot_water);
			findViewById(R.id.tv_set_wind);
			findViewById(R.id.layout_max_value);
			findViewById(R.id.tv_temp_set_space);
			tempString = (TextView) findViewById(R.id.tempString);
			currentTemp = (TextView) findViewById(R.id.currentTemp);
			findViewById(R.id.currentTempimg);

			im_menu2 = (ProgressBar) findViewById(R.id.im_menu2);

			tvPercent = (TextView) findViewById(R.id.tvPercent);
			water_heater_cloud = (ImageView) findViewById(R.id.water_heater_cloud);
			im_menu3 = (ImageView) findViewById(R.id.im_menu3);
			linearLayout_image_ts = (LinearLayout)findViewById(R.id.linearLayout_image_ts);
			if (getLibApplication().shouldShowTips()) {
				linearLayout_image_ts.setVisibility(View.VISIBLE);
				linearLayout_image_ts.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						linearLayout_image_ts.setVisibility(View.GONE);
					}
				});
			}
			

			createWaterHeate();
			addEvent();

	}

	/**
	 * Runs initImageSize from the measured size of body1, once for each time hasMeasured is
	 * cleared.
	 */
	public void lmlHasMeasured() {
		if (!hasMeasured) {
			int relativeH = body1.getMeasuredHeight();
			int relativeW = body1.getMeasuredWidth();
			hasMeasured = true;
			initImageSize(relativeH, relativeW);
		}
	}

	/**
	 * Sizes both bar images to the measured rl_press_view and derives m_tempUintData from it. The
	 * flag is set before the sizes are checked, so a pass with zero width or height keeps the old
	 * unit until onWindowFocusChanged clears the flag.
	 */
	public void lmlInitRightPress() {
		if (!initRightPress) {

			int relativeH = rl_press_view.getMeasuredHeight();
			int relativeW = rl_press_view.getMeasuredWidth();
			initRightPress = true;

			double fittedHeight = 0;
			double fittedWidth = 0;
			// The bar image keeps a 29:400 width-to-height ratio. fittedHeight is the height that
			// fits the width and fittedWidth is the width that fits the height. The int arithmetic
			// truncates before the result is stored as a double.
			fittedHeight = relativeW * 400 / 29;
			fittedWidth = relativeH * 29 / 400;
			// 拉升preesview
			if (fittedHeight != 0 && fittedWidth != 0) {
				if (fittedHeight <= relativeH) {
					// 宽度设成父表的100%,根据图片原始大小比例算出相应的高,居中显示
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, (int) fittedHeight);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);

					im_temp_press.setLayoutParams(params);
					im_press_dipress.setLayoutParams(params);

					// Pixels per temperature level, with the bar split into 9 steps. For example,
					// a fittedHeight of 360 px gives 40.0 px per level.
					m_tempUintData = (fittedHeight / 9.0);

				} else {
					// 高度设成父表的100%,根据图片原始大小比例算出相应的宽,居中显示
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) fittedWidth, RelativeLayout.LayoutParams.FILL_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);

					im_temp_press.setLayoutParams(params);
					im_press_dipress.setLayoutParams(params);

					// Integer division: a 58 by 500 area gives fittedHeight 800, which is above
					// 500, so this branch uses width 36 and a unit of 500 / 9 = 55 rather than
					// 55.6.
					m_tempUintData = (relativeH / 9);

				}
			}
		}
	}

	/**
	 * Shows the digit image for 0 to 9; any other value leaves the image as it was.
	 */
	public void mySetImageResource(ImageView im, int value) {
		switch (value) {
		case 0:
			im.setImageResource(R.drawable.im_number0);
			break;
		case 1:
			im.setImageResource(R.drawable.im_number1);
			break;
		case 2:
			im.setImageResource(R.drawable.im_number2);
			break;
		case 3:
			im.setImageResource(R.drawable.im_number3);
			break;
		case 4:
			im.setImageResource(R.drawable.im_number4);
			break;
		case 5:
			im.setImageResource(R.drawable.im_number5);
			break;
		case 6:
			im.setImageResource(R.drawable.im_number6);
			break;
		case 7:
			im.setImageResource(R.drawable.im_number7);
			break;
		case 8:
			im.setImageResource(R.drawable.im_number8);
			break;
		case 9:
			im.setImageResource(R.drawable.im_number9);
			break;
		}
	}

	@Override
	// 请求返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city is checked for null before updating the label. Both fields are then taken
		// from the map, null if absent, and the keys are removed so a later return does not reuse
		// them.
		if (requestCode==MoreRequestCode) {
			if (getLibApplication().globalData.get("terminalcurrentCity")!=null) {
				getLocationView().setText((String)getLibApplication().globalData.get("terminalcurrentCity"));
			}		
			terminalcurrentProvince=(String) getLibApplication().globalData.get("terminalcurrentProvince");
			terminalcurrentCity=(String) getLibApplication().globalData.get("terminalcurrentCity");
			getLibApplication().globalData.remove("terminalcurrentProvince");
			getLibApplication().globalData.remove("terminalcurrentCity");
		}		
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {

		// Clears the stored channel id with a synchronous commit before the activity is torn down.
		SharedPreferences.Editor editor = this.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE).edit();
		editor.putString("ApplianceChannelID", "");
		editor.commit();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A downward fling of at least 120 px with vertical speed over 200 triggers a refresh.
		if (((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE)
				&& (Math.abs(velocityY) > FLING_MIN_VELOCITY)) {
			// 上->下滑动

			query();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	// 恢复app
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_bFirstResume) {
			m_bFirstResume = false;

		}
		// Beeps are allowed only in normal ringer mode, checked again on every resume.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();

		// Each resume refreshes the device status.
		query();
	}

	// 保存app
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in restoreInstanceState.
		outState.putBoolean("m_bFirstResume", m_bFirstResume);
		outState.putBoolean("initTitleTextKey", initTitleTextKey);
		outState.putBoolean("hasMeasured", hasMeasured);
		outState.putBoolean("initTempValueKey", initTempValueKey);
		outState.putBoolean("initValueKey", initValueKey);
		outState.putBoolean("initTempUnit", initTempUnit);
		outState.putBoolean("initTempSelect", initTempSelect);
		outState.putBoolean("initRightPress", initRightPress);
		outState.putBoolean("initAddButton", initAddButton);
		outState.putInt("tempValueData", m_tempValueData);
		outState.putDouble("tempUintData", m_tempUintData);
		outState.putInt("set_temp_scrolly", set_temp_scrolly);
		outState.putInt("set_fan_scrolly", set_fan_scrolly);
		outState.putString("LeftButtonTitle", leftButtonTitle);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	GestureDetector mygesture;

	/**
	 * Hands touches that no view handled to the gesture detector, which reports flings to onFling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mygesture.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Clears the measurement flags and sizes the bar again, so each focus change works from
		// fresh measurements.
		initTitleTextKey = false;
		hasMeasured = false;
		initValueKey = false;
		initRightPress = false;
		initAddButton = false;
		lmlInitRightPress();
		super.onWindowFocusChanged(hasFocus);
	}

	void query() {
		// Status query with a progress text; onResume and a downward fling call it.
		execQueryAsyn(R.string.water_heater_querystatus);
		
	}
	/**
	 * Each call is one tick of the listening prompt. While the dialog is open, the microphone
	 * image alternates between two frames. The twelfth tick since the counter was last zeroed
	 * closes the dialog, cancels the timer and stops listening. With no dialog open, it zeroes the
	 * counter and stops both.
	 */
	public void refreshCustomDialog()
	{
		if( custDialog != null ){
			mListeningTime++;
			if( mListeningTime >= 12 ){
				mListeningTime = 0;
				custDialog.dismiss();
				custDialog = null;
				if( mRecognizerTimer != null ) {
					mRecognizerTimer.cancel();
					mRecognizerTimer = null;
				}
				mRecognizer.stopListening();
				
			}
			else{
				ImageView iv = (ImageView) custDialog.findViewById(R.id.iv3);
				if( m_bIsVoice1 ){
					iv.setImageResource(R.drawable.voice_2);
					m_bIsVoice1 = false;
				}
				else{
					iv.setImageResource(R.drawable.voice_1);
					m_bIsVoice1 = true;
				}
				iv.refreshDrawableState();
			}
		}
		else
		{
			mListeningTime = 0;
			if( mRecognizerTimer != null ) {
				mRecognizerTimer.cancel();
				mRecognizerTimer = null;
			}
			mRecognizer.stopListening();			
		}
	}
	
	/**
	 * Static, so every instance of this screen shares the count.
	 */
	static int mListeningTime=0;
	
	/**
	 * Shows the model's CURRENT_TEMP as two digit images, so 45 gives 4 and 5. A value of 100 or
	 * more gives a tens digit past 9, which leaves that image unchanged.
	 */
	public void refreshSetTemp(int n) {

		n = m_tempValueData;
		setTensDigitImageResource(modelWaterHeater.getCURRENT_TEMP() / 10);
		setSingleDigitImageResource(modelWaterHeater.getCURRENT_TEMP() % 10);
	}

	/**
	 * Saves the bar offset, shows the selection marker and end labels of 0 and 9 with the degree
	 * unit, removes the dimming and re-syncs the bar.
	 */
	public void refreshSetTempOrFanSpeedSelected() {
		set_temp_scrolly = im_press_dipress.getScrollY();

		im_temp_select.setVisibility(View.VISIBLE);
		tv_max_value.setText("" + String.valueOf(9) + getString(R.string.degree_celsius));
		tv_min_value.setText("" + String.valueOf(0) + getString(R.string.degree_celsius));

		clearSetTempColorFilter();
		initProgressViewTempMode(im_press_dipress.getScrollY());
	}

	// 恢复app
	public void restoreInstanceState(Bundle savedInstanceState) {

		// Reads back the keys written by onSaveInstanceState; a missing boolean reads as false, a
		// missing number as 0 and a missing string as null.
		m_bFirstResume = savedInstanceState.getBoolean("m_bFirstResume");
		initTitleTextKey = savedInstanceState.getBoolean("initTitleTextKey");
		hasMeasured = savedInstanceState.getBoolean("hasMeasured");
		initTempValueKey = savedInstanceState.getBoolean("initTempValueKey");
		initValueKey = savedInstanceState.getBoolean("initValueKey");
		initTempUnit = savedInstanceState.getBoolean("initTempUnit");
		initTempSelect = savedInstanceState.getBoolean("initTempSelect");
		initRightPress = savedInstanceState.getBoolean("initRightPress");
		initAddButton = savedInstanceState.getBoolean("initAddButton");
		m_tempValueData = savedInstanceState.getInt("tempValueData");
		m_tempUintData = savedInstanceState.getDouble("tempUintData");
		set_temp_scrolly = savedInstanceState.getInt("set_temp_scrolly");
		set_fan_scrolly = savedInstanceState.getInt("set_fan_scrolly");
		leftButtonTitle = savedInstanceState.getString("LeftButtonTitle");
	}

	public void scrollDownTemp(float y) {
		scrollMoveTemp(y);
	}

	/**
	 * Turns a touch y into a bar offset counted up from the bottom of im_temp_press. The tops of
	 * rl_press_view and im_temp_press are subtracted from y, and the result is subtracted from the
	 * bar height. Example: height 360, combined tops 50 and y 280 give 360 - 230 = 130.
	 */
	public void scrollMoveTemp(float y) {
		im_temp_press.setVisibility(View.VISIBLE);
		ll_temp_set_value.setVisibility(View.VISIBLE);
		int scrollY = 0;
		scrollY = im_temp_press.getHeight()
				- Math.round(y - rl_press_view.getTop() - im_temp_press.getTop());
		// Below the bar, the offset clamps to level 0; above it, it clamps to level 9 at full
		// height.
		if (scrollY < 0) {
			m_tempValueData = VANDELO_MINIMUM_TEMPERATURE;
			scrollY = 0;
		} else if (scrollY < im_temp_press.getHeight()) {
			// Maps a pixel offset to a level of 0..9 by dividing by the pixels per level. For
			// example, with m_tempUintData 40.0 and scrollY 130, round(3.25) gives level 3.
			m_tempValueData = (int) Math.round((scrollY / m_tempUintData))
					;
			if (m_tempValueData > VANDELO_MAXIMUM_TEMPERATURE) {
				m_tempValueData = VANDELO_MAXIMUM_TEMPERATURE;
			}
		} else {
			scrollY = im_temp_press.getHeight();
			m_tempValueData = VANDELO_MAXIMUM_TEMPERATURE;
		}
		im_press_dipress.scrollTo(0, scrollY);
		// The value bubble scrolls by the same offset so that it follows the finger.
		rl_set_value.scrollTo(0, scrollY);
		showSetTempValue();
	}

	/**
	 * Lifting the finger hides the bubble and sends the level reached during the drag.
	 */
	public void scrollUpTemp(float y) {
		ll_temp_set_value.setVisibility(View.INVISIBLE);
		myTemp = m_tempValueData;
		setupTemperature();
	}

	public void setSingleDigitImageResource(int n) {
		mySetImageResource(im_small_value, n);
	}

	/**
	 * Reuses one animation object; cancel and reset restart it from its first frame each time the
	 * rate falls below 10 percent.
	 */
	void setStarProAnimation() {
		if (animation == null) {
			animation = new MyAnimation();
			// Repeats without end. Only cancel in setStopProAnimation ends it.
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
		}
		animation.cancel();
		animation.reset();
		im_menu2.setAnimation(animation);
	}

	void setStopProAnimation() {
		if (animation != null) {
			animation.cancel();
		}
		im_menu2.setAnimation(null);
	}

	/**
	 * Takes the target level from the model's CURRENT_TEMP, which replaces any local level; for
	 * example, 47 degrees gives level 3. The actual temperature goes to its own label.
	 */
	void setTempView() {
		int temp = getTempPro(modelWaterHeater.getCURRENT_TEMP());
		myTemp = temp;
		int tmp = 0;

		m_tempValueData = temp+tmp;
		initProgressViewTempMode(im_press_dipress.getScrollY());
		refreshSetTemp(tmp);
		int actualTemp = modelWaterHeater.getACTUAL_TERMPERATURE();
		currentTemp.setText(actualTemp+"");
	}

	public void setTensDigitImageResource(int n) {
		mySetImageResource(im_big_value, n);
	}

	/**
	 * Sends myTemp as degrees. When the heater is off, it shows a warning and restores the bar
	 * from the model instead, which undoes the local change.
	 */
	void setupTemperature() {
		int value = getTempSet(myTemp);
		if (modelWaterHeater.getSWITCH() == 0) {
			ToastUtil.showToastRes(context, R.string.water_heater_run_please_open);
			setTempView();
		}else {
			// Setting a manual target switches cloud mode off on the model.
			modelWaterHeater.setSET_TEMP_VALUE_1(value);
			modelWaterHeater.setSELF_SET_TEMP_SWITCH(1);
			modelWaterHeater.setCLOUD_INTELLIGENCE(0);
			execControlAsyn(R.string.water_heater_run_temp);
		}
	}

	Animation animation;

	/**
	 * Alpha animation from opaque to clear whose per-frame hook also drives the progress bar.
	 */
	class MyAnimation extends AlphaAnimation {
		int frame = 1;

		public MyAnimation() {
			super(1f, 0f);
		}

		public MyAnimation(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Each pass lasts 500 ms.
			setDuration(500);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// The frame counter cycles from 1 to 100 across calls. At 1 the bar shows 15, at 50 it
			// shows 0, and at 100 it wraps so the next call sees 1 again.
			if (frame == 50) {
				im_menu2.setProgress(0);
			}
			if (frame == 1) {
				im_menu2.setProgress(15);
			}
			if (frame == 100) {
				frame = 0;
			}
			frame++;
		}
	}

	/**
	 * Which of the two microphone images refreshCustomDialog shows next.
	 */
	public boolean m_bIsVoice1 = true;
	// 显示语音识别对话框
	public void showCustomDialog() {
		// Both buttons run the same teardown: close the dialog, and clear custDialog so
		// refreshCustomDialog sees it gone. They also cancel the timer, stop listening and zero
		// the tick count.
		Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("Custom title").setMessage("Custom body")
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								custDialog = null;
								if (mRecognizerTimer != null) {
									mRecognizerTimer.cancel();
									mRecognizerTimer = null;
								}
								mRecognizer.stopListening();
								mListeningTime = 0;
							}
						})
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								custDialog = null;
								if (mRecognizerTimer != null) {
									mRecognizerTimer.cancel();
									mRecognizerTimer = null;
								}
								mRecognizer.stopListening();
								mListeningTime = 0;

							}
						});
		// Keeping the reference lets refreshCustomDialog find the dialog's image view and dismiss
		// the dialog.
		custDialog = builder.create();
		custDialog.show();
	}

}
