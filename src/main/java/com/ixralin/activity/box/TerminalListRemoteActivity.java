/*
 * Lists the account's boxes and opens a screen for the chosen one. bindTerm copies boxes into
 * list, turns them into title and subtitle items with getViewModels, and refreshes one adapter
 * that holds the models list, so models is changed in place rather than replaced. initView finds
 * the ListView and calls setView, which fills the list from the app's stored box list. onResume
 * later either queries the server through asyn or rebinds the cached list. Tapping an item goes
 * through setSelectSmartBox to goActivity, and subclasses override these and loadSmartBox.
 */
package com.ixralin.activity.box;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.a.protocol.DeviceInfo;
import com.a.protocol.SmartBoxDevice;
import com.app.protocol.CommandResult;
import com.ixralin.Invmate.R;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.dev.DeviceListActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.command.AccountClient;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibScopeActivity;
import com.ixralin.list.ItemListAdapter;
import com.ixralin.list.ListItem;
import com.js.mapping.RegionMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能盒子列表 远程用户
 * 
 */
public class TerminalListRemoteActivity extends LibScopeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	static final String tag = "TerminalListRemoteActivity";
	ListView listquery;
	ItemListAdapter adapter;
	/**
	 * 智能盒子列表
	 */
	List list = new ArrayList();
	List models = null;

	boolean isFirst = true;
	/**
	 * 查询智能盒子
	 */
	private CommandExecutor asyn = new CommandExecutor() {
		// Holds the last query result between doCommand, which runs the request, and callBack,
		// which binds its body even when the code is nonzero.
		CommandResult ret;

		@Override
		public int doCommand(int commandID, String param, int timeOut) throws ApplianceException {

			AccountClient accCmd = new AccountClient(TerminalListRemoteActivity.this,getAPIManager());
			ret = accCmd.getDevices();
			return ret.getCode();
		}

		@Override
		public void callBack(int commandID, int errorCode) {
			if (ret != null) {
				bindTerm((List) ret.getBody());
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The right header button opens the bind screen.
		this.goActicity(BindUserActivity.class, getString(R.string.terminal));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (list != null && list.size() >= position) {
				setSelectSmartBox((SmartBoxDevice) list.get(position));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 绑定智能终端
	 */
	public void bindTerm(List boxes) {
		if (this.list == null) {
			list = new ArrayList();
		}

		// When the caller passes list itself, as onResume does via getSmartBoxList, the copy is
		// skipped, since clearing list first would also empty the source.
		if (this.list != boxes) {
			this.list.clear();
			if (boxes != null) {
				this.list.addAll(boxes);
			}
			if (models == null) {
				models = new ArrayList();
			}
		}
		// View models are rebuilt on every call, including when the list was not copied.
		List listData = this.getViewModels(this.list);
		models.clear();
		if (listData != null) {
			models.addAll(listData);
		}
		// The adapter is created once around models and listquery, so initView must find the
		// ListView before the first bind; later calls only notify it.
		if (this.adapter == null) {
			adapter = new ItemListAdapter(this, models, listquery);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addEvent() {
		this.listquery.setOnItemClickListener(this);
		RightButton.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {

		return R.layout.terminal_list;
	}

	public List getSmartBoxList() {
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * 得到视图模型
	 */
	public List getViewModels(List list) {
		// Returns null for a null or empty list, which bindTerm turns into an empty models list.
		if (list != null && list.size() != 0) {
			List data = new ArrayList();
			SmartBoxDevice box;
			for (int i = 0; i < list.size(); i++) {
				box = (SmartBoxDevice) list.get(i);
				ListItem item = new ListItem();
				if (box.isGateway()) {
					String name = box.getName();
					// A gateway without its own name takes its first child's name, then falls back
					// to a generic label.
					if ((name == null || "".equals(name))
							&& box.getChildren() != null
							&& box.getChildren().size() > 0)
						name = ((DeviceInfo) box.getChildren().get(0)).getName();
					if (name == null || "".equals(name)) {
						name = getString(R.string.smart_appliance);
					}
					item.setTitle(name);
				} else {
					item.setTitle(getString(R.string.intelligent_terminal));
				}
				// The subtitle is the last ten characters of the version: a 14-character value
				// keeps characters 4 to 13, and shorter values are shown whole.
				String serial = box.getVersion();
				if (serial != null) {
					int len = serial.length();
					if (len - 10 >= 0)
						serial = serial.substring(len - 10, len);
				}
				item.setSubtitle(serial);
				data.add(item);
			}
			return data;
		}
		return null;
	}

	protected void goActivity(SmartBoxDevice selectBox) {
		// The chosen box is registered with the API manager before any screen opens.
		getAPIManager().setSmartBox(selectBox);
		if (selectBox.isGateway()) {
			List children = selectBox.getChildren();
			// When the box has no children list, the placeholder below goes into a new local list
			// that is not stored on the box.
			if (children == null) {
				children = new ArrayList();
			}
			if (children.size() == 0) {
					DeviceInfo dev = new DeviceInfo();
					// The placeholder takes the box's own type, so the mapping below picks
					// the screen for it.
					dev.updateFrom(dev.getSubId(), dev.getName(), null,
							selectBox.getDevType(), dev.getChnlNo(), dev.getBoxId(),
							dev.getServerProVer(), dev.getApcProVer(), dev.getSubType(), null, null);
					dev.normalizeType();
					dev.setSerial(selectBox.getVersion());
					dev.markChannelOnline();
					children.add(dev);
			}
			// The box's name is copied onto the first child only when the child has none.
			DeviceInfo dev = (DeviceInfo) children.get(0);
			if (selectBox.getName() != null
					&& !"".equals(selectBox.getName())
					&& (dev.getName() == null || "".equals(dev.getName())))
				dev.setName(selectBox.getName());
			Log.d(tag, "type=" + dev.getType() + ",subType="
					+ dev.getSubType());

			// The device type and subtype select the screen class, with MainActivity1 as the
			// fallback, and the child device is passed to that screen.
			Class cls = RegionMapper.mapApplianceClass(
							this,
							String.valueOf(dev.getType()),
							String.valueOf(dev.getSubType()),
							MainActivity1.class);
			goActicity(cls,getString(R.string.device_list),dev);
		} else {
			// Non-gateway boxes open the general device list.
			goActicity(DeviceListActivity.class,getString(R.string.terminal_list));
		}

	}

	@Override
	public void initView() {
		listquery = (ListView) findViewById(R.id.listquery);
		this.setView();
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return super.loadScope(savedInstanceState);
	}

	public void loadSmartBox() {
			// Binds the app's stored box list; the family subclass overrides this to scan instead.
			bindTerm(this.getLibApplication().getBoxList());
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Refresh happens only for kernel type 2 and never on the first resume; getRefresh
			// chooses between a server query and rebinding the cached list. An ApplianceException
			// sends the user to login.
			if (this.getAPIManager().getKernelType() == 2) {
				if(!isFirst){
					if(this.getRefresh()){
						execAsyn(this.getString(R.string.query_smartbox), asyn);
					}else{
						this.bindTerm(this.getSmartBoxList());
					}
				}
			}
		} catch (ApplianceException e) {
			e.printStackTrace();
			this.goLogin();
		}
		isFirst = false;
	}

	public void setSelectSmartBox(SmartBoxDevice selectBox) {
		this.goActivity(selectBox);
	}

	/***
	 * 显示视图
	 */
	public void setView() {
		this.setTitleText(this.getString(R.string.intelligent_terminal));
		this.setRightText(this.getString(R.string.bind_text));
		this.loadSmartBox();

	}
}
