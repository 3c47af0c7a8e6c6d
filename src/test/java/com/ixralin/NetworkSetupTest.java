package com.ixralin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.net.InputTerminalSerialnoPasswordActivity;
import com.ixralin.activity.net.NetSet2Activity;
import com.ixralin.activity.net.OrtherAddSSID;
import com.ixralin.activity.net.TerminalNetworkListActivity;
import com.js.wheelview.WheelView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BoxServer;
import standin.CloudServer;

/**
 * Box Wi-Fi setup from the login screen's network setup entry: serial and password, the box's own access point,
 * then the home network sent to the box stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkSetupTest {
	/** 22 characters; the box's access point is named after its last 6. */
	static final String SERIAL = "000000" + Host.BOX;
	/**
	 * Taken when the test object is built, which the Robolectric runner does inside its sandbox,
	 * so the application already exists.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	CloudServer cloud;
	BoxServer box;

	@Before
	public void setUp() throws Exception {
		Host.prepare(app);
		cloud = Host.startCloud(app);
		box = new BoxServer(cloud, Host.BOX, Host.BOX_PASSWORD).start();
		// The box's access point is "Box_" plus SERIAL from index 16 on, which is its last 6 of 22
		// characters.
		Host.wifi(app, "Home", "[WPA2-PSK-CCMP][ESS]", "Box_" + SERIAL.substring(16), "[WPA2-PSK-CCMP][ESS]");
	}

	@After
	public void tearDown() {
		// Stopped in the reverse order of starting.
		box.stop();
		cloud.stop();
	}

	/** Runs the main looper until the condition holds (or 20 s pass). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Idles once first, so a condition that already holds after pending work returns without
		// sleeping.
		shadowOf(Looper.getMainLooper()).idle();
		// 400 rounds of 50 ms give the 20 s limit. A timeout does not fail by itself; the caller's
		// next assertion does.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// A wrong navigation fails here instead of building an activity from an intent meant for
		// another screen.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Login screen → network setup → the serial and password typed → next. */
	static InputTerminalSerialnoPasswordActivity enterSerial(String serial, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnNetworkSetup).performClick();
		InputTerminalSerialnoPasswordActivity screen = open(InputTerminalSerialnoPasswordActivity.class,
				shadowOf(login).getNextStartedActivity());
		((EditText) screen.findViewById(R.id.etTerminalSerialNumber)).setText(serial);
		// With null the field keeps what the screen filled in itself, which the second half of the
		// first test relies on.
		if (password != null) {
			((EditText) screen.findViewById(R.id.etTerminalPassword)).setText(password);
		}
		screen.findViewById(R.id.RightButton).performClick();
		return screen;
	}

	/** From the serial screen on: the phone joins the box's access point, the app logs in to the box and lists the networks. */
	TerminalNetworkListActivity networkList(String password) throws Exception {
		InputTerminalSerialnoPasswordActivity screen = enterSerial(SERIAL, password);
		NetSet2Activity join = open(NetSet2Activity.class, shadowOf(screen).getNextStartedActivity());
		// Arranged before the wait below, which ends only when the join screen starts the next
		// activity.
		Host.joinWhenEnabled(app);
		ShadowActivity joining = shadowOf(join);
		// Peeks so the intent stays queued for getNextStartedActivity on the next line.
		until(() -> joining.peekNextStartedActivity() != null);
		TerminalNetworkListActivity networks = open(TerminalNetworkListActivity.class, joining.getNextStartedActivity());
		// The list, or first the question whether to keep a box password other than the default.
		until(() -> rows(networks).getAdapter().getCount() > 0 || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return networks;
	}

	static ListView rows(Activity networks) {
		return (ListView) networks.findViewById(R.id.listquery);
	}

	/** Taps the list's row; the password dialog takes the password and is confirmed. */
	static void choose(Activity networks, int row, String password) {
		shadowOf(rows(networks)).performItemClick(row);
		// The row tap opens the password dialog; its custom view is the password field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theChosenNetworkReachesTheBoxAndTheBoxPasswordIsKept() throws Exception {
		TerminalNetworkListActivity networks = networkList(Host.BOX_PASSWORD);
		// Asked whether to keep the box password that isn't the default: yes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list loads only once the question is answered.
		until(() -> rows(networks).getAdapter().getCount() > 0);
		choose(networks, 0, "homepass1");
		until(() -> box.getNetwork() != null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The scanned "[WPA2-PSK-CCMP]" network reaches the box as security "WPA" with the typed
		// password.
		assertArrayEquals(new String[] { "Home", "WPA", "homepass1" }, box.getNetwork());
		// The phone forgets the box's access point.
		until(() -> wifi.getConfiguredNetworks().isEmpty());
		// until returns quietly on timeout, so the outcome is asserted here.
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		// The next setup of this box finds its password by the serial's last 6 characters.
		InputTerminalSerialnoPasswordActivity again = enterSerial(SERIAL, null);
		// Password left null, so the screen must have filled it from what the first setup kept.
		assertEquals(Host.BOX_PASSWORD, shadowOf(again).getNextStartedActivity().getSerializableExtra("PASSWORD"));
	}

	@Test
	public void aHiddenNetworkAddedByHandReachesTheBox() throws Exception {
		TerminalNetworkListActivity networks = networkList(null);
		// The last row opens the screen for adding a network by hand.
		shadowOf(rows(networks)).performItemClick(rows(networks).getAdapter().getCount() - 1);
		OrtherAddSSID add = open(OrtherAddSSID.class, shadowOf(networks).getNextStartedActivity());
		((EditText) add.findViewById(R.id.txt_WifiSSID)).setText("Attic");
		add.findViewById(R.id.txt_wifiSafe).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		ActivityController<HeaterBottomActivitys> picker = Robolectric.buildActivity(HeaterBottomActivitys.class,
				pick.intent).setup().windowFocusChanged(true);
		((WheelView) picker.get().findViewById(R.id.wheelview)).setCurrentItem(2);
		picker.get().findViewById(R.id.rightbutton).performClick();
		// No result data is handed back. The "WPA" expected below comes from the wheel position
		// chosen above, not from this result.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		((EditText) add.findViewById(R.id.txt_WifiPassword)).setText("atticpass");
		add.findViewById(R.id.RightButton).performClick();
		until(() -> box.getNetwork() != null);
		assertArrayEquals(new String[] { "Attic", "WPA", "atticpass" }, box.getNetwork());
	}

	@Test
	public void aSerialTypedAfterACancelledScanMovesOnOnlyWhenNextIsTapped() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnNetworkSetup).performClick();
		ActivityController<InputTerminalSerialnoPasswordActivity> serialScreen = Robolectric.buildActivity(
				InputTerminalSerialnoPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		InputTerminalSerialnoPasswordActivity screen = serialScreen.get();
		screen.findViewById(R.id.btnScanningEquipment).performClick();
		// The scan button starts another activity. Its intent is taken here, so the later checks
		// see only what follows.
		assertNotNull(shadowOf(screen).getNextStartedActivity());
		// the scan is cancelled, a serial typed and next tapped
		serialScreen.pause().resume();
		((EditText) screen.findViewById(R.id.etTerminalSerialNumber)).setText(SERIAL);
		screen.findViewById(R.id.RightButton).performClick();
		assertNotNull(shadowOf(screen).getNextStartedActivity());
		// back from the next screen, the serial screen stays
		serialScreen.pause().resume();
		// Resuming again must not restart the next screen by itself.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aSerialNot22LongAndAShortWpaPasswordAreRefused() throws Exception {
		// 21 characters, one short of the required 22.
		InputTerminalSerialnoPasswordActivity screen = enterSerial(SERIAL.substring(1), null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.prompt_input_bottom_sn_error), ShadowToast.getTextOfLatestToast());

		TerminalNetworkListActivity networks = networkList(null);
		// "short12" has 7 characters, below the 8 that WPA-PSK passphrases need.
		choose(networks, 0, "short12");
		// Idles so the refusal dialog is shown before its message is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(networks.getString(R.string.wpa_encryption_mode_password_length),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A refused password sends nothing to the box.
		assertNull(box.getNetwork());
	}
}
