/*
 * Drives a settings screen: initView binds the rows and switches, setView loads their state from
 * the app's private SharedPreferences and the "AirAppliance" object, and addEvent sends row clicks
 * to onClick and switch changes to OnChanged. The voice switches only write preference flags. The
 * temperature switch flips the device label, sends a command through execAsyn, and turns the
 * switch back if the label did not take. An install place picked through selectCity returns in
 * onActivityResult and is applied by setLocation on a MyProgress task, which also fills the
 * session map that onResume reads and onBackPressed clears. The weather row either opens the
 * forecast at once or first locates the phone with the Baidu LocationClient.
 */
package com.ixralin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixralin.Invmate.R;
import com.ixralin.activity.box.EditBoxName;
import com.ixralin.activity.box.ModifyUsernamePasswordActivity;
import com.ixralin.activity.box.SetEquipmentTimeActivity;
import com.ixralin.activity.dev.EditDeviceActivity;
import com.ixralin.activity.waterheater.LocationActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.WaterHeaterDevice;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;
import com.ixralin.util.ToastUtil;
import com.js.db.SqlDatabase;
import com.js.mapping.RegionMapper;
import com.js.view.OnSlipChangedListener;
import com.js.view.OnSlipTempChangedListener;
import com.js.view.SlipButton;
import com.js.view.SlipButtonTemp;

import java.io.File;

/**
 * Settings screen for voice prompts, temperature unit, device editing, login changes, reset,
 * logout, the weather, the box's install place and its clock.
 */
public class MoreSettingsActivity extends LocationActivity implements OnSlipChangedListener, OnSlipTempChangedListener {
	
	final static String tag = "MoreSettingsActivity";
	
	RelativeLayout rlPlaceSet;//位置设置
	RelativeLayout rlEditingEquipment;//编辑机器
	RelativeLayout rlModifyPassword;//修改用户名密码
	RelativeLayout rlSystemInitialization;//系統初始化
	RelativeLayout rlWeatherForecast;//天气预报
	RelativeLayout rlSetEquipmentTime;//设置机器时间
	RelativeLayout rlVideo;//播放视频
	
    RelativeLayout rlDeviceVoicePrompting;//设备语音提示音
	RelativeLayout rlLocalVoicePrompting;//本地语音提示音
	RelativeLayout rlTempMode;
	
	SlipButton sbnDeviceVoice;
	SlipButton sbnLocalVoice;
	SlipButtonTemp sbnTempMode;
	
	Context context = this; 
	
	TextView rlPlaceSet_tv;//信息位置
	
	/**
	 * One listener instance, registered on each new LocationClient that clickWeatherForecast
	 * builds.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();		
	
	
	/**
	 * Built anew on each clickWeatherForecast call that needs a fix; the listener stops it once a
	 * result arrives, whether that result is good or bad.
	 */
	LocationClient mLocationClient;
	
	/**
	 * Shared with the listener so it can dismiss the progress shown by clickWeatherForecast; it
	 * stays null until the first locating attempt.
	 */
	ProgressDialog dialog = null;
	
	/**
	 * Handles fixes from the location client: each callback first dismisses the progress dialog,
	 * then stops the client, and treats a null location or an empty city as failure.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {

			try {
				if(dialog!=null){
					dialog.dismiss();
				} 

			// A missing or empty city counts as failure: a toast is shown and the forecast screen
			// still opens.
			if(location == null || null==location.getCity() || 0==location.getCity().length()) {

				mLocationClient.stop();
				
				ToastUtil.showToast(MoreSettingsActivity.this, getString(R.string.positioning_failure));
				startWeatherForecastActivity();
				return;
			}


			mLocationClient.stop();
			
			String province = location.getProvince();//省

			String city = location.getCity();//市 
			// Only the city passes through RegionMapper.stripCitySuffix before saving; the
			// province is stored as received.
			city = RegionMapper.stripCitySuffix(city);
			
			// clickWeatherForecast checks this saved city next time, at index 1 of getLocation, so
			// later taps skip locating.
			getLibApplication().saveLocation(province, city, "");//存储地方信息
			startWeatherForecastActivity();
			
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Unlike onReceiveLocation, a failed fix here only shows a toast and returns without
		 * opening the forecast, and the city is saved without stripCitySuffix.
		 */
		public void onReceivePoi(final BDLocation location) {

			try {
				if(dialog!=null){
					dialog.dismiss();
				}

			if(location == null || null==location.getCity() || 0==location.getCity().length()) {
				mLocationClient.stop();
				ToastUtil.showToast(context, getString(R.string.positioning_failure));
				return;
			}
			mLocationClient.stop();
			
			String province = location.getProvince();//省

			String city = location.getCity();//市 
			getLibApplication().saveLocation(province, city, "");//存储地方信息
			startWeatherForecastActivity();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
		
	/**
	 * Request code that links the startActivityForResult call in selectCity to the matching branch
	 * in onActivityResult.
	 */
	private final int sleccityCode = 20;//选择城市
	/**
	 * Results from the chooser, held here until setLocation succeeds; at that point they become
	 * the terminal province and city.
	 */
	String chageProvince,chagecity;
	private String chageCode;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any non-null Intent returned for this request code triggers setLocation with chageCode;
		// resultCode is not consulted.
		if (requestCode == sleccityCode) {
			if (data != null) {
				chageProvince = data.getStringExtra("chageProvince");
				chagecity = data.getStringExtra("chagecity");
				chageCode = data.getStringExtra("chageCode");
				setLocation(chageCode);
			}
		}else {
			if (data != null) {
				data.getStringExtra("chageProvince");
				data.getStringExtra("chagecity");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does nothing for this screen; commands here run through the anonymous CommandExecutor in
	 * setTempModel.
	 */
	@Override
	public int doCommand(int commandType, String param, int timeout) {
		return 0;
	}
	
	/**
	 * Both voice flags default to true when never stored. The temperature switch is unchecked only
	 * when the stored device's label is "1"; it is checked for any other label or when no device
	 * object exists.
	 */
	void setView(){
		setLeftText(getString(R.string.btn_up_step));
		setRightText(getString(R.string.unregister));
		
		setTitleText(getString(R.string.more_settings));
		
		SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		
		boolean silentMode = pref.getBoolean("silentMode", true);//默认开
		sbnDeviceVoice.setChecked(silentMode);

		boolean LocalVoice = pref.getBoolean("LocalVoice", true);//默认ture
		sbnLocalVoice.setChecked(LocalVoice);
		
		WaterHeaterDevice device = null;
		
		Object dev = getLibApplication().getObject("AirAppliance");
		if (dev == null){
			Log.d(tag, "AirAppliance is null");
			sbnTempMode.setChecked(true);
		}else{
			device = (WaterHeaterDevice)dev;
			if(device != null){
				if("1".equals(device.getLabel())){
					sbnTempMode.setChecked(false);
				}else {
					sbnTempMode.setChecked(true);
				}
			}
		}
		// initView hid this row just before calling setView, so the row ends up visible once
		// setView runs.
		rlTempMode.setVisibility(View.VISIBLE);
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.more_settings;
	}

	@Override
	public void initView() {
		// All lookups must finish before setView runs, because setView sets the three switches.
		rlPlaceSet = (RelativeLayout)findViewById(R.id.rlPlaceSet);
		rlPlaceSet_tv =  (TextView)findViewById(R.id.rlPlaceSet_tv);
		rlEditingEquipment = (RelativeLayout)findViewById(R.id.rlEditingEquipment);
		rlModifyPassword = (RelativeLayout)findViewById(R.id.rlModifyPassword);
		rlSystemInitialization = (RelativeLayout)findViewById(R.id.rlSystemInitialization);
		rlWeatherForecast = (RelativeLayout)findViewById(R.id.rlWeatherForecast);
		rlSetEquipmentTime = (RelativeLayout)findViewById(R.id.rlSetEquipmentTime);
		rlVideo = (RelativeLayout)findViewById(R.id.rlVideo);
		
        rlDeviceVoicePrompting = (RelativeLayout)findViewById(R.id.rlDeviceVoicePrompting);
		rlLocalVoicePrompting = (RelativeLayout)findViewById(R.id.rlLocalVoicePrompting);
		rlTempMode = (RelativeLayout)findViewById(R.id.rlTempMode);
		
		sbnDeviceVoice = (SlipButton)findViewById(R.id.sbnDeviceVoice);
		sbnLocalVoice = (SlipButton)findViewById(R.id.sbnLocalVoice);
		sbnTempMode = (SlipButtonTemp)findViewById(R.id.sbnTempMode);
		
		// The video row is always hidden on this screen.
		rlVideo.setVisibility(View.GONE);
		
		rlTempMode.setVisibility(View.GONE);
		setView();
	}

	@Override
	public void callBack(int commandType, int ret) {

	}

	@Override
	public void addEvent() {
		// Each row and switch is wired only if its view was found. RightButton is not checked;
		// onClick treats its click as logout.
		if(rlEditingEquipment != null)
			rlEditingEquipment.setOnClickListener(this);
		if(rlModifyPassword != null)
			rlModifyPassword.setOnClickListener(this);
		if(rlSystemInitialization != null)
			rlSystemInitialization.setOnClickListener(this);
		if(rlWeatherForecast != null)
			rlWeatherForecast.setOnClickListener(this);
		if(rlSetEquipmentTime != null)
			rlSetEquipmentTime.setOnClickListener(this);
		
		if(sbnDeviceVoice != null)
			sbnDeviceVoice.setOnChangedListener(this);
		
		if(sbnLocalVoice != null)
			sbnLocalVoice.setOnChangedListener(this);
		
		if(sbnTempMode != null)
			sbnTempMode.setOnChangedListener(this);
		
		RightButton.setOnClickListener(this);
		
		if(rlPlaceSet != null)
			rlPlaceSet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.RightButton:{
			logout();
		}break;
		case R.id.rlModifyPassword:{//修改用户名称
			updatePassword();
		}break;
		case R.id.rlEditingEquipment:{
			goEditDeviceActivity();
		}break;
		case R.id.rlSystemInitialization:{
			clean();
		}break;
		case R.id.rlWeatherForecast:{
				clickWeatherForecast();
		}break;
		case R.id.rlPlaceSet:{
			selectCity();
		}break;
		case R.id.rlSetEquipmentTime:{
			setTimer();
		}break;
		}
	}
	
	void goEditDeviceActivity() {
		try {
			// Gateway boxes open EditBoxName and other devices open EditDeviceActivity; an
			// ApplianceException sends the user back to login.
			if (getSmartBox().isGateway()) {
				goActicity(EditBoxName.class, getString(R.string.more_settings));
			} else {
				goActicity(EditDeviceActivity.class, getString(R.string.more_settings));
			}
		} catch (ApplianceException e) {
			e.printStackTrace();
			goLogin();
		}
	}
	
	public void clickWeatherForecast() {
		// A saved city that is non-null and non-empty opens the forecast directly. Otherwise a
		// non-cancelable progress dialog stays up until the listener dismisses it.
		String savedCity = getLibApplication().getLocation()[1];
		if(null!=savedCity && 0<savedCity.length()) {
			
			startWeatherForecastActivity();
			
			return;
		}

		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false); //确定动画模式（true表示不明确进展 + 动画）
		dialog.setMessage(getString(R.string.in_process_of_positioning));
		dialog.setCancelable(false);
		
		//声明LocationClient类
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setPoiExtraInfo(true);
		
		// Address type "all" is set so that the fix carries the province and city the listener
		// reads.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		//注册监听函数
		mLocationClient.registerLocationListener(myListener); 
		mLocationClient.start();
		dialog.show();
	}
	
	final void startWeatherForecastActivity() {
		Intent intent = new Intent();
		intent.setClass(context, WeatherForecastActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void OnChanged(boolean CheckState, SlipButton btn) {
		// Routes by view id: the voice switches store flags, and the temperature switch goes
		// through setTempModel.
		switch (btn.getId()) {
		case R.id.sbnDeviceVoice:
			setDeviceVoice(CheckState);
			break;
		case R.id.sbnLocalVoice:
			setLocalVoice(CheckState);
			break;
		case R.id.sbnTempMode:
			setTempModel(CheckState);
			break;
		}
		
	}
	
	@Override
	public void OnChanged(boolean CheckState, SlipButtonTemp temp) {
			// Every SlipButtonTemp change goes to setTempModel, which toggles from the device
			// label and ignores CheckState.
			setTempModel(CheckState);
	}
	
	void setDeviceVoice(boolean CheckState){
		// Stored under "silentMode", the key that setView reads and setTempModel copies into
		// aux21.
		SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("silentMode", CheckState);
		edit.commit();
	}
	
	void setLocalVoice(boolean CheckState){
		// Stored under "LocalVoice"; commit writes synchronously before returning.
		SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("LocalVoice", CheckState);
		edit.commit();
	}
	
	// 切换温度单位并下发到设备
	void setTempModel(boolean CheckState){
		
		Object dev = getLibApplication().getObject("AirAppliance");
		
		// instanceof also rejects null, so a missing device only shows a failure message and sends
		// nothing.
		if (!(dev instanceof WaterHeaterDevice)){
			Log.d(tag, "AirAppliance is null");
			showMsg(getString(R.string.execution_instruction_failure));
			return;
		}
		final WaterHeaterDevice device = (WaterHeaterDevice)dev;
		
		// The target comes from the device's current label, not from CheckState. Example: label
		// "1" gives chindex 0, so the label becomes "0", the secondary label "24" and the expected
		// tempModel "0"; any other label gives "1", "75" and "1".
		int chindex = "1".equals(device.getLabel())?0:1;
		
		final String tboostValue = (chindex==0)?"24":"75";
		final String tempModel = (chindex==0)?"0":"1";
		
		device.clearUpdateView();
		if (chindex == 0) {
			device.setLabel("0");
		} else {
			device.setLabel("1");
		}
		
		// These values are set on the device before sendCommand reads them in doCommand.
		device.setCommandType(1);
		device.setFunctionCode(6);
		device.setSecondaryLabel(tboostValue);
		// aux21 mirrors the device voice flag: it is 1 when silentMode is true or unset, and 0
		// otherwise.
		SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		if (pref.getBoolean("silentMode", true))
			device.setAux21(1);
		else 
			device.setAux21(0);
		
		// doCommand runs sendCommand. callBack then judges success by comparing the device label
		// with the expected tempModel; it does not use ret.
		execAsyn(getString(R.string.execution_instruction), new CommandExecutor() {
			
			@Override
			public void callBack(int commandType, int ret) {
				if (tempModel.equals(device.getLabel())) {
					showMsg(getString(R.string.execution_instruction_succeed));
				}else {
					// tempBack("0") unchecks the switch, which matches how setView shows label
					// "1", so the switch returns to its state before the tap.
					tempBack(tempModel);
					showMsg(getString(R.string.execution_instruction_failure));
				}
			}
			
			@Override
			public int doCommand(int commandType, String param, int timeout) throws ApplianceException {
				return device.sendCommand();
			}
		});
		
	}
	
	//回退
	void tempBack(String tempMode){
		// "0" unchecks the switch; any other value checks it.
		if ("0".equals(tempMode)) {
			sbnTempMode.setChecked(false);
		}else {
			sbnTempMode.setChecked(true);
		}
	}
	
	/**
	 * After confirmation it wipes local state: drops the USER_INFO table, clears all preferences,
	 * deletes fandiluo.properties under the app's files directory, and restarts the launch
	 * activity with CLEAR_TOP.
	 */
	void clean() {
		
		AppPrefs.showPromptDialog(this,getString(R.string.ok), getString(R.string.cancel), getString(R.string.system_initialization_prompt), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which){
				new SqlDatabase().dropTable(MoreSettingsActivity.this, "USER_INFO");
				getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().clear().commit();
				// Written after the clear has committed, so key_is_first is the only value left in
				// this preferences file.
				getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("key_is_first", true).commit();
				// 删除配置文件fandiluo.properties
				String filePath = "/data/data/" + getPackageName() + "/files/fandiluo.properties";
				File f = new File(filePath);
				if (f.exists()) {
					f.delete();
				}
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(launchIntent);
			}
		});
		
	}
	
	void logout() {
		
		// On "yes", the login screen starts with the back stack cleared through
		// startActivityClearTop.
		AppPrefs.showPromptDialog(this,getString(R.string.yes), getString(R.string.no), getString(R.string.prompt10), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which){
				AppPrefs.startActivityClearTop(MoreSettingsActivity.this, LoginActivity.class);
			}
		});
		
	}
	
	public void updatePassword(){
		
		try {
			// Kernel type 1 is refused with a prompt that is passed LoginActivity; other kernel
			// types open ModifyUsernamePasswordActivity. An ApplianceException from the kernel
			// check goes to login.
			boolean isBox = getAPIManager().getKernelType() == 1;
			if(isBox){
				AppPrefs.showDialogThen(this, getString(R.string.prompt), getString(R.string.this_function_family_mode_does_not_use), false, LoginActivity.class);	
			}else{
				goActicity(ModifyUsernamePasswordActivity.class, getString(R.string.more_settings));
			}
		} catch (ApplianceException e) {
			goLogin();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs only while this screen holds no install city. For device types 226 and 227, the
		// city comes from the session map, filled by setLocation or selectCity, or else querWZ is
		// called; for other types the session keys are dropped.
		if(MoreSettingsActivity.this.terminalcurrentCity == null || MoreSettingsActivity.this.terminalcurrentCity.equals("") ){
			if (getDeviceInfo().getType() == 226 || getDeviceInfo().getType() == 227) {
				String sessionCity = (String) getLibApplication().sessionMap.get("terminalcurrentCity");
				if(sessionCity != null&&!sessionCity.equals("")){
					terminalcurrentCity = sessionCity;
					terminalcurrentProvince = (String) getLibApplication().sessionMap.get("terminalcurrentProvince");
					rlPlaceSet_tv.setText(sessionCity);
				}else {
					querWZ();
				}
				
			}else {
				getLibApplication().sessionMap.remove("terminalcurrentProvince");
				getLibApplication().sessionMap.remove("terminalcurrentCity");
			}
		}
		
		super.onResume();
	}
	
	@Override
	public TextView getLocationView() {
		return rlPlaceSet_tv;
	}
	
	@Override
	public void onBackPressed() {
		// Dropping the session keys on leave means a later visit with a fresh activity calls
		// querWZ instead of reusing them.
		getLibApplication().sessionMap.remove("terminalcurrentProvince");
		getLibApplication().sessionMap.remove("terminalcurrentCity");
		super.onBackPressed();
	}
	/*
	 * 修改安装位置
	 */
	void setLocation(final String cityCode){
		// setPosition runs on the background thread of MyProgress. onPostExecute runs on the UI
		// thread: a nonzero code shows an error toast, and zero copies chageProvince and chagecity
		// into the fields, the session map and the label.
		new MyProgress(this,getString(R.string.setlocationing), new MyProgress.ProgressCallBack() {
			int ret;
			@Override
			public void doInBackground() {
				//设置位置
				ret = new BoxCommand(MoreSettingsActivity.this,getAPIManager()).setPosition(cityCode).getCode();
			}
			@Override
			public void onPostExecute() {
				if (ret!=0) {
					ErrorToasts.showErrorToast(context, ret);
				}else {
					ToastUtil.showToast(context, getString(R.string.setlocationing_ok));
					terminalcurrentProvince = chageProvince;
					terminalcurrentCity = chagecity;
					getLibApplication().sessionMap.put("terminalcurrentProvince", chageProvince);
					getLibApplication().sessionMap.put("terminalcurrentCity", chagecity);
					rlPlaceSet_tv.setText(chagecity);
				}
			}
		}).execute();
	}
	
	void setTimer() {
		
		try {
			// The reverse of updatePassword: only kernel type 1 may open SetEquipmentTimeActivity,
			// and other types get a prompt and stay on this screen.
			boolean isBox = getAPIManager().getKernelType() == 1;
			
			if(!isBox){
				AppPrefs.showDialogThen(this, getString(R.string.prompt), getString(R.string.this_function_family_mode_only_use_family_mode), false, null);	
				return;
			}
			goActicity(SetEquipmentTimeActivity.class, getString(R.string.more_settings));
		} catch (ApplianceException e) {
			e.printStackTrace();
			goLogin();
		}
		
	}
	
	/*
	 * 选择位置
	 */
	public void selectCity() {
		// If the session holds no city yet, it is seeded with this screen's current province and
		// city before the chooser opens.
		Object terminalcurrentCity = getLibApplication().sessionMap.get("terminalcurrentCity");
		if(terminalcurrentCity == null || terminalcurrentCity.equals("")){
			getLibApplication().sessionMap.put("terminalcurrentProvince", MoreSettingsActivity.this.terminalcurrentProvince);
			getLibApplication().sessionMap.put("terminalcurrentCity", MoreSettingsActivity.this.terminalcurrentCity);
		}
		Intent it = new Intent();
		// Request code sleccityCode brings the pick back to onActivityResult, which passes its
		// code to setLocation.
		it.putExtra("isTerminalSelect", 1);
		it.setClass(this, WeatherForecastChageCityActivity.class);
		startActivityForResult(it, sleccityCode);
	}
	
}
