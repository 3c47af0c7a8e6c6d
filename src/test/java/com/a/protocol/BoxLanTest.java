package com.a.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.app.crypto.AesEcbCipher;
import com.app.crypto.ByteUtils;
import com.app.protocol.PacketHeader;
import com.app.protocol.XmlProtocol2;
import com.ixralin.api.Appliance;
import com.ixralin.Host;
import com.ixralin.api.CallbackHandler;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A 1.x smart box on the LAN: login, query and control of its air conditioner, over V1 frames on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxLanTest {
	static final String BOX = "BOX0000000000001";
	final Context ctx = RuntimeEnvironment.getApplication();
	final List<String> received = new ArrayList<>();
	ServerSocket server;
	volatile String switchValue = "1";

	/** The box: reads each V1 frame with the app's own AES and header code, keyed with the first 16 characters of the box id. */
	public int startBox(String key) throws Exception {
		server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				while (true) {
					byte[] head = new byte[8];
					in.readFully(head);
					byte[] enc = new byte[ByteUtils.readInt(head, 3)];
					in.readFully(enc);
					byte[] dec = AesEcbCipher.decryptEcb(key, enc, enc.length);
					if (ByteUtils.readInt(dec, 0) != 0x4A53534A)
						return;
					int cmd = ByteUtils.readInt(dec, 4);
					String req = new String(dec, 44, ByteUtils.readInt(dec, 8) - 36, "UTF-8");
					synchronized (received) {
						received.add(cmd + ":" + req);
					}
					String reply;
					if (req.contains("CMD_APPLIANCE_LIST"))
						reply = "<message ver=\"1.1\"><body cmd=\"CMD_APPLIANCE_LIST\" type=\"NORMAL\">"
								+ "<item type=\"171\" name=\"AC\" sn=\"AC0001\" subId=\"000000000001\" chn=\"1\" brand=\"0\" apc_ver=\"1\"/></body></message>";
					else {
						Matcher m = Pattern.compile("<switch>(\\d)</switch>").matcher(req);
						if (req.contains("CMD_SET") && m.find())
							switchValue = m.group(1);
						reply = "<message ver=\"1.1\" sub_dev=\"1\"><body cmd=\"CMD_RETURN\" type=\"NORMAL\"><switch>" + switchValue
								+ "</switch><mode>1</mode><temp_set>26</temp_set><temp_in>25</temp_in><temp_out>31</temp_out>"
								+ "<temp_set_f>79</temp_set_f><wind>2</wind></body></message>";
					}
					out.write(frame(key, cmd, reply.getBytes("UTF-8")));
					out.flush();
				}
			} catch (Exception e) {
				// the client closed the channel
			}
		});
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** A V1 frame as the box sends it: "ZZZ", length, checksum, then the AES part (header, payload, tail). */
	static byte[] frame(String key, int cmd, byte[] payload) {
		byte[] plain = new byte[44 + payload.length + 36];
		new PacketHeader(cmd, payload.length + 36).toBytes(plain);
		System.arraycopy(payload, 0, plain, 44, payload.length);
		ByteUtils.writeInt(0x6A73736A, plain, 44 + payload.length);
		byte[] buf = new byte[plain.length + 16 + 8];
		int n = AesEcbCipher.encryptEcbInto(key, plain, plain.length, buf);
		buf[0] = buf[1] = buf[2] = 'Z';
		ByteUtils.writeInt(n, buf, 3);
		for (int i = 0; i < 7; i++)
			buf[7] += buf[i];
		return Arrays.copyOf(buf, n + 8);
	}

	/** A 2.0 box: 40-byte headers, a session from the login, appliance frames echoed back as its state. */
	int startBox2() throws Exception {
		server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				in.readFully(new byte[56]);
				String list = "<response errCode=\"0\" cmd=\"21\"><smartDevice devId=\"BOX2000000000001\" pro_ver=\"2.0\" pv=\"1\" ver=\"2.0\" name=\"Box\" devType=\"1\">"
						+ "<applianceList><appliance subId=\"5\" sn=\"WH01\" typeId=\"226\" subType=\"0\" chn=\"1\" brand=\"0\" apc_ver=\"2\"/></applianceList></smartDevice></response>";
				out.write(v2(7, list));
				while (true) {
					byte[] head = new byte[40];
					in.readFully(head);
					byte[] rest = new byte[ByteUtils.readShort(head) - 40];
					in.readFully(rest);
					String req = new String(rest, 0, rest.length - 16, "UTF-8");
					synchronized (received) {
						received.add((head[6] << 8 | head[7] & 255) + ":" + req);
					}
					Matcher m = Pattern.compile("id=\"226001\" value=\"(\\d)\"").matcher(req);
					if (m.find())
						switchValue = m.group(1);
					out.write(v2(0, "<command id=\"769\"><items><item id=\"226001\" value=\"" + switchValue + "\" /><item id=\"226024\" value=\"55\" /></items></command>"));
				}
			} catch (Exception e) {
				// the client closed the channel
			}
		});
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** header (total length at 4), result 0 at 40, then a session id (login) or nothing, the XML and 16 trailing bytes. */
	static byte[] v2(int session, String xml) throws Exception {
		byte[] x = xml.getBytes("UTF-8");
		int pre = session != 0 ? 20 : 0;
		byte[] b = new byte[44 + pre + x.length + 16];
		b[0] = b[1] = 90;
		ByteUtils.writeShort((short) b.length, b, 4);
		if (session != 0)
			ByteUtils.writeInt(session, b, 44);
		System.arraycopy(x, 0, b, 44 + pre, x.length);
		return b;
	}

	SmartBoxDevice box(String id, int port) {
		SmartBoxDevice box = new SmartBoxDevice();
		box.buildTcpUrl("127.0.0.1", port);
		box.setAttribute("devId", id);
		box.setProtocolVer("1.1");
		return box;
	}

	@After
	public void stop() throws Exception {
		if (server != null)
			server.close();
	}

	@Test
	public void loginListsAppliancesThenQueryAndControlRoundTrip() throws Exception {
		ApiManager api = new ApiManager(ctx, "http://127.0.0.1:9", "key");
		List<List> lists = new ArrayList<>();
		int code = api.sendSmartBoxCommand(box(BOX, startBox(BOX.substring(0, 16))), "pwd", new CallbackHandler<List>() {
			@Override
			public void callBack(int c, List body) {
				lists.add(body);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, code);
		assertEquals(1, api.getKernelType());
		assertTrue(received.get(0), received.get(0).startsWith("19:") && received.get(0).contains("CMD_APPLIANCE_LIST"));
		DeviceInfo ac = (DeviceInfo) lists.get(0).get(0);
		assertEquals(171, ac.getType());
		assertEquals("000000000001", ac.getSubId());

		Appliance appliance = new Appliance(ctx, api, ac);
		assertEquals(0, appliance.sendCmd(0, "2", 0));
		assertTrue(received.get(1).contains("CMD_QUERY"));
		assertEquals("1", appliance.getStringFunValue("10001"));
		assertEquals("26", appliance.getStringFunValue("10004"));
		assertEquals("31", appliance.getStringFunValue("10006"));
		assertEquals("79", appliance.getStringFunValue("10007"));

		appliance.updateItemValue("10001", 0);
		assertEquals(0, appliance.sendCmd(0, "1", 0));
		assertTrue(received.get(2), received.get(2).contains("CMD_SET") && received.get(2).contains("<switch>0</switch>"));
		assertEquals("0", appliance.getStringFunValue("10001"));
		assertEquals(null, appliance.getUpdateStringFunValue("10001"));
	}

	@Test
	public void twoPointZeroBoxControlFramesGoThroughTheTranslators() throws Exception {
		ApiManager api = new ApiManager(ctx, "http://127.0.0.1:9", "key");
		SmartBoxDevice box = box("BOX2000000000001", startBox2());
		box.setProtocolVer("2.0");
		List<List> lists = new ArrayList<>();
		assertEquals(0, api.sendSmartBoxCommand(box, "pwd", new CallbackHandler<List>() {
			@Override
			public void callBack(int c, List body) {
				lists.add(body);
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		DeviceInfo heater = (DeviceInfo) lists.get(0).get(0);
		assertEquals(226, heater.getType());

		Appliance appliance = new Appliance(ctx, api, heater);
		appliance.updateItemValue("226001", 0);
		assertEquals(0, appliance.sendCmd(0, "516", 0));
		assertTrue(received.get(0), received.get(0).startsWith("32:<?xml") && received.get(0).contains("id=\"516\""));
		assertEquals(0, appliance.getIntFunValue("226001", -1));
		assertEquals(55, appliance.getIntFunValue("226024", -1));
	}

	@Test
	public void scanFindsTheBoxThatAnswersOnLoopback() throws Exception {
		Host.prepare(ctx);
		List<SmartBoxDevice> found = new ArrayList<>();
		ApiManager api = new ApiManager(ctx, "http://127.0.0.1:9", "key");
		try (DatagramSocket udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 20086))) {
			api.startScan(ctx, new CallbackHandler<SmartBoxDevice>() {
				@Override
				public void callBack(int c, SmartBoxDevice box) {
					if (c == 0)
						found.add(box);
				}
			});
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			udp.setSoTimeout(5000);
			udp.receive(p);
			// The request is well-formed XML asking for a scan.
			Document req = XmlProtocol2.parseDocument(p.getData(), 0, p.getLength());
			assertEquals("CMD_DEVICE_SCAN", ((Element) req.getElementsByTagName("body").item(0)).getAttribute("cmd"));
			byte[] reply = ("<message ver=\"1.1\" sub_type=\"1\"><body><device devId=\"" + BOX + "\" sn=\"" + BOX
					+ "\" name=\"Box\" port=\"20088\" pv=\"1\" brand=\"0\"/></body></message>").getBytes();
			udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			for (int i = 0; i < 100 && found.isEmpty(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			api.stopBoxScan();
		}
		assertEquals(1, found.size());
		assertEquals(BOX, found.get(0).getDisplayId());
		assertEquals("tcp://127.0.0.1:20088", found.get(0).getTcpUrl());
	}

	@Test
	public void loginFailuresKeepNoBoxKernel() throws Exception {
		ApiManager api = new ApiManager(ctx, "http://127.0.0.1:9", "key");
		// The AES key is the first 16 characters of the box id, so a shorter id cannot be framed.
		assertEquals(-6, api.sendSmartBoxCommand(box("BOX0001", startBox("BOX0001BOX000100")), "pwd", null));
		assertTrue(received.isEmpty());
		// Nobody listening on the port.
		assertEquals(-8, api.sendSmartBoxCommand(box(BOX, 9), "pwd", null));
		assertEquals(false, api.isConnected());
	}
}
