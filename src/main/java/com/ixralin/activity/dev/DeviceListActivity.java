package com.ixralin.activity.dev;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.a.protocol.DeviceInfo;
import com.a.protocol.SmartBoxDevice;
import com.app.protocol.CommandResult;
import com.ixralin.Invmate.R;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.BoxCommand;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibBoxActivity;
import com.ixralin.list.ItemListAdapter;
import com.ixralin.list.ListItem;
import com.js.mapping.RegionMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The appliances of the current smart box. They are the box's children when the box already
 * holds them (LAN login, cloud list with appliance info), otherwise they are asked of the box.
 * A tap opens the appliance's own screen, the one Mapping.xml names for its type.
 */
public class DeviceListActivity extends LibBoxActivity implements AdapterView.OnItemClickListener {

	ListView listquery;
	ItemListAdapter adapter;
	/** The appliances (DeviceInfo) shown, in row order. */
	List devices = new ArrayList();
	/**
	 * models holds one ListItem per entry of devices, index for index; the adapter shows models.
	 */
	List models = new ArrayList();

	CommandExecutor asyn = new CommandExecutor() {
		List found;

		@Override
		public int doCommand(int commandID, String param, int timeOut) throws ApplianceException {
			CommandResult ret = new BoxCommand(DeviceListActivity.this, getAPIManager()).queryAppliances();
			found = (List) ret.getBody();
			return ret.getCode();
		}

		@Override
		public void callBack(int commandID, int result) {
			if (result == 0) {
				SmartBoxDevice box = getSmartBox();
				// If the reply is the children list itself, clearing it would empty both lists. So
				// the children are only copied from a different list.
				if (box != null && found != null && found != box.getChildren()) {
					box.getChildren().clear();
					box.getChildren().addAll(found);
				}
				bindDevices();
				if (devices.size() == 0) {
					showMsg(getString(R.string.no_appliance));
				}
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.device_list;
	}

	@Override
	protected void initView() {
		listquery = (ListView) findViewById(R.id.listquery);
		SmartBoxDevice box = getSmartBox();
		String name = box.getName();
		setTitleText(name != null && name.length() > 0 ? name : getString(R.string.device_list));
		adapter = new ItemListAdapter(this, models, listquery);
		bindDevices();
		// The box is queried whenever it holds no children. An empty reply leaves it empty, so the
		// next open queries again.
		if (devices.size() == 0) {
			execAsyn(getString(R.string.query_appliances), asyn);
		}
	}

	@Override
	public void addEvent() {
		listquery.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A name changed on an appliance's screen shows when coming back.
		bindDevices();
	}

	/** Rebuilds the rows from the box's children. */
	void bindDevices() {
		devices.clear();
		models.clear();
		SmartBoxDevice box = getSmartBox();
		if (box != null) {
			devices.addAll(box.getChildren());
		}
		addRows(this, devices, models);
		adapter.notifyDataSetChanged();
	}

	/** One row per appliance: its name (or the generic label) over its serial. */
	static void addRows(Context context, List devices, List models) {
		// Rows follow device order, so a tapped position indexes devices directly in onItemClick.
		for (int i = 0; i < devices.size(); i++) {
			DeviceInfo dev = (DeviceInfo) devices.get(i);
			ListItem item = new ListItem();
			String name = dev.getName();
			item.setTitle(name != null && name.length() > 0 ? name : context.getString(R.string.smart_appliance));
			item.setSubtitle(dev.getSerial());
			models.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside the current list is ignored.
		if (position < 0 || position >= devices.size()) {
			return;
		}
		DeviceInfo dev = (DeviceInfo) devices.get(position);
		// Type and sub-type are passed as decimal strings.
		Class cls = RegionMapper.mapApplianceClass(this, String.valueOf(dev.getType()),
				String.valueOf(dev.getSubType()), MainActivity1.class);
		goActicity(cls, getString(R.string.device_list), dev);
	}
}
