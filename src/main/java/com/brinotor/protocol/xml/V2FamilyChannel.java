/*
 * Binary TCP channel for the 2.0 family protocol. sendCommand logs in: it sends a 56-byte packet,
 * a 40-byte header followed by an MD5 digest over the header and deviceId plus loginName. The
 * reply body yields a session status and a 16-byte session key. On success the socket, status, key
 * and login name are kept. sendCommandById then needs that state: each command packet is signed
 * with the session key, and the reply's result code and payload come back in a Response. close
 * wipes the status and key, so commands fail with -8 until the next login.
 */
package com.brinotor.protocol.xml;

import com.a.protocol.Logger;
import com.app.crypto.ByteUtils;
import com.app.crypto.Md5Util;
import com.app.protocol.FamilyChannel;
import com.app.protocol.PacketHeader2;
import com.app.protocol.Response;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public final class V2FamilyChannel extends FamilyChannel {
	/**
	 * Only the first 16 bytes are filled at login and used for signing.
	 */
	byte[] sessionKey = new byte[20];
	String loginName;

	public V2FamilyChannel() {
		super();
		this.loginName = "";
		ByteUtils.fillZero(this.sessionKey, 0, this.sessionKey.length);
		this.version = "2.0";
	}

	@Override
	public void close() {
		super.close();
		// A status of 0 makes sendCommandById refuse with -8.
		this.status = 0;
		ByteUtils.fillZero(this.sessionKey, 0, this.sessionKey.length);
	}

	@Override
	public Response execute(byte[] data, int len) {
		return this.sendCommandById((short) 32, data, len);
	}

	@Override
	public boolean isConnected() {
		return this.socket != null && this.socket.isConnected();
	}

	@Override
	protected boolean needsHeartbeat() {
		boolean ok = false;
		// Logs in again with the stored host, port, device id and login name; true only on result
		// 0.
		Response response = this.sendCommand(this.host, this.port, this.deviceId, this.loginName, "");
		if (response != null && response.code == 0) {
			ok = true;
		}

		return ok;
	}

	@Override
	public Response sendCommand(String host, int port, String deviceId, String loginName, String extra) {
		int result;
		try {
			// 56-byte login packet; the digest of device id and login name goes at offset 40
			byte[] buffer = new byte[256];
			ByteUtils.fillZero(buffer, 0, buffer.length);
			PacketHeader2 header = new PacketHeader2();
			header.packetLength = 56;
			header.commandId = 4;
			header.port = 1000;
			// Stored before connecting, so it changes even if the login fails.
			this.deviceId = deviceId;
			header.write(buffer);
			byte[] credentials = (deviceId + loginName).getBytes();
			byte[] digest = Md5Util.md5Fixed40(buffer, credentials, 0, credentials.length, null, 0);
			if (digest == null) {
				return new Response(-7);
			}
			System.arraycopy(digest, 0, buffer, 40, 16);
			// Session state is wiped and the old socket closed before connecting, so a failed
			// login leaves the channel logged out.
			this.status = 0;
			ByteUtils.fillZero(this.sessionKey, 0, this.sessionKey.length);
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			Socket skt = this.connect(host, port, this.readTimeout);
			if (skt == null) {
				result = -8;
			} else {
				// connect uses readTimeout; the login exchange then runs under sendTimeout.
				skt.setSoTimeout(this.sendTimeout);
				new DataOutputStream(skt.getOutputStream()).write(buffer, 0, 56);
				InputStream input = skt.getInputStream();
				DataInputStream stream = new DataInputStream(input);
				ByteUtils.fillZero(buffer, 0, buffer.length);
				// The reply header is 44 bytes: the total length as a short at offset 0, and the
				// result as an int at offset 40.
				int read = this.readFully(stream, buffer, 44);
				if (read <= 0) {
					skt.close();
					this.retryCount = read;
					result = -9;
				} else if (read != 44) {
					skt.close();
					result = -8;
				} else {
					short total = ByteUtils.readShort(buffer);
					result = ByteUtils.readInt(buffer, 40);
					if (result != 0) {
						skt.close();
					} else {
						// Body layout: a status int at 0, the session key at 4–19, and the payload
						// from 20 up to 16 bytes before the end. Example: total 100 gives
						// bodyLength 56, so the payload is 20 bytes at 20–39.
						int bodyLength = total - 44;
						if (bodyLength < 0) {
							skt.close();
							result = -14;
						} else {
							byte[] body = new byte[bodyLength + 4];
							int bodyRead = this.readFully(stream, body, bodyLength);
							if (bodyRead <= 0) {
								skt.close();
								this.retryCount = bodyRead;
								result = -9;
							} else if (total != bodyRead + 44) {
								skt.close();
								result = -9;
							} else {
								if (bodyRead >= 20) {
									this.socket = skt;
									this.loginName = loginName;
									this.status = ByteUtils.readInt(body, 0);
									System.arraycopy(body, 4, this.sessionKey, 0, 16);
									Response response = new Response(0);
									if (Logger.debugEnabled) {
										Logger.debug("V2FamilyChanel",
												"log xml=" + new String(body, 20, bodyLength - 20 - 16));
									}
									response.setData(body, 20, bodyLength - 20 - 16);
									this.retryCount = 0;
									return response;
								}
								skt.close();
								result = -9;
							}
						}
					}
				}
			}
		} catch (UnknownHostException e) {
			// Each exception maps to its own code. The subclasses are caught before IOException,
			// which they extend, so they keep their own codes.
			e.printStackTrace();
			result = -8;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = -9;
		} catch (SocketException e) {
			e.printStackTrace();
			result = -10;
		} catch (IOException e) {
			e.printStackTrace();
			result = -9;
		}
		return new Response(result);
	}

	@Override
	public Response sendCommandById(short commandId, byte[] data, int len) {
		Response ret = null;
		try {
			// A successful login, with a socket and a nonzero status, is required; otherwise the
			// result is -8.
			if (this.socket != null && this.status != 0) {
				boolean connected = false;
				if (this.isConnected() && this.socket.isConnected()
						&& !this.socket.isClosed()) {
					connected = true;
				} else {
					// If reconnect fails, the result is -15.
					connected = this.reconnect();
				}

				byte[] headerBytes;
				PacketHeader2 header;
				if (!connected) {
					ret = new Response(-15);
				} else {
					headerBytes = new byte[128];
					ByteUtils.fillZero(headerBytes, 0, headerBytes.length);
					header = new PacketHeader2();
					// Header, payload and trailing 16-byte digest; for example, len 100 gives 156.
					// The short cast wraps for lengths over 32767 − 56.
					header.packetLength = (short) (len + 40 + 16);
					header.commandId = commandId;
					header.sequence = this.status;
					header.version = 0;
					header.version = 1;
					header.flags = -64;
					header.write(headerBytes);
					// The digest covers the header and data, keyed with the 16-byte session key.
					byte[] digest = Md5Util.md5Fixed40(headerBytes, data, 0, len, this.sessionKey, 16);
					if (digest == null) {
						ret = new Response(-7);
						return ret;
					}

					// A nonzero send result is returned as the response code and kept in
					// retryCount.
					int read = this.sendPacket(headerBytes, data, 0, len, digest, digest.length);
					if (read != 0) {
						this.retryCount = read;
						ret = new Response(read);
					} else {
						InputStream input = this.socket.getInputStream();
						DataInputStream stream = new DataInputStream(input);
						Arrays.fill(headerBytes, (byte) 0);
						read = this.readFully(stream, headerBytes, 40);
						if (read != 40) {
							this.retryCount = read;
							if (read < 0) {
								ret = new Response(read);
							} else {
								ret = new Response(-9);
							}
						} else {
							// The first short of the 40-byte reply header is the total length, so
							// the body is that total minus 40.
							int bodyLength = ByteUtils.readShort(headerBytes) - 40;
							byte[] body = new byte[bodyLength + 4];
							read = this.readFully(stream, body, bodyLength);
							if (read != bodyLength) {
								this.retryCount = read;
								if (read < 0) {
									ret = new Response(read);
								} else {
									ret = new Response(-9);
								}
							} else {
								// The body starts with the result code. On 0, the payload runs
								// from offset 4 and drops the last 16 bytes: a body of 120 gives
								// 100 bytes.
								int code = ByteUtils.readInt(body, 0);
								ret = new Response(code);
								if (code == 0) {
									read -= 20;
									ret.setData(body, 4, read);
								}

								// After a previous timeout (-9), leftover bytes are drained once
								// this reply has been read.
								if (this.retryCount == -9) {
									drainSocket(this.socket, stream);
								}

								this.retryCount = 0;
							}
						}
					}
				}

				return ret;
			}

			ret = new Response(-8);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including I/O failures on the socket, maps to -8.
			ret = new Response(-8);
		}

		return ret;
	}

	@Override
	public Response receiveResponse(byte[] data, int len) {
		return this.sendCommandById((short) 275, data, len);
	}

	@Override
	public Response receiveData(byte[] data, int len, int cmd) {
		// Always command 289; the cmd argument is not used.
		return this.sendCommandById((short) 289, data, len);
	}
}
