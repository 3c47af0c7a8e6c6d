package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.box.TerminalListRemoteActivity;
import com.ixralin.activity.dev.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Cloud login, the box list and a box's appliances, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudLoginTest {
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	static LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** Runs the main looper until the command's progress dialog is closed; returns the activity it started, if any. */
	static Intent settle(Activity activity) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static TerminalListRemoteActivity loginToBoxes() throws Exception {
		TerminalListRemoteActivity boxes = open(TerminalListRemoteActivity.class, settle(login(Host.USER, Host.PASSWORD)));
		assertEquals(1, ((ListView) boxes.findViewById(R.id.listquery)).getAdapter().getCount());
		return boxes;
	}

	/** Taps the first box, then its first appliance; returns the texts the appliance's screen shows. */
	private static String openFirstAppliance(TerminalListRemoteActivity boxes) throws Exception {
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
		DeviceListActivity appliances = open(DeviceListActivity.class, shadowOf(boxes).getNextStartedActivity());
		ListView applianceList = (ListView) appliances.findViewById(R.id.listquery);
		settle(appliances);
		assertEquals(1, applianceList.getAdapter().getCount());

		shadowOf(applianceList).performItemClick(0);
		MainActivity1 ac = open(MainActivity1.class, shadowOf(appliances).getNextStartedActivity());
		settle(ac);
		return Host.show(ac, "target/appliance.png");
	}

	@Test
	public void goodLoginListsBoxesThenAppliancesThenOpensTheMappedScreen() throws Exception {
		String shown = openFirstAppliance(loginToBoxes());
		assertTrue(shown, shown.contains("Indoor 25") && shown.contains("Outdoor 31"));
	}

	@Test
	public void aLostSessionLogsInAgainAndRetries() throws Exception {
		TerminalListRemoteActivity boxes = loginToBoxes();
		cloud.stop();
		cloud = Host.startCloud(RuntimeEnvironment.getApplication());
		String shown = openFirstAppliance(boxes);
		assertTrue(shown, shown.contains("Indoor 25") && shown.contains("Outdoor 31"));
	}

	@Test
	public void wrongPasswordIsRefusedAndStays() throws Exception {
		LoginActivity login = login(Host.USER, "wrong");
		assertNull(settle(login));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[" + CloudServer.ERR_LOGIN + "]"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordIsNotSent() throws Exception {
		LoginActivity login = login(Host.USER, "");
		assertNull(settle(login));
		assertEquals(login.getString(R.string.password_can_not_be_empty), ShadowToast.getTextOfLatestToast());
	}
}
