package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.ac.MainActivity;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.box.TerminalListFamilyActivity;
import com.ixralin.activity.dev.DeviceListActivity;
import com.ixralin.activity.waterheater.WaterHeaterElecActivity;
import com.storage.ApplianceStore;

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

/** Family (LAN) mode from the login screen: the scan, a box's login and its appliances, against the box stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyLoginTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CloudServer cloud;
	private BoxServer[] boxes;

	@Before
	public void setUp() throws Exception {
		Host.prepare(app);
		cloud = Host.startCloud(app);
		boxes = Host.startBoxes(cloud);
	}

	@After
	public void tearDown() {
		// The boxes are stopped before the cloud they were built on.
		Host.stop(boxes);
		cloud.stop();
	}

	/** Family mode from the login screen; waits until the scan lists both stand-in boxes. */
	private static TerminalListFamilyActivity scan() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnFamilyMode).performClick();
		TerminalListFamilyActivity boxes = Host.open(TerminalListFamilyActivity.class, shadowOf(login).getNextStartedActivity());
		ListView list = (ListView) boxes.findViewById(R.id.listquery);
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper each time so scan
		// results posted to it reach the list; until the first result the adapter may still be
		// null.
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the timeout passed with fewer than two boxes, or if more were listed.
		assertEquals(2, list.getAdapter().getCount());
		return boxes;
	}

	/** Taps the 2.0 box and answers the password dialog. */
	private static void loginToBox2(TerminalListFamilyActivity boxes, String password) throws Exception {
		// Row 1 is the 2.0 box; the 1.x box in row 0 needs no password.
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(1);
		// The latest dialog is the password prompt this tap opened, and its view is the password
		// field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	@Test
	public void scanFindsTheOnePointOneBoxWhichListsItsAppliancesAndTheirState() throws Exception {
		TerminalListFamilyActivity boxes = scan();
		String ssid = ((TextView) boxes.findViewById(R.id.tvSSID)).getText().toString();
		// The label ends with the SSID that Host.prepare set.
		assertTrue(ssid, ssid.endsWith(": " + Host.SSID));
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
		Host.settle();
		String shown = Host.showFirstAppliance(boxes, MainActivity1.class, "target/family-ac.png");
		assertTrue(shown, shown.contains("Indoor 25") && shown.contains("Outdoor 31"));
	}

	@Test
	public void twoPointZeroBoxLogsInWithItsPasswordAndKeepsItUnderItsSerial() throws Exception {
		TerminalListFamilyActivity boxes = scan();
		loginToBox2(boxes, Host.BOX_PASSWORD);
		// The dialog that follows a successful login is answered yes here, while the air
		// conditioner test answers no; both go on to the appliance list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// network setup finds the password under the serial's last 6 characters
		assertEquals(Host.BOX_PASSWORD, ApplianceStore.getValue(app, app.getPackageName(), "000002"));
		// The heater's item 226010 holds 55, shown as 55%.
		String shown = Host.showFirstAppliance(boxes, WaterHeaterElecActivity.class, "target/family-heater.png");
		assertTrue(shown, shown.contains("55%"));
	}

	/**
	 * A 2.x air conditioner on the 1.x box and on the 2.0 box: its screen shows the box's state, power and a
	 * degree up change the box, and the screen opened again queries them back, with no error on the way.
	 */
	@Test
	public void twoPointXAirConditionerOnEitherBoxShowsAndChangesTheBoxsState() throws Exception {
		// The index picks the path: 0 taps the 1.x box directly, and 1 logs in to the 2.0 box
		// through the password dialog.
		String[] boxIds = { Host.BOX, Host.BOX2 };
		for (int i = 0; i < boxIds.length; i++) {
			CloudServer.Appliance held = Host.addAirConditioner2(cloud, boxIds[i]);
			// Each pass scans afresh, so the box list is rebuilt with the new appliance present.
			TerminalListFamilyActivity boxes = scan();
			if (i == 0) {
				shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
				Host.settle();
			} else {
				loginToBox2(boxes, Host.BOX_PASSWORD);
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			DeviceListActivity appliances = Host.open(DeviceListActivity.class, shadowOf(boxes).getNextStartedActivity());
			Host.settle(appliances);
			// Row 1 is the air conditioner added above, second on its box.
			shadowOf((ListView) appliances.findViewById(R.id.listquery)).performItemClick(1);
			MainActivity ac = Host.open(MainActivity.class, shadowOf(appliances).getNextStartedActivity());
			Host.settle(ac);
			// Indoor and outdoor come from items 10005 (25) and 10006 (31), and item 10001 = 1
			// reads as on.
			assertTrue(Host.show(ac, "target/family-ac2.png").contains("State: on  Indoor 25℃  Outdoor 31℃"));
			// The first press writes 0 to item 10001, and the second turns it back to 1.
			ac.findViewById(R.id.RightButton).performClick();
			Host.settle(ac);
			assertEquals("0", held.item("10001"));
			ac.findViewById(R.id.RightButton).performClick();
			Host.settle(ac);
			// Opening the set temperature and pressing add raises item 10004 from 26 to 27.
			ac.findViewById(R.id.tv_set_temp).performClick();
			ac.findViewById(R.id.bt_add).performClick();
			Host.settle(ac);
			assertEquals("1 27", held.item("10001") + " " + held.item("10004"));

			// A new instance from the same intent must query the box again, so what it shows is
			// what the box holds.
			MainActivity again = Robolectric.buildActivity(MainActivity.class, ac.getIntent()).setup().get();
			Host.settle(again);
			assertTrue(Host.show(again, "target/family-ac2.png").contains("State: on  Indoor 25℃"));
			ImageView units = (ImageView) again.findViewById(R.id.im_small_value);
			// The units digit of 27 is drawn with the 7 image.
			assertEquals(R.drawable.im_number7, shadowOf(units.getDrawable()).getCreatedFromResId());
		}
		// Checked once after both passes: neither box raised a toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		TerminalListFamilyActivity boxes = scan();
		loginToBox2(boxes, "wrong");
		// No activity started, so the app stays on the box list.
		assertNull(shadowOf(boxes).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[" + BoxServer.ERR_PASSWORD + "]"));
	}
}
