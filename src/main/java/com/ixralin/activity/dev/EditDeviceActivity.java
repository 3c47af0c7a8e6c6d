/*
 * Lists the current box's appliances and lets a tap rename one or remove it. The tap stores the
 * appliance in selected, and the dialogs check the input. The dialogs then start one shared
 * executor, which uses the command id to pick the box call. After success the box's child list or
 * the appliance's name is updated locally, and the rows are rebuilt from it.
 */
package com.ixralin.activity.dev;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.a.protocol.DeviceInfo;
import com.a.protocol.SmartBoxDevice;
import com.ixralin.Invmate.R;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.list.ItemListAdapter;
import com.ixralin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the appliances of the current smart box: a tap on one asks for its new name (the same
 * rules as the box name: trimmed, 1 to 16 characters) or removes it from the box.
 */
public class EditDeviceActivity extends LibBoxActivity implements AdapterView.OnItemClickListener {

	/**
	 * The limit counts Java chars of the trimmed name, so "  lamp  " counts as 4.
	 */
	static final int deviceNameMaxSize = 16;
	/**
	 * Passed as the command id to execAsyn; doCommand removes only for CMD_REMOVE, and any other
	 * id renames.
	 */
	static final int CMD_RENAME = 1;
	static final int CMD_REMOVE = 2;

	ListView listquery;
	ItemListAdapter adapter;
	List models = new ArrayList();

	/**
	 * Written on the UI thread before execAsyn and read by the executor, which acts on whatever
	 * these hold at that moment.
	 */
	DeviceInfo selected;
	String deviceName;

	CommandExecutor asyn = new CommandExecutor() {

		@Override
		public int doCommand(int commandID, String param, int timeOut) throws ApplianceException {
			BoxCommand cmd = new BoxCommand(EditDeviceActivity.this, getAPIManager());
			if (commandID == CMD_REMOVE) {
				return cmd.removeAppliance(selected.getChnlNo(), selected.getSerial(), selected.getSubId());
			}
			return cmd.sendToAppliance(deviceName, selected);
		}

		@Override
		public void callBack(int commandID, int result) {
			// On a nonzero result neither the local list nor the name changes, so the rows stay as
			// they were.
			if (result == 0) {
				if (commandID == CMD_REMOVE) {
					SmartBoxDevice box = getSmartBox();
					if (box != null) {
						// The appliance leaves the box's own children list, so every later reader
						// of that list no longer sees it.
						box.getChildren().remove(selected);
					}
					showMsg(getString(R.string.remove_appliance_success));
				} else {
					// The name changes locally only after the box accepts it, which keeps the row
					// and the box in step.
					selected.setName(deviceName);
					showMsg(getString(R.string.rename_appliance_success));
				}
				bindDevices();
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.edit_device;
	}

	@Override
	protected void initView() {
		listquery = (ListView) findViewById(R.id.listquery);
		setTitleText(getString(R.string.edit_device_title));
		adapter = new ItemListAdapter(this, models, listquery);
		bindDevices();
	}

	@Override
	public void addEvent() {
		listquery.setOnItemClickListener(this);
	}

	/**
	 * With no box, an empty list comes back; the rows then disappear and every tap falls outside
	 * the range check.
	 */
	List getDevices() {
		SmartBoxDevice box = getSmartBox();
		return box == null ? new ArrayList() : box.getChildren();
	}

	void bindDevices() {
		models.clear();
		DeviceListActivity.addRows(this, getDevices(), models);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same live list that built the rows, so a position picks the appliance shown in that
		// row.
		List devices = getDevices();
		if (position < 0 || position >= devices.size()) {
			return;
		}
		selected = (DeviceInfo) devices.get(position);
		final EditText et = new EditText(this);
		et.setSingleLine(true);
		et.setText(selected.getName());
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.enter_the_device_name))
				.setView(et)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed before rename's length checks, so a name of spaces alone counts
						// as empty.
						rename(et.getText().toString().trim());
					}
				})
				.setNeutralButton(getString(R.string.remove_appliance), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmRemove();
					}
				})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	void rename(String name) {
		if (name.length() == 0) {
			ToastUtil.showToast(this, getString(R.string.enter_the_device_name));
		} else if (name.length() > deviceNameMaxSize) {
			ToastUtil.showToast(this, getString(R.string.prompt19));
		} else {
			deviceName = name;
			execAsyn(CMD_RENAME, getString(R.string.rename_appliance), asyn);
		}
	}

	/**
	 * A second confirmation comes before removal; only "yes" starts the command.
	 */
	void confirmRemove() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.remove_appliance_prompt))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						execAsyn(CMD_REMOVE, getString(R.string.removing_appliance), asyn);
					}
				})
				.setNegativeButton(getString(R.string.no), null).show();
	}
}
