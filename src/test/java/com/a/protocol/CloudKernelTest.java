/*
 * Drives ApiManager against a JDK HttpServer on a loopback port. The server records each request's
 * URI and body and answers by path: a login reply, a device-list reply, a child-control reply, or
 * an empty success for anything else. The login helper idles the main looper so the callback has
 * run before its result is read. The first test then reuses that session for AccountClient's
 * device list and for an Appliance's commands, and checks the recorded requests in order. The
 * control handler keeps the last switch value set, so a later reply carries what an earlier
 * CMD_SET sent.
 */
package com.a.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.app.protocol.CommandResult;
import com.app.protocol.XmlProtocol3;
import com.ixralin.api.Appliance;
import com.ixralin.api.CallbackHandler;
import com.ixralin.api.command.AccountClient;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cloud kernel (RemoteClient) against a loopback HTTP peer: login, box list, appliance query and control. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudKernelTest {
	/**
	 * One box holding one appliance with subId 1; the login reply and the device-list reply both
	 * embed it, so each yields a one-entry box list.
	 */
	static final String BOXES = "<smartDeviceList><smartDevice devId=\"BOX0000000000001\" sn=\"BOX0000000000001\" name=\"Box\" ver=\"1.1\" devType=\"1\" pv=\"1\">"
			+ "<applianceList><appliance subId=\"1\" sn=\"AC0001\" name=\"AC\" typeId=\"171\" subType=\"0\" chn=\"1\" brand=\"0\" model=\"0\" apc_ver=\"1\"/>"
			+ "</applianceList></smartDevice></smartDeviceList>";
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Holds each request as "URI body" in arrival order; the tests read it by index, so entry 0 is
	 * the login, 1 the list query, 2 and 3 the two control requests.
	 */
	final List<String> requests = new ArrayList<>();
	HttpServer server;
	/**
	 * Switch state that the control reply reports; it starts at "1" and changes only when a
	 * CMD_SET body carries a one-digit switch element.
	 */
	String switchValue = "1";
	ApiManager api;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; ApiManager is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = ex.getRequestURI().getPath();
			Uri q = Uri.parse(ex.getRequestURI().toString());
			// The handler runs on the server's threads while the test thread reads the list, so
			// appends take the list's lock.
			synchronized (requests) {
				requests.add(ex.getRequestURI() + " " + body);
			}
			String reply;
			if (path.equals("/user/login"))
				reply = "bad".equals(q.getQueryParameter("username")) ? "<response errCode=\"3004\"/>"
						: "<response errCode=\"0\"><result sessionId=\"S1\" accessToken=\"\"><userInfo id=\"7\" name=\"u\"/>" + BOXES + "</result></response>";
			else if (path.equals("/user/devicelist"))
				reply = "<response errCode=\"0\"><result>" + BOXES + "</result></response>";
			else if (path.equals("/dev/control_child")) {
				// Only a single digit between switch tags is captured, and it is stored only when
				// the body also contains CMD_SET.
				Matcher m = Pattern.compile("<switch>(\\d)</switch>").matcher(body);
				if (body.contains("CMD_SET") && m.find())
					switchValue = m.group(1);
				reply = "<message errCode=\"0\"><body cmd=\"CMD_RETURN\" type=\"NORMAL\"><switch>" + switchValue
						+ "</switch><mode>1</mode><temp_set>24</temp_set><temp_in>25</temp_in><temp_out>31</temp_out><wind>2</wind></body></message>";
			} else
				reply = "<response errCode=\"0\"/>";
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			// The declared length is the UTF-8 byte count, which must match what is written before
			// the exchange closes.
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		api = new ApiManager(ctx, "http://127.0.0.1:" + server.getAddress().getPort(), "key");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Returns the list the login callback received; code is a one-slot array so the anonymous
	 * callback can pass its result code out through a captured final reference.
	 */
	List login(String user, int[] code) {
		List<List> got = new ArrayList<>();
		api.connectDeviceWithCallback(user, "pwd", new CallbackHandler<List>() {
			@Override
			public void callBack(int c, List list) {
				code[0] = c;
				got.add(list);
			}
		});
		// Runs the work queued on the main looper so the callback has fired; if it has not,
		// got.get(0) throws.
		shadowOf(Looper.getMainLooper()).idle();
		return got.get(0);
	}

	@Test
	public void loginListsBoxesAndTheKernelServesListQueryAndControl() throws Exception {
		int[] code = { -1 };
		List boxes = login("u", code);
		assertEquals(0, code[0]);
		assertEquals(2, api.getKernelType());
		SmartBoxDevice box = (SmartBoxDevice) boxes.get(0);
		assertEquals("BOX0000000000001", box.getDisplayId());
		// Entry 0 must be the login request with the user name as a query parameter.
		assertTrue(requests.get(0), requests.get(0).startsWith("/user/login?") && requests.get(0).contains("username=u"));

		// The box list refresh goes through the kernel's sendBatch.
		CommandResult list = new AccountClient(ctx, api).getDevices();
		assertEquals(0, list.getCode());
		assertEquals(1, ((List) list.getBody()).size());
		// The list refresh must carry the session id S1 from the login reply.
		assertTrue(requests.get(1), requests.get(1).contains("funName=queryUserDevice") && requests.get(1).contains("sessionId=S1"));

		api.setSmartBox(box);
		Appliance ac = new Appliance(ctx, api, (DeviceInfo) box.getChildren().get(0));
		// The command goes to /dev/control_child with the box's devId and the appliance's subId,
		// and the reply's temp_set of 24 is then read back as item 10004.
		assertEquals(0, ac.sendCmd(0, "2", 0));
		Uri query = Uri.parse(requests.get(2));
		assertEquals("/dev/control_child", query.getPath());
		assertEquals("BOX0000000000001", query.getQueryParameter("devId"));
		assertEquals("1", query.getQueryParameter("subId"));
		assertEquals("24", ac.getStringFunValue("10004"));

		// Setting item 10001 to 0 and sending makes a CMD_SET with switch 0; the server stores
		// that value and echoes it, so the item reads "0" afterwards.
		ac.updateItemValue("10001", 0);
		assertEquals(0, ac.sendCmd(0, "1", 0));
		assertTrue(requests.get(3), requests.get(3).contains("CMD_SET") && requests.get(3).contains("<switch>0</switch>"));
		assertEquals("0", ac.getStringFunValue("10001"));
	}

	@Test
	public void refusedLoginKeepsNoKernel() {
		int[] code = { -1 };
		// The 3004 reply for user "bad" reaches the callback as that code with an empty list, and
		// ApiManager reports itself not connected.
		assertEquals(0, login("bad", code).size());
		assertEquals(3004, code[0]);
		assertEquals(false, api.isConnected());
	}

	@Test
	public void applianceManagementUrlNamesEveryParameter() {
		// The URL must carry a name decoded with its space intact, a timeout of 0, and no
		// parameter with an empty name.
		Uri u = Uri.parse(new XmlProtocol3().buildRequestFull("S1", "BOX1", "2", 3, "Living room", 0, 0));
		assertEquals("0", u.getQueryParameter("timeout"));
		assertEquals("Living room", u.getQueryParameter("name"));
		assertEquals(null, u.getQueryParameter(""));
	}
}
