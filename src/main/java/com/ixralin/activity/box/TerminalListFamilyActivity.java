/*
 * Lists boxes found by a local scan and logs in to the one the user picks. loadSmartBox starts the
 * scan, guarded by isExecing so a second call is ignored while one runs, and scanCallBack collects
 * results into boxs and rebinds the list. Tapping an item stops the scan and, through the parent,
 * reaches setSelectSmartBox, which picks a password (stored, typed, or fixed for old-version
 * boxes) and runs asyn. Its doCommand sends the login, and boxLoginCall takes the result. On
 * success saveConfig may offer to store the password and then opens the box's screen via
 * goActivity.
 */
package com.ixralin.activity.box;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.a.protocol.ApiManager;
import com.a.protocol.SmartBoxDevice;
import com.storage.ApplianceStore;
import com.ixralin.Invmate.R;
import com.ixralin.api.CallbackHandler;
import com.ixralin.base.CommandExecutor;
import com.js.http2.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能终端列表家庭用户
 *
 */
public class TerminalListFamilyActivity extends TerminalListRemoteActivity {

	static final String tag = "FamilyTerminalListActivity";
	/**
	 * Set by loadSmartBox and cleared when a scan result is handled or on pause; while true,
	 * further loadSmartBox calls return at once.
	 */
	Boolean isExecing = false;
	Boolean isStopSearch = false;
	TextView tvSSID;
	String password;
	SmartBoxDevice selectBox;
	boolean isFirst = true;
	/**
	 * 登录回调
	 */
	CallbackHandler<List> boxLoginCall = new CallbackHandler<List>() {

		@Override
		public void callBack(int code, List body) {
			// On success the box's children are replaced by the returned list, so devices from an
			// earlier login do not linger; a null body leaves the children empty.
			if (0 == code) {
				if (selectBox == null) {
					Log.d(tag, "boxLoginCall selectBox is null");
					return;
				}
				selectBox.getChildren().clear();
				if(body!=null)
				{
					selectBox.getChildren().addAll(body);
				}
				saveConfig(selectBox);
			} else {
				// 密码错误时清除已保存的密码
				if (code == 11) {
					ApplianceStore.putValue(
							TerminalListFamilyActivity.this,
							getPackageName(), passwordKey(selectBox), "");
				}
				showMsgByErrCode(code);
			}
		}
	};
	/**
	 * 执行命令
	 */
	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public int doCommand(int commandID, String param, int timeOut) {
			// The login result arrives later in boxLoginCall; returning 0 only means the request
			// was sent, so success handling happens there and not in callBack.
			ApiManager api = getAPIManager();
			api.sendSmartBoxCommand(selectBox, TerminalListFamilyActivity.this.password,boxLoginCall);
			return 0;
		}

		@Override
		public void callBack(int commandID, int errorCode) {

		}
	};
	List boxs = new ArrayList();
	private CallbackHandler<SmartBoxDevice> scanCallBack=new CallbackHandler<SmartBoxDevice>() {
		
		@Override
		public void callBack(int code, SmartBoxDevice box) {
			// The search dialog is closed on every result, whether or not a box came back.
			closeDialog();
			synchronized (isExecing) {
				synchronized (isStopSearch) {
					if(code==0&&box!=null)
					{
						int i = 0;
						// When the new box's serial is known, only entries with that serial
						// survive: with stored serials A and B and a new box of serial B, A is
						// removed. If a survivor has the same version as the new box, the method
						// returns without adding, rebinding or clearing isExecing.
						while (i < boxs.size()) {
							if (box.getSerialNo() != null && !box.getSerialNo().equals(
									((SmartBoxDevice) boxs.get(i)).getSerialNo())) {
								boxs.remove(i);
								continue;
							}
							if (box.getVersion().equals(
									((SmartBoxDevice) boxs.get(i)).getVersion())) {
								return;
							}
							i++;
						}
						boxs.add(box);
						bindTerm(boxs);
					}					
				}
				isExecing = false;
			}
		}
	};

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	/**
	 * 显示密码输入框
	 */
	private void showInputPasswordDialog() {
		final EditText text = new EditText(this);
		String message = getString(R.string.please_input_login_password);
		String sure = getString(R.string.confirm);
		String cancel = getString(R.string.cancel);
		text.setHint(message);
		// A multi-line URI-variation text field, the same as the Wi-Fi password dialog in
		// TerminalNetworkListActivity.
		text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_VARIATION_URI);
		new AlertDialog.Builder(this)
				.setTitle(message).setIcon(android.R.drawable.ic_dialog_info)
				.setView(text)
				.setPositiveButton(sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						password = text.getText().toString();
						execAsyn(
								getString(R.string.login_prompt),
								asyn);
					}
				})
				.setNeutralButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {

					}
				}).show();
	}

	@Override
	public void loadSmartBox() {
		synchronized (isExecing) {
			if (isExecing)
				return;
			isExecing = true;
		}
		isStopSearch = false;
		bindTerm(null);
		showDialog(getString(R.string.search_terminals));
		showSsid();
		// Any running scan is stopped and old results are dropped before the fresh scan, so
		// results from two scans are not mixed.
		getAPIManager().stopBoxScan();
		boxs.clear();
		getAPIManager().startScan(this,scanCallBack);
	}

	@Override
	public void onClick(View v) {
		this.loadSmartBox();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		synchronized (isStopSearch) {
			isStopSearch = true;
			// The scan is stopped before the parent handles the tap and calls setSelectSmartBox.
			getAPIManager().stopBoxScan();
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Flags are reset and the scan stopped, so a scan left unfinished here does not block the
		// next loadSmartBox.
		closeDialog();
		isExecing = false;
		isStopSearch = false;
		getAPIManager().stopBoxScan();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because setView, run from initView, has already started a
		// scan; later resumes scan again. super.onResume still runs the parent's check, which uses
		// the parent's own separate isFirst field.
		if (!isFirst) {
			this.loadSmartBox();
		}
		isFirst = false;
	}

	public void saveConfig(final SmartBoxDevice box) {
		// Old-version boxes log in with a fixed password, so nothing is offered for saving.
		if (box.isOldVersion()) {
			goActivity(box);
			return;
		}
		String pass = (String)ApplianceStore.getValue(
				TerminalListFamilyActivity.this, this.getPackageName(), passwordKey(box));
		// The offer appears only when nothing is stored yet; both answers end in goActivity, and
		// yes stores the password that was just used.
		if (pass == null || "".equals(pass)) {
			Dialog dialog;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TerminalListFamilyActivity.this);
			builder.setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.is_save_password))
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									ApplianceStore.putValue(TerminalListFamilyActivity.this,
											getPackageName(), passwordKey(box), password);
									goActivity(box);
								}
							})
					.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									goActivity(box);
								}
							});
			dialog = builder.create();
			dialog.show();
		} else {
			goActivity(box);
		}
	}

	/**
	 * 设置选择的智能终端
	 */
	@Override
	public void setSelectSmartBox(SmartBoxDevice box) {
		selectBox = box;
		if (!box.isOldVersion()) {
			// 读取已保存的密码
				password = (String) ApplianceStore.getValue(
						TerminalListFamilyActivity.this, this.getPackageName(),
						passwordKey(box));
			// An empty stored value counts as missing, which is what boxLoginCall leaves after
			// error code 11.
			if ( password == null
					|| "".equals(password)) {
				// 输入密码
				showInputPasswordDialog();
			} else {
				execAsyn(
						getString(R.string.login_prompt),
						asyn);
			}
		} else {
			// Old-version boxes skip the stored-password lookup and always log in with this fixed
			// value.
			password = "12345678";
			execAsyn(getString(R.string.login_prompt), asyn);
		}
	}

	/** A box's password is kept under the last 6 characters of its serial, lower-cased, as network setup saves it. */
	private static String passwordKey(SmartBoxDevice box) {
		// Example: a version of ABCDEF123456XY gives the key 3456xy; a value shorter than six
		// characters is used whole.
		String serial = box.getVersion().toLowerCase();
		return serial.substring(Math.max(0, serial.length() - 6));
	}

	@Override
	public void setView() {
		// Replaces the parent's setView. The right button becomes a search button that starts a
		// new scan through onClick, and the list is filled by scanning instead of from the app's
		// stored box list.
		tvSSID = (TextView) findViewById(R.id.tvSSID);
		this.setTitleText(this.getString(R.string.terminal_list));
		this.setRightText(this.getString(R.string.search));
		this.loadSmartBox();

	}

	/**
	 * 显示SSID
	 */
	public String showSsid() {
		String ssid = NetUtil.getCurrentSsid(this);
		Log.d(tag, "wifi ssid=" + ssid);
		// Null, empty, unknown and 0x-style SSIDs are shown as no connection, but the raw value is
		// still returned.
		if (ssid != null
				&& !ssid.equals("")
				&& !ssid.contains("Unknown")
				&& !ssid.contains("unknown")
				&& !(ssid.contains("0x") || ssid
						.contains("0X"))) {
			// When the first character is a double quote, the first and last characters are
			// dropped, so a quoted Home is shown as Home.
			if ("\"".equals(ssid.substring(0, 1))) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
			String tempSsid = this.getString(R.string.network) + ": " + ssid;
			tvSSID.setText(tempSsid);
		} else {
			tvSSID.setText(this
					.getString(R.string.no_current_network_connection));
		}
		return ssid;
	}
}
