/*
 * Tests the box administration screens against a CloudServer and a BoxServer that answers for a
 * single box. setUp gives the test user a second box, GATEWAY, with one appliance, and starts a
 * BoxServer for it with password 12345678. Tests that need another box stop that server and start
 * one for Host.BOX or Host.BOX2 first. Screens are reached from the login screen's family mode,
 * through user management, or after a cloud login. Each change is then checked in the names,
 * passwords, appliance lists or clock that the servers hold afterwards.
 */
package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.UserManagementActivity;
import com.ixralin.activity.box.EditBoxName;
import com.ixralin.activity.box.PasswordBarcodeMaintenanceActivity;
import com.ixralin.activity.box.PasswordResetActivity;
import com.ixralin.activity.box.SetEquipmentTimeActivity;
import com.ixralin.activity.box.TerminalListFamilyActivity;
import com.ixralin.activity.box.TerminalListUserActivity;
import com.ixralin.activity.box.TerminalPasswordSetActivity;
import com.ixralin.activity.dev.EditDeviceActivity;
import com.ixralin.list.ListItem;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BoxServer;
import standin.CloudServer;

/**
 * The box's own settings over the LAN, against the box stand-in: its name, password, appliances and clock; its
 * appliances also through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxAdminTest {
	static final String GATEWAY = "BOX3000000000001";
	private CloudServer cloud;
	private BoxServer box;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
		// Added after the user's existing box, so boxNames(Host.USER).get(1) names it.
		cloud.addBox(Host.USER, GATEWAY, "Hall", "1.1", 2);
		cloud.addAppliance(GATEWAY, "000000000009", "Air conditioner", 171, 0,
				"<switch>1</switch><mode>1</mode><temp_set>26</temp_set><temp_in>25</temp_in><temp_out>31</temp_out><wind>2</wind>");
		box = new BoxServer(cloud, GATEWAY, "12345678").start();
	}

	@After
	public void tearDown() {
		box.stop();
		cloud.stop();
	}

	/** Login → family mode → the scanned box → (its appliance list →) the first appliance's screen → more settings. */
	private static MoreSettingsActivity moreSettings() throws Exception {
		Activity login = Host.launch(RuntimeEnvironment.getApplication());
		login.findViewById(R.id.btnFamilyMode).performClick();
		Activity next = Host.open(TerminalListFamilyActivity.class, shadowOf(login).getNextStartedActivity());
		// Each pass settles the current screen, taps its first row and builds the activity the
		// resulting intent names; the loop ends at the first screen with a tvMoreSettings view, so
		// the number of list levels need not be known.
		while (next.findViewById(R.id.tvMoreSettings) == null) {
			Host.settle(next);
			shadowOf((ListView) next.findViewById(R.id.listquery)).performItemClick(0);
			Intent intent = Host.settle(next);
			// The target class differs from level to level, so it is looked up from the intent's
			// component name.
			next = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		Host.settle(next);
		next.findViewById(R.id.tvMoreSettings).performClick();
		return Host.open(MoreSettingsActivity.class, shadowOf(next).getNextStartedActivity());
	}

	/**
	 * Login → user management → the box list → the box, logged in with the password typed (not saved); returns
	 * the screen the login started, or null.
	 */
	private static Intent userLogin(String password) throws Exception {
		Activity login = Host.launch(RuntimeEnvironment.getApplication());
		login.findViewById(R.id.btnUserManagement).performClick();
		UserManagementActivity users = Host.open(UserManagementActivity.class,
				shadowOf(login).getNextStartedActivity());
		users.findViewById(R.id.rlRebind).performClick();
		TerminalListUserActivity boxes = Host.open(TerminalListUserActivity.class,
				shadowOf(users).getNextStartedActivity());
		Host.settle(boxes);
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(password);
		click(DialogInterface.BUTTON_POSITIVE);
		Host.settle(boxes);
		// Any other dialog still showing after the positive click is closed with its negative
		// button, and the method then returns the intent the box list started, or null.
		if (ShadowAlertDialog.getLatestDialog() != ask && ShadowAlertDialog.getLatestDialog().isShowing()) {
			click(DialogInterface.BUTTON_NEGATIVE);
		}
		return shadowOf(boxes).getNextStartedActivity();
	}

	/** Clicks a button of the dialog shown last, and runs what the click posts. */
	private static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Renames the box (the user's second) from its more settings: the editor shows the name the cloud holds, and
	 * the cloud then holds the new one.
	 */
	private void renameBox(MoreSettingsActivity settings, String name) throws Exception {
		settings.findViewById(R.id.rlEditingEquipment).performClick();
		EditBoxName edit = Host.open(EditBoxName.class, shadowOf(settings).getNextStartedActivity());
		EditText field = (EditText) edit.findViewById(R.id.etDeviceName);
		// The editor must open with the name the cloud holds for the user's second box.
		assertEquals(cloud.boxNames(Host.USER).get(1), field.getText().toString());
		field.setText(name);
		edit.findViewById(R.id.RightButton).performClick();
		Host.settle(edit);
		assertEquals(true, edit.isFinishing());
		assertEquals(name, cloud.boxNames(Host.USER).get(1));
	}

	@Test
	public void renameTheBoxAndReadItBack() throws Exception {
		assertEquals("Hall", cloud.boxNames(Host.USER).get(1));
		renameBox(moreSettings(), "Front hall");

		// through the cloud, which passes the command on to the box; the gateway's row opens its appliance
		Activity boxes = Host.start(Host.settle(Host.login(Host.USER, Host.PASSWORD)));
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(1);
		// The gateway's appliance screen is opened from the row's intent, and its tvMoreSettings
		// view leads to the same rename.
		renameBox(moreSettings(shadowOf(boxes).getNextStartedActivity(), R.id.tvMoreSettings), "Porch");
	}

	@Test
	public void setTheBoxPasswordAndResetAUsersPassword() throws Exception {
		// The GATEWAY server is replaced by one for the version 2.0 box Host.BOX2, using
		// Host.BOX_PASSWORD.
		box.stop();
		cloud.addBox(Host.USER, Host.BOX2, "Bathroom", "2.0", 1);
		box = new BoxServer(cloud, Host.BOX2, Host.BOX_PASSWORD).start();
		PasswordBarcodeMaintenanceActivity maintenance = Host.open(PasswordBarcodeMaintenanceActivity.class,
				userLogin(Host.BOX_PASSWORD));
		maintenance.findViewById(R.id.rlResetPassword).performClick();
		TerminalPasswordSetActivity set = Host.open(TerminalPasswordSetActivity.class,
				shadowOf(maintenance).getNextStartedActivity());
		((EditText) set.findViewById(R.id.etNewPassword)).setText("87654321");
		((EditText) set.findViewById(R.id.etConfirmPassword)).setText("87654321");
		set.findViewById(R.id.RightButton).performClick();
		Host.settle(set);
		assertTrue(set.isFinishing());

		// After the change the old box password opens nothing, and the new one reaches the
		// maintenance screen again.
		assertNull(userLogin(Host.BOX_PASSWORD));
		maintenance = Host.open(PasswordBarcodeMaintenanceActivity.class, userLogin("87654321"));

		// the box passes a user's new password on to the cloud, which then logs the user in with it
		maintenance.findViewById(R.id.rlUserRegist).performClick();
		PasswordResetActivity reset = Host.open(PasswordResetActivity.class,
				shadowOf(maintenance).getNextStartedActivity());
		((EditText) reset.findViewById(R.id.etUserName)).setText(Host.USER);
		((EditText) reset.findViewById(R.id.etPassword)).setText("reset123");
		((EditText) reset.findViewById(R.id.etConfirmPassword)).setText("reset123");
		reset.findViewById(R.id.RightButton).performClick();
		// The reset returns the app to the login screen; after that the old password starts no
		// screen and "reset123" does.
		assertEquals(LoginActivity.class.getName(), Host.settle(reset).getComponent().getClassName());
		assertNull(Host.settle(Host.login(Host.USER, Host.PASSWORD)));
		assertNotNull(Host.settle(Host.login(Host.USER, "reset123")));
	}

	/** From more settings to the editor of the box's appliances. */
	private static EditDeviceActivity editAppliances(MoreSettingsActivity settings) {
		settings.findViewById(R.id.rlEditingEquipment).performClick();
		return Host.open(EditDeviceActivity.class, shadowOf(settings).getNextStartedActivity());
	}

	/** From an appliance's screen, through its more-settings view given, to more settings. */
	private static MoreSettingsActivity moreSettings(Intent appliance, int moreSettings) throws Exception {
		Activity screen = Host.start(appliance);
		Host.settle(screen);
		screen.findViewById(moreSettings).performClick();
		return Host.open(MoreSettingsActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	/** Renames the first appliance and removes the second; each says so, and the list shows it. */
	private static void renameFirstRemoveSecond(EditDeviceActivity edit, String name) throws Exception {
		ListView list = (ListView) edit.findViewById(R.id.listquery);
		// The row count is taken first so the removal can be checked as exactly one row fewer.
		int rows = list.getAdapter().getCount();
		shadowOf(list).performItemClick(0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		click(DialogInterface.BUTTON_POSITIVE);
		Host.settle(edit);
		assertEquals(edit.getString(R.string.rename_appliance_success), ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		// The neutral button of the row's dialog leads to a second dialog that is accepted with
		// its positive button; the toast must then report the removal.
		click(DialogInterface.BUTTON_NEUTRAL);
		click(DialogInterface.BUTTON_POSITIVE);
		Host.settle(edit);
		assertEquals(edit.getString(R.string.remove_appliance_success), ShadowToast.getTextOfLatestToast());
		assertEquals(rows - 1, list.getAdapter().getCount());
		// The renamed appliance is still the first row after the removal.
		assertEquals(name, ((ListItem) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void renameAndRemoveAppliancesOfTheBox() throws Exception {
		box.stop();
		cloud.addAppliance(Host.BOX, "000000000002", "Spare", 171, 0, "<switch>0</switch><mode>1</mode><temp_set>24</temp_set>");
		box = new BoxServer(cloud, Host.BOX, "12345678").start();
		renameFirstRemoveSecond(editAppliances(moreSettings()), "Bedroom AC");
		assertEquals(Arrays.asList("Bedroom AC"), cloud.applianceNames(Host.BOX));
	}

	@Test
	public void renameAndRemoveAppliancesThroughTheCloudAndOnATwoPointZeroBox() throws Exception {
		cloud.addAppliance(Host.BOX, "000000000002", "Spare", 171, 0, "<switch>0</switch><mode>1</mode><temp_set>24</temp_set>");
		cloud.addBox(Host.USER, Host.BOX2, "Bathroom", "2.0", 1);
		// Three appliances, subIds 5 to 7, whose state is given as item elements keyed by ID.
		for (int subId = 5; subId <= 7; subId++) {
			cloud.addAppliance(Host.BOX2, String.valueOf(subId), "Water heater " + subId, 226, 0,
					"<item id=\"226001\" value=\"1\"/><item id=\"226010\" value=\"55\"/>");
		}
		// through the cloud: the 1.x box (first in the list) and the 2.0 box (third)
		Activity boxes = Host.start(Host.settle(Host.login(Host.USER, Host.PASSWORD)));
		// tapAppliance opens a given box's appliance by row indexes; the two screens that open use
		// different more-settings view IDs.
		renameFirstRemoveSecond(editAppliances(moreSettings(Host.tapAppliance(boxes, 0, 0), R.id.tvMoreSettings)),
				"Bedroom AC");
		assertEquals(Arrays.asList("Bedroom AC"), cloud.applianceNames(Host.BOX));
		renameFirstRemoveSecond(editAppliances(moreSettings(Host.tapAppliance(boxes, 2, 0), R.id.tvMoreSettingsimage)),
				"Bath heater");
		// On BOX2 appliance 5 was renamed and 6 removed, which leaves 7 under its own name.
		assertEquals(Arrays.asList("Bath heater", "Water heater 7"), cloud.applianceNames(Host.BOX2));

		// in family mode, on the 2.0 box
		box.stop();
		// Family mode on BOX2 needs a box server for that box, so the GATEWAY server is replaced.
		box = new BoxServer(cloud, Host.BOX2, Host.BOX_PASSWORD).start();
		renameFirstRemoveSecond(editAppliances(moreSettings(Host.familyAppliance(RuntimeEnvironment.getApplication(), 0),
				R.id.tvMoreSettingsimage)), "Hot water");
		// The renamed first appliance is kept and the second is removed, which leaves one.
		assertEquals(Arrays.asList("Hot water"), cloud.applianceNames(Host.BOX2));
	}

	@Test
	public void setTheBoxClock() throws Exception {
		MoreSettingsActivity settings = moreSettings();
		settings.findViewById(R.id.rlSetEquipmentTime).performClick();
		SetEquipmentTimeActivity time = Host.open(SetEquipmentTimeActivity.class,
				shadowOf(settings).getNextStartedActivity());
		// The box's clock must start in the year 2000.
		assertEquals(2000, box.clock().getYear());
		time.findViewById(R.id.RightButton).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		Host.settle(time);
		// After the confirmation the box's clock must be within five seconds of the device's
		// current time, on either side.
		assertTrue(Duration.between(LocalDateTime.now(), box.clock()).abs().getSeconds() < 5);
	}
}
