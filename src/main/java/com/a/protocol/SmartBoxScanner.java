/*
 * Discovers devices on the local network by broadcasting an XML CMD_DEVICE_SCAN request over UDP
 * and reading replies on a background thread. run repeats the broadcast for up to 15 rounds, each
 * followed by up to 10 receive attempts; parseDevice turns a reply into a SmartBoxDevice, which is
 * recorded in devices under its serial and passed to the listener as message 0. Time limits,
 * receive timeouts and stopScan end the loop, and message 1 follows only if scanning was not
 * stopped.
 */
package com.a.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.app.crypto.TextParser;
import com.app.protocol.XmlProtocol2;
import com.ixralin.api.CallbackHandler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SmartBoxScanner extends Thread {
	private Context context = null;
	CallbackHandler listener;
	private DatagramSocket socket = null;
	private boolean scanning = true;
	private boolean finished = false;
	/**
	 * Set after a receive times out and cleared by each accepted device; while set, a 20 second
	 * limit applies instead of 40.
	 */
	boolean timedOut = false;
	private int timeout = 2000;
	private int port = 20086;
	private int brand = 0;
	private int apcType = 172;
	/**
	 * Maps each device's serial, as returned by SmartBoxDevice.getVersion, to the first
	 * SmartBoxDevice seen with it; cleared at the start of each run.
	 */
	Map devices = new HashMap();
	private String lastPacketXml = null;
	private Session deviceFilter = null;
	private Marker handler;

	/**
	 * brand and port are private and are not changed elsewhere in this class, so each scan sends
	 * to UDP port 20086 with brand 0.
	 */
	public SmartBoxScanner(Context context) {
		brand = 0;
		this.context = context;
		handler = null;
		port = 20086;
		if (port <= 0) {
			port = 20086;
		}
	}

	/**
	 * Reads only the first body element and its first device child; returns null for unparseable
	 * XML, a device failing the brand filter, or no device element.
	 */
	private static SmartBoxDevice parseDevice(String host, byte[] bodyData, int len, int brandno) {
		if (bodyData == null)
			return null;
		try {
			Document doc = XmlProtocol2.parseDocument(bodyData, 0, len);
			Element root = null;
			if (doc != null) {
				root = doc.getDocumentElement();
			}
			if (root == null)
				return null;
			String proto = "1.1";
			if (root.hasAttribute("ver"))
				proto = root.getAttribute("ver");
			String subtype = "0";
			if (root.hasAttribute("sub_type"))
				subtype = root.getAttribute("sub_type");
			NodeList bodyList = root.getElementsByTagName("body");
			if (bodyList == null)
				return null;
			for (Node child = bodyList.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().compareTo("device") == 0) {
					Element dev = (Element) child;
					String brandStr = dev.getAttribute("brand");
					// With brandno above zero, a reply must carry a brand attribute equal to it;
					// brandno 0 accepts any reply.
					if (brandno > 0 && (brandStr == null || "".equals(brandStr))) {
						return null;
					}
					int brand = TextParser.parseIntLenient(brandStr, 0);
					if (brandno > 0 && brand != brandno) {
						return null;
					}
					int port = TextParser.parseIntLenient(dev.getAttribute("port"), 20086);
					String serviceFlag = "0";
					if (dev.hasAttribute("isConSvr"))
						serviceFlag = dev.getAttribute("isConSvr");
					// isConSvr defaults to "0", so 20088 is used only when a present value does
					// not parse as an int; the result becomes the device status.
					int service = TextParser.parseIntLenient(serviceFlag, 20088);
					SmartBoxDevice smartbox = new SmartBoxDevice();
					smartbox.buildTcpUrl(host, port);
					smartbox.setStatus(service);
					smartbox.setProtocolVer(proto);
					// Brand is set before the attributes are copied so that an apc_rsp attribute
					// sees it inside setAttribute.
					smartbox.setBrand(brand);
					NamedNodeMap attrs = child.getAttributes();
					int i = 0;
					do {
						if (i >= attrs.getLength())
							break;
						Node attr = attrs.item(i);
						String key = attr.getNodeName();
						if (key.compareTo("port") != 0 && key.compareTo("isConSvr") != 0) {
							String value = attr.getNodeValue();
							smartbox.setAttribute(key, value);
						}
						i++;
					} while (true);
					// The root sub_type always overrides any devType copied from the device
					// element; a zero result becomes 1 when TextParser.isDefaultTheme accepts the
					// protocol version.
					smartbox.setAttribute("devType", subtype);
					if (smartbox.getDevType() == 0 && TextParser.isDefaultTheme(proto)) {
						smartbox.setAttribute("devType", "1");
					}
					return smartbox;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static InetAddress findBroadcastAddress(Context context) throws UnknownHostException {
		InetAddress broadcast = null;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		boolean isWifi = false;
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifi = true;
		}
		// Off Wi-Fi, or with no active network, the broadcast address comes from the interface
		// list instead.
		if (!isWifi) {
			return findBroadcastInterface();
		}

		broadcast = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return null;
		}
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		if (dhcp != null) {
			int broadcastAddr = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
			byte[] quads = new byte[4];
			for (int k = 0; k < 4; ++k) {
				quads[k] = (byte) ((broadcastAddr >> k * 8) & 0xFF);
			}

			broadcast = InetAddress.getByAddress(quads);
		} else {
			System.out.println("Could not get broadcast address");
		}
		return broadcast;
	}

	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception ex) {
				socket = null;
			}
		}
	}

	@SuppressLint("NewApi")
	private static InetAddress findBroadcastInterface() throws UnknownHostException {
		try {
			for (NetworkInterface netint : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				Log.d("SmartBoxScanner", "InterfaceAddress " + netint.getDisplayName());
				// Only interfaces named eth0 or wlan0 are examined, and the first IPv4 broadcast
				// address found is returned; otherwise the local host address is used.
				if (netint.getDisplayName().equals("eth0") || netint.getDisplayName().equals("wlan0")) {
					for (InterfaceAddress iaddr : netint.getInterfaceAddresses()) {
						Log.d("SmartBoxScanner",
								"InterfaceAddress " + iaddr.getAddress().getHostAddress());
						InetAddress ia = iaddr.getBroadcast();
						if (ia != null && InetAddressUtils.isIPv4Address(ia.getHostAddress()))
							return ia;
					}
				}
			}
		} catch (SocketException e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return InetAddress.getLocalHost();
	}

	public final void stopScan() {
		// Closing the socket makes a pending receive throw, and the cleared flag stops both loops
		// and suppresses the completion message.
		scanning = false;
		closeSocket();
	}

	public final void setListener(CallbackHandler listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		scanning = true;
		finished = false;
		long start = System.currentTimeMillis();
		long now = 0L;
		InetAddress addr = null;
		byte[] receiveBuf = new byte[4096];
		Log.d("SmartBoxLib", "start scaning smartbox..");
		try {
			// Port 0 binds an ephemeral local port to which replies come back; if it cannot be
			// created, the thread ends without notifying the listener.
			socket = new DatagramSocket(0);
		} catch (SocketException sex) {
			sex.printStackTrace();
			Log.d("SmartBoxLib", "scaning smartbox error:" + sex.toString());
			return;
		}
		try {
			// Each receive blocks at most timeout, 2000 ms, before throwing
			// SocketTimeoutException.
			socket.setSoTimeout(timeout);
		} catch (SocketException sex) {
			Log.d("SmartBoxLib", " scaning smartbox error:" + sex.toString());
			sex.printStackTrace();
		} finally {
			Log.d("SmartBoxLib", "star smarbbox ");
		}

		devices.clear();
		Session deviceFilter = null;
		if (this.deviceFilter != null) {
			deviceFilter = this.deviceFilter;
		}

		// Example: a round with no replies costs the 300 ms and 100 ms sleeps plus the 2000 ms
		// receive timeout, about 2.4 s; after the first timeout restarts the clock, the 20 second
		// limit ends the scan about nine rounds later.
		for (int retry = 0; retry < 15; ++retry) {
			if (scanning == false)
				break;
			try {
				now = System.currentTimeMillis();
				now -= start;
				Log.d("SmartBoxScanner", "scan timer =" + now);
				// Integer division compares whole seconds, so 19.9 s elapsed counts as 19.
				now /= 1000L;
				if (timedOut && now >= 20L) {
					break;
				} else if (now >= 40) {
					break;
				}
				try {
					Thread.sleep(300L);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				// The broadcast address is looked up again each round; a null result ends the
				// scan.
				addr = findBroadcastAddress(context);
				if (addr == null)
					break;
				String ip = addr.getHostAddress();
				Log.i("sdk", (new StringBuilder("broadcastAddr ip=")).append(ip).toString());
				DatagramPacket packet = new DatagramPacket(receiveBuf, receiveBuf.length);
				lastPacketXml = (new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"))
						.append("<message mills=\"").append(System.currentTimeMillis()).append("\" ")
						.append("ver=\"2.0\" type=\"1\" ").append("sub_type=\"1\" dev=\"\"").toString();
				lastPacketXml = (new StringBuilder(String.valueOf(lastPacketXml)))
						.append(" sub_dev=\"\"  >").toString();
				// With brand 0 the request omits apc_type; otherwise it names both the brand and
				// apcType.
				if (brand == 0) {
					lastPacketXml = (new StringBuilder(String.valueOf(lastPacketXml)))
							.append("<body cmd=\"CMD_DEVICE_SCAN\" ").append("brand=\"").append(brand)
							.append("\"  ").append("type=\"NORMAL\" action=\"SET\"></body></message>")
							.toString();
				} else {
					lastPacketXml = (new StringBuilder(String.valueOf(lastPacketXml)))
							.append("<body cmd=\"CMD_DEVICE_SCAN\" ").append("brand=\"").append(brand)
							.append("\" ").append("apc_type=\"").append(apcType).append("\"  ")
							.append("type=\"NORMAL\" action=\"SET\"></body></message>").toString();
				}
				byte sendBuf[] = lastPacketXml.getBytes();
				packet.setData(sendBuf);
				packet.setLength(sendBuf.length);
				packet.setPort(port);
				packet.setAddress(addr);
				socket.send(packet);
				for (int w = 0; w < 10 && scanning; ++w) {
					try {
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						byte[] recvData = new byte[4096];
						DatagramPacket recvPkt = new DatagramPacket(recvData, recvData.length);
						int retLen = 0;
						if (socket == null)
							break;
						socket.receive(recvPkt);
						retLen = recvPkt.getLength();
						String recvIp = recvPkt.getAddress().toString();
						// Drops the leading slash of the InetAddress string form to leave the
						// sender's IP text.
						String recvHost = recvIp.substring(1, recvIp.length());
						if (recvPkt.getLength() == 0) {
							continue;
						}
						SmartBoxDevice smartboxDev = parseDevice(recvHost, recvData, retLen, brand);
						if (smartboxDev == null) {
							continue;
						}
						SmartBoxDevice mdevice = null;
						String ver = smartboxDev.getVersion();
						// For a serial already seen, the reply is dropped unless both the stored
						// and the new device hold ip values, taken from apc_rsp, and they differ;
						// such a reply is reported again but the map keeps the first object.
						if (devices.containsKey(ver)) {
							mdevice = (SmartBoxDevice) devices.get(ver);
							String deviceIp = mdevice.getIp();
							String recvIp2 = smartboxDev.getIp();
							if (deviceIp == null || recvIp2 == null)
								continue;
							if (deviceIp != null && deviceIp.equals(recvIp2))
								continue;
						} else {
							devices.put(smartboxDev.getVersion(), smartboxDev);
						}
						// The serial number field receives the broadcast address string of this
						// round, and status 1 overrides the one parseDevice derived from isConSvr.
						smartboxDev.setSerialNo(ip);
						smartboxDev.setStatus(1);
						if (handler != null) {
							handler = this.handler;
						}
						if (deviceFilter != null) {
							deviceFilter = this.deviceFilter;
						}
						if (scanning && listener != null) {
							listener.sendMessage(0, smartboxDev);
						}
						// Any accepted device clears timedOut, so the 40 second limit applies
						// again, though start is not reset here.
						timedOut = false;
					} catch (SocketTimeoutException socEx) {
						// the first timeout restarts the scan timer
						if (timedOut == false) {
							// Only the first timeout since the last accepted device restarts the
							// clock; the break ends this round's receives and moves on to the next
							// broadcast.
							start = System.currentTimeMillis();
						}
						timedOut = true;
						Log.d("SmartBoxLib", " scaning smartbox SocketTimeoutException:" + socEx.toString());
						break;
					} catch (SocketException sketEx) {
						// Other receive errors stop the scan, and the inner loop then exits on its
						// scanning check.
						stopScan();
					} catch (IOException iox) {
						stopScan();
					} catch (Exception ex) {
						stopScan();
					}
				}
			} catch (SocketException sketEx) {
				closeSocket();
				stopScan();
				Log.d("SmartBoxLib", " scaning smartbox error:" + sketEx.toString());
			} catch (IOException iox) {
				closeSocket();
				stopScan();
				Log.d("SmartBoxLib", " scaning smartbox error:" + iox.toString());
			} catch (Exception ex) {
				closeSocket();
				stopScan();
				Log.d("SmartBoxLib", " scaning smartbox error:" + ex.toString());
			}
			finished = true;
		}
		// Message 1 is sent only when the scan ended by time, round count or a missing broadcast
		// address rather than by stopScan or an error.
		if (scanning && listener != null) {
			listener.sendMessage(1, null);
		}
		if (handler != null) {
			this.handler = handler;
		}
		if (deviceFilter != null) {
			deviceFilter = this.deviceFilter;
		}
		Log.d("SmartBoxLib", (new StringBuilder("end scaning smartbox active=")).append(scanning)
				.toString());
		// Releases the socket however the loop ended; closeSocket does nothing when the socket is
		// already null.
		closeSocket();
	}
}
