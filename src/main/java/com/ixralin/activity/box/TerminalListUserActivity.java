/*
 * Family terminal list whose flow ends by opening PasswordBarcodeMaintenanceActivity instead of
 * the screens the parent picks.
 */
package com.ixralin.activity.box;

import com.a.protocol.SmartBoxDevice;
import com.ixralin.Invmate.R;

/**
 * 智能终端列表工程用户
 *
 */
public class TerminalListUserActivity extends TerminalListFamilyActivity {

	@Override
	public void goActivity(SmartBoxDevice box) {
		this.goActicity(PasswordBarcodeMaintenanceActivity.class, getString(R.string.terminal_list));
	}

}
