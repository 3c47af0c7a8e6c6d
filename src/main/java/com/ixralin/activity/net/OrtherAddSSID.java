/*
 * Collects a Wi-Fi SSID, a security mode and a password, checks the password length against the
 * mode, and sends all three to the box whose serial was passed in by the calling screen. The mode
 * is chosen on a separate screen. selectActivity puts the options and the current choice into the
 * shared pageValues map and starts that screen with request code 1. onActivityResult then reads
 * "selectValue" back and clears the map. The right button runs addSSID, which Base64-encodes the
 * SSID and runs the command executor.
 */
package com.ixralin.activity.net;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.codec.Base64Encoder;
import com.ixralin.Invmate.R;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.util.AppPrefs;

import java.io.Serializable;

public class OrtherAddSSID extends LibBoxActivity {

	EditText txt_WifiSSID, txt_WifiPassword;

	TextView txt_wifiSafe;

	LinearLayout lin_WifiPassword;

	String ssid; // SSID

	String pass; // 密匙

	String securityFlag; // 安全标志

	String boxSN;

	/**
	 * doCommand ignores its own arguments and sends the fields that addSSID sets just before
	 * execAsyn, so those fields must be filled first.
	 */
	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public void callBack(int commandCode, int errorCode) {
			// Only error code zero acts: saved Wi-Fi is removed and a dialog naming LoginActivity
			// is shown; any other code changes nothing here.
			if (errorCode == 0) {
				AppPrefs.removeSavedWifi(OrtherAddSSID.this);
				// Gateway boxes get a different success message.
				String msgWifi = getSmartBox().isGateway() ?getString(R.string.prompt17_1):getString(R.string.prompt17);
				AppPrefs.showDialogThen(OrtherAddSSID.this,getString(R.string.prompt),msgWifi,true,LoginActivity.class);
			}
		}

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {

			return getAPIManager().sendRawCommand(boxSN, ssid, pass, securityFlag, 50);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
		txt_wifiSafe.setOnClickListener(this);
		LeftButton.setOnClickListener(this);
	}

	void addSSID() {
		ssid = txt_WifiSSID.getText().toString();
		if (ssid.equals("")) {
			showMsg(getString(R.string.wifi_ssid_not_empty));
		} else {
			pass = txt_WifiPassword.getText().toString();
			securityFlag = txt_wifiSafe.getText().toString();
			// If no mode was ever selected, the empty text is sent as "NONE".
			if ("".equals(securityFlag)) {
				securityFlag = "NONE";
			}
			// For "NONE", or any mode other than WEP and WPA, the check passes, so an empty
			// password can be sent.
			if(checkPassword(securityFlag, pass)){
				try {
					// If encoding throws, the plain SSID is sent unchanged.
					ssid = Base64Encoder.encode(ssid.getBytes());
				} catch (Exception e) {
				}
				execAsyn(getString(R.string.execution_instruction), asyn);
			}
		}
	}

	/**
	 * 检测密码
	 * @param security 加密方式
	 * @param pass 密码
	 */
	public boolean checkPassword(String security,String pass){
        // Mode matching ignores case, and false is returned only after a message has been shown;
        // for example, WPA with a 7-character password fails, while 8 passes.
        boolean valid = true;
		int len = pass.length();
		if("WEP".equalsIgnoreCase(security)){
			
			// WEP accepts lengths of 5, 10, 13, 16, 26 or 32 only, so a 12-character password
			// fails.
			if(len != 5 && len != 10
					&& len != 13 && len != 26
					&& len != 16 && len != 32){
				String msgLen = getString(R.string.the_length_of_the_password_is_not_correct);
				showMsg(getString(R.string.wep_encryption_mode_password_length));
				valid = false;
			}
		}else if("WPA".equalsIgnoreCase(security)){
			
			if(len < 8 || len > 63){
				String msgLen = getString(R.string.the_length_of_the_password_is_not_correct);
				showMsg(getString(R.string.wpa_encryption_mode_password_length));
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public int getContentViewId() {
		return R.layout.add_ssid;
	}

	@Override
	protected void initView() {
		txt_WifiSSID = (EditText) findViewById(R.id.txt_WifiSSID);
		txt_WifiPassword = (EditText) findViewById(R.id.txt_WifiPassword);
		txt_wifiSafe = (TextView) findViewById(R.id.txt_wifiSafe);
		lin_WifiPassword = (LinearLayout) findViewById(R.id.lin_WifiPassword);
		setLeftText(getString(R.string.goback));

		setRightText(getString(R.string.ok));
		// The password row stays hidden until a mode other than "NONE" comes back from the
		// selection screen.
		lin_WifiPassword.setVisibility(View.GONE);
		setTitleText(getString(R.string.wifi_addssid));

		Serializable object = getInActivityValue();

		if (object != null) {
			// Without a passed value the serial is empty and is sent as such.
			boxSN = object.toString();
		} else {
			boxSN = "";
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			if (getLibApplication().pageValues.containsKey("selectValue")) {

				txt_wifiSafe
				.setText((getLibApplication().pageValues.get("selectValue").toString()));
			}

			if ("NONE".equals(txt_wifiSafe.getText())) {
				lin_WifiPassword.setVisibility(View.GONE);
			} else {
				lin_WifiPassword.setVisibility(View.VISIBLE);
			}
            // Clearing the map drops the keys selectActivity stored, so the next selection starts
            // from an empty map.
            getLibApplication().pageValues.clear();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_wifiSafe:
			selectActivity();
			break;
		case R.id.LeftButton:
			this.finish();
			break;
		case R.id.RightButton:
			addSSID();
			break;
		default:
			break;
		}

	}

	void selectActivity() {
		// Request code 1 matches the check in onActivityResult, which reads this result back.
		getLibApplication().pageValues.put("resourceName", R.array.array_wifi_security);
		getLibApplication().pageValues.put("selectTitleName", getString(R.string.wifi_addTitle));
		getLibApplication().pageValues.put("selectValue", txt_wifiSafe.getText().toString());
		goActicity(HeaterBottomActivitys.class, null, 1);
	}

}
