/*
 * Runs an appliance control screen: it builds a WaterHeaterDevice model from the current
 * DeviceInfo, shows its state, and sends the user's changes back through an asynchronous
 * CommandExecutor. initView finds the views, wires the listeners and, on a fresh start, issues a
 * query; refreshVandeloView later reads the model through the wm* accessors and redraws the status
 * line, mode buttons, temperature digits, wind icon and timer buttons. Taps and seekbar drags
 * first update the m_*ValueData fields; the Setup* and set*Mode methods then write those values
 * into the model and call sendCommand. m_isMode decides which of the four seekbars is visible and
 * which value a drag edits, and showTemp switches the shared static temperature range between
 * 17–30 and 62–86. Layout sizing runs in the lml* methods, each guarded by an init flag that
 * onWindowFocusChanged clears so the sizes are worked out again.
 */
package com.ixralin.activity.ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.protocol.DeviceInfo;
import com.ixralin.Invmate.R;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibApplianceActivity;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Also serves as its own GestureDetector listener: onTouchEvent feeds the detector built in
 * initView, and only onFling does anything, turning a horizontal swipe of more than 120 pixels
 * into a showNext call.
 */
public class MainActivity1 extends LibApplianceActivity implements GestureDetector.OnGestureListener{
	static final String tag = "MainActivity1";
	/**
	 * Set at the very end of initView, so getInstance returns null until an initView has finished
	 * without an ApplianceException; being static, it holds the most recent instance.
	 */
	private static MainActivity1 m_mainActivity = null;
	private RelativeLayout rlHead = null;
	
	Boolean isTouch = false;
	/**
	 * Shows the value under the user's finger while a seekbar is dragged; refreshSetTemp and the
	 * power-off paths hide it again.
	 */
	TextView txt_showValue;
	private  RelativeLayout body1 = null;
	private Button im_menu1 = null;
	private Button im_menu2 = null;
	private Button im_menu3 = null;
	private Button im_menu4 = null;
	private Button im_menu5 = null;
	
	/**
	 * Holds the status sentence that refreshVandeloView builds: power or failure state, indoor and
	 * outdoor readings, and any timer times.
	 */
	private TextView tvAirConditionState = null;

	private ImageView tv_set_temp = null;
	private ImageView tv_wind_value = null;

	private RelativeLayout ll_wind_select_menu = null;
	ImageView im_wind_select_menu = null;
	ImageView im_wind_select = null;
	
	private LinearLayout temp_value = null;
	private RelativeLayout rl_temp_onclick = null;
	private ImageView im_big_value = null;
	private ImageView im_small_value = null;
	
	private LinearLayout ll_temp_unit = null;
	private ImageView im_temp_unit = null;

	private LinearLayout ll_temp_select = null;
	ImageView im_temp_select = null;
	private ImageView tv_set_wind = null;
	
	private final LinearLayout ll_progress_touch = null;
	private RelativeLayout rl_press_view = null;
	SeekBar im_temp_seekbar = null;
	private SeekBar im_wind_seekbar = null;
	private SeekBar im_timer_on_seekbar = null;
	private SeekBar im_timer_off_seekbar = null;
	private LinearLayout ll_add = null;
	private Button bt_add = null;
	private Button bt_min = null;
	TextView tv_max_value = null;
	TextView tv_min_value = null;
	RelativeLayout rl_set_value = null;
	private TextView tv_temp_set_value = null;
	private TextView tv_wind_set_value = null;
	private TextView tvTurbo = null;
	private TextView tvRefresh = null;
	private TextView tvTimerOn = null;
	private TextView tvTimerOff = null;
	private TextView tvMoreSettings = null;
	private Button btnPowerOff = null;
	private Button btnDevice = null;
	private TextView tvTitle = null;
	

	LinearLayout ll_temp_set_value = null;
	LinearLayout ll_wind_set_value = null;
	
	/**
	 * Guard flags for the one-time sizing steps; they are saved in the Bundle, restored by
	 * restoreInstanceState, and all cleared on each window focus change so the lml* methods size
	 * again.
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
	 * Values of m_isMode. Each one picks which seekbar is shown (the set*BarVisible methods) and
	 * which field a drag or the add and minus buttons change.
	 */
	private static final int VANDELO_TEMP_MODE = 0;
	private static final int VANDELO_WIND_MODE = 1;
	private static final int VANDELO_TIMER_ON_MODE = 2;
	private static final int VANDELO_TIMER_OFF_MODE = 3;
	
	/**
	 * Timer range in whole hours, from 0 to 24; the timer bars are scaled against
	 * TOTAL_TIME_VALUE, which equals the maximum.
	 */
	private static final int VANDELO_MINIMUM_TIME = 0;
	private static final int VANDELO_MAXIMUM_TIME = 24;

	
	/**
	 * Not final because showTemp sets them to 62 and 86 when the temperature mode is "1" and back
	 * to 17 and 30 otherwise; being static, the range is shared by all instances.
	 */
	private static int VANDELO_MINIMUM_TEMPERATURE = 17;
	private static int VANDELO_MAXIMUM_TEMPERATURE = 30;
	
	
	/**
	 * Width of the temperature range, used to scale seekbar progress: 30 - 17 = 13 in one range
	 * and 86 - 62 = 24 in the other. showTemp recomputes it every time it changes the bounds.
	 */
	static int TOTAL_TEMP_VALUE = VANDELO_MAXIMUM_TEMPERATURE - VANDELO_MINIMUM_TEMPERATURE;
	static int TOTAL_TIME_VALUE = VANDELO_MAXIMUM_TIME;
	
	/**
	 * Wind level. It is read from the model by refreshVandeloView or set by scrollMoveWindspeed,
	 * which only produces 1, 2, 3 or 6.
	 */
	int m_windValueData = 1;
	/**
	 * Set temperature stored as an offset from VANDELO_MINIMUM_TEMPERATURE, so 26 in the 17–30
	 * range is stored as 9; the initProgressView and refresh methods add the minimum back.
	 */
	int m_tempValueData = 0;
	/**
	 * The current timer hours follow the seekbar, while the _old copies hold the hours last read
	 * from the model. clickTimerOnButton and clickTimerOffButton copy _old back into the current
	 * value, which drops a drag that was never committed.
	 */
	public int m_timerOnValueData = 0;
	public int m_timerOnValueData_old = 0;
	public int m_timerOffValueData = 0;
	public int m_timerOffValueData_old = 0;

	/**
	 * These unit values are only saved to and restored from the instance Bundle here.
	 */
	private double m_tempUintData = 1;
	private double m_windUintData = 1;
	private final double m_timerUintData = 1;
	int m_isMode = 0;

	
	private static final int ORIENT_TIMER_DEFAULT = 0;
	private static final int ORIENT_TIMER_ON = 1;
	private static final int ORIENT_TIMER_OFF = 2;
	private static final int ORIENT_TIMER_ON_OFF = 3;
	/**
	 * Lets onResume skip its refresh the first time, because initView has just drawn the view and
	 * queried the device; initView sets it to false when it restores from a Bundle.
	 */
	private boolean m_bFirstResume = true;
	/**
	 * Loaded from R.anim.tip with a linear interpolator at the end of initView, so startAnimation
	 * and clearAnimation do nothing before that; it runs on the wind menu image while the device
	 * is powered.
	 */
	private Animation operatingAnim = null;
	String leftButtonTitle = "";
	
	/**
	 * Left and right channel volume for the beep player, as a fraction of full volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Set in onResume: true only when the ringer mode is normal, and initBeepSound and
	 * playBeepSoundAndVibrate both check it.
	 */
	private boolean playBeep;
	private MediaPlayer mediaPlayer;
	
	private final int m_color = Color.LTGRAY;
	
	/**
	 * Fallback set temperatures for when the model has none; 78.8 is 26 °C converted with 26 × 1.8
	 * + 32.
	 */
	public static final double DEFAULT_TEMP_SET = 26;
	public static final double DEFAULT_TEMP_SETF = 78.80000000000001;
	
	/**
	 * Command kinds handed to execAsyn: query reads the device state and sendCommand uses control.
	 */
	static final int CMDQuery = 2;
	static final int CMDControl = 1;
	private GestureDetector detector;
	/**
	 * Device model that every wm* accessor reads or writes directly. setAppliance assigns it, and
	 * callers check wmJudgeApplianceIsNull or test for null before using it.
	 */
	WaterHeaterDevice mCurSelChild = null;
	DeviceInfo deviceInfo;
	
	/**
	 * Rewinds the player to the start after each play, so the next start() in
	 * playBeepSoundAndVibrate plays the whole sound again.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener(){
		@Override
		public void onCompletion(MediaPlayer mp){
			mp.seekTo(0);
		}
	};
	public static MainActivity1 getInstance() {
		return m_mainActivity != null ? m_mainActivity : null;
	}
	/**
	 * Touch handling for each bar goes to MainActivity1SeekBarTouchListener, which is given this
	 * activity and the bar it serves.
	 */
	private void addSeekBarListener(SeekBar seekBar){
		seekBar.setOnTouchListener(new MainActivity1SeekBarTouchListener(this, seekBar));
	}
	/**
	 * Reads the "LocalVoice" flag from the preferences file named after the package; it is true
	 * when the key has never been stored.
	 */
	public static boolean getLocalVoicePrompt(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		boolean bLocalVoice = sp.getBoolean("LocalVoice", true);
		return bLocalVoice;
	}
	/**
	 * Builds the beep player at most once, and only when playBeep is on. If loading the raw sound
	 * fails with IOException, the player is set back to null, so playBeepSoundAndVibrate stays
	 * silent.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// The beep is played on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.open );
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// Prepares synchronously so that a later start() can play right away.
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	/**
	 * Binds the temperature and wind panels. The panel layout and its icon share one listener
	 * each, so a tap on either one selects that panel.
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
		
		// A pre-draw listener that returns true lets the draw pass go on unchanged.
		temp_value.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		

		ll_temp_unit = (LinearLayout) findViewById(R.id.ll_temp_unit);
		im_temp_unit = (ImageView) findViewById(R.id.im_temp_unit);
		
		ll_temp_unit.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});

		tv_wind_value = (ImageView) findViewById(R.id.tv_wind_value);
		
		tv_set_temp.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		
		ll_wind_select_menu = (RelativeLayout) findViewById(R.id.ll_wind_select_menu);
		im_wind_select_menu = (ImageView) findViewById(R.id.im_wind_select_menu);
		im_wind_select = (ImageView) findViewById(R.id.im_wind_select);
		tv_set_wind = (ImageView) findViewById(R.id.tv_set_wind);
		
		ll_wind_select_menu.setOnClickListener(windAreaClickListener);
		tv_set_wind.setOnClickListener(windAreaClickListener);
		
		ll_wind_select_menu.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		
		ll_temp_select = (LinearLayout) findViewById(R.id.ll_temp_select);
		im_temp_select = (ImageView) findViewById(R.id.im_temp_select);

		ll_temp_select.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {	
						return true;
					}
				});	
	}
	
	/**
	 * Binds the five mode buttons to the shared click listener and hooks sizing of the mode bar to
	 * its first measured draw.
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

		body1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Runs before every frame, but lmlHasMeasured only does work while
						// hasMeasured is false, so the buttons are sized once after each reset.
						lmlHasMeasured();
						return true;
					}
				});
	}
	
	final void initProgressViewFanMode() {
		initProgressViewWindMode(m_windValueData);
	}
	
	/**
	 * Clamps the offset to 0..TOTAL_TEMP_VALUE and then scales it onto the bar. Multiplying before
	 * dividing keeps integer precision: with a bar maximum of 100, offset 9 of 13 gives 900 / 13 =
	 * 69.
	 */
	final void initProgressViewTempMode() {
		setTempBarVisible();
		
		if (m_tempValueData < 0)
			m_tempValueData = 0;

		if (m_tempValueData > TOTAL_TEMP_VALUE)
			m_tempValueData = TOTAL_TEMP_VALUE;

		im_temp_seekbar
				.setProgress(m_tempValueData * im_temp_seekbar.getMax() / TOTAL_TEMP_VALUE);
	}
	
	/**
	 * Same clamp and scale for the off timer: 6 hours with a bar maximum of 100 gives 600 / 24 =
	 * 25.
	 */
	final void initProgressViewTimerOffMode() {
		setTimerOffBarVisible();
		
		if (m_timerOffValueData < 0) {
			m_timerOffValueData = 0;
		}

		if (m_timerOffValueData > TOTAL_TIME_VALUE)
			m_timerOffValueData = TOTAL_TIME_VALUE;
		im_timer_off_seekbar.setProgress(m_timerOffValueData
				* im_timer_off_seekbar.getMax() / TOTAL_TIME_VALUE);
	}

	/**
	 * Same clamp and scale for the on timer, against the 24-hour range.
	 */
	final void initProgressViewTimerOnMode() {
		setTimerOnBarVisible();

		if (m_timerOnValueData < 0) {
			m_timerOnValueData = 0;
		}

		if (m_timerOnValueData > TOTAL_TIME_VALUE)
			m_timerOnValueData = TOTAL_TIME_VALUE;
		im_timer_on_seekbar.setProgress(m_timerOnValueData
				* im_timer_on_seekbar.getMax() / TOTAL_TIME_VALUE);
	}
	
	/**
	 * Plays the prepared beep only when beeps are enabled and the player loaded; nothing else is
	 * done here.
	 */
	final void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	private void setSeekBar(SeekBar seekBar, int data) {
		seekBar.setProgress(data);
	}

	/**
	 * Shows the label for levels 1, 2, 3 and 6, the only levels scrollMoveWindspeed produces; any
	 * other level leaves the text as it was.
	 */
	private void showSetFanSpeedValue(int wind) {

		switch (wind) {
		case 1:
			txt_showValue.setText(getString(R.string.windspeed_low));
			break;
		case 2:
			txt_showValue.setText(getString(R.string.windspeed_mid));
			break;
		case 3:
			txt_showValue.setText(getString(R.string.windspeed_high));
			break;
		case 6:
			txt_showValue.setText(getString(R.string.windspeed_hard));
			break;
		default:
				 
			break;
		}
	}

	/**
	 * Adds the range minimum back and picks the unit from the temperature mode, so offset 9 in the
	 * 17–30 range shows "26℃".
	 */
	private void showSetTempDataValue(int tempOffset) {
		String tempmode = wmGetTempMode();
		String str_show = String.valueOf(VANDELO_MINIMUM_TEMPERATURE + tempOffset);
		if ("1".equals(tempmode)) {
			str_show = str_show + "℉";
		} else {
			str_show = str_show + "℃";
		}
		Log.d(tag, "show temp=" + str_show);
		txt_showValue.setText(str_show);
	}

	/**
	 * Formats whole hours with an H suffix, so 8 shows as "8H".
	 */
	private void showSetTimerDataValue(int hours) {
		String str_show = String.valueOf(0 + hours);
		str_show = str_show + "H";
		txt_showValue.setText(str_show);
	}

	/**
	 * Simple notice dialog; its confirm button only closes it.
	 */
	private void showPromptDialog(String strMessage) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage(strMessage)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	
	/**
	 * findViewsById must run first, because InitialEvents attaches listeners to the views it
	 * finds.
	 */
	public void InitMainView()
	{
		findViewsById();
		InitialEvents();
	}
	
	public void findViewsById()
	{
		tvMoreSettings = (TextView) findViewById(R.id.tvMoreSettings);
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		tvTurbo = (TextView) findViewById(R.id.tvTurbo);
		tvTimerOn = (TextView) findViewById(R.id.tvTimerOn);
		tvTimerOff = (TextView) findViewById(R.id.tvTimerOff);
		btnPowerOff = (Button) findViewById(R.id.RightButton);
		tvTitle = (TextView) findViewById(R.id.Title);
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		tvAirConditionState = (TextView) findViewById(R.id.tvAirConditionState);
	}
	
	public void InitialEvents()
	{
		tvTurbo.setOnClickListener(listener);
		tvRefresh.setOnClickListener(listener);
		tvTimerOn.setOnClickListener(listener);
		tvTimerOff.setOnClickListener(listener);
		tvMoreSettings.setOnClickListener(listener);
		btnPowerOff.setOnClickListener(listener);
	}
	
	/**
	 * Shared click handler for the header, the bottom buttons and the mode buttons. It compares
	 * the clicked view by identity with the stored fields, so a view must have been found before
	 * its click can be handled.
	 */
	private final View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			if(v == btnPowerOff)
			{
				clickPowerOff();
			}
			else if(v == btnDevice)
			{
				clickDevice();
			}
			else if(v == im_menu1)
			{
				setAutoMode();
			}
			else if(v == im_menu2)
			{
				setCoolMode();
			}
			else if(v == im_menu3)
			{
				setDryMode();
			}
			else if(v == im_menu4)
			{
				setHeatMode();
			}
			else if(v == im_menu5)
			{
				setFanMode();
			}
			else if(v == tvMoreSettings)
			{
				clickMoreSettings();
			}
			else if(v == tvTimerOn)
			{
				clickTimerOnButton();
			}
			else if(v == tvTimerOff)
			{
				clickTimerOffButton();	
			}
			else if(v == tvRefresh)
			{
				clickRefreshButton();
			}
			else if(v == tvTurbo)
			{
				clickTurboButton();
			}
		}
	};
	
	/**
	 * Clears both timers in the model (mode 0, both times "0:0"), resets the counter and turbo,
	 * and then toggles power based on the model's current power state. All of this is skipped when
	 * there is no device.
	 */
	public void clickPowerOff()
	{
		if (!wmJudgeApplianceIsNull()) {
			mCurSelChild.setMode(0);
			mCurSelChild.setTitle("0:0");
			mCurSelChild.setNote("0:0");
			mCurSelChild.clearCounter();
			wmSetTurboState(0);
			if ( wmIsPowerOn()) {
				setPowerOff();
			} else {
				setPowerOn();
			}
		}
	}
	
	public void clickDevice()
	{
		this.finish();
	}
	
	/**
	 * Switches to timer-off editing. It shows that bar, dims the wind and temperature widgets with
	 * a light-gray MULTIPLY filter, relabels the range 0H–24H, restores the last hours read from
	 * the model, and sets the button's selected state from the model's timer-off flag.
	 */
	public void clickTimerOffButton()
	{
		m_isMode = VANDELO_TIMER_OFF_MODE;
		setTimerOffBarVisible();
		tv_set_wind.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_wind_select_menu.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_wind_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_set_temp.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_big_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_set_wind.invalidate();
		im_wind_select_menu.invalidate();
		tv_wind_value.invalidate();

		tv_set_temp.invalidate();
		im_big_value.invalidate();
		im_small_value.invalidate();
		im_temp_unit.invalidate();
		
		clearAnimation();
		tv_max_value.setText(new StringBuilder().append(TOTAL_TIME_VALUE).append("H").toString());
		tv_min_value.setText(new StringBuilder().append(VANDELO_MINIMUM_TIME).append("H").toString());
		m_timerOffValueData = m_timerOffValueData_old;
		initProgressViewTimerOffMode();
		
		if (wmIsTimerOff()) {
			tvTimerOff.setSelected(true);
		} else {
			tvTimerOff.setSelected(false);
		}
	}
	
	/**
	 * Mirror of clickTimerOffButton for the on timer: the same dimming and 0H–24H labels, the
	 * on-timer bar, and m_timerOnValueData restored from its _old copy.
	 */
	public void clickTimerOnButton()
	{
		m_isMode = VANDELO_TIMER_ON_MODE;
		setTimerOnBarVisible();
		tv_set_wind.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_wind_select_menu.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_wind_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_set_temp.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_big_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_set_wind.invalidate();
		im_wind_select_menu.invalidate();
		tv_wind_value.invalidate();

		tv_set_temp.invalidate();
		im_big_value.invalidate();
		im_small_value.invalidate();
		im_temp_unit.invalidate();
		
		clearAnimation();
		tv_max_value.setText(new StringBuilder().append(TOTAL_TIME_VALUE).append("H").toString());
		tv_min_value.setText(new StringBuilder().append(VANDELO_MINIMUM_TIME).append("H").toString());
		m_timerOnValueData = m_timerOnValueData_old;
		initProgressViewTimerOnMode();
		if (wmIsTimerOn()) {
			tvTimerOn.setSelected(true);
		} else {
			tvTimerOn.setSelected(false);
		}
	}
	
	/**
	 * Returns to temperature editing (mode 0) and, when a device model exists, queries the device;
	 * the result comes back through the executor.
	 */
	public void clickRefreshButton()
	{
		m_isMode = 0;
		clearAnimation();
		String str = getString(R.string.execution_instruction);
		
		if (mCurSelChild != null) {
			query();
		}
	}
	
	/**
	 * Toggles turbo while the device is on: a turbo state of 1 means on, and any other value is
	 * treated as off.
	 */
	public void clickTurboButton()
	{
		if (mCurSelChild != null && wmIsPowerOn()) {
			if(1 != wmGetTurboState()){
				setTurboOn();
			}
			else{
				setTurboOff();
			}
		}
	}
	
	/**
	 * Hands the model to the next screen through the application's object store under the
	 * "AirAppliance" key, then opens MoreSettingsActivity with the same DeviceInfo.
	 */
	public void clickMoreSettings()
	{
		getLibApplication().putObject("AirAppliance", mCurSelChild);
		goActicity(MoreSettingsActivity.class, getDeviceInfo());
	}
	
	/**
	 * Sizes all five mode buttons from the bar's measured size, keeping their aspect ratio.
	 * Example: a bar 480 wide and 200 high gives a height of 480 × 114 / 240 = 228, which is over
	 * 200, so the width becomes 200 × 240 / 114 = 421 and the buttons are centered horizontally.
	 */
	public void initImageSize(int bottomViewHeight , int bottomViewWidth)
	{
		// mode buttons keep the 240:114 aspect ratio
		double mButtonHeight = bottomViewWidth * 114 / 240;
		double mButtonWidth = bottomViewHeight * 240 / 114;
		
		// Either value is zero while the bar has not been measured; the sizing is skipped then.
		if(mButtonHeight != 0 && mButtonWidth != 0)
		{
			RelativeLayout.LayoutParams para ;
			if( mButtonHeight <= bottomViewHeight)
			{
				para = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,(int)(mButtonHeight));
				para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			else
			{
				para = new RelativeLayout.LayoutParams((int)(mButtonWidth),RelativeLayout.LayoutParams.MATCH_PARENT);
				para.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			
			im_menu1.setLayoutParams(para);
			im_menu2.setLayoutParams(para);
			im_menu3.setLayoutParams(para);
			im_menu4.setLayoutParams(para);
			im_menu5.setLayoutParams(para);
		}
	}

	/**
	 * Places the bar at one of four quarter stops. Level 1 or 5 goes to 25, 2 to 50, 3 to 75, and
	 * 4, 6 or 7 to 100; any other level goes to 0. scrollMoveWindspeed reads 25, 50, 75 and 100
	 * back as 1, 2, 3 and 6.
	 */
	public void initProgressViewWindMode(int wind) {
		setFanBarVisible();
		if (wind == 5 || wind == 1) {
			im_wind_seekbar.setProgress(25);
		} else if (wind == 2) {
			im_wind_seekbar.setProgress(50);
		} else if (wind == 3) {
			im_wind_seekbar.setProgress(75);
		} else if (wind == 6 || wind == 7 || wind == 4) {
			im_wind_seekbar.setProgress(100);
		} else {
			im_wind_seekbar.setProgress(0);
		}
	}

	/**
	 * Binds the four seekbars, shows the one matching m_isMode, and starts them all at 0 until a
	 * refresh fills in real values. It then binds the add and minus buttons, the range labels and
	 * the value display.
	 */
	public void initRightView()
	{
		im_temp_seekbar = (SeekBar) findViewById(R.id.im_temp_seekbar);
		addSeekBarListener(im_temp_seekbar);
		im_wind_seekbar = (SeekBar) findViewById(R.id.im_wind_seekbar);
		addSeekBarListener(im_wind_seekbar);
		im_timer_on_seekbar = (SeekBar) findViewById(R.id.im_timer_on_seekbar);
		addSeekBarListener(im_timer_on_seekbar);
		im_timer_off_seekbar = (SeekBar) findViewById(R.id.im_timer_off_seekbar);
		addSeekBarListener(im_timer_off_seekbar);

		if (m_isMode == VANDELO_TEMP_MODE) {
			setTempBarVisible();
		} else if (m_isMode == VANDELO_WIND_MODE) {
			setFanBarVisible();
		} else if (m_isMode == VANDELO_TIMER_ON_MODE) {
			setTimerOnBarVisible();
		} else if (m_isMode == VANDELO_TIMER_OFF_MODE) {
			setTimerOffBarVisible();
		}
		im_temp_seekbar.setProgress(0);
		im_wind_seekbar.setProgress(0);
		im_timer_on_seekbar.setProgress(0);
		im_timer_off_seekbar.setProgress(0);
		
		
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		bt_add = (Button) findViewById(R.id.bt_add);
							
		bt_min = (Button) findViewById(R.id.bt_min);

		bt_add.setOnClickListener(new MainActivity1IncrementClickListener(this));
		
		bt_min.setOnClickListener(new MainActivity1DecrementClickListener(this));

		rl_press_view = (RelativeLayout) findViewById(R.id.rl_press_view);

		rl_press_view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});

 		
		// The range labels must be found before setTempMax, which writes into them.
		tv_max_value = (TextView) findViewById(R.id.tv_max_value);
		tv_min_value = (TextView) findViewById(R.id.tv_min_value);
		
		setTempMax();

		rl_set_value = (RelativeLayout) findViewById(R.id.rl_set_value);
		ll_temp_set_value = (LinearLayout) findViewById(R.id.ll_temp_set_value);
		ll_wind_set_value = (LinearLayout) findViewById(R.id.ll_wind_set_value);

		tv_temp_set_value = (TextView) findViewById(R.id.tv_temp_set_value);
		txt_showValue = (TextView) findViewById(R.id.txt_showValue);
		tv_wind_set_value = (TextView) findViewById(R.id.tv_wind_set_value);

		rl_set_value.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
	}

	
	/**
	 * Each key written here must match the key that restoreInstanceState reads back.
	 */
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
		
		
		outState.putInt("isMode", m_isMode);
		outState.putBoolean("initAddButton", initAddButton);
		outState.putBoolean("initSetValue", initSetValue);
		outState.putInt("windValueData", m_windValueData);
		outState.putInt("tempValueData", m_tempValueData);

		outState.putInt("timerOnValueData", m_timerOnValueData);
		outState.putInt("timerOffValueData", m_timerOffValueData);
		outState.putDouble("tempUintData", m_tempUintData);
		outState.putDouble("windUintData", m_windUintData);
		outState.putDouble("timerUintData", this.m_timerUintData);
		outState.putString("LeftButtonTitle", leftButtonTitle);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Reads the value area's measured size once per focus reset and sets its flag.
	 */
	public void lmlInitSetValue() {
		if (!this.initSetValue) {
			int imHeight = rl_set_value.getMeasuredHeight();
			int imWidth = rl_set_value.getMeasuredWidth();
			this.initSetValue = true;
		}
	}
	
	/**
	 * Called from initView with getBundle(). Keys that are missing come back as the Bundle
	 * defaults: false, 0, 0.0 or null.
	 */
	public void restoreInstanceState(Bundle savedInstanceState) {
		m_bFirstResume = savedInstanceState.getBoolean("m_bFirstResume");

		initTitleTextKey = savedInstanceState
				.getBoolean("initTitleTextKey");
		hasMeasured = savedInstanceState.getBoolean("hasMeasured");
		initTempValueKey = savedInstanceState.getBoolean("initTempValueKey");

		initValueKey = savedInstanceState.getBoolean("initValueKey");
		initWindImage = savedInstanceState.getBoolean("initWindImage");
		initTempUnit = savedInstanceState.getBoolean("initTempUnit");
		initTempSelect = savedInstanceState.getBoolean("initTempSelect");
		initRightPress = savedInstanceState.getBoolean("initRightPress");
		initAddButton = savedInstanceState.getBoolean("initAddButton");
		initSetValue = savedInstanceState.getBoolean("initSetValue");
		m_isMode = savedInstanceState.getInt("isMode");
		m_windValueData = savedInstanceState.getInt("windValueData");
		m_tempValueData = savedInstanceState.getInt("tempValueData");

		m_timerOnValueData = savedInstanceState.getInt("timerOnValueData");
		m_timerOffValueData = savedInstanceState.getInt("timerOffValueData");
		m_tempUintData = savedInstanceState.getDouble("tempUintData");
		m_windUintData = savedInstanceState.getDouble("windUintData");
		this.leftButtonTitle = savedInstanceState
				.getString("LeftButtonTitle");
	}

	/**
	 * onFling calls this with true after a right-to-left swipe and with false after a
	 * left-to-right swipe.
	 */
	public void showNext(boolean left)
	{
	}
	
	/**
	 * Sizes the mode buttons from body1's measured size once per reset; onWindowFocusChanged and
	 * the pre-draw hook both call it.
	 */
	public void lmlHasMeasured() {
		if (!hasMeasured) {
			int mBottomViewHeight = body1
					.getMeasuredHeight();
			int mBottomViewWidth = body1.getMeasuredWidth();

			hasMeasured = true;
			initImageSize(mBottomViewHeight, mBottomViewWidth);
		}
	}
	
	/**
	 * Building the model can throw ApplianceException; initView catches it and calls goLogin.
	 */
	void setAppliance(DeviceInfo dInfo) throws ApplianceException
	{
		this.deviceInfo = dInfo;
		mCurSelChild = new WaterHeaterDevice(this, getAPIManager(), dInfo);
	}
	
	/**
	 * Each digit gets half the container width at a 63:98 width-to-height ratio, or the full
	 * height if that does not fit. Example: a container 126 wide and 120 high gives 126 × 49 / 63
	 * = 98, which fits, so both digits are 63 × 98.
	 */
	public void lmlinitTempValueKey() {
		if (!this.initTempValueKey) {
			int imHeight = temp_value.getMeasuredHeight();
			int imWidth = temp_value.getMeasuredWidth();
			// digit images keep the 63:49 aspect ratio
			double bigImageH = imWidth * 49 / 63;
			double bigImageW = imHeight * 63 / 98;
			this.initTempValueKey = true;

			if (bigImageH != 0 && bigImageW != 0) {
				LinearLayout.LayoutParams layParams;
				if (bigImageH <= imHeight) {
					layParams = new LinearLayout.LayoutParams(imWidth / 2, (int) bigImageH);
				} else {
					layParams = new LinearLayout.LayoutParams((int) bigImageW, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				im_big_value.setLayoutParams(layParams);
				im_small_value.setLayoutParams(layParams);
			}
		}
	}
	
	/**
	 * Keeps the unit image at 33:30 width to height. Example: 66 wide and 40 high gives a height
	 * of 66 × 30 / 33 = 60, which is over 40, so the width becomes 40 × 33 / 30 = 44 at full
	 * height.
	 */
	public void lmlInitTempUnit() {
		if (!this.initTempUnit) {
			int imHeight = ll_temp_unit.getMeasuredHeight();
			double unitHeight = ll_temp_unit.getMeasuredWidth() * 30 / 33;
			double unitWidth = imHeight * 33 / 30;
			this.initTempUnit = true;

			if (unitHeight != 0 && unitWidth != 0) {
				LinearLayout.LayoutParams para;
				if (unitHeight <= imHeight) {
					para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) unitHeight);
				} else {
					para = new LinearLayout.LayoutParams((int) unitWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				im_temp_unit.setLayoutParams(para);
			}
		}
	}

	
	/**
	 * Keeps the add and minus buttons at 118:105 width to height. Example: 118 wide and 200 high
	 * gives a height of 105, which fits, so both buttons fill the width at 105 high.
	 */
	public void lmlInitAddButton() {
		if (!this.initAddButton) {
			int imHeight = ll_add.getMeasuredHeight();
			int imWidth = ll_add.getMeasuredWidth();
			this.initAddButton = true;
			double bt_addH = imWidth * 105 / 118;
			double bt_addW = imHeight * 118 / 105;

			if (bt_addH != 0 && bt_addW != 0) {
				LinearLayout.LayoutParams para;
				if (bt_addH <= imHeight) {
					para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) bt_addH);
				} else {
					para = new LinearLayout.LayoutParams((int) bt_addW, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				bt_add.setLayoutParams(para);
				bt_min.setLayoutParams(para);
			}
		}
	}

	/**
	 * Restarts the wind animation after a configuration change; startAnimation only runs it while
	 * the device is on.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		clearAnimation();
		startAnimation();
	}

	@Override
	protected void onDestroy() {
		clearAnimation();
		super.onDestroy();
	}
	
	/**
	 * Highlights the wind panel: the temperature widgets get the light-gray filter and the wind
	 * widgets have their filter removed.
	 */
	public void clearSetFanColorFilter() {
		tv_set_temp.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_big_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_small_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_temp_unit.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		
		tv_set_wind.getDrawable().clearColorFilter();
		im_wind_select_menu.getDrawable().clearColorFilter();
		tv_wind_value.getDrawable().clearColorFilter();	
		
	}
	
	/**
	 * Opposite of clearSetFanColorFilter: the temperature widgets are shown at full color and the
	 * wind widgets are dimmed.
	 */
	public void clearSetTempColorFilter() {
		tv_set_temp.getDrawable().clearColorFilter();
		im_big_value.getDrawable().clearColorFilter();
		im_small_value.getDrawable().clearColorFilter();
		im_temp_unit.getDrawable().clearColorFilter();
		
		tv_set_wind.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		im_wind_select_menu.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		tv_wind_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Device modes 1 and 3 move the editor from wind to temperature, and mode 5 moves it from
	 * temperature to wind; other modes keep m_isMode. The method then redraws labels, filters, bar
	 * position and animation for whichever editor is now active.
	 */
	public void refreshSetTempOrFanSpeedSelected(int mode, boolean show) {
	
		if ((1 == mode) || (3 == mode)) {
			if (m_isMode == VANDELO_WIND_MODE) {
				m_isMode = VANDELO_TEMP_MODE;
				setTempBarVisible();
			}
		} else if (5 == mode) {
			if (m_isMode == VANDELO_TEMP_MODE) {
				m_isMode = VANDELO_WIND_MODE;
				setFanBarVisible();
			}
		}

		// In wind editing the range labels show the strongest and the lowest speed names, and the
		// animation runs only while the device is on.
		if (m_isMode == VANDELO_WIND_MODE) {
			im_temp_select.setVisibility(View.INVISIBLE);
			tv_max_value.setText(getString(R.string.windspeed_hard));
			tv_min_value.setText(getString(R.string.windspeed_low));
			im_wind_select.setVisibility(View.VISIBLE);

			
			clearSetFanColorFilter();
			initProgressViewFanMode();
			if (! wmIsPowerOn()) {
				clearAnimation();
			} else {
				startAnimation();
			}
		} else if (m_isMode == VANDELO_TEMP_MODE) {
			im_temp_select.setVisibility(View.VISIBLE);
			setTempMax();
			im_wind_select.setVisibility(View.INVISIBLE);
			clearSetTempColorFilter();
			
			initProgressViewTempMode();
			clearAnimation();
		} else if (m_isMode == VANDELO_TIMER_ON_MODE) {
			tv_max_value.setText(new StringBuilder().append(TOTAL_TIME_VALUE).append("H").toString());
			tv_min_value.setText(new StringBuilder().append(VANDELO_MINIMUM_TIME).append("H").toString());
			initProgressViewTimerOnMode();
			clearAnimation();
		} else if (m_isMode == VANDELO_TIMER_OFF_MODE) {
			tv_max_value.setText(new StringBuilder().append(TOTAL_TIME_VALUE).append("H").toString());
			tv_min_value.setText(new StringBuilder().append(VANDELO_MINIMUM_TIME).append("H").toString());
			initProgressViewTimerOffMode();
			clearAnimation();
		}
	}

	/**
	 * Must run before any offset is turned into a temperature, because the same offset means a
	 * different value in each range. With mode "1", the range is 62–86 and the total is 24.
	 */
	void showTemp(){
		String tempmode = wmGetTempMode();
		
		if ("1".equals(tempmode)) {
			VANDELO_MINIMUM_TEMPERATURE = 62;
			VANDELO_MAXIMUM_TEMPERATURE = 86;	
			TOTAL_TEMP_VALUE = VANDELO_MAXIMUM_TEMPERATURE - VANDELO_MINIMUM_TEMPERATURE;
		} else {
			VANDELO_MAXIMUM_TEMPERATURE = 30;	
			VANDELO_MINIMUM_TEMPERATURE = 17;	
			TOTAL_TEMP_VALUE = VANDELO_MAXIMUM_TEMPERATURE - VANDELO_MINIMUM_TEMPERATURE;				
		}	
		
	}
	/**
	 * Main redraw from the model. It switches the temperature range, builds the status line, syncs
	 * the turbo and timer buttons, and, when the mode is non-zero, redraws the mode buttons,
	 * digits, wind icon and active editor.
	 */
	public void refreshVandeloView()
	{
		
		if (wmJudgeApplianceIsNull())
			return;

		showTemp();
		StringBuilder sb = new StringBuilder();
		String strStatus = getString(R.string.state);
		sb.append(strStatus);
		if (wmIsPowerOn()) {
			btnPowerOff.setBackgroundResource(R.drawable.button_icon_on);
		} else {
			btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);
		}
		
		int failure = wmGetDevFailure();
		if (failure != 0) {
			sb.append(new StringBuilder().append(
					getString(R.string.dev_is_failure)).append("[")
					.append(failure).append("]").toString());

		} else if (wmIsPowerOn()) {
			sb.append(getString(R.string.power_on));
		} else {
			sb.append(getString(R.string.power_off));
		}

			

		// The start values lie outside the accepted windows (indoor 0–40, outdoor −20–60), so a
		// missing or unparsable reading shows as "--".
		double indoorTemp = -1;
		double outdoorTemp = -21;
		String tempIn = wmGetTempIn();
		if (tempIn != null && tempIn.length() > 0) {
			try {
				indoorTemp = Double.parseDouble(tempIn);
			} catch (NumberFormatException e) {
			}
		}
		String tempmode = wmGetTempMode();
		String tempOut = wmGetTempOut();
		if (tempOut != null && tempOut.length() > 0) {
			try {
				outdoorTemp = Double.parseDouble(tempOut);
			} catch (NumberFormatException e) {
			}
		}

		sb.append(getString(R.string.indoor));
		// In mode "1" the readings are converted for display, so an indoor 25 shows as "77.0"; the
		// range checks still use the unconverted values.
		if ("1".equals(tempmode)) {	// 华
			if (indoorTemp < 0 || indoorTemp > 40) {	// 无效值
				sb.append("--");
			} else {
				sb.append(toFahrenhei(Double.valueOf(indoorTemp)));
			}
			sb.append(getString(R.string.degree_fahrenheit))
					.append(getString(R.string.outdoor));
			if (outdoorTemp < -20 || outdoorTemp > 60) {
				sb.append("--");
			} else {
				sb.append(toFahrenhei(Double.valueOf(outdoorTemp)));
			}
			sb.append(getString(R.string.degree_fahrenheit));
		} else {	// 摄
			if (indoorTemp < 0 || indoorTemp > 40) {	// 无效值
				sb.append("--");
			} else {
				// The Celsius branch appends the reading string as the model gave it, not the
				// parsed number.
				sb.append(tempIn);
			}
			sb.append(getString(R.string.degree_celsius))
					.append(getString(R.string.outdoor));
			if (outdoorTemp < -20 || outdoorTemp > 60) {
				sb.append("--");
			} else {
				sb.append(tempOut);
			}
			sb.append(getString(R.string.degree_celsius));
		}


		if (1 == wmGetTurboState()) {
			tvTurbo.setSelected(true);
		} else {
			tvTurbo.setSelected(false);
		}
		
		// The on-timer time is read from the note as "hour:minute"; a note without a colon makes
		// the timers[1] access throw. "7:30" shows as "07:30" and is stored as round(7 + 0.5) = 8
		// hours.
		if (wmIsTimerOn()) {
			tvTimerOn.setSelected(true);
			sb.append(" ON: ");
			String timer = mCurSelChild.getNote();
			String[] timers = timer.split(":");
			String hour = timers[0];
			String min = timers[1];
			sb.append(time(hour, min));
			if (hour != null && min != null) {
				m_timerOnValueData_old = m_timerOnValueData = (int) Math
						.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
			}
		} else {
			// With no on timer the hours are zeroed, and scrollMoveTimerOn runs with progress 0 so
			// the shown value reads "0H".
			m_timerOnValueData = 0;
			m_timerOnValueData_old = 0;
			
			tvTimerOn.setSelected(false);
			im_timer_on_seekbar.setProgress(0);
			scrollMoveTimerOn(im_timer_on_seekbar.getProgress(),
					im_timer_on_seekbar.getMax());
		}
		// The off timer works the same way, reading its "hour:minute" time from the title instead
		// of the note.
		if (wmIsTimerOff()) {
			tvTimerOff.setSelected(true);
			sb.append(" OFF: ");
			String timer = mCurSelChild.getTitle();
			String[] timers = timer.split(":");
			String hour = timers[0];
			String min = timers[1];
			sb.append(time(hour, min));
			if (hour != null && min != null) {
				m_timerOffValueData_old = m_timerOffValueData = (int) Math
						.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
			}
		} else {
			m_timerOffValueData = 0;
			m_timerOffValueData_old = 0;
			tvTimerOff.setSelected(false);
			im_timer_off_seekbar.setProgress(0);
			scrollMoveTimerOff(im_timer_off_seekbar.getProgress(),
					im_timer_off_seekbar.getMax());
		}

		// 工作状态栏
		String statusbar = sb.toString();
		tvAirConditionState.setText(statusbar);
		// Mode 0 leaves the panels as they were, showing the placeholders set at startup.
		int mode = wmGetMode();
		if (mode != 0) {
			setModeInvisible();
			setModeVisible(mode);

			String temp_set = wmGetTempSet();
			double temp = DEFAULT_TEMP_SET;
			if ("1".equals(tempmode)) {
				temp = DEFAULT_TEMP_SETF;
			}
			// An empty set temperature falls back to 26 in both temperature modes. The offset then
			// comes from the rounded value, so "26.0" with a minimum of 17 gives 9.
			if (temp_set != null && temp_set.length() > 0) {
				try {
					temp = Double.parseDouble(temp_set);
				} catch (NumberFormatException e) {
				}
			} else {
				temp = DEFAULT_TEMP_SET;
			}
			m_tempValueData = (int) Math.round(temp) - VANDELO_MINIMUM_TEMPERATURE;

			// m_tempValueData has to be set before refreshSetTemp, which draws from it; the wind
			// field is updated after the icon is drawn.
			refreshSetTemp(mode);
			int wind = wmGetWind();
			refreshFanSpeed(wind);
			m_windValueData = wind;
			refreshSetTempOrFanSpeedSelected(mode, false);
			showCurrentItem();
		}

	}
	
	public void startAnimation() {
		if (wmIsPowerOn() && operatingAnim != null) {
			im_wind_select_menu
					.startAnimation(operatingAnim);
		}
	}
	
	public void clearAnimation() {
		if (operatingAnim != null && im_wind_select_menu != null) {
			if (operatingAnim.hasStarted()) {
				im_wind_select_menu.clearAnimation();
			}
		}
	}

	/**
	 * Shows up to 16 page dots and highlights the one at index sequence. A pageSize of 1 hides
	 * them all, and a pageSize of 20 shows only 16. Dots past the page count are hidden.
	 */
	public void setGestureIcon(int pageSize, int sequence) {
		ImageView[] imageView = new ImageView[16];

		imageView[0] = (ImageView) findViewById(R.id.ivIcon1);
		imageView[1] = (ImageView) findViewById(R.id.ivIcon2);
		imageView[2] = (ImageView) findViewById(R.id.ivIcon3);
		imageView[3] = (ImageView) findViewById(R.id.ivIcon4);
		imageView[4] = (ImageView) findViewById(R.id.ivIcon5);
		imageView[5] = (ImageView) findViewById(R.id.ivIcon6);
		imageView[6] = (ImageView) findViewById(R.id.ivIcon7);
		imageView[7] = (ImageView) findViewById(R.id.ivIcon8);
		imageView[8] = (ImageView) findViewById(R.id.ivIcon9);
		imageView[9] = (ImageView) findViewById(R.id.ivIcon10);
		imageView[10] = (ImageView) findViewById(R.id.ivIcon11);
		imageView[11] = (ImageView) findViewById(R.id.ivIcon12);
		imageView[12] = (ImageView) findViewById(R.id.ivIcon13);
		imageView[13] = (ImageView) findViewById(R.id.ivIcon14);
		imageView[14] = (ImageView) findViewById(R.id.ivIcon15);
		imageView[15] = (ImageView) findViewById(R.id.ivIcon16);

		if (pageSize == 1) {
			for (int i = 0; i < 16; i++) {
				imageView[i].setVisibility(View.GONE);
			}
		} else {
			int page;
			if (pageSize > 16) {
				page = 16;
			} else {
				page = pageSize;
			}

			for (int i = 0; i < page; i++) {
				imageView[i].setVisibility(View.VISIBLE);
				if (i == sequence) {
					imageView[i].setBackgroundResource(R.drawable.flipper_selected);
				} else {
					imageView[i].setBackgroundResource(R.drawable.flipper_normal);
				}
			}

			for (int i = page; i < 16; i++) {
				imageView[i].setVisibility(View.GONE);
			}
		}


	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Reloads preferences every time. After the first resume it also redraws from the model, then
	 * re-arms the beep only when the ringer mode is normal.
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		initConfig();
		if (!m_bFirstResume) {
			showCurrentItem();
			
			refreshVandeloView();
		} else {
			m_bFirstResume = false;
		}
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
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
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("Fling","Activity onTouchEvent!");
		// The detector is created in initView, so touches reach it only after initView has built
		// it.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * The start X minus the end X being over 120 pixels means the finger moved left. The event is
	 * consumed even when the distance is too short to act on.
	 */
	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent,
			float velocityX, float velocityY) {
		Log.i("Fling","Fling Happened!");
		if (startEvent.getX() - endEvent.getX() > 120) {
			this.showNext(true);
		} else if (startEvent.getX() - endEvent.getX() < -120) {
			this.showNext(false);
		}
		return true;
	}
	
	/**
	 * Clears every sizing flag and runs the sizing methods again, so button and digit sizes follow
	 * the current window; this happens both when focus is gained and when it is lost.
	 */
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
		this.initAddButton = false;
		this.initSetValue = false;

		lmlHasMeasured();
		lmlinitTempValueKey();
		lmlInitTempUnit();
		lmlInitAddButton();
		lmlInitSetValue();
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Order matters here. The saved state is restored first, then the model is built, the views
	 * are bound, and the seekbars exist before any set*BarVisible call. A fresh start then draws
	 * placeholders and queries the device, while a restore only invalidates the value area. An
	 * ApplianceException anywhere sends the user to login.
	 */
	@Override
	public void initView() {
		try{
			Bundle bundle = getBundle();
			if(bundle != null){
				restoreInstanceState(bundle);	
				m_bFirstResume = false;
			}else{
				m_bFirstResume = true;
			}
			setAppliance(getDeviceInfo());
			
			InitMainView();
			rlHead.setBackgroundResource(R.drawable.navigationbar1);
			btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);
			initModeMenu();
			initMinddleView();
			initRightView();
			setModeInvisible();
			detector = new GestureDetector(this);
			if (bundle == null) {
				m_isMode = VANDELO_TEMP_MODE;
				setTempBarVisible();
				clearAnimation();
				initVandeloView();
				showCurrentItem();
				if(mCurSelChild != null)
				{
					query();
				}
			} else {
				rl_set_value.invalidate();
			}

			operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			m_mainActivity = this;
		}
		catch(ApplianceException ae)
		{
			goLogin();
		}
		
	}
	
	public void initVandeloView()
	{
		initVandeloView(true);
	}
	/**
	 * Puts rod placeholders in the digits and wind icon and resets all mode buttons, and the power
	 * button to its off image, until real state arrives; the status text is reset only when isOpen
	 * is true.
	 */
	public void initVandeloView(boolean isOpen)
	{
		btnPowerOff.setBackgroundResource(R.drawable.button_icon_off);
		if(isOpen)
		{
			tvAirConditionState.setText(R.string.air_conditioner_state);
		}
		setModeInvisible();
		im_big_value.setImageResource(R.drawable.rod);
		im_small_value.setImageResource(R.drawable.rod);
		tv_wind_value.setImageResource(R.drawable.rod);
	}
	
	/**
	 * Refreshes the smart box, then titles the screen with the device name, or "AC" when the name
	 * is null or empty; an ApplianceException leads to login.
	 */
	public void showCurrentItem()
	{
		try{
			getSmartBox();
			String title = getDeviceInfo().getName();
			if(title != null && !"".equals(title))
			{
				tvTitle.setText(title);
			}
			else
			{
				tvTitle.setText("AC");
			}
		}catch(ApplianceException ex)
		{
			ex.printStackTrace();
			goLogin();
		}
	}

	/**
	 * Queries only when isAC accepts the current device; otherwise isAC has already shown a toast.
	 */
	public void query()
	{
		if(isAC())
			execAsyn(CMDQuery, getString(R.string.execution_instruction), asyn);

	}
	/**
	 * Accepts a device only when its type is 0, 1, 2, 171 or 172. A missing DeviceInfo or any
	 * other type shows a toast and returns false.
	 */
	boolean isAC(){
		boolean ret = false;
		DeviceInfo di = getDeviceInfo();
		if(di == null){
			ErrorToasts.showToast(this, getString(R.string.empty_smartbox));
		}else{
			int type = di.getType();
			int subType = di.getSubType();
			
			if(type == 0 || type == 1 || type == 2
					|| type == 171 || type == 172)
			{
				ret = true;
			}else{
				ErrorToasts.showToast(this, getString(R.string.not_contorl));	
			}
		}
		return ret;
		
	}
	/**
	 * Executor that both query and sendCommand hand to execAsyn; its class holds this activity.
	 */
	CommandExecutor asyn = new MainActivity1CommandExecutor(this);
	
	Handler executeCommandHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
	/**
	 * Maps a wind-level string to a command code: "1"→32, "2"→33, "3"→34, "4"→35, "6"→36, and
	 * anything else, including "5", →9.
	 */
	public int getCmd(String command)
	{
		int cmdNum = 0;
		
		if(command.equals(String.valueOf(1)))
		{
			cmdNum = 32;
			
		}
		else if(command.equals(String.valueOf(2)))
		{
			cmdNum = 33;
			
		}
		else if(command.equals(String.valueOf(3)))
		{
			cmdNum = 34;
			
		}
		else if(command.equals(String.valueOf(4)))
		{
			cmdNum = 35;
			
		}
		else if(command.equals(String.valueOf(6)))
		{
			cmdNum = 36;
			
		}
		else
		{			
			cmdNum = 9;
		}
		
		return cmdNum;
	}
	
	/**
	 * Only strings made entirely of digits are parsed, by ErrorToasts.parseIntOrDefault; null,
	 * empty or signed strings such as "-1" give 0.
	 */
	public int getMode(String command)
	{
		boolean isNumber = command == null ? false : command.matches("[0-9]+");
		return isNumber ? ErrorToasts.parseIntOrDefault(command) : 0;
	}
	
	/**
	 * Picks the in-progress prompt text for a wind-level string through AppPrefs; levels without
	 * their own text get the generic wind prompt.
	 */
	public String getSetWindspeedPrompt(String command)
	{
		String prompt ="";
		
		if(command.equals(String.valueOf(1)))
		{			
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed_low);
			
		}
		else if(command.equals(String.valueOf(2)))
		{
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed_mid);
			
		}
		else if(command.equals(String.valueOf(3)))
		{
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed_high);
			
		}
		else if(command.equals(String.valueOf(4)))
		{
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed_hard);
			
		}
		else if(command.equals(String.valueOf(6)))
		{
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed_auto);
		}
		else
		{
			prompt = AppPrefs.getInProcessText(this, R.string.set_windspeed);
		}
		
		
		return prompt;
	}
	
	public void sendCommand(String prompt,int cmd)
	{
		if(isAC())
			execAsyn(CMDControl, prompt, asyn);
	}
	
	/**
	 * Commits the temperature under the finger through setupTemperature.
	 */
	public void scrollUpTemp()
	{
		setupTemperature(this);
	}
	
	public void scrollUpWindspeed()
	{
		SetupWindSpeedOfGear(this);
	}
	
	/**
	 * SetupTimer receives m_isMode as its type, so the timer editor that is active, not this
	 * method, decides which timer is written.
	 */
	public void scrollUpTimerOn()
	{
		int hour = 0;
		if(m_isMode == VANDELO_TIMER_ON_MODE)
		{
			hour = m_timerOnValueData;
		}
		else if(m_isMode == VANDELO_TIMER_OFF_MODE)
		{
			hour = m_timerOffValueData;
		}
		hour += 0;
		SetupTimer(this,String.valueOf(hour),m_isMode);
	}
	
	public void scrollUpTimerOff()
	{
		int hour = 0;
		if(m_isMode == VANDELO_TIMER_ON_MODE)
		{
			hour = m_timerOnValueData;
		}
		else if(m_isMode == VANDELO_TIMER_OFF_MODE)
		{
			hour = m_timerOffValueData;
		}
		hour += 0;
		SetupTimer(this,String.valueOf(hour),m_isMode);
	}
	
	/**
	 * Converts the drag to an offset by rounding up: progress 50 of 100 with a total of 13 gives
	 * 6.5, then 7, which shows as 24℃ in the 17–30 range. initProgressViewTempMode then snaps the
	 * bar to 7 × 100 / 13 = 53.
	 */
	public void scrollMoveTemp(int progress,int max)
	{		
		m_tempValueData = (int) Math.ceil(((double) progress * TOTAL_TEMP_VALUE / max));
		this.showSetTempDataValue(m_tempValueData);
		initProgressViewTempMode();
	}
	
	/**
	 * Quarter thresholds: progress up to 25 gives level 1, up to 50 gives 2, up to 75 gives 3, and
	 * anything above gives 6.
	 */
	public void scrollMoveWindspeed(int progress)
	{
		if (progress <= 25) {
			m_windValueData = 1;
		} else if (progress <= 50) {
			m_windValueData = 2;
		} else if (progress <= 75) {
			m_windValueData = 3;
		} else {
			m_windValueData = 6;
		}
		
		this.showSetFanSpeedValue(m_windValueData);
	}
	
	/**
	 * Rounds up to whole hours: progress 30 of 100 gives 7.2, so 8 hours.
	 */
	public void scrollMoveTimerOn(int progress,int max)
	{
		m_timerOnValueData = (int) Math.ceil(((double) progress * TOTAL_TIME_VALUE / max));
		showSetTimerDataValue(m_timerOnValueData);
	}
	
	public void scrollMoveTimerOff(int progress,int max)
	{
		m_timerOffValueData = (int) Math.ceil(((double) progress * TOTAL_TIME_VALUE / max));
		showSetTimerDataValue(m_timerOffValueData);
	}

	/**
	 * Writes the absolute temperature (offset plus minimum) into the model. While the device is
	 * off only the digits are redrawn; while it is on a control command is sent. Without a device
	 * only the value display is hidden.
	 */
	public void setupTemperature(Activity activity) {
		if (wmJudgeApplianceIsNull()) {
			txt_showValue.setVisibility(View.INVISIBLE);
		} else {
			String temp  = String.valueOf(m_tempValueData+ VANDELO_MINIMUM_TEMPERATURE);
			Log.d(tag, "set temp=" + temp);
			this.showSetTempDataValue(m_tempValueData);
			this.wmSetTempSet(temp);	

			if (!wmIsPowerOn()) {
				this.refreshSetTemp(this.wmGetMode());
			} else {
				sendCommand(getString(R.string.execution_instruction), 8);
			}

		}
	}
	
	/**
	 * Stores the wind level in the model. While the device is off only the icon is redrawn; while
	 * it is on the counter and turbo are cleared before the control command is sent.
	 */
	public void SetupWindSpeedOfGear(Activity activity) {
		if (wmJudgeApplianceIsNull() || activity == null) {
			return;
		}

		this.wmSetWind(m_windValueData);
		if (!wmIsPowerOn()) {
			txt_showValue.setVisibility(View.INVISIBLE);

			this.refreshFanSpeed(m_windValueData);
		} else {
			this.mCurSelChild.clearCounter();
			this.wmSetTurboState(0);
			String data = String.valueOf(m_windValueData);

			sendCommand(getString(R.string.execution_instruction), getCmd(data));
		
		}

	}

	/**
	 * Data is a whole-hour string, where "0" cancels the chosen timer. Setting a timer rewrites
	 * the other timer's time to whole hours and refuses, with a dialog and nothing sent, a new
	 * hour equal to it. Example: off at "5:40" rounds to 6, so asking for an on timer at "6" is
	 * refused. The on and off results then set the model's timer mode before the command goes out.
	 */
	public void SetupTimer(Activity activity, String data, int type) {
		if (mCurSelChild != null) {
			boolean on = false;
			boolean off = false;
			int cmd = 0;
			if (type == VANDELO_TIMER_ON_MODE) {
				if (!"0".equals(data)) {
					off = wmIsTimerOff();
					if (off) {
						String timerOff = mCurSelChild.getTitle();
						String[] timers = timerOff.split(":");
						String hour = timers[0];
						String min = timers[1];
						if (hour == null || min == null) {
							
						} else {
							int hm = (int) Math.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
							// The other timer is kept as whole hours with zero minutes, so "5:40"
							// is rewritten as "6:0".
							String offTime = String.valueOf(hm) + ":"+"0";
							
							if(hm == Integer.parseInt(data))
							{
								showPromptDialog(getString(R.string.cannot_be_same_time));
								
								return;
							}
							mCurSelChild.setTitle(offTime);
						}
					}
					String timerOn = data + ":"+"0";
					mCurSelChild.setNote(timerOn);
					mCurSelChild.resetCounter();
					cmd = 37;
					on = true;
				} else {
					
					setCloseTimerOn();
					cmd = 37;
					on = true;
					off = wmIsTimerOff();
					if (off) {
						String timerOff = mCurSelChild.getTitle();
						String[] timers = timerOff.split(":");
						String hour = timers[0];
						String min = timers[1];
						if (hour == null || min == null) {
							
						} else {
							int hm = (int) Math.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
							String offTime = String.valueOf(hm) + ":"+"0";
							
							mCurSelChild.setTitle(offTime);
						}
					}
				}
			} else if (type == VANDELO_TIMER_OFF_MODE) {
				if (!"0".equals(data)) {
					on = wmIsTimerOn();
					if (on) {
						String timerOn = mCurSelChild.getNote();
						String[] timers = timerOn.split(":");
						String hour = timers[0];
						String min = timers[1];
						if (hour == null || min == null) {
						} else {
							int hm = (int) Math.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
							String onTime = String.valueOf(hm)+ ":"+"0"	;
							
							if(hm == Integer.parseInt(data))
							{
								// Before the dialog, m_timerOffValueData is set to the on timer's
								// rounded hour read from the note.
								m_timerOffValueData = getHour(this.mCurSelChild.getNote());
								showPromptDialog(getString(R.string.cannot_be_same_time));
								
								return;
							}
							mCurSelChild.setNote(onTime);
						}
					}

					String timerOff = data + ":"+"0";
					mCurSelChild.setTitle(timerOff);
					mCurSelChild.resetCounter();
					cmd = 38;
					off = true;
					
				} else {
					setCloseTimerOff();
					cmd = 38;
					off = true;
					on = wmIsTimerOn();
					if (on) {
						String timerOn = mCurSelChild.getNote();
						String[] timers = timerOn.split(":");
						String hour = timers[0];
						String min = timers[1];
						if (hour == null || min == null) {
						} else {
							int hm = (int) Math.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
							String onTime = String.valueOf(hm) + ":"+"0";
							
							mCurSelChild.setNote(onTime);
						}
					}
				}
			}
			
			// Mode flags: 3 when both timers are active, 1 for on only, 2 for off only, and 0 for
			// neither.
			if (on && off) {
				mCurSelChild.setMode(3);
			} else if (on) {
				mCurSelChild.setMode(1);
			} else if (off) {
				mCurSelChild.setMode(2);
			} else {
				mCurSelChild.setMode(0);
			}
			
			sendCommand(getString(R.string.execution_instruction), cmd);
		}
	}
	
	/**
	 * Clears both timers only while the device is off; setPowerOn calls it before switching on.
	 */
	public void mySetCloseTimer(){
		if (!wmIsPowerOn()) {
			setCloseTimerOn();
			setCloseTimerOff();
		}
	}
	
	/**
	 * Turbo on writes state 1 and clears the counter before sending; turbo off only writes 0. Both
	 * run only while the device is on.
	 */
	public void setTurboOn() {
		if (mCurSelChild != null && wmIsPowerOn()) {

			this.wmSetTurboState(1);
			mCurSelChild.clearCounter();

			sendCommand(getString(R.string.execution_instruction), 39);
		}
	}
	
	public void setTurboOff() {
		if (mCurSelChild != null && wmIsPowerOn()) {
			this.wmSetTurboState(0);

			sendCommand(getString(R.string.execution_instruction), 39);
		}
	}
	
	/**
	 * Returns the editor to temperature, clears running timers when the device was on, writes
	 * power "0", and sends the command.
	 */
	public void setPowerOff() {
		if (!wmJudgeApplianceIsNull()) {
			m_isMode = VANDELO_TEMP_MODE;
			setTempBarVisible();
			if (wmIsPowerOn()) {
				setCloseTimerOn();
				setCloseTimerOff();
			}
			this.wmSetSwitch(POWER_OFF);
			sendCommand(getString(R.string.execution_instruction), 2);

		}
	}
	
	/**
	 * Returns the editor to temperature, clears timers only if the device is still off, writes
	 * power "1", and sends the command.
	 */
	public void setPowerOn() {
		if (!wmJudgeApplianceIsNull()) {
			m_isMode = VANDELO_TEMP_MODE;
			setTempBarVisible();
			
			mySetCloseTimer();
			
			this.wmSetSwitch(POWER_ON);

			sendCommand(getString(R.string.execution_instruction), 2);

		}
	}
	
	/**
	 * Sets mode 3 and wind level 6, and redraws the panels only when the mode actually changes.
	 * While the device is off the view is redrawn locally; while it is on the counter and turbo
	 * are cleared and the command is sent.
	 */
	public void setDryMode() {
		if (!wmJudgeApplianceIsNull()) {

			if (3 != wmGetMode()) {
				this.wmSetMode(3);
				this.wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(
						3, true);

			} else {
				this.wmSetMode(3);
				this.wmSetWind(6);

			}

			if (!wmIsPowerOn()) {
				this.refreshVandeloView();
			} else {
				mCurSelChild.clearCounter();
				this.wmSetTurboState(0);
				sendCommand(getString(R.string.execution_instruction), 5);
			}
		}
	}
	
	/**
	 * Like setDryMode with mode 5, except that the wind level is reset to 6 only when the mode
	 * changes.
	 */
	public void setFanMode() {
		if (!wmJudgeApplianceIsNull()) {

			if (5 != wmGetMode()) {
				this.wmSetMode(5);
				this.wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(
						5, true);

			} else {
				this.wmSetMode(5);
			} 

			if (!wmIsPowerOn()) {
				this.refreshVandeloView();
			} else {
				mCurSelChild.clearCounter();
				this.wmSetTurboState(0);
				sendCommand(getString(R.string.execution_instruction), 7);
			}
		}
	}
	
	public void setAutoMode() {
		if (!wmJudgeApplianceIsNull()) {
			if (1 != wmGetMode()) {
				this.wmSetMode(1);
				this.wmSetWind(6);
				refreshSetTempOrFanSpeedSelected(
						1, true);
			} else {
				this.wmSetMode(1);
				this.wmSetWind(6);
			}

			if (!wmIsPowerOn()) {
				this.refreshVandeloView();
			} else {
				this.wmSetTurboState(0);
				mCurSelChild.clearCounter();
				sendCommand(getString(R.string.execution_instruction), 3);
			}

		}
	}
	
	/**
	 * Mode 2 also forces temperature editing when it changes the mode; reselecting it keeps the
	 * current wind level.
	 */
	public void setCoolMode() {
		if (!wmJudgeApplianceIsNull()) {
			if (2 != wmGetMode()) {
				this.wmSetMode(2);
				this.wmSetWind(6);
				m_isMode = VANDELO_TEMP_MODE;
				setTempBarVisible();
				refreshSetTempOrFanSpeedSelected(
						2, true);
			} else {
				this.wmSetMode(2);		
			}

			if (!wmIsPowerOn()) {
				this.refreshVandeloView();
			} else {
				mCurSelChild.clearCounter();
				this.wmSetTurboState(0);
				sendCommand(getString(R.string.execution_instruction), 4);
			}
		}
	}
	
	/**
	 * Mode 4 follows the same pattern as setCoolMode.
	 */
	public void setHeatMode() {
		if (!wmJudgeApplianceIsNull()) {
			if (4 != wmGetMode()) {

				this.wmSetMode(4);
				this.wmSetWind(6);
				m_isMode = VANDELO_TEMP_MODE;
				setTempBarVisible();
				refreshSetTempOrFanSpeedSelected(
						4, true);

			} else {
				this.wmSetMode(4);
			}		

			if (!wmIsPowerOn()) {
				this.refreshVandeloView();
			} else {
				mCurSelChild.clearCounter();
				this.wmSetTurboState(0);
				sendCommand(getString(R.string.execution_instruction), 6);
			}
		}
	}
	
	/**
	 * Parsed with Integer.parseInt by wmSetSwitch, so they must stay numeric strings.
	 */
	private static final String POWER_ON = "1";
	private static final String POWER_OFF = "0";
	/**
	 * Puts every mode button back to its normal image; refreshVandeloView calls this before
	 * setModeVisible highlights the current mode.
	 */
	public void setModeInvisible()
	{	
		im_menu1.setBackgroundResource(R.drawable.mode_auto);
		im_menu2.setBackgroundResource(R.drawable.mode_cool);
		im_menu3.setBackgroundResource(R.drawable.mode_dry);
		im_menu4.setBackgroundResource(R.drawable.mode_heat);
		im_menu5.setBackgroundResource(R.drawable.mode_fan);	
	}
	
	/**
	 * Modes 1 to 5 highlight auto, cool, dry, heat and fan in that order; any other mode leaves
	 * all buttons unhighlighted.
	 */
	public void setModeVisible(int mode)
	{
		switch(mode)
		{
		case 1:
			im_menu1.setBackgroundResource(R.drawable.mode_auto_focused);
			break;
		case 2:
			im_menu2.setBackgroundResource(R.drawable.mode_cool_focused);
			break;
		case 3:
			im_menu3.setBackgroundResource(R.drawable.mode_dry_focused);
			break;
		case 4:
			im_menu4.setBackgroundResource(R.drawable.mode_heat_focused);
			break;
		case 5:
			im_menu5.setBackgroundResource(R.drawable.mode_fan_focused);
			break;
		}
	}
	
	/**
	 * Builds a flag from the current timer state, ORs in 2, clears the on-timer time to "0:0" and
	 * resets the counter. Neither timer active gives 0 | 2 = 2; on only gives 1 | 2 = 3.
	 */
	public void setCloseTimerOn(){
		boolean on = false;
		boolean off = false;
		int flag = 0;
		if(wmIsTimerOn()){
			on = true;
		}
		if(wmIsTimerOff()){
			off = true;
		}
		if (on && off) {
			flag = 3;
		}else if(on){
			flag = 1;
		}else if(off){
			flag = 2;
		}
		flag = flag | 2;//关闭定时 
		mCurSelChild.setMode(flag);
		mCurSelChild.setNote("0:0");
		mCurSelChild.resetCounter();	
	}
	
	/**
	 * Builds the same flag but ORs in 1 and clears the off-timer time: on only gives 1 | 1 = 1,
	 * and off only gives 2 | 1 = 3.
	 */
	public void setCloseTimerOff(){
		boolean on = false;
		boolean off = false;
		int flag = 0;
		if(wmIsTimerOn()){
			on = true;
		}
		if(wmIsTimerOff()){
			off = true;
		}
		if (on && off) {
			flag = 3;
		}else if(on){
			flag = 1;
		}else if(off){
			flag = 2;
		}
		flag = flag | 1;//关闭定时 

		mCurSelChild.setMode(flag);
		mCurSelChild.setTitle("0:0");
		mCurSelChild.resetCounter();	
	}
	
	/**
	 * Levels 6 and 7 share one image; unknown levels leave the current image in place.
	 */
	public void refreshFanSpeed(int wind) {
		switch (wind) {
		case 1:
			tv_wind_value.setImageResource(R.drawable.windspeed_low);
			break;
		case 2:
			tv_wind_value.setImageResource(R.drawable.windspeed_mid);
			break;
		case 3:
			tv_wind_value.setImageResource(R.drawable.windspeed_high);
			break;
		case 4:
			tv_wind_value.setImageResource(R.drawable.windspeed_hard);
			break;
		case 5:
			tv_wind_value.setImageResource(R.drawable.windspeed_mute);
			break;
		case 6:
			tv_wind_value.setImageResource(R.drawable.windspeed_auto);
			break;
		case 7:
			tv_wind_value.setImageResource(R.drawable.windspeed_auto);
			break;
		default:
			break;
		}
	}

	public void setTensDigitImageResource(int big) {
		mySetImageResource(im_big_value, big);
	}

	public void setSingleDigitImageResource(int small) {
		mySetImageResource(im_small_value, small);
	}

	/**
	 * Digits 0 to 9 get their number image; any other value leaves the view unchanged.
	 */
	public void mySetImageResource(ImageView iv, int digit) {
		switch (digit) {
		case 0:
			iv.setImageResource(R.drawable.im_number0);
			break;
		case 1:
			iv.setImageResource(R.drawable.im_number1);
			break;
		case 2:
			iv.setImageResource(R.drawable.im_number2);
			break;
		case 3:
			iv.setImageResource(R.drawable.im_number3);
			break;
		case 4:
			iv.setImageResource(R.drawable.im_number4);
			break;
		case 5:
			iv.setImageResource(R.drawable.im_number5);
			break;
		case 6:
			iv.setImageResource(R.drawable.im_number6);
			break;
		case 7:
			iv.setImageResource(R.drawable.im_number7);
			break;
		case 8:
			iv.setImageResource(R.drawable.im_number8);
			break;
		case 9:
			iv.setImageResource(R.drawable.im_number9);
			break;
		}
	}

	/**
	 * Splits the absolute temperature into tens and ones: offset 9 with a minimum of 17 gives 26,
	 * so the digits 2 and 6. Modes 5 and 0 show rod placeholders instead, and the unit image
	 * follows the temperature mode.
	 */
	public void refreshSetTemp(int mode) {
		txt_showValue.setVisibility(View.INVISIBLE);	
		
		int temp = m_tempValueData + VANDELO_MINIMUM_TEMPERATURE ;
		
		if ("1".equals(wmGetTempMode())) {
			im_temp_unit.setImageResource(R.drawable.im_tem_fre_unit);
		} else {
			im_temp_unit.setImageResource(R.drawable.im_temperature_unit);
		}
		
		int temp_tens = temp / 10;
		int temp_ones = temp % 10;
		
		if (mode != 5
				&& mode != 0) {
			setTensDigitImageResource(temp_tens);
			setSingleDigitImageResource(temp_ones);
			
		} else {

			im_big_value.setImageResource(R.drawable.rod);
			im_small_value.setImageResource(R.drawable.rod);
				
		}

	}
	
	/**
	 * Rounds, then clamps to 17–30 before storing. 16.4 becomes 16 and then 17, 31.6 becomes 32
	 * and then 30, and 25.5 becomes 26.
	 */
	public void mySetTempSet(double temp) {
		int rounded = (int) Math.round(temp);
		int clamped = 17;
		if (rounded >= 17) {
			clamped = rounded;
			if (clamped > 30) {
				clamped = 30;
			}
		}
		this.wmSetTempSet(String.valueOf(clamped));
	}
	/**
	 * The four set*BarVisible methods each leave exactly one seekbar visible; the other three are
	 * made INVISIBLE, so they keep their space in the layout.
	 */
	public void setFanBarVisible() {
		im_temp_seekbar.setVisibility(View.INVISIBLE);
		im_wind_seekbar.setVisibility(View.VISIBLE);
		im_timer_on_seekbar.setVisibility(View.INVISIBLE);
		im_timer_off_seekbar.setVisibility(View.INVISIBLE);
	}

	public void setTimerOnBarVisible() {
		im_temp_seekbar.setVisibility(View.INVISIBLE);
		im_wind_seekbar.setVisibility(View.INVISIBLE);
		im_timer_on_seekbar.setVisibility(View.VISIBLE);
		im_timer_off_seekbar.setVisibility(View.INVISIBLE);
	}

	public void setTimerOffBarVisible() {
		im_temp_seekbar.setVisibility(View.INVISIBLE);
		im_wind_seekbar.setVisibility(View.INVISIBLE);
		im_timer_on_seekbar.setVisibility(View.INVISIBLE);
		im_timer_off_seekbar.setVisibility(View.VISIBLE);
	}
	
	public void setTempBarVisible() {
		im_temp_seekbar.setVisibility(View.VISIBLE);
		im_wind_seekbar.setVisibility(View.INVISIBLE);
		im_timer_on_seekbar.setVisibility(View.INVISIBLE);
		im_timer_off_seekbar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Parses an "hour:minute" string into whole hours, so "5:30" gives round(5.5) = 6; the string
	 * must contain a colon.
	 */
	int getHour(String timer)
	{
		int hm=0;
		String[] timers = timer.split(":");
		String hour = timers[0];
		String min =  timers[1];
		if(hour == null || min ==null)
		{
			
		}
		else
		{
			hm = (int) Math.round(Double.parseDouble(hour) + Double.parseDouble(min) / 60.0);
		}
		return hm;
	}
	
	/**
	 * Formats with one decimal place: 25 gives "77.0".
	 */
	String toFahrenhei(Double c){
		// Celsius to Fahrenheit
		String ret = new DecimalFormat("#0.0").format(32+c*1.8);
		return ret;
	}
	/**
	 * Pads single-character parts with a leading zero, so "7" and "5" give "07:05"; longer parts
	 * are kept as they are.
	 */
	String time(String hour,String min){
		StringBuilder sb = new StringBuilder();
		if(hour.length()==1){
			sb.append("0"+hour);
		}else{
			sb.append(hour);
		}
		sb.append(":");
		if(min.length()==1){
			sb.append("0"+min);
		}else{
			sb.append(min);
		}
		return sb.toString();
	}
	 /**
	  * Labels the bar with the current static range. The unit is Celsius unless a model exists and
	  * its temperature mode is "1".
	  */
	 void setTempMax(){
			String showTemp = getString(R.string.degree_celsius);
			if(mCurSelChild!= null){
				String tempmode = wmGetTempMode();
				
				if ("1".equals(tempmode)) {
					showTemp = getString(R.string.degree_fahrenheit);
				}
			}
			
			tv_max_value.setText(new StringBuilder().append(VANDELO_MAXIMUM_TEMPERATURE).append(showTemp).toString());
			tv_min_value.setText(new StringBuilder().append(VANDELO_MINIMUM_TEMPERATURE).append(showTemp).toString());
	 }

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Reads the silent-mode and local-voice flags from the package-named preferences; both are
	 * true when never stored.
	 */
	public void initConfig(){
	  	SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	  	
        bSilentMode = sp.getBoolean("silentMode",true );
        bLocalVoice = sp.getBoolean("LocalVoice",true);
	}
	
	boolean bLocalVoice = false;
	boolean bSilentMode = false;
	@Override
	public int getContentViewId() {
		return R.layout.main1;
	}
	
	/**
	 * The wm* accessors map screen fields onto the model's generic fields: indoor temperature to
	 * the tertiary label, outdoor temperature to the quaternary label, set temperature to the
	 * secondary label, temperature mode to the label, mode to the level, and wind to the heat
	 * level. Every accessor uses mCurSelChild directly, so it must not be null.
	 */
	public void wmSetTempIn(String in){
		mCurSelChild.setTertiaryLabel(in);
		
	}
	
	public String wmGetTempIn(){
		String in = mCurSelChild.getTertiaryLabel();
		
		
		return in;
	}
	
	public void wmSetTempOut(String out){
		mCurSelChild.setQuaternaryLabel(out);
	
	}

	public String wmGetTempOut(){
		String out = mCurSelChild.getQuaternaryLabel();
		return out;
	}

	
	public int wmGetEconomicMode(){
		int value = mCurSelChild.getCounter();
	
		return value;
	}
	
	/**
	 * Turbo state is kept in the model's aux20 field, and refreshVandeloView treats 1 as on.
	 */
	public int wmGetTurboState(){
		int value = mCurSelChild.getAux20();
		
		return value;
	}
	
	public void wmSetTurboState(int value){
		mCurSelChild.setAux20(value);
		
	}
	
	public void wmSetCosySleepMode(int state){
		mCurSelChild.setStatusCode(state);
	
	}
	
	public int wmGetCosySleepMode(){
		int state = mCurSelChild.getStatusCode();


		return state;
	}
	
	public void wmSetKeytone(int state){
		mCurSelChild.setAux21(state);
	}

	/**
	 * A non-zero value here makes refreshVandeloView show the failure text with this code in
	 * brackets.
	 */
	public int wmGetDevFailure(){
		int state = mCurSelChild.getAux23();
		
		return state;
	}


	

	/**
	 * Values of three or more characters are cut to their first two characters plus ".0", so
	 * "26.5" reads as "26.0"; shorter values and null come back unchanged.
	 */
	public String wmGetTempSet(){
		String value = mCurSelChild.getSecondaryLabel();
		Log.d("", "temp="+value);
		if(value !=null && value.length()>=3){
			value = value.substring(0, 2);
			value = value + ".0";
		}
		return value;
	}

	public void wmSetTempSet(String set){
		mCurSelChild.setSecondaryLabel(set);

	}

	/**
	 * While the device is off, a pending label takes precedence, falling back to the stored label
	 * when it is null; while it is on, the stored label is used.
	 */
	public String wmGetTempMode(){
		String mode;
		if (wmIsPowerOn()) {
			mode = mCurSelChild.getLabel();
		} else {
			mode = mCurSelChild.getPendingLabel();
			if (mode == null) {
				mode = mCurSelChild.getLabel();
			}
		}

		return mode;
	}
/**
 * 摄氏度 0 华氏度 1
 */
	public void wmSetTempMode(String tempMode){
		mCurSelChild.setLabel(tempMode);

	}
	
	public int wmGetWind(){
		int wind = mCurSelChild.getHeatLevel();

		return wind;
	}
	
	public void wmSetWind(int wind){
		mCurSelChild.setHeatMode(wind);
	
	}
	
	/**
	 * While the device is off, a non-zero pending level takes precedence over the stored level;
	 * while it is on, the stored level is used.
	 */
	public int wmGetMode(){
		int mode ;
		if(wmIsPowerOn()){
			mode = mCurSelChild.getLevel();
		}else{
			mode = mCurSelChild.getPendingLevel();
			if(mode == 0){				
				mode = mCurSelChild.getLevel();
			}			
		}
		return mode;
	}

	public void wmSetMode(int mode){
		mCurSelChild.setLevel(mode);

	}
	
	public boolean wmIsPowerOn(){
		boolean on = mCurSelChild.isPower();
		return on;
	}
	
	public void wmSetSwitch(String power){
		mCurSelChild.setPower(Integer.parseInt(power));

	}

	
	/**
	 * The on timer is reported by the model's mode A flag and its time is kept in the note; the
	 * off timer uses mode B and the title.
	 */
	public boolean wmIsTimerOn(){
		boolean on = mCurSelChild.isModeA();		
		return on;
	}
	
	public boolean wmIsTimerOff(){
		boolean off = mCurSelChild.isModeB();
		return off;
	}
	
	public void wmSetTimer(int flag){
		mCurSelChild.setMode(flag);
	
	}
	
	public void wmSetTimerOn(String time){
		mCurSelChild.setNote(time);
		
	}
	
	public void wmSetTimerOff(String time){
		mCurSelChild.setTitle(time);
		
	}
	
	public boolean wmJudgeApplianceIsNull(){
		return mCurSelChild == null ;
	}

	@Override
	public void addEvent() {
	}

	/**
	 * When temperature editing is already active this only shows the bar. Otherwise it switches
	 * m_isMode, dims the wind widgets, restores the temperature colors and syncs the bar with the
	 * stored offset.
	 */
	public View.OnClickListener tempAreaClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			if(m_isMode == VANDELO_TEMP_MODE)
			{
				setTempBarVisible();
			}
			else
			{
				m_isMode = VANDELO_TEMP_MODE;
				setTempBarVisible();
				tv_set_wind.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				im_wind_select_menu.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				tv_wind_value.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				tv_set_wind.invalidate();
				im_wind_select_menu.invalidate();
				tv_wind_value.invalidate();
				
				clearSetTempColorFilter();
					
				initProgressViewTempMode();
			}
		}	
	};
	
	/**
	 * Forces wind editing and syncs the bar. It then goes through refreshSetTempOrFanSpeedSelected
	 * with mode 5, which relabels the range and restarts the wind animation if the device is on.
	 */
	public View.OnClickListener windAreaClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			m_isMode = VANDELO_WIND_MODE;
			setFanBarVisible();
			
			clearSetFanColorFilter();
			
			initProgressViewFanMode();
			clearAnimation();
			refreshSetTempOrFanSpeedSelected(5,
					true);
		}
		
	};
	
}
