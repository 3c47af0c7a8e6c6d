/*
 * Drives the control screen for a gas water heater. It lays out mode tiles, a vertical temperature
 * gauge and a bath-volume slider, turns taps and drags into changes on a shared
 * ModelGasWaterHeater, and sends them through doCommand; the reply reaches callBack, which redraws
 * the whole screen from the model. On first open for a device serial it queries which functions
 * the device supports, stores them in SharedPreferences as a comma-separated list, and greys the
 * text of unsupported tiles, and later checks read that grey colour back instead of the list.
 * Temperature is held as a step from 0 to 30 above 35 degrees, converted to gauge pixels with a
 * per-step height that is measured once the layout is drawn.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.protocol.DeviceInfo;
import com.ixralin.Invmate.R;
import com.ixralin.activity.CustomDialog;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.waterheater.CmdApplianceGasWasherHeater;
import com.ixralin.api.appliance.waterheater.ModelGasWaterHeater;
import com.ixralin.api.appliance.waterheater.ModelGasWaterHeaterFunc;
import com.ixralin.util.BitmapUtil;
import com.ixralin.util.ToastUtil;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;
import com.iflytek.speech.SynthesizerPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the gesture listener so that a downward fling triggers a status query, and the click
 * listener so that one onClick switch handles every button, tile and icon.
 */
public class GasWaterHeaterElecActivity extends LocationActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String SPEECH_RECOGNIZER_ACTION_OPERATION = "operation";
	public static final String SPEECH_RECOGNIZER_ACTION_QUERIED = "queried";
	public static final String SPEECH_RECOGNIZER_FOCUS = "focus";
	public static final String SPEECH_RECOGNIZER_OBJECT_AIRFLOW_DIRECTION = "airflow_direction";
	public static final String SPEECH_RECOGNIZER_OBJECT_FAN_SPEED = "fan_speed";
	public static final String SPEECH_RECOGNIZER_OBJECT_MODE = "mode";
	public static final String SPEECH_RECOGNIZER_OBJECT_TEMPERATURE = "temperature";
	public static final String SPEECH_RECOGNIZER_SUBJECT = "subject";
	/**
	 * Upper bound in degrees for the settable temperature; getTempPro clamps to it and the gauge
	 * labels show it.
	 */
	private static final int max = 65;
	/**
	 * Lower bound in degrees; a gauge step p maps to min + p, so step 0 is 35 and step 30 is 65.
	 */
	private static final int min = 35;

	private Context context = this;
	/**
	 * 
	 * 热水器引擎
	 */
	private CmdApplianceGasWasherHeater cmdApplianceGasWasherHeater;
	/**
	 * Created lazily in doCommand together with the command object, so it is null until the first
	 * command has run, and every handler that reads it depends on that.
	 */
	ModelGasWaterHeater modelGasWaterHeater;
	/**
	 * Holds the supported-function flags. doCommand builds it for the first query, or getFuncModle
	 * builds it from the stored list, and initViewForFunc sets it back to null once the tiles are
	 * greyed.
	 */
	private ModelGasWaterHeaterFunc modelGasWaterHeaterFunc;
	/**
	 * 
	 * 页面控件
	 */
	LinearLayout linearLayout_image_ts;

	private TextView tvAirConditionState = null;
	private TextView tvMakeAnAppointment;

	private LinearLayout body1;
	private LinearLayout body2;
	private LinearLayout body3;
	private LinearLayout body4;
	private LinearLayout body5;
	private LinearLayout rl_znbs_onclick;// 智能变升

	private ImageView im_znbs_select;// 智能变升
	private ImageView im_menu1;
	private ImageView im_menu2; // 图标
	private ImageView im_menu3;
	private ImageView im_menu4;
	private ImageView im_menu5;
	private TextView tv_menu1;
	private TextView tv_menu2; // 模式 文本标题
	private TextView tv_menu3;
	private TextView tv_menu4;
	private TextView tv_menu5;
	private TextView tvComfortableSleepimage = null;// 零冷水图标控件
	private TextView tvMoreSettingsimage = null;// 设置更多参数 图标
	private TextView tvMakeAnAppointmentimage;// 杀菌模式图标控件
	private ImageView water_heater_cloud;

	private TextView tvComfortableSleep;// 零冷水模式
	// 中部布局
	private RelativeLayout rl_temp_onclick;// 温度控件
	private TextView tv_set_temp;// 设置温度显示变间框
	private LinearLayout temp_value = null;
	private ImageView im_big_value = null;
	private ImageView im_small_value = null;
	private LinearLayout ll_temp_unit = null;
	private ImageView im_temp_unit = null;
	private ImageView im_temp_select;// 设置温度
	private LinearLayout ll_progress_touch = null;
	private RelativeLayout rl_press_view = null;
	private ImageView im_temp_press = null;
	private ImageView im_press_dipress = null;
	private Button bt_add = null;// 加
	private Button bt_min = null;// 减
	private TextView tv_max_value = null;// 表示数值
	private TextView tv_min_value = null;// 表示数值
	private RelativeLayout rl_set_value = null;
	private TextView txtLocation = null;// 城市名称
	private RelativeLayout rlHead = null;

	private TextView tv_temp_set_value;// 显示设置温度值
	private LinearLayout ll_temp_set_value = null;
	/**
	 * 
	 * flag key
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
	 * 
	 * int data
	 */
	private int m_tempValueData = 0;// 保存温度
	/**
	 * Gauge pixels per temperature step. It stays 1.0 until lmlInitRightPress measures the gauge,
	 * and every conversion between scroll offset and step multiplies or divides by it.
	 */
	private double m_tempUintData = 1.0d;
	private int set_temp_scrolly = 0;
	private int set_fan_scrolly = 0;

	/**
	 * 
	 * string data
	 */
	String leftButtonTitle = "";
	
	/**
	 * Light gray used by clearSetFanColorFilter as a multiply filter to dim the digits.
	 */
	private final int m_color = Color.LTGRAY;
	
	/**
	 * Counts refreshCustomDialog ticks while the listening dialog is open; it is static, so it is
	 * shared across instances, and it is reset to 0 whenever listening stops.
	 */
	static int mListeningTime = 0;

	String text = "";

	/**
	 * Matches the literal 10086 that clickMoreSettings and onActivityResult use to recognise the
	 * return from the settings screen.
	 */
	private final int MoreRequestCode = 10086;
	
	/**
	 * Sets up the speech objects and all views in the order later steps need: Init and
	 * InitMainView run before the header styling and the middle and right panels. The status text
	 * starts as powered off until the first callBack redraws it.
	 */
	protected void createWaterHeate() {
		txtTitle.setText(getDeviceInfo().getName());
		Init();
		InitMainView();
		
		rlHead.setBackgroundResource(R.drawable.navigationbar1);
		LeftButton.setBackgroundResource(R.drawable.leftbutton_background);
		RightButton.setBackgroundResource(R.drawable.button_icon_off);

		initMinddleView();
		initRightView();
		Log.d("WaterHeaterElecActivity", "invalidate");
		rl_set_value.invalidate();
		// Publishes this instance through the static getInstance accessor.
		m_mainActivity = this;
		tvAirConditionState.setText(getString(R.string.water_heater_status_name)+"关机");
		
	}
	@Override
	public void initView() {
		// The detector forwards touches from onTouchEvent to this class's gesture callbacks, where
		// only onFling acts.
		mygesture = new GestureDetector(this, this);
		findViewById(R.id.tvRemainingHeatingTimeLbl);
		findViewById(R.id.tvtext_remaining_hot_water);
		findViewById(R.id.tv_set_wind);
		findViewById(R.id.currentTempimg);

		body1 = (LinearLayout) findViewById(R.id.body1);
		body2 = (LinearLayout) findViewById(R.id.body2);
		body3 = (LinearLayout) findViewById(R.id.body3);
		body4 = (LinearLayout) findViewById(R.id.body4);
		body5 = (LinearLayout) findViewById(R.id.body5);

		im_menu1 = (ImageView) findViewById(R.id.im_menu1);
		im_menu2 = (ImageView) findViewById(R.id.im_menu2);
		im_menu3 = (ImageView) findViewById(R.id.im_menu3);
		water_heater_cloud = (ImageView) findViewById(R.id.water_heater_cloud);
		im_menu4 = (ImageView) findViewById(R.id.im_menu4);
		im_menu5 = (ImageView) findViewById(R.id.im_menu5);
		tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
		tv_menu3 = (TextView) findViewById(R.id.tv_menu3);
		tv_menu4 = (TextView) findViewById(R.id.tv_menu4);
		tv_menu5 = (TextView) findViewById(R.id.tv_menu5);
		// Captured before callBack enlarges any tile, so it is the unselected size that
		// initModeView restores and that selected tiles scale by 1.2, e.g. 30 px becomes 36 px.
		menuTextSize = tv_menu5.getTextSize();

		linearLayout_image_ts = (LinearLayout) findViewById(R.id.linearLayout_image_ts);
		// The tips overlay is shown only when the application asks for it, and it hides itself on
		// tap.
		if (getLibApplication().shouldShowTips()) {
			linearLayout_image_ts.setVisibility(View.VISIBLE);
			linearLayout_image_ts.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					linearLayout_image_ts.setVisibility(View.GONE);
				}
			});
		}
		// addEvent must follow createWaterHeate, because it attaches listeners to views that
		// createWaterHeate looks up; run earlier, those fields would still be null.
		createWaterHeate();
		addEvent();
		DeviceInfo info = getDeviceInfo();
		/**
		 * 
		 * 本地没有保存功能列表时先查询功能列表，查询成功后保存在本地。
		 * 
		 */
		SharedPreferences sp = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		// The key is the device serial plus fun, so each device keeps its own list; the default 0
		// marks that nothing has been stored yet.
		String fun = sp.getString(info.getSerial() + "fun", "0"); // 从本地取
																	// 功能列表
		if (fun.equals("0")) {// 如果没有存在本地就要取
			// funcQueryFun is still 5 here, so doCommand sends the function query and callBack
			// treats its reply as the function list.
			execAsyn(funcQueryFun, "首次查询功能列表", asyn);
		} else {
			// 将本地保存的值展现于界面上
			getFuncModle(fun.split(","));
			
			// Greys out unsupported tiles from the restored list, after which the model is
			// dropped.
			initViewForFunc();
			// Marking the list as known makes callBack skip its function-list branch and lets
			// onResume send a status query directly.
			funcQueryFun = -1;
		}
	}

	/*
	 * 获得功能并转为模型
	 */
	private void getFuncModle(String[] arr) {
		// Builds an empty function model and fills its declared fields by position from the stored
		// strings, in the same getDeclaredFields order that saveFuncModle used to write them. The
		// array needs at least one entry per field and each entry must parse as an int, otherwise
		// parseInt or the index throws. A field that cannot take an int only prints a stack trace.
		modelGasWaterHeaterFunc = new ModelGasWaterHeaterFunc(null);

		Field[] fields = modelGasWaterHeaterFunc.getClass().getDeclaredFields();
		int count = fields.length;
		int value = 0;
		for (int i = 0; i < count; i++) {
			value = Integer.parseInt(arr[i]);
			Field field = fields[i];
			field.setAccessible(true);
			try {
				field.setInt(modelGasWaterHeaterFunc, value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each function flag that is 0, swaps in the disabled icon and turns the tile text gray.
	 * That gray is what ifFuncDissabled later tests, so it must stay R.color.gray for disabled
	 * tiles and must not be used on enabled ones. Any other flag value leaves the tile as laid
	 * out.
	 */
	private void initViewForFunc() {
		if (modelGasWaterHeaterFunc.getLinYuMoShi() == 0) {
			im_menu1.setImageBitmap(BitmapUtil.readBitmap(context,
					R.drawable.gaswaterheater_linyu_nm));
			tv_menu1.setTextColor(getResources().getColor(R.color.gray));

		}
		if (modelGasWaterHeaterFunc.getYuGangMoShi() == 0) {
			im_menu2.setImageBitmap(BitmapUtil.readBitmap(context,
					R.drawable.gaswaterheater_yugang_nm));
			tv_menu2.setTextColor(getResources().getColor(R.color.gray));

		}
		if (modelGasWaterHeaterFunc.getChuFangMoShi() == 0) {
			im_menu3.setImageBitmap(BitmapUtil.readBitmap(context,
					R.drawable.gaswaterheater_chufang_nm));
			tv_menu3.setTextColor(getResources().getColor(R.color.gray));

		}
		if (modelGasWaterHeaterFunc.getCloudSmart() == 0) {
			im_menu4.setImageBitmap(BitmapUtil.readBitmap(context,
					R.drawable.gaswaterheater_yunzhineng_nm));
			tv_menu4.setTextColor(getResources().getColor(R.color.gray));

		}
		if (modelGasWaterHeaterFunc.getSuiWenGanMoShi() == 0) {
			im_menu5.setImageBitmap(BitmapUtil.readBitmap(context,
					R.drawable.gaswaterheater_shuiwen_nm));
			tv_menu5.setTextColor(getResources().getColor(R.color.gray));

		}
		if (modelGasWaterHeaterFunc.getZeroCoolWaterFunc() == 0) {
			tvComfortableSleepimage
					.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(context,
							R.drawable.gaswaterheater_lengshui_nm)));
			tvComfortableSleep.setTextColor(getResources()
					.getColor(R.color.gray));
		}

		// From here on the flags live only in the text colours, so the model is dropped.
		modelGasWaterHeaterFunc = null;

	}

	private void saveFuncModle() {
		// Reads each declared int field in order, writes 0 for any field it cannot read, and joins
		// the values with commas. The substring removes the trailing comma, so fields 1, 0, 1 are
		// stored as 1,0,1 under the serial-plus-fun key that initView reads.
		StringBuilder sb = new StringBuilder("");
		Field[] fields = modelGasWaterHeaterFunc.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			int value = 0;
			try {
				value = field.getInt(modelGasWaterHeaterFunc);
			} catch (IllegalArgumentException e) {
				value = 0;
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				value = 0;
				e.printStackTrace();
			}
			sb.append(value + ",");
		}
		SharedPreferences sp = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(getDeviceInfo().getSerial() + "" + "fun", sb
				.toString().substring(0, sb.length() - 1));

		// commit writes synchronously, so the list is stored before callBack goes on to
		// initViewForFunc.
		editor.commit();
	}

	private LinearLayout ll_add;

	private LinearLayout layout_comfortableSleep;
	/**
	 * Serves as both a state flag and an action code. It is 5 while the function list is unknown,
	 * so doCommand and callBack treat it as a pending function query, and -1 once the list is
	 * known.
	 */
	protected int funcQueryFun = 5;// 功能查询的标识

	/**
	 * 滑动代码
	 */
	GestureDetector mygesture;

	private boolean refreshyun = false;// 云智能标记


	public void InitMainView() {

		findViewsById();

	}

	public void findViewsById() {

		findViewById(R.id.gaswater_heater_seekbarminValue);
		findViewById(R.id.gaswater_heater_seekbarmaxValue);
		findViewById(R.id.gaswater_heater_ygshltitle);
		gaswater_heater_ygshllayout = (LinearLayout) findViewById(R.id.gaswater_heater_ygshllayout);
		gaswater_heater_thumb_layout = (LinearLayout) findViewById(R.id.gaswater_heater_thumb_layout);
		gaswater_heater_thumb_value = (TextView) findViewById(R.id.gaswater_heater_thumb_value);
		gaswater_heater_seekbar = (SeekBar) findViewById(R.id.gaswater_heater_seekbar);
		layout_comfortableSleep = (LinearLayout) findViewById(R.id.layout_comfortableSleep);
		tvComfortableSleepimage = (TextView) findViewById(R.id.tvComfortableSleepimage);
		// The zero-cold-water and sterilise icons start in their normal look; callBack swaps them
		// when the device reports the feature on.
		tvComfortableSleepimage
				.setBackgroundResource(R.drawable.gaswaterheater_lengshui_nm);

		tvMoreSettingsimage = (TextView) findViewById(R.id.tvMoreSettingsimage);
		tvMakeAnAppointmentimage = (TextView) findViewById(R.id.tvMakeAnAppointmentimage);
		tvMakeAnAppointment = (TextView) findViewById(R.id.tvMakeAnAppointment);
		tvMakeAnAppointmentimage
				.setBackgroundResource(R.drawable.gaswaterheater_shsjun_nm);
		tvMakeAnAppointment.setText("杀菌");
		findViewById(R.id.layout_max_value);
		findViewById(R.id.tv_temp_set_space);
		findViewById(R.id.tvMoreSettings);
		tvComfortableSleep = (TextView) findViewById(R.id.tvComfortableSleep);
		tvComfortableSleep.setText("零冷水");

		rlHead = (RelativeLayout) findViewById(R.id.rlHead);

		txtLocation = (TextView) findViewById(R.id.txtLocation);

		tvAirConditionState = (TextView) findViewById(R.id.tvAirConditionState);

	}

	@Override
	public int getContentViewId() {
		return R.layout.gaswater_heater_main;
	}

	/**
	 * Returns the sn value from the app's private preferences, or an empty string when none is
	 * stored.
	 */
	public String getDeviceSN(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getString("sn", "");
	}

	@Override
	public TextView getLocationView() {
		return txtLocation;
	}

	float menuTextSize;
	/**
	 * Action codes passed to execAsyn and dispatched in doCommand.
	 */
	protected final int closeFun = 3;
	protected final int openFun = 4;
	protected final int modeFun = 6;

	private LinearLayout gaswater_heater_ygshllayout;

	LinearLayout gaswater_heater_thumb_layout;
	TextView gaswater_heater_thumb_value;
	/** 水量滚动条 */
	private SeekBar gaswater_heater_seekbar;

	/**
	 * 初始化模式页面
	 */
	private void initModeView() {
		// Clears every tile to the unselected look so callBack can then mark only the active
		// modes; without this, a mode switched off on the device would stay highlighted.
		body1.setBackgroundDrawable(null);
		im_menu1.setSelected(false);
		tv_menu1.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

		body2.setBackgroundDrawable(null);
		im_menu2.setSelected(false);
		tv_menu2.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

		body3.setBackgroundDrawable(null);
		im_menu3.setSelected(false);
		tv_menu3.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

		body4.setBackgroundDrawable(null);
		im_menu4.setSelected(false);
		tv_menu4.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

		body5.setBackgroundDrawable(null);
		im_menu5.setSelected(false);
		tv_menu5.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

	}

	/**
	 * 初始化智能变升
	 */
	private void initZnbs() {
		// Clears all three capacity flags so that setupZnbs leaves at most one of them at 1.
		modelGasWaterHeater.setMaxHotLoad12L(0);
		modelGasWaterHeater.setMaxHotLoad14L(0);
		modelGasWaterHeater.setMaxHotLoad16L(0);
	}

	/**
	 * 设置智能变升档位
	 */
	private void setupZnbs(String level) {
		// Clearing happens even when the heater is off, in which case nothing is sent. With power
		// on, the picker's first option sets the 12L flag, the second sets the 14L flag, and any
		// other string, including the third option, sets the 16L flag.
		initZnbs();
		if (modelGasWaterHeater.getOnOff() == 0) {
			ToastUtil.showToastRes(context, R.string.water_heater_run_please_open);
		} else {
			if (level.equals("1档")) {
				modelGasWaterHeater.setMaxHotLoad12L(1);
			} else if (level.equals("2档")) {
				modelGasWaterHeater.setMaxHotLoad14L(1);
			} else {
				modelGasWaterHeater.setMaxHotLoad16L(1);
			}
			execControlAsyn("正在设置智能变升");
		}
	}

	private void initMinddleView() {// 中部
		rl_temp_onclick = (RelativeLayout) findViewById(R.id.rl_temp_onclick);
		rl_znbs_onclick = (LinearLayout) findViewById(R.id.rl_znbs_onclick);
		tv_set_temp = (TextView) findViewById(R.id.tv_set_temp);
		temp_value = (LinearLayout) findViewById(R.id.temp_value);
		im_big_value = (ImageView) findViewById(R.id.im_big_value);
		im_small_value = (ImageView) findViewById(R.id.im_small_value);
		ll_temp_unit = (LinearLayout) findViewById(R.id.ll_temp_unit);
		im_temp_unit = (ImageView) findViewById(R.id.im_temp_unit);
		im_temp_select = (ImageView) findViewById(R.id.im_temp_select);
		im_znbs_select = (ImageView) findViewById(R.id.im_znbs_select);
	}

	private void showSetTempValue() {// 设置气温度
		// For example, step 12 shows 47; while dragging, the step comes from scrollMoveTemp.
		int tempValue = 35 + m_tempValueData;// 最小值 + 进度
		tv_temp_set_value.setText(String.valueOf(tempValue));

	}

	private String timeFormat(int ts) {
		// Pads 0 to 9 with a leading zero, so 7 becomes 07; 10 and above and negative values pass
		// through unchanged.
		return ts < 10 && ts >= 0 ? "0" + ts : String.valueOf(ts);
	}

	int getTempSet(int tempPro) {
		// Turns a gauge step into degrees by clamping to 0..30 and adding min, so 12 gives 47, -3
		// gives 35 and 40 gives 65.
		if (tempPro < 0)
			tempPro = 0;
		if (tempPro > VANDELO_MAXIMUM_TEMPERATURE)
			tempPro = VANDELO_MAXIMUM_TEMPERATURE;
		tempPro += min;
		return tempPro;
	}

	int getTempPro(int temperature) {
		// Inverse of getTempSet: clamps degrees to 35..65 and subtracts min, so 47 gives 12 and 70
		// gives 30.
		if (temperature < min)
			temperature = min;
		if (temperature > max)
			temperature = max;
		temperature -= min;
		return temperature;
	}

	/**
	 * Moves the pressed-gauge overlay to match m_tempValueData after clamping the step to 0..30.
	 * If the current scroll divided by the per-step height and rounded differs from the step, it
	 * scrolls to step times that height, or to the full image height at 30. For example, with 10
	 * px per step, step 12 and scroll 100, round(10) is not 12, so it scrolls to 120. When they
	 * already agree, it snaps the ends to 0 or full height and otherwise keeps the scroll.
	 */
	private void initProgressViewTempMode(int progressViewScrollY) {
		if (m_tempValueData < 0)
			m_tempValueData = 0;
		if (m_tempValueData > 30)
			m_tempValueData = 30;
		if (progressViewScrollY < 0)
			progressViewScrollY = 0;
		if ((int) Math.round(progressViewScrollY / m_tempUintData) != m_tempValueData) {
			if (m_tempValueData >= 0 && m_tempValueData < 30) {
				int y = (int) Math.round(m_tempUintData * m_tempValueData);
				im_press_dipress.scrollTo(0, y);
			} else {
				int y = im_temp_press.getHeight();
				im_press_dipress.scrollTo(0, y);
			}
		} else {
			if (m_tempValueData == 30) {
				im_press_dipress.scrollTo(0,
						im_temp_press.getHeight());
			} else {
				if (m_tempValueData == 0) {
					im_press_dipress.scrollTo(0, 0);
				} else {
					im_press_dipress.scrollTo(0, progressViewScrollY);
				}
			}
		}
		// The range labels are rewritten on every call, always with the fixed 35 and 65 bounds.
		tv_max_value.setText("65℃");
		tv_min_value.setText("35℃");
	}

	@Override
	public void addEvent() {

		addSeekBarlisen(gaswater_heater_seekbar);

		body1.setOnClickListener(this);
		body2.setOnClickListener(this);
		body3.setOnClickListener(this);
		body4.setOnClickListener(this);
		body5.setOnClickListener(this);
		rl_znbs_onclick.setOnClickListener(this);
		tvMoreSettingsimage.setOnClickListener(this);
		tvMakeAnAppointmentimage.setOnClickListener(this);
		LeftButton.setOnClickListener(this);
		RightButton.setOnClickListener(this);
		tvComfortableSleepimage.setOnClickListener(this);

	}

	private void addSeekBarlisen(final SeekBar gaswater_heater_seekbar) {
		// Replaces the slider's own touch handling: returning true consumes every event, so the
		// progress, the floating thumb label and the command are all driven from here.
		gaswater_heater_seekbar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This local max is the slider's maximum progress and shadows the class constant
				// of the same name.
				int max = gaswater_heater_seekbar.getMax();
				// Half-width in pixels of the floating label; clamping x to at least this keeps
				// the label from moving past the left edge.
				int offset = 23;

				float x = event.getX();
				// x is clamped to the slider width so the computed progress stays within 0..max.
				if (x > gaswater_heater_seekbar.getWidth()) {
					x = gaswater_heater_seekbar.getWidth();// 最大值
				} else if (x < 0) {// 最小值
					x = 0;
				}
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Progress is proportional to x: with max 10, width 500 and x 250 this gives
					// 5, and the label shows 5*10+50 = 100.
					gaswater_heater_seekbar.setProgress((int) (max * x
							/ gaswater_heater_seekbar.getWidth()));
					// The label is shifted by x minus the offset, so any touch at x 23 or less
					// leaves it at 0, and x 123 moves it 100 px right; scrollTo takes the negated
					// value to move the content right.
					int left = Math.round((x <= offset ? offset : x)
							- gaswater_heater_seekbar.getScrollX())
							- offset;

					gaswater_heater_thumb_layout.scrollTo(-left, 0);
					gaswater_heater_thumb_value.setText(""
							+ ((gaswater_heater_seekbar.getProgress() * 10) + 50));
					gaswater_heater_thumb_layout.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					gaswater_heater_seekbar.setProgress((int) (max * x
							/ gaswater_heater_seekbar.getWidth()));
					left = Math.round((x <= offset ? offset : x)
							- gaswater_heater_seekbar.getScrollX())
							- offset;
					gaswater_heater_thumb_layout.setVisibility(View.VISIBLE);
					gaswater_heater_thumb_layout.scrollTo(-left, 0);

					gaswater_heater_thumb_value.setText(""
							+ ((gaswater_heater_seekbar.getProgress() * 10) + 50));
					break;
				case MotionEvent.ACTION_UP:
					gaswater_heater_thumb_layout.setVisibility(View.INVISIBLE);
					// Only on release is the volume written to the model and sent, so a drag sends
					// nothing until the finger lifts.
					modelGasWaterHeater
							.setYuGangSetWaterVol((gaswater_heater_seekbar.getProgress() * 10) + 50);
					execControlAsyn("正在设置浴缸水量");
					break;
				default:

					break;
				}
				return true;
			}
		});
	}

	public void initImageSize(int min, int max) {
		double im_height = (max * 114) / 240;
		double im_width = (min * 240) / 114;
		if (im_height != 0 && im_width != 0) {
			if (im_height <= min) {
				RelativeLayout.LayoutParams managerLP = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, (int) im_height);
				managerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				RelativeLayout.LayoutParams managerLP = new RelativeLayout.LayoutParams(
						(int) im_width, RelativeLayout.LayoutParams.MATCH_PARENT);
				managerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}

		}

	}

	public void initRightView() {
		// Wires the temperature gauge: touches in ll_progress_touch go to scrollMoveTemp while the
		// finger is down or moving, and scrollUpTemp sends the value on release or cancel.
		ll_progress_touch = (LinearLayout) findViewById(R.id.ll_progress_touch);
		ll_progress_touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				float top = event.getY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:// 按下 设置 温度
					scrollMoveTemp(top);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.playSoundEffect(SoundEffectConstants.CLICK);
					scrollUpTemp();
					break;

				case MotionEvent.ACTION_MOVE:
					scrollMoveTemp(top);
					break;
				}
				return true;
			}

		});

		rl_press_view = (RelativeLayout) findViewById(R.id.rl_press_view);
		im_temp_press = (ImageView) findViewById(R.id.im_temp_press);
		im_press_dipress = (ImageView) findViewById(R.id.im_press_dipress);
		// Runs before every draw, but lmlInitRightPress sizes the gauge only while initRightPress
		// is false, so the work repeats only after onWindowFocusChanged clears that flag.
		rl_press_view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						lmlInitRightPress();
						return true;
					}

				});

		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(this);

		bt_min = (Button) findViewById(R.id.bt_min);
		bt_min.setOnClickListener(this);

		rl_press_view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						return true;
					}
				});

		tv_max_value = (TextView) findViewById(R.id.tv_max_value);
		tv_max_value.setText("65℃");
		tv_min_value = (TextView) findViewById(R.id.tv_min_value);
		tv_min_value.setText("35℃");

		rl_set_value = (RelativeLayout) findViewById(R.id.rl_set_value);
		ll_temp_set_value = (LinearLayout) findViewById(R.id.ll_temp_set_value);
		tv_temp_set_value = (TextView) findViewById(R.id.tv_temp_set_value);
	}

	public void initVandeloView() {
		// Resets the status text, both digit images and the gauge overlay to their empty state.
		tvAirConditionState.setText(R.string.air_conditioner_state);
		im_big_value.setImageResource(R.drawable.rod);
		im_small_value.setImageResource(R.drawable.rod);
		im_press_dipress.scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		String modelname = "";
		switch (v.getId()) {
		case R.id.LeftButton:
			finish();

			break;
		case R.id.RightButton:
			// Here closeFun (3) is sent when the heater is on. doCommand maps 3 to
			// sendCloseControl and 4 to sendOpenControl.
			if (modelGasWaterHeater.getOnOff() == 1)
				execAsyn(closeFun, R.string.water_heater_com_close, asyn);
			else
				execAsyn(openFun, R.string.water_heater_com_open, asyn);

			break;

		case R.id.body1:

			// Each tile first refuses when the heater is off and then when its text is gray, which
			// marks an unsupported function.
			if (powerOff()) {
				return;
			}

			if (ifFuncDissabled(tv_menu1)) {
				return;
			}

			// initMode clears the mode flags in the model so shower mode is the only one of them
			// sent as active.
			initMode();

			modelGasWaterHeater.setLinYuMode(1);
			execAsyn(modeFun, "正在设置淋浴模式", asyn);

			break;
		case R.id.body5:
			if (powerOff()) {
				return;
			}
			if (ifFuncDissabled(tv_menu5)) {
				return;
			}

			// Temperature-following and kitchen modes are refused while getHuoYanAck reports 1.
			if (modelGasWaterHeater.getHuoYanAck() == 1) {
				ToastUtil.showToast(context, "当前状态不能设置随温感模式");
				return;
			}

			initMode();

			modelGasWaterHeater.setSuiWenGanMode(1);

			execAsyn(modeFun, "正在设置随温感模式", asyn);

			break;
		case R.id.body3:
			if (powerOff()) {
				return;
			}
			if (ifFuncDissabled(tv_menu3)) {
				return;
			}
			if (modelGasWaterHeater.getHuoYanAck() == 1) {
				ToastUtil.showToast(context, "当前状态不能设置厨房洗模式");
				return;
			}
			initMode();
			modelGasWaterHeater.setChuFangMode(1);
			execAsyn(modeFun, "正在设置厨房洗模式", asyn);

			break;
		case R.id.body2:
			if (powerOff()) {
				return;
			}
			if (ifFuncDissabled(tv_menu2)) {
				return;
			}
			modelGasWaterHeater.setYuGangMode(1);

			execAsyn(modeFun, "正在设置浴缸模式", asyn);

			break;
		case R.id.body4:
			if (powerOff()) {
				return;
			}
			if (ifFuncDissabled(tv_menu4)) {
				return;
			}

			modelname = getString(R.string.water_heater_run_yunzhineng_open);

			// Toggles cloud smart mode. If it is on, it is turned off and no other flag changes;
			// if it is off, the modes are cleared first so it is switched on alone.
			if (modelGasWaterHeater.getCloundSmartMode() == 1) {
				modelname = getString(R.string.water_heater_run_yunzhineng_close);
				modelGasWaterHeater.setCloundSmartMode(0);
			} else {
				refreshyun = true;
				initMode();

				modelGasWaterHeater.setCloundSmartMode(1);

			}

			execControlAsyn(modelname);

			break;
		case R.id.rl_znbs_onclick:
			// The picker reads its options and title from shared application data; its choice
			// comes back through onActivityResult with request code 1 as selectValue.
			getLibApplication().sharedData.put("resource", new String[] { "1档", "2档", "3档" });
			getLibApplication().sharedData.put("selectTitleName", "智能变升");
			goActicity(HeaterBottomActivitys.class, null, 1);
			break;
		case R.id.bt_add:

			if (powerOff()) {
				return;
			}
			// In kitchen mode the step is reset from the device's set temperature, so the gauge
			// keeps no rejected change, and nothing is sent.
			if (modelGasWaterHeater.getChuFangMode() == 1) {
				m_tempValueData = getTempPro(modelGasWaterHeater.getSetTemp());
				ToastUtil.showToast(context, "该模式下无法设置温度");

				return;
			}

			// The step stays within 0..30, so 30 stays 30. The gauge moves first, then
			// setupTemperature checks power and mode again and sends the new value.
			if (m_tempValueData < 30) {
				m_tempValueData++;
			} else {
				m_tempValueData = 30;
			}
			initProgressViewTempMode(im_press_dipress.getScrollY());

			setupTemperature();

			break;
		case R.id.bt_min:
			if (powerOff()) {
				return;
			}
			if (modelGasWaterHeater.getChuFangMode() == 1) {
				m_tempValueData = getTempPro(modelGasWaterHeater.getSetTemp());
				ToastUtil.showToast(context, "厨房模试不能设置温度");
				return;
			}

			// Mirrors bt_add with a floor of 0, so 0 stays 0.
			if (m_tempValueData > 0) {
				m_tempValueData--;
			} else {
				m_tempValueData = 0;
			}
			initProgressViewTempMode(im_press_dipress.getScrollY());

			setupTemperature();

			break;

		case R.id.tvMakeAnAppointmentimage:// 杀菌
			if (powerOff()) {
				return;
			}
			String resText = "";
			// Sterilise toggles from the model's current value, so the model must reflect the last
			// status reply for the toggle to go the right way.
			if (modelGasWaterHeater.getZiWaiShaJunWorkMode() == 1) {

				resText = "正在关闭杀菌模式";
				modelGasWaterHeater.setZiWaiShaJunWorkMode(0);
			} else {
				resText = "正在开启杀菌模式";
				modelGasWaterHeater.setZiWaiShaJunWorkMode(1);
			}

			execControlAsyn(resText);

			break;

		case R.id.tvComfortableSleepimage:// 零冷水

			if (powerOff()) {
				return;
			}

			if (ifFuncDissabled(tvComfortableSleep)) {
				return;
			}
			String resText1 = "";
			// Zero cold water also toggles from the model's current value; a grayed tile stops the
			// click before any change.
			if (modelGasWaterHeater.getZeroCoolWaterFunc() == 0) {
				resText1 = "正在开启零冷水模式";
				modelGasWaterHeater.setZeroCoolWaterFunc(1);
			} else {
				resText1 = "正在关闭零冷水模式";
				modelGasWaterHeater.setZeroCoolWaterFunc(0);
			}

			execControlAsyn(resText1);
			break;

		case R.id.tvMoreSettingsimage:// 更多设置
			clickMoreSettings();
			break;
		}
	}

	private boolean powerOff() {
		// Shows the please-turn-on toast and returns true when the model reports power 0, so
		// callers can return early.
		if (modelGasWaterHeater.getOnOff() == 0) {
			ToastUtil.showToastRes(context, R.string.water_heater_run_please_open);
			return true;
		}
		return false;

	}

	/*
	 * 
	 * 初始化的模式
	 */
	private void initMode() {
		// Clears every mode and work-mode flag except bath, zero cold water and sterilise, which
		// this class sets separately; callers then set the one mode they want.
		modelGasWaterHeater.setLinYuMode(0);
		modelGasWaterHeater.setChuFangMode(0);
		modelGasWaterHeater.setSuiWenGanMode(0);
		modelGasWaterHeater.setCloundSmartMode(0);
		modelGasWaterHeater.setOneKeyJieNengMode(0);
		modelGasWaterHeater.setJieDongWorkMode(0);
		modelGasWaterHeater.setXiWanWorkMode(0);
		modelGasWaterHeater.setGaoWenShuiWorkMode(0);
		modelGasWaterHeater.setBabyYuWorkMode(0);
		modelGasWaterHeater.setChengRenYuWorkMode(0);
		modelGasWaterHeater.setLaoRenYuWorkMode(0);
	}

	private boolean ifFuncDissabled(final TextView tv) {
		// 如果字体是灰的，则表示功能无效

		if (tv.getCurrentTextColor() == getResources().getColor(R.color.gray)) {
			// An exact match of the colour int means initViewForFunc greyed this tile from the
			// function list; any other shade counts as enabled.
			return true;
		}

		return false;
	}

	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private MediaPlayer mediaPlayer;
	private static final int VANDELO_MAXIMUM_TEMPERATURE = 30;
	public static final double DEFAULT_TEMP_SET = 26;

	private static final String POWER_ON = "1";
	private static final String POWER_OFF = "0";

	private void initBeepSound() {
		// Builds the player once, and only when beeps are allowed. On an IOException the player is
		// dropped, so playBeepSoundAndVibrate, which checks for null, stays silent.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// The raw resource is read through its file descriptor, start offset and length, and
			// the descriptor is closed once the player has its data.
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
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate() {
		// Plays only when beeps are on and the player was prepared.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private static final int FLING_MIN_DISTANCE = 120;

	/**
	 * A downward swipe of more than 120 px with a vertical speed above 200 px/s refreshes the
	 * status.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float distanceY = e2.getY() - e1.getY();
		if ((FLING_MIN_DISTANCE < distanceY) && (Math.abs(velocityY) > FLING_MIN_VELOCITY)) {
			query();
		}
		// Returns false so the event is not reported as consumed.
		return false;
	}

	void query() {
		// The reply arrives in callBack, which redraws the whole screen from the model.
		execQueryAsyn(R.string.water_heater_querystatus);
	}

	private static final int FLING_MIN_VELOCITY = 200;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;

	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;

	}

	public void mySetImageResource(ImageView im, int num) {
		// Maps a single digit 0..9 to its number image; any other value leaves the image
		// unchanged.
		switch (num) {
		case 0: {
			im.setImageResource(R.drawable.im_number0);
		}
			break;

		case 1: {
			im.setImageResource(R.drawable.im_number1);
		}
			break;

		case 2: {
			im.setImageResource(R.drawable.im_number2);
		}
			break;

		case 3: {
			im.setImageResource(R.drawable.im_number3);
		}
			break;

		case 4: {
			im.setImageResource(R.drawable.im_number4);
		}
			break;

		case 5: {
			im.setImageResource(R.drawable.im_number5);
		}
			break;

		case 6: {
			im.setImageResource(R.drawable.im_number6);
		}
			break;

		case 7: {
			im.setImageResource(R.drawable.im_number7);
		}
			break;

		case 8: {
			im.setImageResource(R.drawable.im_number8);
		}
			break;

		case 9: {

			im.setImageResource(R.drawable.im_number9);
		}
			break;

		default:
			break;
		}
	}

	public void setTensDigitImageResource(int num) {
		mySetImageResource(im_big_value, num);
	}

	public void setSingleDigitImageResource(int num) {
		mySetImageResource(im_small_value, num);
	}

	public void clearSetTempColorFilter() {
		im_big_value.getDrawable().clearColorFilter();
		im_small_value.getDrawable().clearColorFilter();
		im_temp_unit.getDrawable().clearColorFilter();
	}

	public void clearSetFanColorFilter() {
		// Multiplying by light gray dims the digits and the unit; clearSetTempColorFilter removes
		// the filter again.
		im_big_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(m_color,
				PorterDuff.Mode.MULTIPLY);
	}

	public void clickDevice() {
		finish();
	}

	/**
	 * Turns a touch y into a gauge step. The touch's distance below the gauge image top is
	 * subtracted from the image height, so higher touches give larger values. For example, with a
	 * 300 px image, 10 px per step and a touch 180 px below the top, scrollTemp is 120, the step
	 * is 12 and 47 is shown. A touch above the top clamps to 30, and one below the bottom clamps
	 * to 0.
	 */
	public void scrollMoveTemp(float top) {
		im_temp_press.setVisibility(View.VISIBLE);
		ll_temp_set_value.setVisibility(View.VISIBLE);
		float tempScroll = top - rl_press_view.getTop()
				- im_temp_press.getTop();
		int scrollTemp = im_temp_press.getHeight() - Math.round(tempScroll);
		if (scrollTemp < 0) {
			scrollTemp = 0;
			m_tempValueData = 0;
		} else if (scrollTemp < im_temp_press.getHeight()) {
			m_tempValueData = (int) Math.round(scrollTemp / m_tempUintData);
			if (m_tempValueData > 30)
				m_tempValueData = 30;
		} else {
			scrollTemp = im_temp_press.getHeight();
			m_tempValueData = 30;
		}
		// The overlay and the floating value label scroll by the same amount, so the label follows
		// the finger.
		im_press_dipress.scrollTo(0, scrollTemp);
		rl_set_value.scrollTo(0, scrollTemp);
		showSetTempValue();
	}

	public void scrollUpTemp() {
		// Hides the floating value and sends the step chosen during the drag.
		ll_temp_set_value.setVisibility(View.INVISIBLE);
		setupTemperature();
	}

	public void clickMoreSettings() {
		Intent intent = new Intent();
		intent.setClass(GasWaterHeaterElecActivity.this,
				MoreSettingsActivity.class);
		// Passes the current province and city through shared application data; onActivityResult
		// reads them back under request code 10086 and removes them.
		getLibApplication().sharedData.put("terminalcurrentProvince",
				terminalcurrentProvince);
		getLibApplication().sharedData.put("terminalcurrentCity", terminalcurrentCity);

		goActicity(intent,getDeviceInfo(),10086);

	}

	void setupTemperature() {

		// 根据 模式控制
		if (modelGasWaterHeater.getOnOff() == 0) {
			// When the heater is off or in kitchen mode, the step is reset from the model's set
			// temperature and the gauge redrawn, so a drag that cannot be sent snaps back.
			m_tempValueData = getTempPro(modelGasWaterHeater.getSetTemp());
			ToastUtil.showToastRes(context, R.string.water_heater_run_please_open);
			initProgressViewTempMode(im_press_dipress.getScrollY());
			return;
		}

		if (modelGasWaterHeater.getChuFangMode() == 1) {
			m_tempValueData = getTempPro(modelGasWaterHeater.getSetTemp());
			ToastUtil.showToast(context, "该模式下无法设置温度");
			initProgressViewTempMode(im_press_dipress.getScrollY());
			return;
		}

		// Step 12 becomes 47 degrees. Cloud smart mode is switched off in the same control, so a
		// manual temperature change always leaves that mode.
		int temp = getTempSet(m_tempValueData);

		modelGasWaterHeater.setSetTemp(temp);
		modelGasWaterHeater.setCloundSmartMode(0);

		execControlAsyn(R.string.water_heater_run_temp);

	}

	public void refreshSetTemp() {
		// Draws the set temperature as tens and ones digits, e.g. 47 as 4 and 7;
		// mySetImageResource ignores a tens value above 9.
		setTensDigitImageResource(modelGasWaterHeater.getSetTemp() / 10);

		setSingleDigitImageResource(modelGasWaterHeater.getSetTemp() % 10);
	}

	/*********************************** Implementation **************************************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Routes screen touches to the gesture detector, whose onFling triggers a status query.
		return mygesture.onTouchEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void callBack(int action, int result) {

		// While funcQueryFun is still 5, every callback is taken as the reply to the function-list
		// query, whatever its action. Status handling is skipped until that query has succeeded.
		if (funcQueryFun == 5) {
			if (result != 0) {
				// Without the function list the screen cannot tell which tiles work, so a failed
				// query closes it.
				ToastUtil.appendToast(context, "查询功能列表失败");
				finish();
			} else {
				// Marks the list as known, requests the status, stores the list and then greys
				// unsupported tiles. initViewForFunc must come after saveFuncModle, because it
				// sets the function model to null.
				funcQueryFun = -1;
				query();
				// 将得到的模板保存起来
				saveFuncModle();
				initViewForFunc();

			}
			return;
		}

		// 6 is the action of modeFun. The device reports 2 in IsValidOfFuncSel when it rejected
		// the mode change because it was burning.
		if (action == 6) {
			if (modelGasWaterHeater.getIsValidOfFuncSel() == 2) {
				ToastUtil.showToast(context, "燃烧状态下该功能无效");
			}
		}

		// This local text shadows the field of the same name; it collects the power state and any
		// fault code and is shown once.
		String text = getString(R.string.water_heater_status_name);
		if (modelGasWaterHeater.getOnOff() == 1) {
			text += getString(R.string.power_on);
			// The power button image follows the reported power state, matching the close or open
			// choice that onClick makes.
			RightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_icon_on));
		} else {
			text += getString(R.string.power_off);
			RightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_icon_off));
		}

		/**
		 * 初始化所有模式种的图标
		 */
		initModeView();

		// Disabled tiles are never highlighted, whatever the device reports.
		if (!ifFuncDissabled(tv_menu1)) {
			if (modelGasWaterHeater.getLinYuMode() == 1) {
				body1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gaswaterheater_menu_selbag));
				im_menu1.setSelected(true);
				tv_menu1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (menuTextSize * 1.2));
			}
		}

		if (!ifFuncDissabled(tv_menu2)) {
			if (modelGasWaterHeater.getYuGangMode() == 1) {
				body2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gaswaterheater_menu_selbag));
				im_menu2.setSelected(true);

				// The volume slider is visible only in bath mode. Its progress is the model's bath
				// volume minus 5, so a volume of 8 gives progress 3.
				gaswater_heater_ygshllayout.setVisibility(View.INVISIBLE);
				tv_menu2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (menuTextSize * 1.2));
				gaswater_heater_ygshllayout.setVisibility(View.VISIBLE);
				// 处理数据为去5
				gaswater_heater_seekbar
						.setProgress(((modelGasWaterHeater
								.getYuGangSetWaterVol()) - 5));
			} else {
				gaswater_heater_ygshllayout.setVisibility(View.GONE);
			}

		}

		if (!ifFuncDissabled(tv_menu3)) {
			if (modelGasWaterHeater.getChuFangMode() == 1) {
				body3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gaswaterheater_menu_selbag));
				im_menu3.setSelected(true);
				tv_menu3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (menuTextSize * 1.2));

			}
		}

		if (!ifFuncDissabled(tvComfortableSleep)) {
			if (modelGasWaterHeater.getZeroCoolWaterFunc() == 1) {
				tvComfortableSleepimage
						.setBackgroundResource(R.drawable.gaswaterheater_lengshui_fc);
			} else {
				tvComfortableSleepimage
						.setBackgroundResource(R.drawable.gaswaterheater_lengshui_nm);
			}
		}

		if (!ifFuncDissabled(tv_menu5)) {
			if (modelGasWaterHeater.getSuiWenGanMode() == 1) {
				body5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gaswaterheater_menu_selbag));
				im_menu5.setSelected(true);
				tv_menu5.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (menuTextSize * 1.2));
			}
		}

		// Only the first fault flag that is set, in the order checked below, is shown, from E0 for
		// the sensor flag to EE for the last flag.
		int errSenser = modelGasWaterHeater.getErrSenser();
		int errLightOrFireOff = modelGasWaterHeater.getErrLightOrFireOff();
		int errWeiHuo = modelGasWaterHeater.getErrWeiHuo();
		int errWenKongQi = modelGasWaterHeater.getErrWenKongQi();
		int errChaoWen = modelGasWaterHeater.getErrChaoWen();
		int errFengYa = modelGasWaterHeater.getErrFengYa();
		int errSwitchFa = modelGasWaterHeater.getErrSwitchFa();
		int errShuiBang = modelGasWaterHeater.getErrShuiBang();
		int errCO = modelGasWaterHeater.getErrCO();
		int errChaoShi = modelGasWaterHeater.getErrChaoShi();

		if (errSenser == 1 || errLightOrFireOff == 1 || errWeiHuo == 1
				|| errWenKongQi == 1 || errChaoWen == 1 || errFengYa == 1
				|| errSwitchFa == 1 || errShuiBang == 1 || errCO == 1 || errChaoShi == 1) {
			text += "  故障：";

			if (errSenser == 1) {
				text += "E0";
			} else if (errLightOrFireOff == 1) {
				text += "E1";
			} else if (errWeiHuo == 1) {
				text += "E2";
			} else if (errWenKongQi == 1) {
				text += "E3";
			} else if (errChaoWen == 1) {
				text += "E4";
			} else if (errFengYa == 1) {
				text += "E5";
			} else if (errSwitchFa == 1) {
				text += "E6";
			} else if (errShuiBang == 1) {
				text += "E8";
			} else if(errCO == 1){
				text += "EA";
			}else if (errChaoShi == 1){
				text += "EE";
			}

		}

		tvAirConditionState.setText(text);

		// The step is re-derived from the device's set temperature on every reply, so any local
		// change the device did not apply is replaced by the device's value.
		m_tempValueData = getTempPro(modelGasWaterHeater.getSetTemp());
		refreshSetTemp();

		initProgressViewTempMode(im_press_dipress.getScrollY());

		// The flame image follows getHuoYanAck, the same flag that blocks kitchen and
		// temperature-following modes in onClick.
		if (modelGasWaterHeater.getHuoYanAck() == 1) {
			water_heater_cloud.setVisibility(View.VISIBLE);
		} else {
			water_heater_cloud.setVisibility(View.INVISIBLE);
		}

		// 杀菌模式
		if (modelGasWaterHeater.getZiWaiShaJunWorkMode() == 1) {
			tvMakeAnAppointmentimage
					.setBackgroundResource(R.drawable.gaswaterheater_shsjun_sl);
		} else {
			tvMakeAnAppointmentimage
					.setBackgroundResource(R.drawable.gaswaterheater_shsjun_nm);
		}

		// querWZ is asked for a location only while no city is known.
		if (terminalcurrentCity == null || terminalcurrentCity.equals("")) {
			querWZ();
		}

	}

	private static GasWaterHeaterElecActivity m_mainActivity = null;

	public static GasWaterHeaterElecActivity getInstance() {
		// Returns the last instance that ran createWaterHeate, or null before any has.
		if (m_mainActivity != null)
			return m_mainActivity;
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 10086 returns from clickMoreSettings: the chosen city is shown, both values are
		// kept, and both are then removed from shared data so a later return cannot reuse them.
		// Request 1 returns from the capacity picker, and the removed selection goes to setupZnbs.
		if (requestCode == 10086) {
			if (getLibApplication().sharedData.get("terminalcurrentCity") != null) {
				getLocationView().setText(
						(String) getLibApplication().sharedData
								.get("terminalcurrentCity"));
			}
			terminalcurrentProvince = (String) getLibApplication().sharedData
					.get("terminalcurrentProvince");
			terminalcurrentCity = (String) getLibApplication().sharedData
					.get("terminalcurrentCity");
			getLibApplication().sharedData.remove("terminalcurrentProvince");
			getLibApplication().sharedData.remove("terminalcurrentCity");
		} else if (requestCode == 1 && getLibApplication().sharedData.get("selectValue") != null) {
			setupZnbs((String) getLibApplication().sharedData.remove("selectValue"));
		}

	}

	@Override
	public int doCommand(int action, String param, int timeout) throws ApplianceException {
		// The command object and status model are created on the first command and reused
		// afterwards; the function model is created only while the list is not yet known.
		if (cmdApplianceGasWasherHeater == null) {
			cmdApplianceGasWasherHeater = new CmdApplianceGasWasherHeater(this,
					getAPIManager(), getDeviceInfo());
			modelGasWaterHeater = new ModelGasWaterHeater(
					cmdApplianceGasWasherHeater);

			if (funcQueryFun != -1) {
				modelGasWaterHeaterFunc = new ModelGasWaterHeaterFunc(
						cmdApplianceGasWasherHeater);
			}

		}

		// action 1 is a status query. 2 and 6 (modeFun) send the full control model. 3 is closeFun
		// and calls sendCloseControl, 4 is openFun and calls sendOpenControl, and funcQueryFun (5)
		// queries the function list. Any other code returns 0 without sending anything.
		if (action == 1) {
			return cmdApplianceGasWasherHeater.sendQuery(modelGasWaterHeater)
					.getCode();
		} else if (action == 2 || action == 6) {
			return cmdApplianceGasWasherHeater.sendControl(modelGasWaterHeater)
					.getCode();
		} else if (action == 3) {
			return cmdApplianceGasWasherHeater.sendCloseControl(
					modelGasWaterHeater).getCode();
		} else if (action == 4) {
			return cmdApplianceGasWasherHeater.sendOpenControl(
					modelGasWaterHeater).getCode();
		} else if (action == funcQueryFun) {// 功能查询
			return cmdApplianceGasWasherHeater.sendQuery(
					modelGasWaterHeaterFunc).getCode();
		}

		return 0;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Clearing initRightPress lets lmlInitRightPress measure the gauge again, for example
		// after a size change.
		initTitleTextKey = false;
		hasMeasured = false;
		initValueKey = false;
		initRightPress = false;
		initAddButton = false;
		lmlInitRightPress();

		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each value is stored under the key that restoreInstanceState reads back, so the two
		// methods must change together.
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
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void restoreInstanceState(Bundle savedInstanceState) {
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

	/**
	 * Sizes both gauge images to a fixed 29 to 400 width-to-height shape inside rl_press_view and
	 * sets the pixels per step. It runs once per cleared initRightPress flag and does nothing
	 * while either fitted size is 0, as happens before the view is measured; m_tempUintData then
	 * keeps its previous value.
	 */
	public void lmlInitRightPress() {
		if (!initRightPress) {
			int setDipressBackgroundViewHeight = rl_press_view
					.getMeasuredHeight();
			int setDipressBackgroundViewWidth = rl_press_view
					.getMeasuredWidth();
			initRightPress = true;
			int ivPressWidth = 0;
			int ivPressHeight = 0;
			// Integer arithmetic is used before the value is widened. For example, a width of 58
			// gives 58*400/29 = 800. fittedHeight is the height that fits the width and fittedWidth
			// is the width that fits the height.
			double fittedHeight = (setDipressBackgroundViewWidth * 400) / 29;
			double fittedWidth = (setDipressBackgroundViewHeight * 29) / 400;
			RelativeLayout.LayoutParams pressLP;
			if (fittedHeight != 0 && fittedWidth != 0) {
				// If the full-width image fits the height, it gets that height and 30 steps span
				// it, so a fitted height of 400 gives 13.33 px per step; otherwise it fills the
				// height at the fitted width.
				if (fittedHeight <= setDipressBackgroundViewHeight) {
					ivPressHeight = (int) fittedHeight;
					ivPressWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
					pressLP = new RelativeLayout.LayoutParams(ivPressWidth, ivPressHeight);
					pressLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					im_temp_press.setLayoutParams(pressLP);
					im_press_dipress.setLayoutParams(pressLP);
					m_tempUintData = (fittedHeight / 30);
				} else {
					ivPressWidth = (int) fittedWidth;
					ivPressHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
					pressLP = new RelativeLayout.LayoutParams(ivPressWidth, ivPressHeight);
					pressLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					im_temp_press.setLayoutParams(pressLP);
					im_press_dipress.setLayoutParams(pressLP);
					// The division here is integer before widening, so a height of 310 gives 10 px
					// per step, not 10.33.
					m_tempUintData = (setDipressBackgroundViewHeight / 30);
				}
			}

		}
	}

	public void ShowMessage(String msg) {
	}

	public static boolean getLocalVoicePrompt(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Defaults to true when LocalVoice was never stored.
		return sp.getBoolean("LocalVoice", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Beeps are allowed only while the ringer is in normal mode, and the player is then built
		// if needed.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();

		// Once the function list is known, each resume sends a status query; before that, callBack
		// sends the first one after the function query succeeds.
		if (funcQueryFun == -1) {
			query();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**************************************************************************************************************/

	SpeechRecognizer mRecognizer = null;
	// 合成器1
	private SynthesizerPlayer ControlPlayer = null;

	// 合成器2
	private SynthesizerPlayer VoicePlayer = null;

	private void Init() {
		// 语音识别
		mRecognizer = SpeechRecognizer.createRecognizer(this,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");

		SharedPreferences pref = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		String sampleRate = pref.getString(
				getString(R.string.preference_key_isr_rate),
				getString(R.string.preference_default_isr_rate));
		// Only the four named rates change the recognizer; any other stored value leaves its
		// default rate.
		if (sampleRate.equals("rate8k")) {
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate8k);
		} else if (sampleRate.equals("rate11k")) {
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate11k);
		} else if (sampleRate.equals("rate16k")) {
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate16k);
		} else if (sampleRate.equals("rate22k")) {
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate22k);
		}

		SpeechUser.getUser().login(this, null, null,
				"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0",
				null); // 登入服务器

		// 语音合成1
		ControlPlayer = SynthesizerPlayer
				.createSynthesizerPlayer(this,
						"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		ControlPlayer.setVoiceName("xiaoyan"); // 合成音 小燕

		// 语音合成2
		VoicePlayer = SynthesizerPlayer
				.createSynthesizerPlayer(this,
						"appid=YOUR_APP_ID,surl=http://mdkt.voicecloud.cn/index.htm,bsts=0");
		VoicePlayer.setVoiceName("xiaoyan"); // 合成音 小燕
	}

	Timer mRecognizerTimer;
	private TimerTask mRecognizerTask;
	
	CustomDialog custDialog = null;
	public void showCustomDialog() {
		// Both buttons end listening the same way: dismiss the dialog, forget it, cancel and drop
		// the timer, stop the recognizer and reset the tick count.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);

		customBuilder
				.setTitle("Custom title")
				.setMessage("Custom body")
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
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
							public void onClick(DialogInterface dialog, int which) {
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

		custDialog = customBuilder.create();
		custDialog.show();
	}
	/**
	 * Tracks which of the two voice images is showing, so each tick shows the other one.
	 */
	public boolean m_bIsVoice1 = true;

	public void refreshCustomDialog() {
		// Each call is one tick. While the dialog is open it alternates the two voice images, and
		// on the twelfth tick it closes the dialog and stops listening. With no dialog it only
		// resets the count, cancels the timer and stops the recognizer.
		if (custDialog != null) {
			mListeningTime++;
			if (mListeningTime >= 12) {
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
}
