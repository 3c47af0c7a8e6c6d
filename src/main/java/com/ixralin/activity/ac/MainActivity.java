/*
 * Drives the control screen for one appliance. It wraps the intent's DeviceInfo in a
 * WaterHeaterDevice model, and the power, mode, set-temperature and fan-gear controls (buttons, a
 * vertical slider, plus/minus keys and speech) first write that model through the wm* accessors.
 * When the unit is on, a change is pushed with execAsyn through a MainActivityCommandExecutor;
 * when it is off, only the screen is redrawn, and refreshVandeloView rebuilds everything from the
 * model. Image sizes are fitted by pre-draw listeners guarded by init flags that
 * onWindowFocusChanged clears. Speech runs a recognizer with a one-second timer that animates and
 * finally closes a listening dialog.
 */
package com.ixralin.activity.ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.protocol.DeviceInfo;
import com.ixralin.Invmate.R;
import com.ixralin.activity.CustomDialog;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.voice.SpeechRecognitionIndicatorActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibAirActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;
import com.iflytek.speech.SynthesizerPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements GestureDetector.OnGestureListener so that onTouchEvent can forward touches to the
 * detector built in initView; of the gesture callbacks, only onFling acts on them.
 */
public class MainActivity extends LibAirActivity implements GestureDetector.OnGestureListener {
	/**
	 * Container measured by lmlHasMeasured; its size drives the layout of the five mode buttons in
	 * initImageSize.
	 */
	private RelativeLayout body1 = null;
	private Button im_menu1 = null;
	private Button im_menu2 = null;
	private Button im_menu3 = null;
	private Button im_menu4 = null;
	private Button im_menu5 = null;
	/**
	 * Status line that refreshVandeloView fills with power, fault, indoor and outdoor text;
	 * lmlInitTitleTextKey derives its text size from its measured height.
	 */
	private TextView tvAirConditionState = null;

	private ImageView tv_set_temp = null;
	private ImageView tv_wind_value = null;

	/**
	 * Tapping this area or tv_set_wind switches the slider to fan-gear editing through
	 * windAreaClickListener.
	 */
	private RelativeLayout ll_wind_select_menu = null;
	private ImageView im_wind_select_menu = null;
	/**
	 * Rotating indicator that startAnimation spins while the fan side is selected and the unit is
	 * on.
	 */
	ImageView im_wind_select = null;
	private ImageView tv_set_wind = null;

	private LinearLayout temp_value = null;
	private RelativeLayout rl_temp_onclick = null;
	private ImageView im_big_value = null;
	private ImageView im_small_value = null;
	private LinearLayout ll_temp_unit = null;
	private ImageView im_temp_unit = null;

	private LinearLayout ll_temp_select = null;
	ImageView im_temp_select = null;
	private LinearLayout ll_progress_touch = null;
	/**
	 * Parent of the slider images; lmlInitRightPress sizes its children and derives the
	 * pixel-per-step units from its measured height.
	 */
	private RelativeLayout rl_press_view = null;
	private ImageView im_temp_press = null;
	private ImageView im_wind_press = null;
	/**
	 * Shared position marker for both scales; its vertical scroll offset encodes the selected
	 * temperature or gear, and refreshSetTempOrFanSpeedSelected stores each side's offset
	 * separately.
	 */
	ImageView im_press_dipress = null;

	private LinearLayout ll_add = null;
	private Button bt_add = null;
	private Button bt_min = null;
	TextView tv_max_value = null;
	TextView tv_min_value = null;

	/**
	 * Floating label container that the slider scrolls together with the marker.
	 */
	private RelativeLayout rl_set_value = null;
	private TextView tv_temp_set_value = null;
	private TextView tv_wind_set_value = null;
	private TextView tvVoiceControl = null;
	private TextView tvMakeAnAppointment = null;
	private TextView tvComfortableSleep = null;
	private TextView tvMoreSettings = null;
	private Button btnPowerOff = null;
	private Button btnDevice = null;

	private TextView tvTitle = null;
	private RelativeLayout rlHead = null;
	private LinearLayout ll_temp_set_value = null;
	private LinearLayout ll_wind_set_value = null;

	/**
	 * One-shot layout flags: each lml* sizing method returns at once while its flag is true, and
	 * onWindowFocusChanged resets them all so sizing runs again on the next pass.
	 */
	private boolean initTitleTextKey = false;
	private boolean hasMeasured = false;
	private boolean initTempValueKey = false;
	boolean initValueKey = false;
	private boolean initWindImage = false;
	private boolean initTempUnit = false;
	private boolean initTempSelect = false;

	private boolean initAddButton = false;
	private boolean initSetValue = false;
	private boolean initRightPress = false;

	/**
	 * Fan gear chosen on screen. The plus/minus keys keep it within 1..6, while slider drags
	 * produce only 1, 2, 3 or 6.
	 */
	int m_windValueData = 1;
	/**
	 * Set temperature stored as an offset from VANDELO_MINIMUM_TEMPERATURE, kept in 0..13 by the
	 * controls. For example, 0 means 17 and 9 means 26.
	 */
	int m_tempValueData = 0;
	/**
	 * Pixels per temperature step on the slider, set by lmlInitRightPress as the slider height
	 * divided by 13.
	 */
	private double m_tempUintData = 1;
	/**
	 * Pixels per fan band on the slider, set by lmlInitRightPress as the slider height divided by
	 * 4.
	 */
	double m_windUintData = 1;

	/**
	 * True while the slider and plus/minus keys edit fan gear, false while they edit temperature.
	 * refreshSetTempOrFanSpeedSelected forces it for modes 1, 3 and 5.
	 */
	boolean m_isWindMode = false;
	/**
	 * Lets the first onResume skip the redraw, because a fresh initView already issues a device
	 * query; a restored instance sets it false so onResume redraws.
	 */
	private boolean m_bFirstResume = true;
	/**
	 * Marker scroll offsets saved for each scale when the selection switches between temperature
	 * and fan, so the marker returns to where that scale left it.
	 */
	int set_temp_scrolly = 0;
	int set_fan_scrolly = 0;
	private Animation operatingAnim = null;
	String leftButtonTitle = "";
	/**
	 * Multiplied into the drawables of whichever group, temperature or fan, is not selected, to
	 * dim it.
	 */
	private final int m_color = Color.LTGRAY;// 灰色

	/**
	 * Inclusive range for the set temperature; 30 - 17 gives the 13 slider steps used throughout.
	 */
	private static final int VANDELO_MAXIMUM_TEMPERATURE = 30;
	private static final int VANDELO_MINIMUM_TEMPERATURE = 17;
	/**
	 * Used when the model's set-temperature string is empty or cannot be parsed, for example in
	 * windAreaClickListener and refreshVandeloView.
	 */
	public static final double DEFAULT_TEMP_SET = 26;

	/**
	 * Assigned at the end of initView, so getInstance returns null until the first instance has
	 * built its views.
	 */
	private static MainActivity m_mainActivity = null;

	DeviceInfo deviceInfo;

	public static MainActivity getInstance() {
		return m_mainActivity != null ? m_mainActivity : null;
	}

	/**
	 * Reads the same "LocalVoice" flag that initConfig loads into bLocalVoice, from the
	 * package-named preferences, and returns true when the key is absent.
	 */
	public static boolean getLocalVoicePrompt(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("LocalVoice", true);
	}

	/** 语音识别开始 */
	// 微讯飞开始
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * Power values passed to wmSetSwitch, which turns them into integers with Integer.parseInt.
	 */
	private static final String POWER_ON = "1";
	private static final String POWER_OFF = "0";

	/**
	 * Keys and values in the recognizer's JSON result. The value under "subject" names both the
	 * topic and the key of the nested object read next, and "action" is either "operation" or
	 * "queried".
	 */
	public static final String SPEECH_RECOGNIZER_SUBJECT = "subject";
	public static final String SPEECH_RECOGNIZER_OBJECT_AIRFLOW_DIRECTION = "airflow_direction";
	public static final String SPEECH_RECOGNIZER_OBJECT_FAN_SPEED = "fan_speed";
	public static final String SPEECH_RECOGNIZER_OBJECT_MODE = "mode";
	public static final String SPEECH_RECOGNIZER_OBJECT_TEMPERATURE = "temperature";
	public static final String SPEECH_RECOGNIZER_FOCUS = "focus";
	public static final String SPEECH_RECOGNIZER_ACTION_OPERATION = "operation";
	public static final String SPEECH_RECOGNIZER_ACTION_QUERIED = "queried";

	final static String tag = "MainActivity";
	SpeechRecognizer mRecognizer = null;
	private SynthesizerPlayer ControlPlayer = null;
	private SynthesizerPlayer VoicePlayer = null;
	/**
	 * Count of timer ticks since listening began. It is static, so it is shared across instances;
	 * refreshCustomDialog and the resume callbacks reset it.
	 */
	static int mListeningTime = 0;
	/**
	 * Non-null while the listening dialog is open. showIsrDialog uses it as a guard, so a second
	 * start is ignored until a button, a timeout or onResumeRecord clears it.
	 */
	CustomDialog custDialog = null;
	/**
	 * Last spoken reply. Some branches replace it and the temperature branches append to it.
	 */
	String text = "";
	Timer mRecognizerTimer = null;
	private TimerTask mRecognizerTask = null;
	private GestureDetector detector;
	/**
	 * Alternates on each timer tick to choose between the two listening images.
	 */
	public boolean m_bIsVoice1 = true;

	/**
	 * Creates the recognizer and two synthesizer players: ControlPlayer speaks change
	 * confirmations, and VoicePlayer speaks query answers and error prompts. It must run before
	 * showIsrDialog or onResult use them, which is why initView calls it before building the
	 * views.
	 */
	private void Init() {
		// 初始化语音识别
		mRecognizer = SpeechRecognizer.createRecognizer(this,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		// rate:音频采样率
		SharedPreferences mSharedPreferences = getSharedPreferences(
				getPackageName(), Activity.MODE_PRIVATE);
		String rate_16k = getString(R.string.preference_default_isr_rate);
		// The stored rate name picks the recognizer sample rate; a name outside the four listed
		// leaves the library's own default in place.
		String rate = mSharedPreferences.getString(
				getString(R.string.preference_key_isr_rate), rate_16k);
		if (rate.equals("rate8k"))
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate8k);
		else if (rate.equals("rate11k"))
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate11k);
		else if (rate.equals("rate16k"))
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate16k);
		else if (rate.equals("rate22k"))
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate22k);
		// 初始化语音合成
		SpeechUser.getUser().login(this, null, null,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0", null);
		ControlPlayer = SynthesizerPlayer.createSynthesizerPlayer(this,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		// 设置发音人
		ControlPlayer.setVoiceName("xiaoyan");

		VoicePlayer = SynthesizerPlayer.createSynthesizerPlayer(this,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		// 设置发音人
		VoicePlayer.setVoiceName("xiaoyan");
	}

	/**
	 * Runs on the main thread once per second through recognizerTimerHandler. Ticks 1 to 11 swap
	 * the listening image; tick 12 closes the dialog, cancels the timer and stops the recognizer,
	 * giving roughly a twelve-second limit. When the dialog is already gone (closed by a button or
	 * onResumeRecord), the next tick only resets the counter and stops the timer and recognizer.
	 */
	public void refreshCustomDialog() {
		if (custDialog != null) {
			if (++mListeningTime >= 12) { // 约12次计时无识别结果，取消
				mListeningTime = 0;
				custDialog.dismiss();
				custDialog = null;
				if (mRecognizerTimer != null) {
					mRecognizerTimer.cancel();
					mRecognizerTimer = null;
				}
				mRecognizer.stopListening();
			} else {
				ImageView iv = (ImageView) custDialog.findViewById(R.id.iv3);
				if (m_bIsVoice1) {
					iv.setImageResource(R.drawable.voice_2);
					m_bIsVoice1 = false;
				} else {
					iv.setImageResource(R.drawable.voice_1);
					m_bIsVoice1 = true;
				}
				// Forces the ImageView to re-evaluate its drawable state after the resource swap.
				iv.refreshDrawableState();
			}

		} else {
			mListeningTime = 0;
			if (mRecognizerTimer != null) {
				mRecognizerTimer.cancel();
				mRecognizerTimer = null;
			}
			mRecognizer.stopListening();
		}
	}

	/**
	 * Receives recognizer events on behalf of the speech session started in showIsrDialog;
	 * onResult turns a parsed command into model writes, spoken replies and device commands.
	 */
	private final RecognizerListener mRecoListener = new RecognizerListener.Stub() {
		@Override
		public void onVolumeChanged(int volume) {
			Log.v(tag, "onVolumeChanged" + volume);
		}

		@Override
		public void onResult(String result, boolean islast) {
			Log.v(tag, "onResult:" + result);
			String json = null;
			JSONObject response;
			try {
				response = new JSONObject(result);
				json = response.getJSONObject("result").toString();

				if (json == null)
					return;
				Log.d("MainActivity", "json=" + json);
				JSONObject objects = new JSONObject(json);
				String subject = objects.getString(SPEECH_RECOGNIZER_SUBJECT);
				String focus = objects.getString(SPEECH_RECOGNIZER_FOCUS);
				String action = objects
						.getString("action");

				JSONObject subjectObject = objects.getJSONObject(subject);
				if (subject == null || subjectObject == null)
					return;

				// Once a command has parsed, the listening dialog is closed so the reply is not
				// hidden behind it.
				if (custDialog != null) {
					custDialog.dismiss();
				}
				Dialog dialog = null;
				Context ctx = MainActivity.this;
				// A literal NULL result or an empty result object is answered with both a spoken
				// prompt and a modal dialog, then nothing else runs.
				if (result.equalsIgnoreCase("NULL") || json.equals("{}")) {
					text = AppPrefs.getInProcessText(MainActivity.this,
							R.string.unidentified);
					VoicePlayer.playText(text, "ent=xtts,vcn=xiaoyan");
					dialog = new AlertDialog.Builder(ctx)
							.setTitle(
									(AppPrefs.getInProcessText(ctx,
											R.string.prompt)))
							.setMessage(
									(AppPrefs.getInProcessText(ctx,
											R.string.msg_result_not_recognized)))
							.setPositiveButton(
									AppPrefs.getInProcessText(ctx,
											R.string.button_text_confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					dialog.show();
					return;
				}
				// Mode commands. A query swaps the library keyword (auto, cool, heat, dry) for a
				// localized string, falling back to the raw value, and speaks it after a prefix.
				// An operation maps auto to 1, cool to 2, dry to 3 and heat to 4, matching the
				// mode buttons.
				if (subject != null && subject.equals(SPEECH_RECOGNIZER_OBJECT_MODE)) {
					String automatic = (ctx
							.getString(R.string.voice_mode_refrigeration));
					String cooling = (ctx
							.getString(R.string.voice_mode_ventilation));
					String heating = (ctx
							.getString(R.string.voice_mode_humidification));
					String dehumidification = (ctx
							.getString(R.string.voice_mode_dehumidification));
					String mode_query = ctx
							.getString(R.string.voice_mode_query);

					String value = "";
					if (action
							.equals(SPEECH_RECOGNIZER_ACTION_QUERIED)) {
						value = subjectObject.getString("mode");
						if (value.equals("auto")) {
							value = automatic;
						} else if (value.equals("cool")) {
							value = cooling;
						} else if (value.equals("heat")) {
							value = heating;
						} else if (value.equals("dry")) {
							value = dehumidification;
						}
						value = mode_query + value;

						text = value;
						VoicePlayer.playText(value,
								"ent=xtts,vcn=xiaoyan");
					} else if (action
							.equals(SPEECH_RECOGNIZER_ACTION_OPERATION)) {
						value = subjectObject.getString("mode");
						// The localized names are also accepted, so a value spoken in either form
						// selects the same mode code.
						if (value.equals("auto")
								|| value.equals(automatic)) {
							wmSetMode(1);
							refreshVandeloView();
						} else if (value.equals("cool")
								|| value.equals(cooling)) {
							wmSetMode(2);
							refreshVandeloView();
						} else if (value.equals("heat")
								|| value.equals(heating)) {
							wmSetMode(4);
							refreshVandeloView();
						} else if (value.equals("dry")
								|| value.equals(dehumidification)) {
							wmSetMode(3);
							refreshVandeloView();
						}
						// The success reply and the control command are issued even when the value
						// matched none of the branches above.
						value = getString(R.string.change_success);
						text = value;
						// 合成并播放
						ControlPlayer.playText(value,
								"ent=xtts,vcn=xiaoyan");

						String command = getString(R.string.execution_instruction);
						execAsyn(CMDControl, command,
								asyn);
					}

				}

				else if (subject != null
						&& subject.equals(SPEECH_RECOGNIZER_OBJECT_FAN_SPEED)) {
					String low = ctx.getString(R.string.windspeed_low);
					String mid = ctx.getString(R.string.windspeed_mid);
					String high = ctx.getString(R.string.windspeed_high);
					String hard = ctx.getString(R.string.windspeed_hard);
					String windspeed_auto = ctx
							.getString(R.string.windspeed_auto);

					String value = "";
					if (action
							.equals(SPEECH_RECOGNIZER_ACTION_QUERIED)) {
						value = subjectObject.getString("fan_speed");
						if (value.equals("l3") || value.equals("h1")) {
							value = low;
						} else if (value.equals("l2")) {
							value = mid;
						} else if (value.equals("l1") || value.equals("h2")) {
							value = high;
						} else if (value.equals("l4") || value.equals("h3")) {
							value = hard;
						} else if (value.equals("auto")) {
							value = windspeed_auto;
						}
						value = "当前风速是：" + value;
						text = value;
						// 合成并播放
						VoicePlayer.playText(value, "ent=xtts,vcn=xiaoyan");
					} else if (action
							.equals(SPEECH_RECOGNIZER_ACTION_OPERATION)) {
						value = subjectObject.getString("fan_speed");
						if (value.equals("l3") || value.equals("h1")) {
							wmSetWind(1);
							refreshVandeloView();
						} else if (value.equals("l2")) {
							wmSetWind(2);
							refreshVandeloView();
						} else if (value.equals("l1") || value.equals("h2")) {
							wmSetWind(3);
							refreshVandeloView();
						} else if (value.equals("l4") || value.equals("h3")) {
							wmSetWind(4);
							refreshVandeloView();
						} else if (value.equals("auto")
								|| value.equals(windspeed_auto)) {
							wmSetWind(6);
							refreshVandeloView();
						}

						value = ctx.getString(R.string.change_success);
						text = value;
						// 合成并播放
						ControlPlayer.playText(value,
								"ent=xtts,vcn=xiaoyan");

						String command = getString(R.string.execution_instruction);
						execAsyn(CMDControl, command,
								asyn);

					}
				}

				else if (subject != null
						&& subject.equals(SPEECH_RECOGNIZER_OBJECT_AIRFLOW_DIRECTION)) {
					text = ctx
							.getString(R.string.hearusay);
					VoicePlayer.playText(text, "ent=xtts,vcn=xiaoyan");
				}

				else if (subject != null
						&& subject.equals(SPEECH_RECOGNIZER_OBJECT_TEMPERATURE)) {
					String inrising = ctx
							.getString(R.string.temperature_inrising);
					String decline = ctx
							.getString(R.string.temperature_decline);

					String value = "";
					if (action
							.equals(SPEECH_RECOGNIZER_ACTION_QUERIED)) {
						value = subjectObject.getString("temperature");
						// Any sign or rising/falling wording in a query counts as relative and is
						// answered with the not-understood prompt.
						if (value.equals("+1")
								|| value.equals("-1")
								|| value.contains("-")
								|| value.contains("+")
								|| value.contains("下降")
								|| value.contains("升高")
								|| value.contains("上升")
								|| value.contains("降")
								|| value.contains("升")) {
							text = ctx
									.getString(R.string.hearusay);
							VoicePlayer.playText(text,
									"ent=xtts,vcn=xiaoyan");
						} else {
							try {
								// A numeric query moves the set point one degree toward the spoken
								// value. For example, with 24 stored and 27 spoken, tempSet
								// becomes 25, the reply is the rising text plus 25, and "25" is
								// written to the model. A value equal to the current one, or
								// outside 17..30, only repeats the current value.
								int temp = Integer
										.parseInt(value.substring(0,
												value.length()));
								int tempSet = (int) Math
										.round(Double.parseDouble(wmGetTempSet()));
								// Derived from the value before the one-degree step.
								m_tempValueData = tempSet
										- VANDELO_MINIMUM_TEMPERATURE;
								Log.d("TAG", "temp=" + temp + " tempSet="
										+ tempSet);

								if ((temp == tempSet)
										|| (temp < VANDELO_MINIMUM_TEMPERATURE || temp > VANDELO_MAXIMUM_TEMPERATURE)) {
									value = "";
									value += tempSet;
								}

								else if (temp < tempSet) {
									value = decline;
									tempSet--;
									value += tempSet;
									wmSetTempSet(tempSet + "");
									refreshVandeloView();
								} else if (temp > tempSet) {
									value = inrising;
									tempSet++;
									value += tempSet;
									wmSetTempSet(tempSet + "");
									refreshVandeloView();
								}
								text += value;
								VoicePlayer.playText(value,
										"ent=xtts,vcn=xiaoyan");

								String command = getString(R.string.execution_instruction);
								execAsyn(CMDControl,
										command, asyn);

							} catch (NumberFormatException e) {
								value = ctx
										.getString(R.string.hearusay);
								text += value;
								VoicePlayer.playText(value,
										"ent=xtts,vcn=xiaoyan");
							}
						}
					} else if (action
							.equals(SPEECH_RECOGNIZER_ACTION_OPERATION)) {
						value = subjectObject.getString("temperature");
						try {
							if (value.equals("+1") || value.contains("+")
									|| value.contains("升")
									|| value.contains("上升")
									|| value.contains("升高")) {
								// Raises by one and caps the reply at the maximum. For example, at
								// 30 raisedTemp is 31: nothing is stored, and the reply still says
								// 30.
								int raisedTemp = (int) Math.round(Double.parseDouble(wmGetTempSet())) + 1;
								if (raisedTemp <= VANDELO_MAXIMUM_TEMPERATURE){
									wmSetTempSet(raisedTemp + "");
									m_tempValueData++;
								}
								value = inrising + Math.min(raisedTemp, VANDELO_MAXIMUM_TEMPERATURE);
								refreshVandeloView();
								text += value;
								VoicePlayer.playText(value,
										"ent=xtts,vcn=xiaoyan");

								String command = getString(R.string.execution_instruction);
								execAsyn(CMDControl,
										command, asyn);
							} else if (value.equals("-1")
									|| value.contains("-")
									|| value.contains("下降")
									|| value.contains("降")) {
								// Lowers by one only while above 17. At 17 the model keeps 17, and
								// the reply reports 17.
								int temp = (int) Math.round(Double.parseDouble(wmGetTempSet()));
								if (temp > VANDELO_MINIMUM_TEMPERATURE) {
									temp -= 1;
									wmSetTempSet(temp + "");
									if (m_tempValueData > 0)
										m_tempValueData--;
								}
								value = decline + temp;
								refreshVandeloView();

								text += value;
								VoicePlayer.playText(value,
										"ent=xtts,vcn=xiaoyan");

								String command = getString(R.string.execution_instruction);
								execAsyn(CMDControl,
										command, asyn);
							} else {
								// Parses the whole value as an integer and writes it to the model.
								// A non-numeric value falls through to the NumberFormatException
								// handler below.
								int temp = Integer.parseInt(value.substring(0,
										value.length()));

								wmSetTempSet(temp + "");
								refreshVandeloView();

								value = getString(R.string.set_temp) + temp
										+ getString(R.string.degree_celsius);

								text = value;
								VoicePlayer.playText(value,
										"ent=xtts,vcn=xiaoyan");

								String command = getString(R.string.execution_instruction);
								execAsyn(CMDControl,
										command,asyn);
							}
						} catch (NumberFormatException e) {
							text = ctx
									.getString(R.string.hearusay);
							VoicePlayer.playText(text,
									"ent=xtts,vcn=xiaoyan");
						}

					}

				} else {
					text = getString(R.string.hearusay);
					VoicePlayer.playText(text, "ent=xtts,vcn=xiaoyan");
				}
			} catch (JSONException e) {
				text = getString(R.string.hearusay);
				VoicePlayer.playText(text, "ent=xtts,vcn=xiaoyan");
			}
		}

		@Override
		public void onEnd(SpeechError error) {
			Log.v(tag, "MainActivity onEnd");
			if (error == null)
				return;
			String description = error.getErrorDescription();
			if (description != null && description.length() > 0)
				ShowMessage(description);
		}

		@Override
		public void onBeginOfSpeech() {
			Log.v(tag, "onBeginOfSpeech");
			// bLocalVoice is loaded in initConfig on every onResume, so the beep follows the
			// stored preference.
			if (bLocalVoice)
				playBeepSoundAndVibrate();
		}

		@Override
		public void onBoVChanged(int bos) {
			Log.v(tag, "onBoVChanged" + bos);

		}

		@Override
		public void onEoVChanged(int eos) {
			Log.v(tag, "onEoVChanged" + eos);
			if (bLocalVoice)
				playBeepSoundAndVibrate();
		}

		@Override
		public void onResumeRecord() {
			Log.d("MainActivity", "onResumeRecord is call");
			mListeningTime = 0;

			if (custDialog != null) {
				custDialog.dismiss();
				custDialog = null;
			}
		}

		@Override
		public void onResumeSpeechDetected() {
			Log.d("MainActivity", "onResumeSpeechDetected is call");
			mListeningTime = 0;
		}
	};

	/**
	 * Completion of the beep needs no action; the prepared player is reused by each later start
	 * call.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// 语音播放完毕
		}
	};

	// 微讯飞结束

	/** 语音识别结束 */

	boolean bSilentMode, bLocalVoice;
	/**
	 * Set in onResume to true only under the normal ringer mode; it gates both creating and
	 * playing the beep.
	 */
	private boolean playBeep;
	private MediaPlayer mediaPlayer;

	/**
	 * Applied to the left and right channels in initBeepSound.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("Fling", "Fling Happened!");
		if (e1.getX() - e2.getX() > 120) {
			showNext(true);
		} else if (e1.getX() - e2.getX() < -120) {
			showNext(false);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Keeps the DeviceInfo for later use (for example the title in showCurrentItem) and builds the
	 * model every wm* accessor reads. If the model cannot be built, the stack trace is printed and
	 * the user is sent to log in.
	 */
	void setAirAppliance(DeviceInfo info) {
		try {
			deviceInfo = info;
			mCurSelChild = new WaterHeaterDevice(this, getAPIManager(),
					deviceInfo);
		} catch (ApplianceException e) {
			e.printStackTrace();
			goLogin();
		}
	}

	/**
	 * First argument to execAsyn: CMDQuery is sent once at a fresh start to read state, and
	 * CMDControl after each local change.
	 */
	final static int CMDControl = 1;
	final static int CMDQuery = 2;

	/**
	 * Shows up to 16 page dots. A count of 1 hides every dot; larger counts are capped at 16, the
	 * first count dots are shown and the dot at index selected gets the selected background. For
	 * example, count 3 with selected 1 shows dots 0 to 2, highlights dot 1 and hides dots 3 to 15.
	 */
	public void setGestureIcon(int count, int selected) {
		int[] resId = { R.id.ivIcon1, R.id.ivIcon2, R.id.ivIcon3, R.id.ivIcon4,
				R.id.ivIcon5, R.id.ivIcon6, R.id.ivIcon7, R.id.ivIcon8,
				R.id.ivIcon9, R.id.ivIcon10, R.id.ivIcon11, R.id.ivIcon12,
				R.id.ivIcon13, R.id.ivIcon14, R.id.ivIcon15, R.id.ivIcon16 };
		ImageView[] icons = new ImageView[resId.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = (ImageView) findViewById(resId[i]);
		}
		if (count == 1) {
			for (int i = 0; i < icons.length; i++) {
				icons[i].setVisibility(View.GONE);
			}
		} else {
			if (count > 16)
				count = 16;
			for (int i = 0; i < count; i++) {
				icons[i].setVisibility(View.VISIBLE);
				if (i == selected) {
					icons[i]
							.setBackgroundResource(R.drawable.flipper_selected);
				} else {
					icons[i].setBackgroundResource(R.drawable.flipper_normal);
				}
			}
			for (int i = count; i < icons.length; i++) {
				icons[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.main;
	}

	@Override
	public void addEvent() {
	}

	/**
	 * Selects the temperature scale. The filter applied first is replaced by
	 * refreshSetTempOrFanSpeedSelected, which highlights the temperature group, except in mode 5,
	 * where that call forces fan editing back on and the temperature group stays dimmed.
	 */
	public View.OnClickListener tempAreaClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			v.requestFocus();
			clearSetFanColorFilter();
			if (!wmJudgeApplianceIsNull()) {
				m_isWindMode = false;
				m_windValueData = wmGetWind();
				refreshFanSpeed(m_windValueData);
				showSetFanSpeedValue(m_windValueData);
				refreshSetTempOrFanSpeedSelected(wmGetMode(), false);
			}
		}
	};

	/**
	 * Builds the beep player once, only while playBeep is true, from the raw resource. If
	 * preparation throws IOException, mediaPlayer is left null, so playBeepSoundAndVibrate stays
	 * silent.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// play on the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.open);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Selects the fan scale. It first refreshes the temperature digits from the model; an empty
	 * set point falls back to 26, giving an offset of 9. In modes 1 and 3,
	 * refreshSetTempOrFanSpeedSelected switches fan editing off again, so the fan scale cannot be
	 * chosen there.
	 */
	public View.OnClickListener windAreaClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			v.requestFocus();
			clearSetTempColorFilter();
			if (!wmJudgeApplianceIsNull()) {
				m_isWindMode = true;
				String tempSet = wmGetTempSet();
				m_tempValueData = tempSet != null
						&& tempSet.length() > 0 ? (int) Math
						.round(Double.parseDouble(tempSet))
						- VANDELO_MINIMUM_TEMPERATURE
						: (int) Math.round(DEFAULT_TEMP_SET)
								- VANDELO_MINIMUM_TEMPERATURE;
				refreshSetTemp(wmGetMode());
				showSetTempValue();
				refreshSetTempOrFanSpeedSelected(wmGetMode(), false);
			}
		}
	};

	/**
	 * Both conditions are needed: playBeep reflects the ringer mode, and mediaPlayer is null if
	 * setup failed.
	 */
	final void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * Moves the timer ticks from the Timer thread onto the thread that created this handler, where
	 * refreshCustomDialog may touch the dialog views.
	 */
	Handler recognizerTimerHandler = new Handler() {

		public void handleMessage(Message msg) {
			refreshCustomDialog();
		}
	};

	/**
	 * Any message posted here redraws the whole screen from the model.
	 */
	Handler executeCommandHandler = new Handler() {

		public void handleMessage(Message msg) {
			refreshVandeloView();
		}
	};

	private void SurfaceInit() {

	}

	/**
	 * findViewsById has to run first, because InitialEvents attaches listeners to the fields it
	 * fills.
	 */
	public void InitMainView() {
		findViewsById();
		InitialEvents();
	}

	public void InitialEvents() {
		tvComfortableSleep.setBackgroundResource(R.drawable.menu_comfortable_sleep_background);
		TextView tvComfortableSleepText = (TextView) findViewById(R.id.tvComfortableSleep);
		tvComfortableSleepText.setText(R.string.comfortable_sleep);
		tvVoiceControl.setOnClickListener(listener);
		tvMakeAnAppointment.setOnClickListener(listener);
		tvComfortableSleep.setOnClickListener(listener);
		tvMoreSettings.setOnClickListener(listener);
		btnDevice.setOnClickListener(listener);
		btnPowerOff.setOnClickListener(listener);
	}

	public void findViewsById() {
		tvMakeAnAppointment = (TextView) findViewById(R.id.tvMakeAnAppointmentimage);
		tvVoiceControl = (TextView) findViewById(R.id.tvVoiceControlimage);
		tvComfortableSleep = (TextView) findViewById(R.id.tvComfortableSleepimage);
		tvMoreSettings = (TextView) findViewById(R.id.tvMoreSettingsimage);
		btnDevice = (Button) findViewById(R.id.LeftButton);
		btnPowerOff = (Button) findViewById(R.id.RightButton);
		tvTitle = (TextView) findViewById(R.id.Title);
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		tvAirConditionState = (TextView) findViewById(R.id.tvAirConditionState);
	}

	/**
	 * A single click router shared by the header buttons, the bottom menu items and the five mode
	 * buttons, dispatching on view id. Before each mode change, any running indicator animation is
	 * stopped.
	 */
	private final View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.LeftButton:
				clickDevice();
				break;
			case R.id.RightButton:
				clickPowerOff();
				break;
			case R.id.tvVoiceControlimage:
				clickVoiceControl();
				break;
			case R.id.tvMakeAnAppointmentimage:
				clickMakeAnAppointment();
				break;
			case R.id.tvComfortableSleepimage:
				clickComfortableSleep();
				break;
			case R.id.tvMoreSettingsimage:
				clickMoreSettings();
				break;
			case R.id.im_menu1:
				clearAnimation();
				setAutoMode();
				break;
			case R.id.im_menu2:
				clearAnimation();
				setCoolMode();
				break;
			case R.id.im_menu3:
				clearAnimation();
				setDryMode();
				break;
			case R.id.im_menu4:
				clearAnimation();
				setHeatMode();
				break;
			case R.id.im_menu5:
				clearAnimation();
				setFanMode();
				break;
			}
		}
	};

	/**
	 * Opens the sleep screen only when a device exists, the unit is on and the mode is 2 or 4. The
	 * mode and sleep code travel as strings under MODE and COSY_SLEEP_MODE, and the device goes
	 * under putValue. Other cases show an explanatory dialog.
	 */
	public void clickComfortableSleep() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (wmIsPowerOn()) {
				int mode = wmGetMode();
				if (mode == 2 || mode == 4) {
					setAirAppliance(mCurSelChild);
					final Intent it = new Intent();
					it.setClass(this, ComfortableSleepActivity.class);
					final Bundle bundle = new Bundle();
					bundle.putSerializable("MODE", String.valueOf(wmGetMode()));
					bundle.putSerializable("COSY_SLEEP_MODE",
							String.valueOf(wmGetCosySleepMode()));
					it.putExtras(bundle);
					it.putExtra("putValue", getDeviceInfo());
					startActivityForResult(it, 0);
				} else {
					showComfortableSleepDialog(getString(R.string.only_the_cooling_and_heating_mode_supports_sleep_function));
				}
			} else {
				showComfortableSleepDialog(getString(R.string.prompt9));
			}
		}
	}

	private void showComfortableSleepDialog(String message) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.prompt))
				.setMessage(message)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	/**
	 * Writes the floating fan label for gears 1, 2, 3 and 6. Any other gear, such as 4 or 5,
	 * leaves the previous text.
	 */
	private void showSetFanSpeedValue(int windValueData) {
		switch (windValueData) {
		case 1:
			tv_wind_set_value
					.setText(getString(R.string.windspeed_low));
			break;
		case 2:
			tv_wind_set_value
					.setText(getString(R.string.windspeed_mid));
			break;
		case 3:
			tv_wind_set_value.setText(getString(R.string.windspeed_high));
			break;
		case 6:
			tv_wind_set_value.setText(getString(R.string.windspeed_hard));
			break;
		}
	}

	public void clickDevice() {
		finish();
	}

	/**
	 * Toggles power from the model's current state; the setters then send a control command.
	 */
	public void clickPowerOff() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (wmIsPowerOn()) {
				setPowerOff();
			} else {
				setPowerOn();
			}
		}
	}

	/**
	 * Switching into mode 2 also resets the gear to 6 and selects the temperature scale with the
	 * marker placed for that gear. With the unit off, only the screen is redrawn; with it on, a
	 * control command carries the new state.
	 */
	public void setCoolMode() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (2 != wmGetMode()) {
				wmSetMode(2);
				wmSetWind(6);
				m_isWindMode = false;
				refreshSetTempOrFanSpeedSelected(2, true);
			} else
				wmSetMode(2);
			if (!wmIsPowerOn()) {
				refreshVandeloView();
			} else {
				String command = getString(R.string.execution_instruction);
				wmGetCosySleepMode();
				sendCommand(command, 4);
			}
		}
	}

	/**
	 * Same flow as setCoolMode for mode 4.
	 */
	public void setHeatMode() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (4 != wmGetMode()) {
				wmSetMode(4);
				wmSetWind(6);
				m_isWindMode = false;
				refreshSetTempOrFanSpeedSelected(4, true);
			} else
				wmSetMode(4);
			if (!wmIsPowerOn()) {
				refreshVandeloView();
			} else {
				String command= getString(R.string.execution_instruction);
				sendCommand(command, 6);
			}
		}
	}

	/**
	 * Unlike the cool, heat and fan setters, this one resets the gear to 6 even when mode 1 is
	 * already selected.
	 */
	public void setAutoMode() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (1 != wmGetMode()) {
				wmSetMode(1);
				wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(1, true);
			} else {
				wmSetMode(1);
				wmSetWind(6);
			}
			if (!wmIsPowerOn()) {
				refreshVandeloView();
			} else {
				String command = getString(R.string.execution_instruction);
				wmGetCosySleepMode();
				sendCommand(command, 3);
			}
		}
	}

	/**
	 * Same flow as setAutoMode for mode 3, including the gear reset when the mode is unchanged.
	 */
	public void setDryMode() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (3 != wmGetMode()) {
				wmSetMode(3);
				wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(3, true);
			} else {
				wmSetMode(3);
				wmSetWind(6);
			}
			if (!wmIsPowerOn()) {
				refreshVandeloView();
			} else {
				String command = getString(R.string.execution_instruction);
				sendCommand(command, 5);
			}
		}
	}

	/**
	 * Mode 5 makes refreshSetTempOrFanSpeedSelected switch to fan editing, and refreshSetTemp
	 * shows placeholder digits in that mode.
	 */
	public void setFanMode() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			if (5 != wmGetMode()) {
				wmSetMode(5);
				wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(5, true);
			} else
				wmSetMode(5);
			if (!wmIsPowerOn()) {
				refreshVandeloView();
			} else {
				String command = getString(R.string.execution_instruction);
				sendCommand(command, 7);
			}
		}
	}

	/**
	 * Power changes always send a command, even when the unit was off, and return the slider to
	 * temperature editing.
	 */
	public void setPowerOn() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			m_isWindMode = false;
			wmSetSwitch(POWER_ON);
			String command = getString(R.string.execution_instruction);
			wmGetCosySleepMode();
			sendCommand(command, 2);
		}
	}

	public void setPowerOff() {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			m_isWindMode = false;
			wmSetSwitch(POWER_OFF);
			String command = getString(R.string.execution_instruction);
			wmGetCosySleepMode();
			sendCommand(command, 2);
		}
	}

	/**
	 * Rounds and clamps before storing. For example, 31.4 becomes 31 and is stored as 30, and 16.6
	 * becomes 17.
	 */
	public void mySetTempSet(double tempSet) {
		int myTempSet = (int) Math.round(tempSet);
		if (myTempSet < VANDELO_MINIMUM_TEMPERATURE)
			myTempSet = VANDELO_MINIMUM_TEMPERATURE;
		if (myTempSet > VANDELO_MAXIMUM_TEMPERATURE)
			myTempSet = VANDELO_MAXIMUM_TEMPERATURE;
		wmSetTempSet(String.valueOf(myTempSet));
	}

	/**
	 * Only clears the animation when it exists, the view is bound and the animation has started,
	 * so it can be called before initMinddleView or initView's animation setup.
	 */
	public void clearAnimation() {
		if (operatingAnim != null && im_wind_select_menu != null
				&& operatingAnim.hasStarted()) {
			im_wind_select_menu.clearAnimation();
		}
	}

	public void clickQuantityOfElectricity() {
		Intent it = new Intent();
		startActivityForResult(it, 0);
	}

	/**
	 * Kernel type 1 shows a dialog and goes on to LoginActivity. If the prompt is closed,
	 * listening starts here; otherwise SpeechRecognitionIndicatorActivity opens with ActivityIndex
	 * 0. Failure to reach the API manager sends the user to log in.
	 */
	public void clickVoiceControl() {
		try {
			if (getAPIManager().getKernelType() == 1)
				AppPrefs.showDialogThen(this, getString(R.string.prompt),
						getString(R.string.this_function_family_mode_does_not_use), false,
						LoginActivity.class);
			else if (AppPrefs.isVoiceRecoPromptClosed(this)) {
				showIsrDialog();
			} else {
				final Intent it = new Intent();
				final Bundle bundle = new Bundle();
				bundle.putInt("ActivityIndex", 0);
				it.putExtras(bundle);
				it.setClass(this, SpeechRecognitionIndicatorActivity.class);
				startActivityForResult(it, 0);
			}

		} catch (ApplianceException e) {
			e.printStackTrace();
			Log.d("MainActivity", "clickVoiceControl APIManager is null");
			goLogin();
		}

	}

	public void clickMakeAnAppointment() {
		goActicity(DailyAppointmentsActivity.class, deviceInfo);
	}

	/**
	 * Puts the current model into the application under "AirAppliance" before starting the
	 * settings screen.
	 */
	public void clickMoreSettings() {
		getLibApplication().putAttribute("AirAppliance", mCurSelChild);
		goActicity(MoreSettingsActivity.class, getDeviceInfo());
	}

	/**
	 * Model behind every wm* accessor. Those accessors dereference it, so callers first check
	 * wmJudgeApplianceIsNull; it is null after setAirAppliance fails.
	 */
	WaterHeaterDevice mCurSelChild = null;

	/**
	 * 显示自定义ISR对话框
	 */
	public void showCustomDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder
				.setTitle("Custom title")
				.setMessage("Custom body")
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mRecognizer.stopListening();
								if (mRecognizerTimer != null) {
									mRecognizerTimer.cancel();
									mRecognizerTimer = null;
								}
								dialog.dismiss();
								custDialog = null;

							}
						})
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mRecognizer.stopListening();
								if (mRecognizerTimer != null) {
									mRecognizerTimer.cancel();
									mRecognizerTimer = null;
								}
								dialog.dismiss();
								custDialog = null;
							}
						});

		custDialog = builder.create();
		custDialog.show();
	}

	/**
	 * Opens the dialog, starts the recognizer with the "ac" grammar, and schedules a tick after
	 * one second and every second after that. Each tick goes through recognizerTimerHandler to
	 * refreshCustomDialog. Calls made while a dialog is open do nothing.
	 */
	public void showIsrDialog() {
		if (custDialog == null) {
			showCustomDialog();

			String grammarId = "ac";
			mRecognizer.startListening(mRecoListener, grammarId,
					"plain_result=1,asr_sch=1,vad_bos=10000,vad_eos=1000",
					null);
			mRecognizerTimer = new Timer();
			mRecognizerTask = new TimerTask() { // 创建一个任务
				@Override
				public void run() {
					Message message = new Message();
					message.what = 0;
					recognizerTimerHandler.sendMessage(message);
				}
			};
			mRecognizerTimer.schedule(mRecognizerTask, 1000L, 1000L);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		initTitleTextKey = false;
		hasMeasured = false;
		initTempValueKey = false;
		initTempUnit = false;
		initValueKey = false;
		initWindImage = false;
		initTempSelect = false;

		initRightPress = false;
		initAddButton = false;
		initSetValue = false;

		lmlInitTitleTextKey();
		lmlHasMeasured();
		lmlinitTempValueKey();
		lmlInitTempUnit();
		lmlInitRightPress();
		lmlInitAddButton();
		lmlInitSetValue();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Fits the temperature label box to a 146:159 (width:height) ratio and the fan label box to
	 * 139:107. For example, a 146x200 parent gives a 146-wide, 159-high temperature box aligned
	 * bottom-right. The flag is set before the zero-size check, so a pass made before measurement
	 * leaves sizing undone until the flags are cleared.
	 */
	public void lmlInitSetValue() {
		if (!initSetValue) {
			int t_hight, t_width, t_hight1, t_width1;
			int width = rl_set_value.getMeasuredWidth();
			int hight = rl_set_value.getMeasuredHeight();
			initSetValue = true;
			t_hight = hight;
			t_width = width;
			// temp set value
			t_hight1 = (t_width * 159) / 146;
			t_width1 = (t_hight * 146) / 159;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			// Full width fits when the derived height does not exceed the parent; otherwise the
			// width is derived from the full height.
			if (t_hight1 <= t_hight) {
				// temp_set_value
				RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
						width, t_hight1);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ll_temp_set_value.setLayoutParams(params_rl);
				// temp_set_value_value_set
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						width, t_hight1);
				tv_temp_set_value.setLayoutParams(params_ll);
				Log.i("width", width + "width");
				Log.i("t_hight1", t_hight1 + "t_hight1");
			} else {
				// temp_set_value_l
				RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
						t_width1, hight);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ll_temp_set_value.setLayoutParams(params_rl);
				// temp_set_value_value_set_l
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						t_width1, hight);
				tv_temp_set_value.setLayoutParams(params_ll);
				Log.i("t_width1", t_width + "t_width1");
				Log.i("height", hight + "height");
			}
			t_hight1 = (t_width * 107) / 139;
			t_width1 = (t_hight * 139) / 107;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			if (t_hight1 <= t_hight) {
				// wind_set_value
				RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, t_hight1);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ll_wind_set_value.setLayoutParams(params_rl);
			} else {
				// wind_set_value_l
				RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, t_width1);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ll_wind_set_value.setLayoutParams(params_rl);
			}

		}
	}

	/**
	 * Gives both step keys the same 118:105 box. For example, a 118x200 container gives full-width
	 * keys 105 pixels high.
	 */
	public void lmlInitAddButton() {
		if (!initAddButton) {
			int t_hight, t_width, t_hight1, t_width1;
			int width = ll_add.getMeasuredWidth();
			int hight = ll_add.getMeasuredHeight();
			initAddButton = true;
			t_hight = hight;
			t_width = width;
			t_hight1 = (t_width * 105) / 118;
			t_width1 = (t_hight * 118) / 105;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			if (t_hight1 <= t_hight) {
				// temp_image
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, t_hight1);
				bt_add.setLayoutParams(params_ll);
				bt_min.setLayoutParams(params_ll);
			} else {
				// temp_image_l
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						t_width1, LayoutParams.FILL_PARENT);
				bt_add.setLayoutParams(params_ll);
				bt_min.setLayoutParams(params_ll);
			}

		}
	}

	/**
	 * Fits the three slider images to 29:400 and derives the step units from the chosen height.
	 * For example, a 29x500 parent gives a 400-high slider, about 30.77 pixels per degree and 100
	 * pixels per fan band. The else branch divides the parent height in integer arithmetic: a
	 * height of 390 gives exactly 30.
	 */
	public void lmlInitRightPress() {
		if (!initRightPress) {
			int t_hight, t_width, t_hight1, t_width1;
			int width = rl_press_view.getMeasuredWidth();
			int hight = rl_press_view.getMeasuredHeight();
			initRightPress = true;
			t_hight = hight;
			t_width = width;
			t_hight1 = (t_width * 400) / 29;
			t_width1 = (t_hight * 29) / 400;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			if (t_hight1 <= t_hight) {
				// temp_image
				RelativeLayout.LayoutParams params_ll = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, t_hight1);
				params_ll.addRule(RelativeLayout.CENTER_IN_PARENT);
				im_temp_press.setLayoutParams(params_ll);
				im_wind_press.setLayoutParams(params_ll);
				im_press_dipress.setLayoutParams(params_ll);
				m_tempUintData = ((double) t_hight1) / 13;
				m_windUintData = ((double) t_hight1) / 4;

			} else {
				// temp_image_l
				RelativeLayout.LayoutParams params_ll = new RelativeLayout.LayoutParams(
						t_width1, LayoutParams.FILL_PARENT);
				params_ll.addRule(RelativeLayout.CENTER_IN_PARENT);
				im_temp_press.setLayoutParams(params_ll);
				im_wind_press.setLayoutParams(params_ll);
				im_press_dipress.setLayoutParams(params_ll);
				m_tempUintData = t_hight / 13;
				m_windUintData = t_hight / 4;
			}

		}
	}

	/**
	 * Text size is the measured height in density-independent units minus 10. For example, a
	 * 60-pixel height at density 2 gives 20.
	 */
	public void lmlInitTitleTextKey() {
		if (!initTitleTextKey) {
			int hight = tvAirConditionState.getMeasuredHeight();
			initTitleTextKey = true;
			float density = getLibApplication().getDensity();
			tvAirConditionState.setTextSize(hight / density - 10);
		}
	}

	/**
	 * Sizes the mode buttons once per flag reset from body1's measured size.
	 */
	public void lmlHasMeasured() {
		if (!hasMeasured) {
			int hight = body1.getMeasuredHeight();
			int width = body1.getMeasuredWidth();

			hasMeasured = true;
			initImageSize(hight, width);

		}
	}

	/**
	 * Each digit image gets half the container width and a height of width * 49 / 63. For example,
	 * 126x120 gives two 63x98 digits. When that height does not fit, the width is derived as
	 * height * 63 / 98 and the images fill the height.
	 */
	public void lmlinitTempValueKey() {
		if (!initTempValueKey) {
			int t_hight, t_width, t_hight1, t_width1;
			int width = temp_value.getMeasuredWidth();
			int hight = temp_value.getMeasuredHeight();
			initTempValueKey = true;
			t_hight = hight;
			t_width = width;
			t_hight1 = (t_width * 49) / 63;
			t_width1 = (t_hight * 63) / 98;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			if (t_hight1 <= t_hight) {
				// temp_image
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						t_width / 2, t_hight1);
				im_big_value.setLayoutParams(params_ll);
				im_small_value.setLayoutParams(params_ll);
			} else {
				// temp_image_l
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						t_width1, LayoutParams.FILL_PARENT);
				im_big_value.setLayoutParams(params_ll);
				im_small_value.setLayoutParams(params_ll);
			}

		}
	}

	/**
	 * Fits the unit image to a 33:30 box, using the full width if the derived height fits and the
	 * full height otherwise.
	 */
	public void lmlInitTempUnit() {
		if (!initTempUnit) {
			int t_hight, t_width, t_hight1, t_width1;
			int width = ll_temp_unit.getMeasuredWidth();
			int hight = ll_temp_unit.getMeasuredHeight();
			initTempUnit = true;
			t_hight = hight;
			t_width = width;
			t_hight1 = (t_width * 30) / 33;
			t_width1 = (t_hight * 33) / 30;
			if (t_hight1 == 0 || t_width1 == 0)
				return;
			if (t_hight1 <= t_hight) {
				// temp_image
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, t_hight1);
				im_temp_unit.setLayoutParams(params_ll);
			} else {
				// temp_image_l
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						t_width1, LayoutParams.FILL_PARENT);
				im_temp_unit.setLayoutParams(params_ll);
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		clearAnimation();
		startAnimation();
	}

	public void ShowMessage(String message) {
	}

	@Override
	public void initView() {
		Bundle bundle = getBundle();
		setAirAppliance(getDeviceInfo());
		if (bundle != null) {
			restoreInstanceState(bundle);
			m_bFirstResume = false;
		} else {
			m_bFirstResume = true;
			leftButtonTitle = (String) this.getIntent().getExtras()
					.getSerializable("LeftButtonTitle");
		}

		Init();
		InitMainView();

		rlHead.setBackgroundResource(R.drawable.navigationbar1);
		btnDevice.setBackgroundResource(R.drawable.leftbutton_background);
		btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);

		initTextSize();
		initModeMenu();
		initMinddleView();
		initRightView();
		setModeInvisible();
		detector = new GestureDetector(this);

		if (bundle == null) {
			m_isWindMode = false;
			clearAnimation();
			initVandeloView();
			showCurrentItem();

			String command = getString(R.string.execution_instruction);
			// No query is sent when the model could not be built.
			if (mCurSelChild != null)
				execAsyn(CMDQuery, command, asyn);
		} else {
			rl_set_value.invalidate();
		}

		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		m_mainActivity = this;
	}

	/**
	 * Reads power from the model, so mCurSelChild must already exist.
	 */
	public void startAnimation() {

		if (wmIsPowerOn() && null != operatingAnim) {
			im_wind_select_menu.startAnimation(operatingAnim);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("m_bFirstResume", m_bFirstResume);
		outState.putBoolean("initTitleTextKey", initTitleTextKey);
		outState.putBoolean("hasMeasured", hasMeasured);
		outState.putBoolean("initTempValueKey", initTempValueKey);
		outState.putBoolean("initValueKey", initValueKey);
		outState.putBoolean("initWindImage", initWindImage);
		outState.putBoolean("initTempUnit", initTempUnit);
		outState.putBoolean("initTempSelect", initTempSelect);

		outState.putBoolean("initRightPress", initRightPress);
		outState.putBoolean("isWindMode", m_isWindMode);
		outState.putBoolean("initAddButton", initAddButton);
		outState.putBoolean("initSetValue", initSetValue);

		outState.putInt("windValueData", m_windValueData);
		outState.putInt("tempValueData", m_tempValueData);
		outState.putDouble("tempUintData", m_tempUintData);
		outState.putDouble("windUintData", m_windUintData);
		outState.putInt("set_temp_scrolly", set_temp_scrolly);
		outState.putInt("set_fan_scrolly", set_fan_scrolly);
		outState.putString("LeftButtonTitle", leftButtonTitle);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Called from initView with the saved bundle; absent keys come back as false, 0, 0.0 or null.
	 */
	public void restoreInstanceState(Bundle savedInstanceState) {
		m_bFirstResume = savedInstanceState.getBoolean("m_bFirstResume");
		initTitleTextKey = savedInstanceState.getBoolean("initTitleTextKey");
		hasMeasured = savedInstanceState.getBoolean("hasMeasured");
		initTempValueKey = savedInstanceState.getBoolean("initTempValueKey");
		initValueKey = savedInstanceState.getBoolean("initValueKey");
		initWindImage = savedInstanceState.getBoolean("initWindImage");
		initTempUnit = savedInstanceState.getBoolean("initTempUnit");
		initTempSelect = savedInstanceState.getBoolean("initTempSelect");
		initRightPress = savedInstanceState.getBoolean("initRightPress");
		initAddButton = savedInstanceState.getBoolean("initAddButton");
		initSetValue = savedInstanceState.getBoolean("initSetValue");

		m_isWindMode = savedInstanceState.getBoolean("isWindMode");
		m_windValueData = savedInstanceState.getInt("windValueData");
		m_tempValueData = savedInstanceState.getInt("tempValueData");
		m_tempUintData = savedInstanceState.getDouble("tempUintData");
		m_windUintData = savedInstanceState.getDouble("windUintData");
		set_temp_scrolly = savedInstanceState.getInt("set_temp_scrolly");
		set_fan_scrolly = savedInstanceState.getInt("set_fan_scrolly");
		leftButtonTitle = savedInstanceState.getString("LeftButtonTitle");
	}

	@Override
	protected void onResume() {
		super.onResume();
		initConfig();
		if (!m_bFirstResume) {
			refreshVandeloView();
		} else
			m_bFirstResume = false;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
	}

	@Override
	protected void onDestroy() {
		SharedPreferences.Editor editor = getSharedPreferences(
				getPackageName(), Activity.MODE_PRIVATE).edit();
		editor.putString("ApplianceChannelID", "");
		editor.commit();
		clearAnimation();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds the five mode buttons to the shared router. The pre-draw hook runs on every frame, but
	 * lmlHasMeasured acts only after its flag has been cleared.
	 */
	private void initModeMenu() {

		body1 = (RelativeLayout) findViewById(R.id.body1);
		im_menu1 = (Button) findViewById(R.id.im_menu1);
		im_menu2 = (Button) findViewById(R.id.im_menu2);
		im_menu3 = (Button) findViewById(R.id.im_menu3);
		im_menu4 = (Button) findViewById(R.id.im_menu4);
		im_menu5 = (Button) findViewById(R.id.im_menu5);

		im_menu1.setOnClickListener(listener);
		im_menu2.setOnClickListener(listener);
		im_menu3.setOnClickListener(listener);
		im_menu4.setOnClickListener(listener);
		im_menu5.setOnClickListener(listener);

		ViewTreeObserver vto = body1.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlHasMeasured();
				return true;
			}
		});
	}

	/**
	 * Wires taps on either part of the temperature area and the fan area to the scale switchers,
	 * and registers one-shot sizing hooks for the digits, the unit mark, the gear image (252:141)
	 * and the square spinner.
	 */
	private void initMinddleView() {
		rl_temp_onclick = (RelativeLayout) findViewById(R.id.rl_temp_onclick);

		tv_set_temp = (ImageView) findViewById(R.id.tv_set_temp);
		rl_temp_onclick.setOnClickListener(tempAreaClickListener);
		tv_set_temp.setOnClickListener(tempAreaClickListener);

		tv_set_temp = (ImageView) findViewById(R.id.tv_set_temp);
		temp_value = (LinearLayout) findViewById(R.id.temp_value);
		im_big_value = (ImageView) findViewById(R.id.im_big_value);
		im_small_value = (ImageView) findViewById(R.id.im_small_value);

		ViewTreeObserver vto = temp_value.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlinitTempValueKey();
				return true;
			}
		});

		ll_temp_unit = (LinearLayout) findViewById(R.id.ll_temp_unit);
		im_temp_unit = (ImageView) findViewById(R.id.im_temp_unit);
		ViewTreeObserver vto1 = ll_temp_unit.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlInitTempUnit();
				return true;
			}
		});
		tv_wind_value = (ImageView) findViewById(R.id.tv_wind_value);

		ViewTreeObserver vto2 = tv_set_temp.getViewTreeObserver();
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			// Sizes the gear image to 252:141 within rl_temp_onclick, using the full width when
			// the derived height fits and the full height otherwise.
			public boolean onPreDraw() {
				if (!initWindImage) {
					int width = rl_temp_onclick.getMeasuredWidth();
					int hight = rl_temp_onclick.getMeasuredHeight();
					initWindImage = true;
					int t_hight1 = (width * 141) / 252;
					int t_width1 = (hight * 252) / 141;
					if (t_hight1 != 0 && t_width1 != 0) {
						if (t_hight1 <= hight) {
							// wind_image
							RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT, t_hight1);
							params_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
							tv_wind_value.setLayoutParams(params_rl);
						} else {
							// wind_image_l
							RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
									t_width1, LayoutParams.FILL_PARENT);
							params_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
							tv_wind_value.setLayoutParams(params_rl);
						}
					}
				}
				return true;
			}
		});
		ll_wind_select_menu = (RelativeLayout) findViewById(R.id.ll_wind_select_menu);
		im_wind_select_menu = (ImageView) findViewById(R.id.im_wind_select_menu);
		im_wind_select = (ImageView) findViewById(R.id.im_wind_select);
		tv_set_wind = (ImageView) findViewById(R.id.tv_set_wind);

		ll_wind_select_menu.setOnClickListener(windAreaClickListener);
		tv_set_wind.setOnClickListener(windAreaClickListener);

		ViewTreeObserver vto3 = ll_wind_select_menu.getViewTreeObserver();
		vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!initTempSelect) {
					int width = ll_wind_select_menu.getMeasuredWidth();
					int hight = ll_wind_select_menu.getMeasuredHeight();
					initTempSelect = true;
					// A 59:59 ratio makes the spinner a square of the smaller side. For example,
					// an 80x60 area yields a 60x60 image.
					int t_hight1 = (width * 59) / 59;
					int t_width1 = (hight * 59) / 59;
					if (t_hight1 != 0 && t_width1 != 0) {
						if (t_hight1 <= hight) {
							// wind_select_menu_image
							RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
									t_hight1, t_hight1);
							params_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
							im_wind_select_menu.setLayoutParams(params_rl);
						} else {
							// wind_select_menu_image_l
							RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
									t_width1, t_width1);
							params_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
							im_wind_select_menu.setLayoutParams(params_rl);
						}
					}
				}
				return true;
			}
		});

		ll_temp_select = (LinearLayout) findViewById(R.id.ll_temp_select);
		im_temp_select = (ImageView) findViewById(R.id.im_temp_select);

		ViewTreeObserver vto4 = ll_temp_select.getViewTreeObserver();
		vto4.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// keeps the temperature marker in step with the current selection
				im_temp_select.setVisibility(m_isWindMode ? View.INVISIBLE
						: View.VISIBLE);
				return true;
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("Fling", "Activity onTouchEvent!");
		return detector.onTouchEvent(event);
	}

	/**
	 * Fits the five mode buttons to 240:114. The products are divided as integers before widening:
	 * a 500x300 body gives 237 (57000 / 240), which fits, so the buttons fill the width at 237
	 * pixels and sit at the bottom. Otherwise they take the full height and a derived width,
	 * centred horizontally.
	 */
	public void initImageSize(int hight, int width) {
		double height1 = (width * 114) / 240;
		double width1 = (hight * 240) / 114;
		if (height1 == 0 || width1 == 0)
			return;
		if (height1 <= hight) {
			// menu
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) height1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			im_menu1.setLayoutParams(params);
			im_menu2.setLayoutParams(params);
			im_menu3.setLayoutParams(params);
			im_menu4.setLayoutParams(params);
			im_menu5.setLayoutParams(params);
		} else {
			// menu_l
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width1, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			im_menu1.setLayoutParams(params);
			im_menu2.setLayoutParams(params);
			im_menu3.setLayoutParams(params);
			im_menu4.setLayoutParams(params);
			im_menu5.setLayoutParams(params);
		}
	}

	/**
	 * Both flags default to true when unset. Called from onResume, so changes made on other
	 * screens take effect on return.
	 */
	public void initConfig() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				getPackageName(), Activity.MODE_PRIVATE);
		bSilentMode = mSharedPreferences.getBoolean("silentMode", true);

		bLocalVoice = mSharedPreferences.getBoolean("LocalVoice", true);
	}

	/**
	 * Resets the screen to its neutral state before the first query answer: power icon off,
	 * generic status text, no mode highlight, placeholder digits and gear, and the marker at the
	 * bottom.
	 */
	public void initVandeloView() {
		btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);
		tvAirConditionState.setText(R.string.air_conditioner_state);

		setModeInvisible();
		im_big_value.setImageResource(R.drawable.rod);
		im_small_value.setImageResource(R.drawable.rod);
		tv_wind_value.setImageResource(R.drawable.rod);

		im_press_dipress.scrollTo(0, 0);
	}

	public void initTextSize() {
		tvAirConditionState = (TextView) findViewById(R.id.tvAirConditionState);

		ViewTreeObserver vto = tvAirConditionState.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlInitTitleTextKey();
				return true;
			}
		});

	}

	/**
	 * The touch strip sends down and move to the live preview and up to the commit, each routed by
	 * m_isWindMode. Returning true keeps the move and up events coming. The step keys clamp the
	 * gear to 1..6 and the temperature offset to 0..13 before committing.
	 */
	public void initRightView() {
		ll_progress_touch = (LinearLayout) findViewById(R.id.ll_progress_touch);
		ll_progress_touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (m_isWindMode) {
						scrollDownWindspeed(event.getY());
					} else {
						scrollDownTemp(event.getY());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (m_isWindMode) {
						scrollMoveWindspeed(event.getY());
					} else {
						scrollMoveTemp(event.getY());
					}
					break;
				case MotionEvent.ACTION_UP:
					if (m_isWindMode) {
						scrollUpWindspeed(event.getY());
					} else {
						scrollUpTemp(event.getY());
					}
					break;
				}
				return true;
			}
		});

		rl_press_view = (RelativeLayout) findViewById(R.id.rl_press_view);
		im_temp_press = (ImageView) findViewById(R.id.im_temp_press);
		im_wind_press = (ImageView) findViewById(R.id.im_wind_press);
		im_press_dipress = (ImageView) findViewById(R.id.im_press_dipress);
		if (m_isWindMode) {
			im_temp_press.setVisibility(View.INVISIBLE);
			im_wind_press.setVisibility(View.VISIBLE);
		} else {
			im_wind_press.setVisibility(View.INVISIBLE);
			im_temp_press.setVisibility(View.VISIBLE);
		}

		ViewTreeObserver vto = rl_press_view.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlInitRightPress();
				return true;
			}
		});

		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_isWindMode) {
					m_windValueData++;
					if (m_windValueData > 6) {
						m_windValueData = 6;
					}
					SetupWindSpeedOfGear(MainActivity.this);
				} else {
					m_tempValueData++;
					if (m_tempValueData > 13)
						m_tempValueData = 13;
					setupTemperature(MainActivity.this);
				}
			}
		});
		bt_min = (Button) findViewById(R.id.bt_min);
		bt_min.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_isWindMode) {
					m_windValueData--;
					if (m_windValueData < 1)
						m_windValueData = 1;
					SetupWindSpeedOfGear(MainActivity.this);
				} else {
					m_tempValueData--;
					if (m_tempValueData < 0)
						m_tempValueData = 0;
					setupTemperature(MainActivity.this);
				}
			}
		});

		// Registered on rl_press_view but measures ll_add through lmlInitAddButton.
		ViewTreeObserver vto2 = rl_press_view.getViewTreeObserver();
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlInitAddButton();
				return true;
			}
		});

		// The labels start as plain numbers; refreshSetTempOrFanSpeedSelected later rewrites them
		// as degrees or gear names.
		tv_max_value = (TextView) findViewById(R.id.tv_max_value);
		tv_max_value.setText(String.valueOf(VANDELO_MAXIMUM_TEMPERATURE));
		tv_min_value = (TextView) findViewById(R.id.tv_min_value);
		tv_min_value.setText(String.valueOf(VANDELO_MINIMUM_TEMPERATURE));
		rl_set_value = (RelativeLayout) findViewById(R.id.rl_set_value);
		ll_temp_set_value = (LinearLayout) findViewById(R.id.ll_temp_set_value);
		ll_wind_set_value = (LinearLayout) findViewById(R.id.ll_wind_set_value);
		tv_temp_set_value = (TextView) findViewById(R.id.tv_temp_set_value);
		tv_wind_set_value = (TextView) findViewById(R.id.tv_wind_set_value);

		ViewTreeObserver vto3 = rl_set_value.getViewTreeObserver();
		vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				lmlInitSetValue();
				return true;
			}
		});
	}

	public void scrollDownTemp(float touchedY) {
		scrollMoveTemp(touchedY);
	}

	public void scrollDownWindspeed(float touchedY) {
		scrollMoveWindspeed(touchedY);
	}

	/**
	 * Turns the touch into a height above the slider bottom and a step. For example, with a
	 * 400-pixel slider, its top at 100 and a touch at y = 200, the position is 300 and the offset
	 * is round(300 / 30.77) = 10, shown as 27. Touches above the top clamp to 13 and touches below
	 * the bottom to 0. Only the label changes here; the model is written on release.
	 */
	public void scrollMoveTemp(float touchedY) {

		im_temp_press.setVisibility(View.VISIBLE);
		im_wind_press.setVisibility(View.INVISIBLE);

		ll_wind_set_value.setVisibility(View.INVISIBLE);
		ll_temp_set_value.setVisibility(View.VISIBLE);

		int rlvTop = rl_press_view.getTop();
		float tempPressTop = rlvTop + im_temp_press.getTop();
		int scrollY = (int) Math.round(touchedY - tempPressTop);
		int position = im_temp_press.getHeight() - scrollY;
		if (position < 0) {
			position = 0;
			m_tempValueData = 0;
		} else {
			if (position < im_temp_press.getHeight()) {

				m_tempValueData = (int) Math.round(position / m_tempUintData);
				if (m_tempValueData > 13) {
					m_tempValueData = 13;
				}
			} else {
				position = im_temp_press.getHeight();
				m_tempValueData = 13;
			}
		}
		im_press_dipress.scrollTo(0, position);
		rl_set_value.scrollTo(0, position);

		rl_set_value.setVisibility(View.INVISIBLE);

		showSetTempValue();
	}

	/**
	 * Every change goes out as a CMDControl through the shared executor.
	 */
	public void sendCommand(String text, int instruction) {
		execAsyn(CMDControl, text, asyn);
	}

	/**
	 * Same idea as scrollMoveTemp, with floor and four bands. With 100-pixel bands, a position of
	 * 250 gives floor(2.5) + 1 = 3, and 350 gives 4, which becomes 6. Above the top the marker
	 * clamps to height - 1 and the gear to 6; below the bottom it stays at 0 with gear 1.
	 */
	public void scrollMoveWindspeed(float touchedY) {

		im_temp_press.setVisibility(View.INVISIBLE);
		im_wind_press.setVisibility(View.VISIBLE);

		ll_temp_set_value.setVisibility(View.INVISIBLE);
		ll_wind_set_value.setVisibility(View.VISIBLE);

		int rlvTop = rl_press_view.getTop();
		float tempPressTop = rlvTop + im_wind_press.getTop();
		int scrollY = (int) Math.floor(touchedY - tempPressTop);
		int position = im_wind_press.getHeight() - scrollY;
		if (position < 0) {
			position = 0;
			m_windValueData = 1;
		} else {
			if (position < im_wind_press.getHeight()) {

				m_windValueData = (int) Math.floor(position / m_windUintData) +1;
				if (m_windValueData >= 4) {
					m_windValueData = 6;
				}
			} else {
				position = im_wind_press.getHeight() - 1;
				m_windValueData = 6;
			}
		}
		im_press_dipress.scrollTo(0, position);
		rl_set_value.scrollTo(0, position);

		rl_set_value.setVisibility(View.INVISIBLE);
		showSetFanSpeedValue(m_windValueData);
	}

	/**
	 * Hides the preview label and commits the dragged value.
	 */
	public void scrollUpTemp(float touchedY) {

		ll_temp_set_value.setVisibility(View.INVISIBLE);

		setupTemperature(this);
	}

	public void scrollUpWindspeed(float touchedY) {

		ll_wind_set_value.setVisibility(View.INVISIBLE);

		SetupWindSpeedOfGear(this);
	}

	/**
	 * Writes the absolute temperature as a string; for example, offset 9 is stored as "26". When
	 * the unit is off, only the digits are redrawn; when it is on, a command is sent.
	 */
	public void setupTemperature(Activity mainActivity) {
		if (wmJudgeApplianceIsNull()) {
			return;
		} else {
			wmSetTempSet(String.valueOf(m_tempValueData + VANDELO_MINIMUM_TEMPERATURE));
			if (!wmIsPowerOn()) {
				refreshSetTemp(wmGetMode());
			} else {
				String command = getString(R.string.execution_instruction);
				sendCommand(command, 8);
			}
		}
	}

	/**
	 * Stores the gear in the model. When the unit is off, only the gear image changes; when it is
	 * on, a control command is sent.
	 */
	public void SetupWindSpeedOfGear(Activity activity) {

		if (wmJudgeApplianceIsNull() || activity == null) {
			return;
		} else {
			String command = String.valueOf(m_windValueData );
			wmSetWind(m_windValueData);
			if (!wmIsPowerOn()) {
				refreshFanSpeed(m_windValueData);
			} else {
				sendCommand(getString(R.string.execution_instruction),
						getCmd(command));
			}
		}
	}

	/**
	 * Maps gear text 1, 2, 3, 4 and 6 to its prompt; anything else, for example "5", gets the
	 * generic set-windspeed prompt.
	 */
	public String getSetWindspeedPrompt(String command) {
		return (command.equals(String.valueOf(1))) ? AppPrefs.getInProcessText(
				this, R.string.set_windspeed_low) : (command
				.equals(String.valueOf(2))) ? AppPrefs.getInProcessText(this,
				R.string.set_windspeed_mid) : (command.equals(String
				.valueOf(3))) ? AppPrefs.getInProcessText(this,
				R.string.set_windspeed_high) : (command.equals(String
				.valueOf(4))) ? AppPrefs.getInProcessText(this,
				R.string.set_windspeed_hard) : (command.equals(String
				.valueOf(6))) ? AppPrefs.getInProcessText(this,
				R.string.set_windspeed_auto) : AppPrefs.getInProcessText(this,
				R.string.set_windspeed);
	}

	/**
	 * Maps gear text 1 to 32, 2 to 33, 3 to 34, 4 to 35 and 6 to 36; any other text, for example
	 * "5", gives 9.
	 */
	public int getCmd(String command) {
		int value;

		value = (command.equals(String.valueOf(1))) ? 32
				: (command.equals(String.valueOf(2))) ? 33
						: (command.equals(String.valueOf(3))) ? 34
								: (command.equals(String.valueOf(4))) ? 35
										: (command.equals(String
												.valueOf(6))) ? 36
												: 9;
		return value;
	}

	/**
	 * Shared executor for every execAsyn call here, built with this activity.
	 */
	CommandExecutor asyn = new MainActivityCommandExecutor(this);

	public void showNext(boolean next) {

	}

	/**
	 * The wm* accessors map screen concepts onto the model's generic fields, for example fault on
	 * aux 23, set temperature on the secondary label and fan gear on the heat level.
	 */
	public int wmGetDevFailure() {
		return mCurSelChild.getAux23();
	}

	public int wmGetTurboState() {
		return mCurSelChild.getAux20();
	}

	public void wmSetTurboState(int state) {
		mCurSelChild.setAux20(state);
	}

	public void wmSetKeytone(int state) {
		mCurSelChild.setAux21(state);
	}

	/**
	 * While on, the current level is the mode. While off, a pending level wins when non-zero; for
	 * example, pending 0 with level 2 gives 2.
	 */
	public int wmGetMode() {
		int mode;
		if (wmIsPowerOn()) {
			mode = mCurSelChild.getLevel();
		} else {
			mode = mCurSelChild.getPendingLevel();
			if (mode == 0)
				mode = mCurSelChild.getLevel();
		}

		return mode;
	}

	public void wmSetMode(int mode) {
		mCurSelChild.setLevel(mode);
	}

	public String wmGetTempMode() {
		return mCurSelChild.getLabel();
	}

	public void wmSetTempMode(String tempMode) {
		mCurSelChild.setLabel(tempMode);
	}

	public String wmGetTempIn() {
		return mCurSelChild.getTertiaryLabel();
	}

	public void wmSetTempIn(String tempIn) {
		mCurSelChild.setTertiaryLabel(tempIn);
	}

	public String wmGetTempOut() {
		return mCurSelChild.getQuaternaryLabel();
	}

	public void wmSetTempOut(String tempOut) {
		mCurSelChild.setQuaternaryLabel(tempOut);
	}

	// 查询当前的多制设置温度
	public String wmGetTempSet() {
		// The value is a string; readers parse it with Double.parseDouble and round.
		return mCurSelChild.getSecondaryLabel();
	}

	// 设定当前的多制设置温度
	public void wmSetTempSet(String strTempSet) {
		mCurSelChild.setSecondaryLabel(strTempSet);
	}

	public int wmGetCosySleepMode() {
		return mCurSelChild.getStatusCode();
	}

	public void wmSetCosySleepMode(int cosySleepMode) {
		mCurSelChild.setStatusCode(cosySleepMode);
	}

	public int wmGetEconomicMode() {
		return mCurSelChild.getCounter();
	}

	public int wmGetWind() {
		return mCurSelChild.getHeatLevel();
	}

	public void wmSetWind(int wind) {
		// Written through setHeatMode and read back through getHeatLevel in wmGetWind.
		mCurSelChild.setHeatMode(wind);
	}

	public boolean wmIsPowerOn() {
		return mCurSelChild.isPower();
	}

	/**
	 * Expects "1" or "0" (POWER_ON or POWER_OFF).
	 */
	public void wmSetSwitch(String power) {
		mCurSelChild.setPower(Integer.parseInt(power));
	}

	public boolean wmIsTimerOn() {
		return mCurSelChild.isModeA();
	}

	public void wmSetTimerOn(String smsg) {
		mCurSelChild.setNote(smsg);
	}

	public boolean wmIsTimerOff() {
		return mCurSelChild.isModeB();
	}

	public void wmSetTimerOff(String smsg) {
		mCurSelChild.setTitle(smsg);
	}

	public void wmSetTimer(int index) {
		mCurSelChild.setMode(index);
	}

	public boolean wmJudgeApplianceIsNull() {
		return mCurSelChild == null;
	}

	/**
	 * Builds the status line. The defaults of -1 and -21 lie outside the shown ranges (0..40
	 * indoors, -20..60 outdoors), so an empty or unparsable reading prints "--". For example,
	 * "25.5" indoors prints as is. Mode 0 leaves the mode, digits and gear unchanged. Otherwise
	 * the offset is rebuilt from the set point: "26.4" rounds to 26, giving 9.
	 */
	public void refreshVandeloView() {

		if (!wmJudgeApplianceIsNull()) {
			double D_TempIn = -1, D_TempOut = -21;
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.state));

			if (wmIsPowerOn()) {
				btnPowerOff.setBackgroundResource(R.drawable.button_icon_on);
			} else {
				btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);
			}

			if (wmGetDevFailure() != 0) {
				sb.append(getString(R.string.dev_is_failure));
			} else {
				if (wmIsPowerOn()) {
					sb.append(getString(R.string.power_on));
				} else {
					sb.append(getString(R.string.power_off));
				}
			}

			// 显示当前的温度

			sb.append(getString(R.string.indoor));

			String TempIn = wmGetTempIn();
			if (TempIn != null && TempIn.length() > 0) {
				try {
					D_TempIn = Double.parseDouble(TempIn);
				} catch (NumberFormatException nfe) {

				}
			}

			String TempOut = wmGetTempOut();
			if (TempOut != null && TempOut.length() > 0) {
				try {
					D_TempOut = Double.parseDouble(TempOut);
				} catch (NumberFormatException nfe) {

				}
			}

			if (D_TempIn < 0 || D_TempIn > 40) {
				sb.append("--");
			} else {
				sb.append(TempIn);
			}

			sb.append(getString(R.string.degree_celsius))
					.append(getString(R.string.outdoor));

			if (D_TempOut < -20 || D_TempOut > 60) {
				sb.append("--");
			} else {
				sb.append(TempOut);
			}

			sb.append(getString(R.string.degree_celsius));

			String strTemp = sb.toString();

			tvAirConditionState.setText(strTemp);

			int mode = wmGetMode();
			if (mode != 0) {
				setModeInvisible();
				setModeVisible(mode);

				double TempSetValue = DEFAULT_TEMP_SET;
				String TempSet = wmGetTempSet();
				if (TempSet != null && TempSet.length() > 0) {
					try {
						TempSetValue = Double.parseDouble(TempSet);
					} catch (NumberFormatException nfe) {

					}
				}

				int roundedTempSet = (int) Math.round(TempSetValue);
				m_tempValueData = roundedTempSet - VANDELO_MINIMUM_TEMPERATURE;
				refreshSetTemp(mode);

				int wind = wmGetWind();
				refreshFanSpeed(wind);
				m_windValueData = wind;

				refreshSetTempOrFanSpeedSelected(mode, false);

				showCurrentItem();
			}
		}
	}

	/**
	 * Gear 0 and unknown gears keep the current image; 6 and 7 share the auto image.
	 */
	public void refreshFanSpeed(int wind) {
		switch (wind) {
		case 0:
			break;
		case 1:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_low);
			break;
		case 2:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_mid);
			break;
		case 3:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_high);
			break;
		case 4:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_hard);
			break;
		case 5:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_mute);
			break;
		case 6:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_auto);
			break;
		case 7:
			tv_wind_value.setImageResource(R.drawable.cn_windspeed_auto);
			break;
		}
	}

	public void showCurrentItem() {
		// Relies on deviceInfo set by setAirAppliance.
		tvTitle.setText(deviceInfo.getName());
	}

	/**
	 * Returns an empty string when no serial is stored.
	 */
	public String getDeviceSN(Context c) {
		SharedPreferences sp = c.getSharedPreferences(c.getPackageName(),
				MODE_PRIVATE);
		String sn = sp.getString("sn", "");
		return sn;
	}

	/**
	 * Highlights one mode button without resetting the others, so callers run setModeInvisible
	 * first.
	 */
	public void setModeVisible(int index) {
		switch (index) {
		case 1:
			im_menu1
					.setBackgroundResource(R.drawable.cn_mode_auto_focused);
			break;
		case 2:
			im_menu2
					.setBackgroundResource(R.drawable.cn_mode_cool_focused);
			break;
		case 3:
			im_menu3.setBackgroundResource(R.drawable.cn_mode_dry_focused);
			break;
		case 4:
			im_menu4
					.setBackgroundResource(R.drawable.cn_mode_heat_focused);
			break;
		case 5:
			im_menu5.setBackgroundResource(R.drawable.cn_mode_fan_focused);
			break;
		}
	}

	public void setModeInvisible() {
		im_menu1.setBackgroundResource(R.drawable.cn_mode_auto);
		im_menu2.setBackgroundResource(R.drawable.cn_mode_cool);
		im_menu3.setBackgroundResource(R.drawable.cn_mode_dry);
		im_menu4.setBackgroundResource(R.drawable.cn_mode_heat);
		im_menu5.setBackgroundResource(R.drawable.cn_mode_fan);
	}

	public void setSingleDigitImageResource(int numerical) {
		mySetImageResource(im_small_value, numerical);
	}

	public void setTensDigitImageResource(int numerical) {
		mySetImageResource(im_big_value, numerical);
	}

	/**
	 * Values outside 0..9 leave the image unchanged; callers pass a single digit.
	 */
	public void mySetImageResource(ImageView imageValue, int numerical) {
		switch (numerical) {
		case 0:
			imageValue.setImageResource(R.drawable.im_number0);
			break;
		case 1:
			imageValue.setImageResource(R.drawable.im_number1);
			break;
		case 2:
			imageValue.setImageResource(R.drawable.im_number2);
			break;
		case 3:
			imageValue.setImageResource(R.drawable.im_number3);
			break;
		case 4:
			imageValue.setImageResource(R.drawable.im_number4);
			break;
		case 5:
			imageValue.setImageResource(R.drawable.im_number5);
			break;
		case 6:
			imageValue.setImageResource(R.drawable.im_number6);
			break;
		case 7:
			imageValue.setImageResource(R.drawable.im_number7);
			break;
		case 8:
			imageValue.setImageResource(R.drawable.im_number8);
			break;
		case 9:
			imageValue.setImageResource(R.drawable.im_number9);
			break;
		}
	}

	/**
	 * Places the marker for a gear. Gears 1 and 5 go one band up, 4 goes three bands up, 6 and 7
	 * go to height - 1, and 2 and 3 go to scrollY - 1. For example, gear 2 with 100-pixel bands
	 * receives 200 and scrolls to 199, which floor(199 / 100) + 1 reads back as 2.
	 */
	public void initProgressViewWindMode(int windValueData, int scrollY) {
		if (windValueData == 5) {
			scrollY = (int) Math.floor(1 * m_windUintData);
			im_press_dipress.scrollTo(0, scrollY);
		} else if (windValueData == 1) {
			scrollY = (int) Math.floor(1 * m_windUintData);
			im_press_dipress.scrollTo(0, scrollY);
		} else if (windValueData == 4) {
			scrollY = (int) Math.floor(3 * m_windUintData);
			im_press_dipress.scrollTo(0, scrollY);
		} else if (windValueData == 6 || windValueData == 7) {
			im_press_dipress.scrollTo(0, im_wind_press.getHeight() - 1);
		} else if (windValueData > 0 && windValueData < 4) {
			im_press_dipress.scrollTo(0, scrollY - 1);
		} else {
			im_press_dipress.scrollTo(0, 0);
		}
	}

	/**
	 * Splits the absolute value into digits; for example, offset 9 is 26, tens 2 and ones 6. Modes
	 * 5 and 0 show placeholders instead.
	 */
	public void refreshSetTemp(int mode) {
		int TempValue = m_tempValueData + VANDELO_MINIMUM_TEMPERATURE;
		int tmpBig = TempValue / 10;
		int tmpSmall = TempValue % 10;
		if (mode == 5 || mode == 0) {
			im_big_value.setImageResource(R.drawable.rod);
			im_small_value.setImageResource(R.drawable.rod);
		} else {
			setTensDigitImageResource(tmpBig);
			setSingleDigitImageResource(tmpSmall);
		}
	}

	/**
	 * Modes 1 and 3 force the temperature scale, mode 5 forces the fan scale, and modes 2 and 4
	 * keep the current choice. On a switch, the marker offset is saved for the scale being left
	 * and the other scale's saved offset is restored. isScroll puts the fan marker at the top,
	 * matching the gear 6 the mode setters write.
	 */
	public void refreshSetTempOrFanSpeedSelected(int mode, boolean isScroll) {
		boolean ischanged = false;
		switch (mode) {
		case 3:
		case 1:
			if (m_isWindMode) {
				ischanged = true;
				set_fan_scrolly = im_press_dipress.getScrollY();
			}
			m_isWindMode = false;
			break;
		case 5:
			if (!m_isWindMode) {
				ischanged = true;
				set_temp_scrolly = im_press_dipress.getScrollY();
			}
			m_isWindMode = true;
			break;
		}
		if (m_isWindMode) {
			im_temp_select.setVisibility(View.INVISIBLE);

			tv_max_value.setText(getString(R.string.windspeed_hard));
			tv_min_value.setText(getString(R.string.windspeed_low));
			im_wind_select.setVisibility(View.VISIBLE);
			clearSetFanColorFilter();
			if (isScroll) {
				initProgressViewFanMode(im_wind_press.getHeight() - 1);
			} else {
				initProgressViewFanMode(ischanged ? set_fan_scrolly : im_press_dipress
						.getScrollY());
			}
			if (!wmIsPowerOn()) {
				clearAnimation();
			} else {
				startAnimation();
			}
		} else {
			im_temp_select.setVisibility(View.VISIBLE);
			tv_max_value
					.setText(String.valueOf(VANDELO_MAXIMUM_TEMPERATURE)
							+ getString(R.string.degree_celsius));
			tv_min_value
					.setText(String.valueOf(VANDELO_MINIMUM_TEMPERATURE)
							+ getString(R.string.degree_celsius));
			im_wind_select.setVisibility(View.INVISIBLE);
			clearSetTempColorFilter();
			initProgressViewTempMode(ischanged ? set_temp_scrolly : im_press_dipress
					.getScrollY());
			clearAnimation();
		}
	}

	/**
	 * Highlights the temperature group by clearing its filters and dims the fan group with the
	 * grey multiply.
	 */
	public void clearSetTempColorFilter() {
		tv_set_temp.getDrawable().clearColorFilter();
		im_big_value.getDrawable().clearColorFilter();
		im_small_value.getDrawable().clearColorFilter();
		im_temp_unit.getDrawable().clearColorFilter();
		tv_set_wind.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_wind_select_menu.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		tv_wind_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Mirror of clearSetTempColorFilter: dims the temperature group and highlights the fan group.
	 */
	public void clearSetFanColorFilter() {
		tv_set_temp.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_big_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		tv_set_wind.getDrawable().clearColorFilter();
		im_wind_select_menu.getDrawable().clearColorFilter();
		tv_wind_value.getDrawable().clearColorFilter();
	}

	/**
	 * Clamps the offset to 0..13, then keeps scrollY only if it already reads back as that offset.
	 * Otherwise it moves the marker to offset * unit; for example, offset 9 with 30.77-pixel steps
	 * and scrollY 0 moves it to 277. Offset 13 always uses the full slider height.
	 */
	final void initProgressViewTempMode(int scrollY) {

		im_temp_press.setVisibility(View.VISIBLE);
		im_wind_press.setVisibility(View.INVISIBLE);

		if (m_tempValueData < 0)
			m_tempValueData = 0;

		if (m_tempValueData > 13)
			m_tempValueData = 13;

		if (scrollY < 0)
			scrollY = 0;

		int temp_value = (int) Math.round((double) scrollY / m_tempUintData);

		if (temp_value != m_tempValueData) {
			if (m_tempValueData >= 0 && m_tempValueData < 13) {
				scrollY = (int) Math.round(m_tempValueData * m_tempUintData);
				im_press_dipress.scrollTo(0, scrollY);
			} else {
				im_press_dipress.scrollTo(0, im_temp_press.getHeight());
			}
		} else {
			if (m_tempValueData == 13) {
				im_press_dipress.scrollTo(0, im_temp_press.getHeight());
			} else if (m_tempValueData == 0) {
				im_press_dipress.scrollTo(0, 0);
			} else {
				im_press_dipress.scrollTo(0, scrollY);
			}
		}

	}

	/**
	 * Reads a gear back from scrollY with the same bands as scrollMoveWindspeed. When it matches
	 * the stored gear, the marker stays, except that gear 5 goes one band up and gear 7 to the
	 * top. Otherwise the marker is placed from the gear; for example, scrollY 399 with 100-pixel
	 * bands reads as 6.
	 */
	final void initProgressViewFanMode(int scrollY) {

		im_temp_press.setVisibility(View.INVISIBLE);
		im_wind_press.setVisibility(View.VISIBLE);

		if (scrollY < 0) {
			scrollY = 0;
		}

		int windspeed_value = 1;
		if (scrollY > 0) {
			windspeed_value = (int) Math.floor(((double) scrollY) / m_windUintData) + 1;
			if (windspeed_value >= 4) {
				windspeed_value = 6;
			}
		}
		if (windspeed_value == m_windValueData) {
			if (m_windValueData == 5) {
				scrollY = (int) Math.floor(1 * m_windUintData);
				im_press_dipress.scrollTo(0, scrollY);
			} else if (m_windValueData == 7) {
				scrollY = im_wind_press.getHeight() - 1;
				im_press_dipress.scrollTo(0, scrollY);
			} else {
				im_press_dipress.scrollTo(0, scrollY);
			}
		} else {
			initProgressViewWindMode(m_windValueData,
					(int) Math.floor((1 + m_windValueData - 1) * m_windUintData));
		}
	}

	/**
	 * Shows the absolute temperature in the floating label; for example, offset 9 shows 26.
	 */
	private void showSetTempValue() {
		int tempValue = m_tempValueData + VANDELO_MINIMUM_TEMPERATURE;
		tv_temp_set_value.setText(String.valueOf(tempValue));
	}

}
