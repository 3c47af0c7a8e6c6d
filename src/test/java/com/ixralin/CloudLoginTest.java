package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.box.TerminalListRemoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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

	static TerminalListRemoteActivity loginToBoxes() throws Exception {
		// settle returns the intent the login screen started, and open throws unless it names the
		// box list, so a failed login fails here.
		TerminalListRemoteActivity boxes = Host.open(TerminalListRemoteActivity.class, Host.settle(Host.login(Host.USER, Host.PASSWORD)));
		// startCloud gives the user exactly one box.
		assertEquals(1, ((ListView) boxes.findViewById(R.id.listquery)).getAdapter().getCount());
		return boxes;
	}

	/** Taps the first box, then its first appliance; returns the texts the appliance's screen shows. */
	private static String openFirstAppliance(TerminalListRemoteActivity boxes) throws Exception {
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(0);
		return Host.showFirstAppliance(boxes, MainActivity1.class, "target/appliance.png");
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
		LoginActivity login = Host.login(Host.USER, "wrong");
		// Null means no activity was started, so the app is still on the login screen.
		assertNull(Host.settle(login));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[" + CloudServer.ERR_LOGIN + "]"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordIsNotSent() throws Exception {
		LoginActivity login = Host.login(Host.USER, "");
		assertNull(Host.settle(login));
		assertEquals(login.getString(R.string.password_can_not_be_empty), ShadowToast.getTextOfLatestToast());
	}
}
