/*
 * Walks the user through setting a device's Wi-Fi from the phone. It checks that the phone is on
 * the device's network, finds the device by broadcast, logs in with its password, lists nearby
 * networks from the phone's own scan, and sends the chosen SSID and password to the device. Each
 * step runs through execAsyn with the asyn executor: doCommand handles step numbers 1 to 4, and
 * callBack chooses what comes next. myfunId records the furthest step reached and blocks going
 * back. The row maps in list feed the adapter, while listWifi holds the WifiParam objects at the
 * same positions for clickItem.
 */
package com.ixralin.activity.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.codec.Base64Encoder;
import com.a.protocol.SmartBoxDevice;
import com.a.protocol.WifiParam;
import com.storage.ApplianceStore;
import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.CallbackHandler;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;
import com.js.http2.NetUtil;
import com.js.wifi.WifiHelper;
import ui.network.WifiListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TerminalNetworkListActivity extends LibNewActivity {

	private ListView listv;
	private Button btnTerminalSet;
	private TextView tvTitle;
	/** 手机 **/
	final static boolean isPhoneScan = true;
	final static boolean isOrther = true;
	private Button btnSearch;
	boolean isFirst = true;
	String m_strSerialNumber;
	WifiListAdapter adapter;
	/**
	 * Rows for WifiListAdapter, each a map with name, security and quality strings; setScanResults
	 * and addOrder keep it position-aligned with listWifi.
	 */
	ArrayList list = new ArrayList();

	private String m_strRemoteAddress; // 远端地址
	private int m_iRemotePort; // 远端端口地址
	SmartBoxDevice box;
	String m_strPassword;
	static String tag = "TerminalNetworkListActivity";
	/**
	 * Network chosen in clickItem; step 4 sends it to the device.
	 */
	WifiParam boxWifi;
	/**
	 * Set once the broadcast reports a device, so later device callbacks are ignored; step 1
	 * clears it again.
	 */
	boolean isFind = false;
	/**
	 * WifiParam objects in the same order as the rows in list, so a clicked row position indexes
	 * the matching network.
	 */
	List listWifi;
	/**
	 * Password typed for the network sent in step 4, or for a login retry; static, so it is shared
	 * by all instances.
	 */
	static String passwd;
	/**
	 * Furthest step reached: 1 broadcast, 2 login, 3 scan, 4 send. doCommand ignores requests for
	 * a lower step, and wifiScan resumes from this value.
	 */
	int myfunId = 1;
	WifiHelper wifiHelper;
	/**
	 * Pads a one-digit value with a leading zero, so 7 gives "07" and 12 stays "12"; -5 already
	 * has two characters and is left as is.
	 */
	private String format(int value) {

		String valueTmp = String.valueOf(value);

		if (valueTmp.length() == 1)
			valueTmp = "0" + valueTmp;

		return valueTmp;

	}

	public String getShowDate(int iYear, int iMonth, int iDay) {
		return String.valueOf(iYear) + "-" + format(iMonth) + "-"
				+ format(iDay);
	}

	/**
	 * Example: getShowTime(9, 5, 30) returns "09:05:30".
	 */
	public String getShowTime(int iHour, int iMinute, int iSecond) {
		return format(iHour) + ":" + format(iMinute) + ":" + format(iSecond);
	}

	public void InitView() {
		findViewsById();
		InitialEvents();

	}

	public void InitialEvents() {
		btnTerminalSet.setOnClickListener(clickTerminalSet);
		btnSearch.setOnClickListener(clickSearch);
	}

	@Override
	public void addEvent() {

	}

	/**
	 * Once login has succeeded (myfunId above 2), appends a final "other" row with NONE security
	 * and quality 0, plus a matching hidden WifiParam, so both lists keep the same length;
	 * clickItem sends that row to the manual SSID screen.
	 */
	void addOrder() {
		if (myfunId > 2) {
			if (listWifi == null)
				listWifi = new ArrayList();
			WifiParam wp = new WifiParam();
			HashMap map = new HashMap();
			map.put("name", this.getString(R.string.wifi_orther));
			map.put("security", "NONE");
			map.put("quality", "0");
			wp.hidden = true;
			listWifi.add(wp);
			list.add(map);
		}
	}

	/**
	 * 执行指令回调方法：广播，登录，搜索手机WIFI，发送指令
	 */
	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public void callBack(int funId, int resultCode)
				throws ApplianceException {
			// Codes -9 and 10 end the flow and reset it to the broadcast step, so the next
			// wifiScan starts again from step 1.
			if (resultCode == -9 || resultCode == 10) {
				myfunId = 1;
				return;
			}
			// A login callback lands here only while myfunId is still 2. After a successful login
			// doCommand has already set myfunId to 3, so that callback is taken by the scan branch
			// below instead. Code 11 asks for the password again, and any other failure returns to
			// LoginActivity.
			if (funId == 2 && myfunId == 2) {
				if (resultCode == 0) {
					execAsyn(3, getString(R.string.search_network), asyn);
				} else if (resultCode == 11) {
					showInputPasswordDialog(2, null, "", "", "");
				} else {
					AppPrefs.startActivityClearTop(TerminalNetworkListActivity.this,
							LoginActivity.class);
				}
			} else if (funId != 4 && (funId == 3 || myfunId == 3)) {

				// Scan step: from here on the rows are rebuilt from the phone's scan results.
				if (resultCode == 0) {
					if (!isFirstFind) {// 不是第一次扫描
						saveList();
					} else {// 第一次扫瞄
						isFirstFind = false;
						// On the first successful scan with a password other than the fixed
						// default, the password is compared with the one stored under the last six
						// lower-cased characters of the serial number. The serial must therefore
						// have at least six characters, or substring throws. If no password is
						// stored or it differs, the user is asked whether to save it, and the list
						// is filled only after either button is pressed.
						if (!m_strPassword.equals("12345678")) {
							final int index = m_strSerialNumber.length();
							String oldPassword = (String) ApplianceStore.getValue(TerminalNetworkListActivity.this, getPackageName(), 
									m_strSerialNumber.toLowerCase().substring(
											index - 6, index));
							if (oldPassword == null || ("").equals(oldPassword) || !oldPassword.equals(m_strPassword)) {// 密码未保存或不一致
								Context context = TerminalNetworkListActivity.this;
								DialogInterface.OnClickListener savePasswordListener = new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										ApplianceStore.putValue(TerminalNetworkListActivity.this, getPackageName(),
												m_strSerialNumber.toLowerCase()
														.substring(index - 6,
																index),
												m_strPassword);
										dialog.dismiss();
										saveList();
									}
								};
								DialogInterface.OnClickListener skipSaveListener = new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										saveList();
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(TerminalNetworkListActivity.this);
								builder.setTitle(
										context.getResources().getString(
												R.string.prompt))
										.setMessage(
												context.getResources()
														.getString(
																R.string.is_save_password))
										.setPositiveButton(
												context.getResources()
														.getString(R.string.yes),
												savePasswordListener)
										.setNegativeButton(
												context.getResources()
														.getString(R.string.no),
												skipSaveListener).create();
								builder.setCancelable(false);
								builder.show();
								// Returning here keeps the list from being filled twice, because
								// both dialog buttons call saveList.
								return;
							}
						}
						saveList();
					}

				}
			} else if (funId == 4) {
				// After the device accepts the network, the saved Wi-Fi is removed and
				// LoginActivity follows a message chosen by whether the box is a gateway.
				if (resultCode == 0) {
					AppPrefs.removeSavedWifi(TerminalNetworkListActivity.this);
					String strMessage = getAPIManager().getSmartBox().isGateway() ? getString(R.string.prompt17_1)
							: getString(R.string.prompt17);
					AppPrefs.showDialogThen(
							TerminalNetworkListActivity.this,
							getString(R.string.prompt), strMessage, true,
							LoginActivity.class);
				}

			}

		}

		/**
		 * 1.广播 2.登录 3.搜索手机WIFI 4.发送指令 (SSID以及密码)
		 */
		@Override
		public int doCommand(final int funId, String param,
				int timeout) throws ApplianceException {
			int errCode = 0;
			// A request for a step below myfunId does nothing and returns 0.
			if (myfunId > funId) {// 往回走

			} else if (funId == 1) {// 广播
				// Clearing isFind lets the device callback accept the next device found.
				isFind = false;
				myfunId = 1;
				getAPIManager().startScan(TerminalNetworkListActivity.this,
						callBack);
				Log.d(tag, "广播");
			} else if (funId == 2) {// 登录
				myfunId = 2;
				errCode = getAPIManager().sendSmartBoxCommand(box,
						m_strPassword, null);
				Log.d(tag, "登录errCode=" + errCode);
				// On success the flow moves straight to step 3: it waits 2 seconds, then reads the
				// phone's scan results.
				if (errCode == 0) {// 验证密码正确
					myfunId = 3;
					try {
						Thread.sleep(2000l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					listScanResult = getWIFI().getScanResults();
					Log.d(tag, "搜索手机wifi");
				}
			} else if (funId == 3) {// 搜索手机wifi
				// Same wait and read as after a login, for a direct step 3 request.
				myfunId = 3;

				try {
					Thread.sleep(2000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				listScanResult = getWIFI().getScanResults();
				Log.d(tag, "搜索手机wifi");
			} else if (funId == 4) {// 发送指令
				// Sends the chosen network together with the serial number and the static passwd.
				errCode = getAPIManager().sendCommandWithParam(boxWifi,
						m_strSerialNumber, passwd);
			} else {
				// Unknown step numbers return 3004.
				errCode = 3004;
			}
			return errCode;
		}

	};

	/**
	 * Refills both lists from whatever the phone's latest scan holds.
	 */
	final void saveList()
	{
		setScanResults(getWIFI().getScanResults());
	}
	/**
	 * 按加密方式校验输入的密码长度
	 * 
	 * @param security
	 * @param password
	 */
	public boolean checkPassword(String security, String password) {
		int password_len = password.length();
		if ("WEP".equalsIgnoreCase(security)) { // wep 密码
			if (password_len == 5 || password_len == 10 || password_len == 13
					|| password_len == 26 || password_len == 16
					|| password_len == 32) {
				return true;
			}
			AppPrefs.showDialogThen(
					this,
					getString(R.string.the_length_of_the_password_is_not_correct),
					getString(R.string.wep_encryption_mode_password_length),
					false, LoginActivity.class);
			return false;
		} else if ("WPA".equalsIgnoreCase(security)) { // wpa 密码
			if (password_len >= 8 && password_len <= 63) {
				return true;
			}
			AppPrefs.showDialogThen(
					this,
					getString(R.string.the_length_of_the_password_is_not_correct),
					getString(R.string.wpa_encryption_mode_password_length),
					false, LoginActivity.class);
			return false;
		} else {// 没有wep wpa加密
			return true;
		}
	}

	/**
	 * 弹出输入密码的对话框
	 * 
	 * @param funId
	 */
	final void showInputPasswordDialog(final int funId, String action,
			String ssid, String quality, final String security) {
		final EditText et = new EditText(this);
		final String dialogTitle = getString(R.string.please_enter_the_password);
		final String okText = getString(R.string.ok);
		final String cancelText = getString(R.string.cancel);
		et.setHint(getString(R.string.please_enter_the_password));
		et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_VARIATION_URI);
		new AlertDialog.Builder(this).setTitle(dialogTitle)
				.setIcon(android.R.drawable.ic_dialog_info).setView(et)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								passwd = et.getText().toString();
								dialog.dismiss();
								String errMsg = getString(R.string.prompt);
								String execMsg = getString(R.string.execution_instruction);
								if (checkPassword(security, passwd)) {
									if (funId == 2)
										m_strPassword = passwd;
									execAsyn(funId, execMsg, asyn);
								}
							}
						}).setNeutralButton(cancelText, null).show();

	}

	public void findViewsById() {
		btnTerminalSet = (Button) findViewById(R.id.LeftButton);
		btnSearch = (Button) findViewById(R.id.RightButton);
		tvTitle = (TextView) findViewById(R.id.Title);
		listv = (ListView) findViewById(R.id.listquery);
	}

	@Override
	public int getContentViewId() {
		return R.layout.terminal_network_list;
	}

	/**
	 * Opens OrtherAddSSID with the serial number so a network can be entered by hand.
	 */
	void goOrtherActicity(WifiParam boxWifi) {
		goActicity(OrtherAddSSID.class, null, this.m_strSerialNumber);
	}

	@Override
	public void initView() {
		getBundle();
		InitView();
		btnSearch.setText(getString(R.string.search));
		btnTerminalSet.setText(getString(R.string.goback));
		tvTitle.setText(getString(R.string.terminal_network_set));
		btnSearch.setText(getString(R.string.search));
		// The title is set twice; this second text is the one shown.
		tvTitle.setText(getString(R.string.unit_network_config));

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras. REMOTEPORT falls back to 20086, and SERIALNO and
		// PASSWORD drive the SSID check, the login and the password storage.
		m_strRemoteAddress = (String) bundle.getSerializable("REMOTEADDRESS");

		m_iRemotePort = bundle.getInt("REMOTEPORT", 20086);
		m_strSerialNumber = (String) bundle.getSerializable("SERIALNO");
		m_strPassword = (String) bundle.getSerializable("PASSWORD");
		// The adapter holds the same list object that setList and setScanResults refill, so
		// notifyDataSetChanged is enough to redraw it.
		adapter = new WifiListAdapter(this, list);
		listv.setAdapter(adapter);
		listv.setOnItemClickListener(this.clickItem);
		listv.setDivider(null);
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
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
	protected void onResume() {
		// Each return to the screen re-checks the network and resumes the flow at myfunId.
		super.onResume();
		wifiScan();
		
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

	public View.OnClickListener clickTerminalSet = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Leaves the screen if either the current SSID or the serial number is null after
	 * stripQuotesToLast6, or if the two differ ignoring case. An exception during this check is
	 * only logged, and the flow continues. Otherwise the rows are cleared and the step stored in
	 * myfunId runs.
	 */
	public void wifiScan() {
		try
		{
			// Dropping the helper makes getWIFI build a fresh WifiHelper for this pass.
			wifiHelper = null;
			//判断是否连接指定的wifi
			getWIFI().findScanResultSsid(m_strSerialNumber);
			String currentSsid = NetUtil.getCurrentSsid(this);
			String strSerialNumber = AppPrefs.stripQuotesToLast6(m_strSerialNumber);
			currentSsid = AppPrefs.stripQuotesToLast6(currentSsid);
			if(currentSsid!=null&&strSerialNumber!=null)
			{
				if(!strSerialNumber.toLowerCase().equals(currentSsid.toLowerCase()))
				{
					AppPrefs.removeSavedWifi(TerminalNetworkListActivity.this);
					showMsg(getString(R.string.promt_wifi_statu_5));
					this.finish();
					return;
				}
			}else{
				AppPrefs.removeSavedWifi(TerminalNetworkListActivity.this);
				showMsg(getString(R.string.promt_wifi_statu_5));
				this.finish();
				return;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, "get ssid error");
		}
		

		
		
		// A step of 0 is treated as the broadcast step.
		if (this.myfunId == 0)
			myfunId = 1;
		this.setList(null);
		execAsyn(myfunId, getString(R.string.search_network), asyn);
	}

	/**
	 * Creates the helper lazily and reuses it until wifiScan drops it.
	 */
	WifiHelper getWIFI() {
		if (wifiHelper == null) {
			wifiHelper = new WifiHelper(this);
		}
		return wifiHelper;
	}

	/**
	 * Rebuilds the rows from WifiParam items but leaves listWifi untouched; wifiScan passes null
	 * to empty the rows before a new pass.
	 */
	public void setList(List list) {
		this.list.clear();
		if (list != null) {
			Iterator it = list.iterator();
			for (WifiParam wp; it.hasNext();) {
				wp = (WifiParam) it.next();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", wp.name);
				map.put("security", wp.security);
				Log.d("TerminalNetWorkListActivity", "sec=" + wp.security);
				map.put("quality", String.valueOf(wp.quality));
				this.list.add(map);
			}
		}
		addOrder();
		adapter.notifyDataSetChanged();
	}

	List listScanResult;

	/**
	 * Rebuilds both list and listWifi from ScanResult objects, in scan order.
	 */
	public void setScanResults(List list) {
		this.list.clear();
		HashMap seenSsids = new HashMap();
		if (listWifi == null) {
			listWifi = new ArrayList();
		} else {
			listWifi.clear();
		}
		if (list != null) {
			Iterator it = list.iterator();
			for (ScanResult sr; it.hasNext();) {
				WifiParam wp = new WifiParam();
				HashMap<String, String> map = new HashMap<String, String>();
				sr = (ScanResult) it.next();
				// Empty SSIDs and repeats of an SSID already seen in this pass are skipped, so a
				// network heard from several access points appears once; the repeat check is
				// case-sensitive.
				if (sr.SSID != null && !"".equals(sr.SSID)
						&& !seenSsids.containsKey(sr.SSID)) {
					seenSsids.put(sr.SSID, null);
					String ssid = sr.SSID.toLowerCase();

					// SSIDs containing any of these three substrings, in any case, are left out.
					if (ssid.contains("nethome") || ssid.contains("mideahome")
							|| ssid.contains("ihome"))
						continue;
					map.put("name", sr.SSID);
					wp.name = sr.SSID;
					// The key holds the SSID bytes in Base64 using the platform default charset;
					// if encoding throws, the raw SSID is used instead.
					try {
						wp.key = Base64Encoder.encode(sr.SSID
								.getBytes());
					} catch (Exception e) {
						wp.key = sr.SSID;
					}
					Log.i(tag, "select name=" + wp.name + ", hexssid="
							+ wp.key);
					String capabilities = sr.capabilities;
					if (null == capabilities) {
						capabilities = "";
					}
					// WEP is tested before WPA. For example, "[WPA2-PSK-CCMP][ESS]" has WPA at
					// index 1 and is shown as WPA, while a string with neither is NONE.
					if (capabilities.indexOf("WEP") > 0) { // 如果有WEP
						map.put("security", "WEP");
						wp.security = "WEP";
					} else if (capabilities.indexOf("WPA") > 0) {
						map.put("security", "WPA");
						wp.security = "WPA";
					} else {
						map.put("security", "NONE");
						wp.security = "NONE";
					}
					Log.d("", "net ssid:ssid=" + ssid + ",security="
							+ map.get("security"));
					// The quality column holds the signal level as a percentage (0 to 100).
					wp.quality = WifiManager.calculateSignalLevel(sr.level, 101);
					map.put("quality", String.valueOf(wp.quality));
					// Both lists grow together, so a row's position matches its WifiParam.
					listWifi.add(wp);
					this.list.add(map);
				}

			}
		}
		addOrder();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hidden rows open the manual SSID screen. Open networks run step 4 at once with an empty
	 * password, and secured ones ask for a password first.
	 */
	public AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			System.out.println(getString(R.string.current_value) + position);
			if (list == null) {
				return;
			}
			// Clicks on an empty list or past the last row are ignored.
			if (listWifi == null || list.size() == 0 || list.size() <= position) {
				return;
			}
			boxWifi = (WifiParam) listWifi.get(position);
			if (boxWifi.hidden) {
				goOrtherActicity(boxWifi);
				return;
			}
			if ("NONE".equals(boxWifi.security)) {
				passwd = "";
				execAsyn(4, getString(R.string.execution_instruction), asyn);
			} else {
				showInputPasswordDialog(4, null, boxWifi.name, String
						.valueOf(boxWifi.quality), boxWifi.security);
			}

		}

	};

	public View.OnClickListener clickSearch = new View.OnClickListener() {

		public void onClick(View v) {
			wifiScan();
		}
	};

	/**
	 * True until the first successful scan callback, the only point where the save-password prompt
	 * can appear.
	 */
	boolean isFirstFind = true;

	/**
	 * Takes the first device reported with result 0: it stops the broadcast scan, keeps the device
	 * in box and starts login. A result of 1 before any device is found calls closeDialog.
	 */
	CallbackHandler<SmartBoxDevice> callBack = new CallbackHandler<SmartBoxDevice>() {

		@Override
		public void callBack(int result, SmartBoxDevice device) {
			if(!isFind)
			{
				if(result==0)
				{
					getAPIManager().stopBoxScan();
					isFind = true;
					box = device;
					execAsyn(2, getString(R.string.search_network), asyn);
					
				}
				
			}
			
			if (!isFind&&result==1) {
				closeDialog();
			} 
		}

	};

}
