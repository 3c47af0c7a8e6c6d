/*
 * Renames the current smart box. initView loads the box from the API manager and pre-fills the
 * name field, sending the user to login if loading throws ApplianceException. A click validates
 * the trimmed name and runs setBoxName through the executor. On a result of 0 the new name is
 * copied onto the local box object, and onto its first child when it has children, before the
 * screen closes.
 */
package com.ixralin.activity.box;

import android.view.View;
import android.widget.EditText;

import com.a.protocol.DeviceInfo;
import com.a.protocol.SmartBoxDevice;
import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.util.ToastUtil;

public class EditBoxName extends LibBoxActivity {

	EditText etDeviceName;

	String deviceName;
	/**
	 * Limit on the trimmed name length; a 17-character name is rejected with prompt19.
	 */
	static final int deviceNameMaxSize = 16;

	SmartBoxDevice box;

	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public void callBack(int requestCode, int result) {
			if (result == 0) {
				showMsg(getString(R.string.modify_box_name_success));
				// Mirrors the accepted name locally so the loaded box object matches what was
				// sent.
				if (box != null) {
					box.setName(deviceName);
					if (box.getChildren() != null
							&& box.getChildren().size() > 0) {
						((DeviceInfo) box.getChildren().get(0)).setName(deviceName);
					}
				}
				finish();
			}
		}

		@Override
		public int doCommand(int commandCode, String param, int timeout)
				throws ApplianceException {

			return new BoxCommand(getApplicationContext(), getAPIManager())
					.setBoxName(deviceName);
		}
	};

	@Override
	public void addEvent() {
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.modify_box_name;
	}

	@Override
	protected void initView() {
		etDeviceName = (EditText) findViewById(R.id.etDeviceName);
		RightButton.setText(this.getString(R.string.confirm));
		try {
			box = getAPIManager().getSmartBox();
			setTitleText(getString(R.string.modify_box_name_title));
			// For a gateway the box's own name is preferred, falling back to the first child's
			// name when the box name is null or empty; other boxes show their name directly.
			if (box.isGateway()) {
				if (box.getName() != null && !"".equals(box.getName())) {
					etDeviceName.setText(box.getName());
				} else if (box.getChildren().size() > 0) {
					etDeviceName.setText(((DeviceInfo) box.getChildren().get(0)).getName());
				}
			} else {
				etDeviceName.setText(box.getName());
			}
		} catch (ApplianceException e) {
			e.printStackTrace();
			goLogin();
		}
	}

	@Override
	public void onClick(View v) {
		deviceName = etDeviceName.getText().toString();
		if (deviceName != null)
			deviceName = deviceName.trim();
		String namePrompt = this.getString(R.string.enter_the_device_name);
		// A name equal to the prompt text is treated as empty, and the prompt itself is shown as
		// the message.
		if (deviceName == null || deviceName.length() <= 0
				|| "".equals(deviceName) || namePrompt.equals(deviceName)) {
			ToastUtil.showToast(this, namePrompt);
		} else if (deviceName.length() > deviceNameMaxSize) {
			ToastUtil.showToast(
					this,
					getString(R.string.prompt19));
		} else {
			// Request code 0; the name checks above have already passed here.
			execAsyn(0, getString(R.string.modify_box_name), asyn);
		}
	}
}
