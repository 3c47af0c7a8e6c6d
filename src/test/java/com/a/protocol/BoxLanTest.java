/*
 * Each test gets fresh cloud and box servers from Host in @Before, and @After stops them. The
 * login helper logs in to a box with sendSmartBoxCommand and takes the first element of the list
 * the callback receives. The first two tests wrap that DeviceInfo in an Appliance, query it with
 * sendCmd, stage a value with updateItemValue, send it, and then check both the local values and
 * the item the cloud records. The last test checks the return codes of failed logins.
 */
package com.a.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ixralin.api.Appliance;
import com.ixralin.Host;
import com.ixralin.api.CallbackHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BoxServer;
import standin.CloudServer;

/** Box login, query and control over the app's own TCP kernel and channels, against the box stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxLanTest {
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so every test starts with a fresh
	 * ApiManager.
	 */
	final ApiManager api = new ApiManager(ctx, "http://127.0.0.1:9", "key");
	CloudServer cloud;
	BoxServer[] boxes;

	@Before
	public void start() throws Exception {
		Host.prepare(ctx);
		cloud = Host.startCloud(ctx);
		// The tests pair boxes[0] with Host.BOX at protocol 1.1, and boxes[1] with Host.BOX2 at
		// 2.0.
		boxes = Host.startBoxes(cloud);
	}

	@After
	public void stop() {
		// Boxes are stopped before the cloud, the reverse of the order they started in.
		Host.stop(boxes);
		cloud.stop();
	}

	static SmartBoxDevice box(String id, String ver, int port) {
		SmartBoxDevice box = new SmartBoxDevice();
		box.buildTcpUrl("127.0.0.1", port);
		box.setAttribute("devId", id);
		box.setProtocolVer(ver);
		return box;
	}

	/** Logs in to a box; returns its first appliance. */
	DeviceInfo login(SmartBoxDevice box) {
		List<List> lists = new ArrayList<>();
		// The login must return 0 before any callback body is read.
		assertEquals(0, api.sendSmartBoxCommand(box, Host.BOX_PASSWORD, new CallbackHandler<List>() {
			@Override
			public void callBack(int c, List body) {
				lists.add(body);
			}
		}));
		// Runs everything queued on the main looper, so a callback delivered there has run before
		// lists is read; if none came, lists.get(0) fails the test.
		shadowOf(Looper.getMainLooper()).idle();
		return (DeviceInfo) lists.get(0).get(0);
	}

	@Test
	public void loginListsAppliancesThenQueryAndControlRoundTrip() throws Exception {
		DeviceInfo ac = login(box(Host.BOX, "1.1", boxes[0].getPort()));
		// Logging in to the 1.1 box leaves kernel type 1 on the ApiManager.
		assertEquals(1, api.getKernelType());
		assertEquals(171, ac.getType());
		assertEquals("000000000001", ac.getSubId());

		Appliance appliance = new Appliance(ctx, api, ac);
		assertEquals(0, appliance.sendCmd(0, "2", 0));
		assertEquals("1", appliance.getStringFunValue("10001"));
		assertEquals("26", appliance.getStringFunValue("10004"));
		assertEquals("31", appliance.getStringFunValue("10006"));
		assertEquals("79", appliance.getStringFunValue("10007"));

		// Stages 0 locally; the following sendCmd with "1" sends it.
		appliance.updateItemValue("10001", 0);
		assertEquals(0, appliance.sendCmd(0, "1", 0));
		assertEquals("0", appliance.getStringFunValue("10001"));
		// After the send, the value reads "0" and the staged value is null.
		assertEquals(null, appliance.getUpdateStringFunValue("10001"));
		assertEquals("0", cloud.getAppliance(Host.BOX, "000000000001").item("switch"));
	}

	@Test
	public void twoPointZeroBoxControlFramesGoThroughTheTranslators() throws Exception {
		DeviceInfo heater = login(box(Host.BOX2, "2.0", boxes[1].getPort()));
		assertEquals(226, heater.getType());

		Appliance appliance = new Appliance(ctx, api, heater);
		appliance.updateItemValue("226001", 0);
		assertEquals(0, appliance.sendCmd(0, "516", 0));
		assertEquals(0, appliance.getIntFunValue("226001", -1));
		assertEquals(55, appliance.getIntFunValue("226010", -1));
		// The cloud's record for appliance "5" of Host.BOX2 must show the value that was sent.
		assertEquals("0", cloud.getAppliance(Host.BOX2, "5").item("226001"));
	}

	@Test
	public void loginFailuresKeepNoBoxKernel() throws Exception {
		assertEquals(BoxServer.ERR_PASSWORD, api.sendSmartBoxCommand(box(Host.BOX2, "2.0", boxes[1].getPort()), "wrong", null));
		// The AES key is the first 16 characters of the box id, so a shorter id cannot be framed.
		assertEquals(-6, api.sendSmartBoxCommand(box("BOX0001", "1.1", boxes[0].getPort()), "pwd", null));
		// Nobody listening on the port.
		assertEquals(-8, api.sendSmartBoxCommand(box(Host.BOX, "1.1", 9), "pwd", null));
		// None of the three failed logins leaves the ApiManager connected.
		assertFalse(api.isConnected());
	}
}
