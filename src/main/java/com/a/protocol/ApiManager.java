/*
 * Manages one connection to a smart box: it keeps the current ServiceKernel, the XmlProtocol2
 * request builder chosen for the box, a service response parser and a scanner thread. A connection
 * is made either over TCP through sendWithKernel, which tries a new TcpKernel, or through
 * connectDevice with an address and password, which tries a RemoteClient. In both cases the new
 * kernel replaces the current one only when the result code is 0. Sending needs both a kernel and
 * a protocol set by setSmartBox; otherwise getKernel or getProtocol throws ApplianceException.
 * connect() repeats whichever path matches the current kernel type, using the stored device or the
 * stored address and password.
 */
package com.a.protocol;

import android.content.Context;
import android.util.Log;

import com.app.protocol.CommandResult;
import com.app.protocol.DeviceBundle;
import com.app.protocol.XmlProtocol3;
import com.app.protocol.XmlProtocolV1;
import com.app.crypto.TextParser;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.CallbackHandler;
import com.ixralin.api.command.ListResponse;

import java.util.ArrayList;
import java.util.List;

public final class ApiManager {
	Context context;
	int timeout;
	int status = 2;
	/**
	 * Current transport. It changes only through setKernel, which resets the previous kernel on a
	 * LogoutThread.
	 */
	ServiceKernel kernel;
	SmartBoxDevice smartBox;
	com.app.protocol.XmlResponseParser serviceProtocol;
	/**
	 * Chosen from the smart box's protocol version. It stays null until setSmartBox runs, and
	 * getProtocol throws until then.
	 */
	com.app.protocol.XmlProtocol2 protocol;
	String appId;
	/**
	 * Stored by connectDevice so that connect() can repeat a non-TCP login with the same
	 * credentials.
	 */
	String address;
	String password;
	String key;
	SmartBoxScanner scanThread;

	public ApiManager(Context context, String appId, String encryptKey) {
		this.context = context;
		this.appId = appId;
		timeout = 1000;
		key = encryptKey;
		if (TextParser.isVersionTwo("2.0"))
			serviceProtocol = new XmlProtocol3();
		else
			serviceProtocol = new XmlProtocolV1();
		status = 1;
		// Passes the 1000 ms timeout and the encryption key to ProtocolUtil; connectDevice passes
		// the same values again before each login.
		ProtocolUtil.configure(timeout, encryptKey, "2.0");
	}

	private com.app.protocol.CommandResult sendWithKernel(
			SmartBoxDevice device, String appid) {
		// A fresh kernel is built for every attempt, so a failed attempt leaves the current kernel
		// in place.
		TcpKernel tcpKernel = new TcpKernel();
		String url = device.getTcpUrl();
		String pSerial = device.getDisplayId();
		String version = device.getProtocolVer();
		// Runs before the request so the protocol matches the device's version, even if the
		// connection later fails.
		setSmartBox(device);
		CommandResult result = tcpKernel.buildRequest(url, pSerial, appid,
				"", version);
		DeviceBundle bundle = (DeviceBundle) result.getBody();
		CommandResult commandResult;
		// A null bundle gives a result with only the code; otherwise the body is the bundle's
		// result list, and the device's host name becomes appid, which connect() later reuses.
		if (bundle == null) {
			commandResult = new CommandResult(result.getCode(), null);
		} else {
			device.setHostName(appid);
			if (result.getCode() == 0)
				setKernel(tcpKernel);
			commandResult = new CommandResult(result.getCode(),
					bundle.getResults());
		}
		return commandResult;
	}

	/**
	 * 发送远程命令
	 */
	public final int sendCommandWithParam(WifiParam wifiParam, String url,
			String pSerial) throws ApplianceException {
		int code;
		// Maps the Wi-Fi key to the token id, the security string to the payload and quality to
		// the timeout argument.
		String deviceId = wifiParam.key;
		String lookupKey = wifiParam.security;
		if ((url == null) || (url.length() == 0)) {
			// -79 marks a missing URL, and no kernel is contacted in that case.
			code = -79;
		} else {
			code = sendRawCommand(url, deviceId, pSerial, lookupKey,
					wifiParam.quality);
		}
		return code;
	}

	/**
	 * 连接设备
	 */
	private com.app.protocol.CommandResult connectDevice(String address,
			String password) {
		// Stored before the attempt, so connect() can retry even if this login fails.
		this.address = address;
		this.password = password;
		RemoteClient remoteclient = new RemoteClient();
		remoteclient.setTimeout(timeout);
		remoteclient.setIdentity(key);
		ProtocolUtil.configure(timeout, key, "2.0");
		com.app.protocol.CommandResult result = remoteclient.buildRequest(appId, address,
				password, "", "2.0");
		// The body is repacked as a ListResponse, with the bundle's device as the query and its
		// items as the list.
		CommandResult commandResult = new CommandResult(result.getCode());
		if (result.getBody() != null) {
			ListResponse listresponse = new ListResponse();
			listresponse.setQuery(((DeviceBundle) result.getBody()).getDevice());
			listresponse.setList(((DeviceBundle) result.getBody()).getItems());
			commandResult.setBody(listresponse);
		}
		if (commandResult.getCode() == 0)
			setKernel(remoteclient);
		return commandResult;
	}

	/**
	 * 发送指令
	 */
	public final int sendRawCommand(String url, String tokenId,
			String pSerial, String data, int timeout)
			throws ApplianceException {
		int sendcode;
		if ((url == null) || (url.length() == 0)) {
			sendcode = -79;
		} else {
			// Throws if setSmartBox never ran; getKernel below throws if no kernel was installed.
			com.app.protocol.XmlProtocol2 protocol = getProtocol();
			String xmlString = protocol.lookupValueFull(url, tokenId, pSerial,
					data, String.valueOf(timeout));
			// String.getBytes() uses the platform default charset, and the byte count is taken
			// from this array, not from the string length.
			byte[] sendContent = xmlString.getBytes();
			// Command 20 is also the number TcpKernel.sendAltSecure uses for its status request.
			sendcode = getKernel().sendBytesChecked(url, sendContent, sendContent.length,
					20, protocol);
		}
		return sendcode;
	}

	/**
	 * 设置Smartbox
	 */
	public final void setSmartBox(SmartBoxDevice smartbox) {
		this.smartBox = smartbox;
		com.app.protocol.XmlProtocol2 xmlprotocol2 = ProtocolUtil.createProtocol(smartbox
				.getProtocolVer());
		// Falls back to CdataXmlProtocol when ProtocolUtil returns no protocol for the device's
		// version.
		this.protocol = (xmlprotocol2 == null ? new com.app.protocol.CdataXmlProtocol()
				: xmlprotocol2);
	}

	/**
	 * 获取Smartbox
	 */
	public final SmartBoxDevice getSmartBox() throws ApplianceException {
		if (smartBox == null) {
			throw new ApplianceException("SmartBox is null");
		}
		return smartBox;
	}

	/**
	 * 设置内核
	 */
	private void setKernel(ServiceKernel newkernel) {
		// The old kernel is reset on its own thread so the caller does not wait. A failure to
		// start that thread is only logged, and the swap still happens.
		if (kernel != null)
			try {
				new LogoutThread(this, kernel).start();
			} catch (Exception e) {
				Logger.error("APIManager", "setKernel logout exception",
						e.fillInStackTrace());
			}
		kernel = newkernel;
	}

	/**
	 * 获取内核
	 */
	public final ServiceKernel getKernel() throws ApplianceException {
		if (kernel == null) {
			throw new ApplianceException("kernel is null");
		}
		return kernel;
	}

	public final String getAppId() {
		return appId;
	}

	/**
	 * 连接Smartbox
	 */
	@SuppressWarnings("deprecation")
	public final int connect() throws ApplianceException {
		CommandResult commandresult;
		int connectmodel;
		// The kernel type decides the path. TcpKernel returns 1, so a TCP kernel reconnects to the
		// stored smart box with its host name as app id; any other type redoes the address and
		// password login.
		connectmodel = getKernel().execute();
		if (connectmodel == 1) {
			SmartBoxDevice smartbox = getSmartBox();
			commandresult = sendWithKernel(smartbox, smartbox.getHostName());
		} else {
			commandresult = connectDevice(address, password);
		}
		return commandresult.getCode();
	}

	public final int getKernelType() throws ApplianceException {
		return getKernel().execute();
	}

	/**
	 * Smartbox指令请求
	 */
	@Deprecated
	public final int sendSmartBoxCommand(SmartBoxDevice smartbox, String appid,
			CallbackHandler callback) {
		CommandResult result = sendWithKernel(smartbox, appid);
		int code = result.getCode();
		// The list passed to the callback is null when no bundle came back.
		if (callback != null) {
			callback.sendMessage(code, (List) result.getBody());
		}

		return code;
	}

	@Deprecated
	/**
	 * 连接设备并回调设备列表
	 */
	public final void connectDeviceWithCallback(String address,
			String password, CallbackHandler callback) {
		CommandResult result = connectDevice(address, password);
		ListResponse body = (ListResponse) result.getBody();
		// The callback is used without a null check. An empty list is sent when the login returned
		// no body.
		if (body == null)
			callback.sendMessage(result.getCode(),
					new ArrayList());
		else
			callback.sendMessage(result.getCode(), body.getList());
	}

	/**
	 * 停止Smartbox扫描
	 */
	public final void stopBoxScan() {
		SmartBoxScanner scanThread;
		try {
			// Works on a local copy. Any exception from stopping is logged, and the field keeps
			// its reference.
			scanThread = this.scanThread;
			if (scanThread != null) {
				scanThread.stopScan();
				scanThread.stop();
			}
		} catch (Exception e) {
			Log.i("APIManager", "boxScanStop error");
		}
	}

	/**
	 * 判断内核是否连接
	 */
	public final boolean isConnected() {
		boolean isconnected;
		try {
			// Reports the kernel's busy flag; TcpKernel sets it after a successful buildRequest
			// and clears it in reset. With no kernel this returns false.
			isconnected = getKernel().isBusy();
		} catch (ApplianceException e) {
			isconnected = false;
		}
		return isconnected;
	}

	public final com.app.protocol.XmlResponseParser getServiceProtocol()
			throws ApplianceException {
		if (serviceProtocol == null) {
			throw new ApplianceException("serviceProtocol is null");
		}
		return serviceProtocol;
	}

	public final com.app.protocol.XmlProtocol2 getProtocol() throws ApplianceException {
		if (protocol == null) {
			throw new ApplianceException("protocol is null");
		}
		return protocol;
	}

	/**
	 * smartbox探针
	 */
	private SmartBoxScanner startScanner(Context context, CallbackHandler callback) {
		// Installs a new, unconnected TcpKernel first, which resets the previous kernel. The old
		// scanner's scan is stopped before a new scanner starts.
		setKernel(new TcpKernel());
		try {
			if (scanThread != null)
				scanThread.stopScan();
			scanThread = new SmartBoxScanner(context);
			scanThread.setListener(callback);
			scanThread.start();
		} catch (Exception e) {
		}
		return scanThread;
	}

	/**
	 * 开始Smartbox扫描
	 */
	public final SmartBoxScanner startScan(Context context, CallbackHandler callback) {
		return startScanner(context, callback);
	}
}
