/*
 * Stand-in for the maker's smart box, the device on the home LAN that runs the appliances, which can't be had
 * here. It answers the app's UDP scan on 127.0.0.1:20086 with its <device .../>, and serves TCP on 127.0.0.1 at
 * the port it announces, in the framing its version takes: 1.x (V1FamilyChannel: "ZZZ" header, AES-ECB keyed
 * with the first 16 characters of the box id; the app sends no password) or 2.0 (V2FamilyChannel: 40-byte
 * header, a login proved with an MD5 over the box id and password, then MD5-signed commands). It lists its
 * appliances and applies and answers their controls and queries (on 1.x, a 2.x appliance's frame comes as hex
 * in CMD_UART_HEX and is answered in kind); it takes a new name and password, sets its clock, renames and
 * removes appliances, passes a user's password reset on to the cloud, and keeps the position (area code) the
 * app sets. Its boxes and appliances are those of the CloudServer it is given, so a change made over the LAN
 * reads back over the cloud and the other way round.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class BoxServer {
	/** The UDP port the app's scan asks on. */
	public static final int SCAN_PORT = 20086;
	/** Answer to a 2.0 login with a wrong password (TerminalListFamilyActivity takes 11 for a wrong password). */
	public static final int ERR_PASSWORD = 11;

	/** One box command: the request's root element in, the reply as XML out. */
	public interface Command {
		String answer(Element request) throws Exception;
	}

	/** The started boxes; one socket answers the scan for all of them. */
	private static final List<BoxServer> running = new ArrayList<BoxServer>();
	private static DatagramSocket scan;
	/** The thread that answers the scan; the port is free again only once it has left its receive. */
	private static Thread scanThread;

	private final CloudServer cloud;
	private final CloudServer.Box box;
	private final ServerSocket server;
	private final List<Socket> connections = new ArrayList<Socket>();
	/** 2.0 sessions: session id to session key. */
	private final Map<Integer, byte[]> sessions = new HashMap<Integer, byte[]>();
	private final SecureRandom random = new SecureRandom();
	/** The box password, which a 2.0 login proves. */
	volatile String password;
	/** How far the box clock runs ahead of this machine's; it starts at 2000-01-01 00:00, as a box whose clock was never set. */
	private volatile Duration clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2000, 1, 1, 0, 0));
	/**
	 * The commands the box answers, by the request's cmd: the body's CMD_* name on 1.x, the request's number on
	 * 2.0, and "command" for a 2.0 appliance frame.
	 */
	final Map<String, Command> commands = new HashMap<String, Command>();
	/** The box's place, the area code its position commands keep; "" while it has none. */
	public volatile String position = "";

	/** The box devId, which must already be in the cloud stand-in (CloudServer.addBox); its ver picks the framing. */
	public BoxServer(CloudServer cloud, String devId, String password) throws IOException {
		this.cloud = cloud;
		synchronized (cloud) {
			box = cloud.findBox(devId);
		}
		if (box == null) {
			throw new IllegalArgumentException("no box " + devId + " in the cloud stand-in");
		}
		this.password = password;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		commands.put("CMD_APPLIANCE_LIST", request -> listV1());
		commands.put("21", request -> list());
		commands.put("CMD_QUERY", this::control);
		commands.put("CMD_SET", this::control);
		commands.put("command", this::control);
		// a 1.x box passes a 2.x appliance's frame on as hex (CMD_UART_HEX, or _EXRF as the app sends it)
		commands.put("CMD_UART_HEX", request -> CloudServer.uart(request, this::control));
		commands.put("CMD_UART_HEX_EXRF", commands.get("CMD_UART_HEX"));
		commands.put("CMD_MODI_BOXINFO", this::setInfo);
		commands.put("4", this::setInfo);
		commands.put("CMD_WIFI_SET", this::wifi);
		commands.put("8", this::wifi);
		// the position (BoxCommandType PositionQuery 16, PositionSet 15); a 1.x box gets both as CMD_USER_ADDR, told
		// apart by the action, with the code on addr
		commands.put("16", request -> "<response errCode=\"0\"><body><addr cityCode=\"" + CloudServer.xml(position)
				+ "\"/></body></response>");
		commands.put("15", request -> {
			position = first(request, request.getNodeName().equals("request") ? "item" : "addr").getAttribute("cityCode");
			return result(request, 0);
		});
		commands.put("CMD_USER_ADDR", request -> commands
				.get(first(request, "body").getAttribute("action").equals("SET") ? "15" : "16").answer(request));
		commands.put("CMD_SET_PASSWORD", request -> {
			this.password = first(request, "set_param").getAttribute("password");
			return result(request, 0);
		});
		commands.put("CMD_RESET_NETPASS", this::resetUser);
		commands.put("38", this::resetUser);
		commands.put("CMD_CODE_MODI", this::editAppliance);
		commands.put("CMD_CODE_REMOVE", this::editAppliance);
		commands.put("CMD_DEVTIME_SET", this::setClock);
		commands.put("12", this::setClock);
	}

	public BoxServer start() throws IOException {
		thread(this::accept);
		synchronized (running) {
			if (scan == null) {
				scan = new DatagramSocket(new InetSocketAddress("127.0.0.1", SCAN_PORT));
				DatagramSocket socket = scan;
				scanThread = thread(() -> answerScans(socket));
			}
			running.add(this);
		}
		box.online = this;
		return this;
	}

	public void stop() {
		Thread closed = null;
		if (box.online == this) {
			box.online = null;
		}
		synchronized (running) {
			running.remove(this);
			if (running.isEmpty() && scan != null) {
				scan.close();
				scan = null;
				closed = scanThread;
			}
		}
		try {
			if (closed != null) {
				closed.join(2000);
			}
			server.close();
			synchronized (connections) {
				for (Socket socket : connections) {
					socket.close();
				}
			}
		} catch (IOException | InterruptedException e) {
			// already closed, or no longer waited for
		}
	}

	/** The TCP port the box serves and announces. */
	public int getPort() {
		return server.getLocalPort();
	}

	private static void answerScans(DatagramSocket socket) {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				Element body = (Element) CloudServer.parse(new String(buf, 0, packet.getLength(), "UTF-8"))
						.getElementsByTagName("body").item(0);
				if (body == null || !body.getAttribute("cmd").equals("CMD_DEVICE_SCAN")) {
					continue;
				}
				List<BoxServer> boxes;
				synchronized (running) {
					boxes = new ArrayList<BoxServer>(running);
				}
				for (BoxServer box : boxes) {
					byte[] reply = box.device().getBytes("UTF-8");
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				// the socket was closed, or the request was no scan
			}
		}
	}

	/** The scan answer: the root's ver and sub_type become the box's protocol and type. */
	private String device() throws IOException {
		return "<message ver=\"" + CloudServer.xml(box.ver) + "\" sub_type=\"" + box.devType + "\"><body><device devId=\""
				+ CloudServer.xml(box.devId) + "\" sn=\"" + CloudServer.xml(box.devId) + "\" name=\""
				+ URLEncoder.encode(box.name, "UTF-8") + "\" port=\"" + getPort() + "\" pv=\"1\" brand=\"0\"/></body></message>";
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				synchronized (connections) {
					connections.add(socket);
				}
				thread(() -> serve(socket));
			} catch (IOException e) {
				// the server was closed
			}
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			if (box.ver.startsWith("2")) {
				serveV2(in, socket.getOutputStream());
			} else {
				serveV1(in, socket.getOutputStream());
			}
		} catch (Exception e) {
			// the app closed the channel, or sent what the box does not take
		} finally {
			synchronized (connections) {
				connections.remove(socket);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * 1.x frames: "ZZZ", the length of the AES part, a checksum of the first 7 bytes; the AES part holds the
	 * magic, the command, the payload length + 36, 32 zero bytes, the payload, the tail magic and 32 zero bytes.
	 */
	private void serveV1(DataInputStream in, OutputStream out) throws Exception {
		while (true) {
			byte[] head = new byte[8];
			in.readFully(head);
			if (head[0] != 'Z' || head[1] != 'Z' || head[2] != 'Z' || head[7] != checksum(head)) {
				return;
			}
			byte[] data = new byte[ByteBuffer.wrap(head).getInt(3)];
			in.readFully(data);
			ByteBuffer plain = ByteBuffer.wrap(aes(Cipher.DECRYPT_MODE, data));
			if (plain.getInt(0) != 0x4A53534A) {
				return;
			}
			String request = new String(plain.array(), 44, plain.getInt(8) - 36, "UTF-8");
			byte[] reply = answer(unwrap(request)).getBytes("UTF-8");
			ByteBuffer frame = ByteBuffer.allocate((44 + reply.length + 36 + 15) / 16 * 16);
			frame.putInt(0x4A53534A).putInt(plain.getInt(4)).putInt(reply.length + 36).position(44);
			frame.put(reply).putInt(0x6A73736A);
			byte[] enc = aes(Cipher.ENCRYPT_MODE, frame.array());
			ByteBuffer packet = ByteBuffer.allocate(8 + enc.length).put(new byte[] { 'Z', 'Z', 'Z' }).putInt(enc.length);
			packet.put(checksum(packet.array())).put(enc);
			out.write(packet.array());
			out.flush();
		}
	}

	/** A 1.x request wraps its message in params, as CDATA or as hex. */
	static Element unwrap(String request) throws Exception {
		Element root = CloudServer.parse(request).getDocumentElement();
		NodeList params = root.getElementsByTagName("params");
		if (params.getLength() == 0) {
			return root;
		}
		String message = params.item(0).getTextContent().trim();
		if (!message.startsWith("<")) {
			message = new String(CloudServer.unhex(message), "UTF-8");
		}
		return CloudServer.parse(message).getDocumentElement();
	}

	private static byte checksum(byte[] head) {
		byte sum = 0;
		for (int i = 0; i < 7; i++) {
			sum += head[i];
		}
		return sum;
	}

	private byte[] aes(int mode, byte[] data) throws Exception {
		return CloudServer.aes(mode, box.devId.substring(0, 16), data);
	}

	/**
	 * 2.0 packets: a 40-byte header (total length at 4, command id at 6, session at 8), then the payload and an
	 * MD5. A login (command 4) carries MD5(header + box id + password) and gets the result at 40, then a session
	 * id, a session key and the appliance list; a command carries MD5(header + payload + session key) and gets
	 * the result at 40, then the reply and 16 trailing bytes.
	 */
	private void serveV2(DataInputStream in, OutputStream out) throws Exception {
		while (true) {
			byte[] head = new byte[40];
			in.readFully(head);
			ByteBuffer header = ByteBuffer.wrap(head);
			byte[] rest = new byte[(header.getShort(4) & 0xFFFF) - 40];
			in.readFully(rest);
			int n = rest.length - 16;
			byte[] digest = Arrays.copyOfRange(rest, n, rest.length);
			if (header.getShort(6) == 4) {
				if (!Arrays.equals(digest, md5(head, (box.devId + password).getBytes("UTF-8")))) {
					out.write(v2(head, ERR_PASSWORD, new byte[0], null));
					return;
				}
				int session = 1 + random.nextInt(Integer.MAX_VALUE - 1);
				byte[] key = new byte[16];
				random.nextBytes(key);
				synchronized (sessions) {
					sessions.put(session, key);
				}
				byte[] list = list().getBytes("UTF-8");
				out.write(v2(head, 0, ByteBuffer.allocate(20 + list.length).putInt(session).put(key).put(list).array(), key));
			} else {
				byte[] key;
				synchronized (sessions) {
					key = sessions.get(header.getInt(8));
				}
				byte[] payload = Arrays.copyOf(rest, n);
				if (key == null || !Arrays.equals(digest, md5(head, payload, key))) {
					return;
				}
				String reply = answer(CloudServer.parse(new String(payload, "UTF-8")).getDocumentElement());
				out.write(v2(head, 0, reply.getBytes("UTF-8"), key));
			}
			out.flush();
		}
	}

	private static byte[] v2(byte[] head, int code, byte[] payload, byte[] key) throws Exception {
		ByteBuffer packet = ByteBuffer.allocate(44 + payload.length + 16).put(head);
		packet.putShort(4, (short) packet.capacity()).putInt(code).put(payload);
		byte[] signed = Arrays.copyOf(packet.array(), 44 + payload.length);
		return packet.put(md5(signed, key == null ? new byte[0] : key)).array();
	}

	private static byte[] md5(byte[]... parts) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (byte[] part : parts) {
			md5.update(part);
		}
		return md5.digest();
	}

	/** Answers a request with the command its cmd names. */
	String answer(Element request) throws Exception {
		String name = request.getNodeName().equals("command") ? "command" : request.getAttribute("cmd");
		NodeList bodies = request.getElementsByTagName("body");
		if (name.isEmpty() && bodies.getLength() > 0) {
			name = ((Element) bodies.item(0)).getAttribute("cmd");
		}
		Command command = commands.get(name);
		return command == null ? "<response errCode=\"404\" result=\"404\"/>" : command.answer(request);
	}

	/** The 1.x appliance list: one item per appliance. */
	private String listV1() throws Exception {
		StringBuilder sb = new StringBuilder("<message ver=\"" + CloudServer.xml(box.ver)
				+ "\"><body cmd=\"CMD_APPLIANCE_LIST\" type=\"NORMAL\">");
		synchronized (cloud) {
			for (CloudServer.Appliance a : box.appliances) {
				int channel = box.appliances.indexOf(a) + 1;
				sb.append("<item type=\"").append(a.typeId).append("\" name=\"").append(URLEncoder.encode(a.name, "UTF-8"))
						.append("\" sn=\"").append(CloudServer.xml(a.sn)).append("\" subId=\"").append(CloudServer.xml(a.subId))
						.append("\" chn=\"").append(channel).append("\" brand=\"").append(a.brand).append("\" apc_ver=\"1\"/>");
			}
		}
		return sb.append("</body></message>").toString();
	}

	/** The 2.0 appliance list, as the cloud lists the box. */
	private String list() throws Exception {
		StringBuilder sb = new StringBuilder("<response errCode=\"0\" cmd=\"21\">");
		synchronized (cloud) {
			CloudServer.smartDevice(box, sb);
		}
		return sb.append("</response>").toString();
	}

	/**
	 * A control or query of one appliance: device names it in a 2.0 command; sub_dev in a 1.x message, by its
	 * channel (its place in the list) or its subId.
	 */
	private String control(Element request) throws Exception {
		String subId = request.getAttribute(request.getNodeName().equals("command") ? "device" : "sub_dev");
		CloudServer.Appliance appliance = cloud.getAppliance(box.devId, subId);
		synchronized (cloud) {
			if (appliance == null && subId.matches("[1-9][0-9]{0,3}") && Integer.parseInt(subId) <= box.appliances.size()) {
				appliance = box.appliances.get(Integer.parseInt(subId) - 1);
			}
		}
		String id = request.getAttribute("id");
		if (appliance != null && (id.equals("513") || id.equals("514"))) {
			// a 2.0 close (513) or open (514) sets the appliance's switch, its item <type>001
			Element power = request.getOwnerDocument().createElement("item");
			power.setAttribute("id", appliance.typeId + "001");
			power.setAttribute("value", id.equals("514") ? "1" : "0");
			request.getElementsByTagName("items").item(0).appendChild(power);
		}
		return CloudServer.control(appliance, request);
	}

	/**
	 * Sets the box's name (1.x: the body's value or name element; 2.0: the item named EQUIPMENT_NAME) or its
	 * password (2.0: EQUIPMENT_PASSWD); the name comes URL-encoded.
	 */
	private String setInfo(Element request) throws Exception {
		NodeList items = request.getElementsByTagName("item");
		Element item = items.getLength() > 0 ? (Element) items.item(0) : null;
		if (item != null && item.getAttribute("name").equals("EQUIPMENT_PASSWD")) {
			password = item.getAttribute("value");
		} else {
			NodeList values = request.getElementsByTagName("value");
			NodeList names = request.getElementsByTagName("name");
			String name = item != null ? item.getAttribute("value")
					: (values.getLength() > 0 ? values : names).item(0).getTextContent();
			synchronized (cloud) {
				box.name = URLDecoder.decode(name, "UTF-8");
			}
		}
		return result(request, 0);
	}

	/** The box clock: the time last set, run on since. */
	public LocalDateTime clock() {
		return LocalDateTime.now().plus(clockOffset);
	}

	/** Sets the clock from the fields of the 1.x dev_time or the 2.0 item. */
	private String setClock(Element request) {
		Element t = first(request, request.getNodeName().equals("request") ? "item" : "dev_time");
		clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(Integer.parseInt(t.getAttribute("year")),
				Integer.parseInt(t.getAttribute("month")), Integer.parseInt(t.getAttribute("day")),
				Integer.parseInt(t.getAttribute("hour")), Integer.parseInt(t.getAttribute("minute")),
				Integer.parseInt(t.getAttribute("second"))));
		return result(request, 0);
	}

	/**
	 * Resets the password of a user the box is bound to, passing on to the cloud what it is sent: a 2.0 box
	 * gets the password's MD5, which the cloud logs in with, and a salted hash; a 1.x box only the salted hash.
	 */
	private String resetUser(Element request) {
		boolean v2 = request.getNodeName().equals("request");
		Element item = first(request, v2 ? "item" : "set_param");
		boolean done = cloud.resetPassword(box.devId, item.getAttribute("username"),
				v2 ? item.getAttribute("password") : null, item.getAttribute(v2 ? "password1" : "password"));
		return result(request, done ? 0 : ERR_PASSWORD);
	}

	/**
	 * Renames (CMD_CODE_MODI) or removes (CMD_CODE_REMOVE) the appliance that dev_code names: its sn in a 1.x
	 * message, its subId in a 2.0 request.
	 */
	private String editAppliance(Element request) throws Exception {
		Element command = request.getNodeName().equals("request") ? request : first(request, "body");
		String name = URLDecoder.decode(first(request, "dev_name").getTextContent(), "UTF-8");
		synchronized (cloud) {
			return result(request, CloudServer.edit(box, first(request, "dev_code").getTextContent(),
					command.getAttribute("cmd").equals("CMD_CODE_REMOVE") ? null : name) ? 0 : 2);
		}
	}

	private static Element first(Element request, String tag) {
		return (Element) request.getElementsByTagName(tag).item(0);
	}

	/** The result as the box answers it: a 2.0 response, or a 1.x message whose body holds it. */
	private static String result(Element request, int code) {
		return request.getNodeName().equals("request") ? "<response errCode=\"" + code + "\" result=\"" + code + "\"/>"
				: "<message errCode=\"" + code + "\"><body result=\"" + code + "\"><code>" + code + "</code></body></message>";
	}

	/** The home network the box was last sent: SSID, security and password; null until one is sent. */
	private volatile String[] network;

	public String[] getNetwork() {
		return network;
	}

	/**
	 * A Wi-Fi setting: the network's Base64 SSID in name, its security and its Base64 password in hexpwd, on
	 * wifi_param (1.x) or item (2.0, sec for the security). The box keeps it.
	 */
	private String wifi(Element request) throws Exception {
		NodeList params = request.getElementsByTagName(request.getElementsByTagName("wifi_param").getLength() > 0
				? "wifi_param" : "item");
		Element param = (Element) params.item(0);
		String security = param.hasAttribute("security") ? param.getAttribute("security") : param.getAttribute("sec");
		Base64.Decoder base64 = Base64.getDecoder();
		network = new String[] { new String(base64.decode(param.getAttribute("name")), "UTF-8"), security,
				new String(base64.decode(param.getAttribute("hexpwd")), "UTF-8") };
		return "<response errCode=\"0\" result=\"0\"/>";
	}

	private static Thread thread(Runnable run) {
		Thread thread = new Thread(run, "box stand-in");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
