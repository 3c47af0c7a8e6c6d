/*
 * Base for protocol back ends, where most send and receive operations are overridable stubs that
 * return a negative code, an empty Response or null until a subclass replaces them. The final
 * helpers turn a Response into one int: null gives -7, a nonzero code is passed through, and only
 * a zero code leads to parsing the reply body. sendXmlCommand encodes an XmlProtocol2 request as
 * XML text and routes it through sendBytes as type 19. reset clears the per-run fields, and
 * getIdentity falls back to ProtocolUtil.getKey() when no identity has been set.
 */
package com.a.protocol;

import android.util.Log;

import com.app.protocol.CommandResult;
import com.app.protocol.Response;
import com.app.protocol.XmlProtocol;
import com.app.protocol.XmlProtocol2;
import com.ixralin.api.frame.PacketBuffer;

import java.io.Serializable;
import java.util.List;

public abstract class ServiceKernel implements Serializable {
	public int state = 0;
	int sequence = -1;
	protected int version = 1;
	protected Session handler;
	protected String message = "";
	String identity;

	public int sendPlain(String key, String xml) {
		return -3;
	}

	public int sendSecure(String deviceId, String signKey, String query) {
		return -2;
	}

	public int sendBatch(List devices) {
		return -4;
	}

	public CommandResult buildRequest(String oper, String host, String key, String iv, String body) {
		return new CommandResult(-2);
	}

	public Response receiveReply(int funId, String deviceId, String subId, byte[] data, int dataLen, int encryption, String deviceVersion) {
		return null;
	}

	public Response exchange(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen) {
		return null;
	}

	public final Response sendXmlCommand(String key, String method, XmlProtocol2 protocol) {
		String xml = buildXml(protocol, method);
		Log.d("ServiceKernel", "sendBoxXmlCommand->xml:" + xml);
		// getBytes without a charset uses the platform default, and the byte count, not the string
		// length, is passed on as the payload length.
		byte[] packet = xml.getBytes();
		return sendBytes(key, packet, packet.length, 19, protocol);
	}

	public Response sendBytes(String key, byte[] payload, int length, int type, XmlProtocol2 protocol) {
		return new Response();
	}

	public PacketBuffer requestFrame(String host, int port, byte[] data, String key, String iv) {
		return null;
	}

	public int sendWithToken(String deviceId, String version, String username, String password) {
		return -4;
	}

	public int sendAlt(String host, String key) {
		return -4;
	}

	public int sendAltSecure(String deviceId, String version, String password) {
		return -3;
	}

	protected String lastError = "", cookie = "", extra = "";
	protected String host, token;

	/**
	 * The only abstract member, so each concrete subclass must implement it.
	 */
	public abstract int execute();

	protected String buildXml(XmlProtocol2 protocol, String method) {
		return protocol.encodeParam(method);
	}

	public final int sendAndGetCode(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen) {
		// Goes through exchangeDefault, so a subclass that overrides only that hook changes this
		// path but not sendCommand, which calls exchange directly.
		Response response = exchangeDefault(deviceId, subId, operation, name, payload, payloadLen);
		if (response == null)
			return -7;
		if (response.code != 0)
			return response.code;
		// Example: a Response with code 0 whose data holds the reply at offset 10, length 40 has
		// those 40 bytes parsed by XmlProtocol for the result code; with code 5 the body is never
		// read and 5 is returned.
		return XmlProtocol.parseResultCode(response.data, response.offset, response.length);
	}

	public Response exchangeDefault(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen) {
		return exchange(deviceId, subId, operation, name, payload, payloadLen);
	}

	public final int sendBytesChecked(String key, byte[] payload, int length, int type, XmlProtocol2 protocol) {
		Response response = sendBytes(key, payload, length, type, protocol);
		if (response == null)
			return -7;
		if (response.code != 0)
			return response.code;
		// Unlike sendAndGetCode, the reply body is interpreted by the request's own XmlProtocol2
		// object.
		return protocol.handleReply(response.data, response.offset, response.length);
	}

	/**
	 * Sends with no payload and length 0, and stores the parsed result code back into the response
	 * before returning it.
	 */
	public final int sendCommand(String deviceId, String subId, int operation, String name) {
		Response response = exchange(deviceId, subId, operation, name, null, 0);
		if (response == null)
			return -7;
		if (response.code != 0)
			return response.code;
		response.code = XmlProtocol.parseResultCode(response.data, response.offset, response.length);
		return response.code;
	}

	public void reset() {
		// retries ends at 0 here, not at its initial 2, so getRetries reports 0 after any reset.
		retries = 0;
		lastError = "";
		host = token = "";
		message = "";
		state = 0;
		busy = false;
	}

	protected int retries = 2;
	protected boolean busy = false;

	public final void setSequence(int value) {
		sequence = value;
	}

	public final void setIdentity(String key) {
		identity = key;
	}

	public final String getIdentity() {
		if (identity != null)
			return identity;
		return ProtocolUtil.getKey();
	}

	public final int getRetries() {
		return retries;
	}

	public final boolean isBusy() {
		return busy;
	}
}
