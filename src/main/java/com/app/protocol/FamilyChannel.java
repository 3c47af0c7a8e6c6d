/*
 * Manages one TCP connection and supplies the raw send and read steps that request methods build
 * on. connect opens a socket and records its host and port, and reconnect redials that address and
 * installs the new socket in the socket field. sendPacket, isConnected and close then work on that
 * field. sendPacket writes a 40-byte header followed by optional payload and extra bytes, while
 * readFully and drainSocket read from a stream the caller supplies. Failures come back as negative
 * codes rather than exceptions: -15 for no connection, -10 for a socket error, -9 for a timeout
 * and -8 for any other read error.
 */
package com.app.protocol;

import android.util.Log;

import com.a.protocol.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 组件设备的TCP通信
 */
public class FamilyChannel implements Serializable{

        /**
         * The live connection used by sendPacket, isConnected, close and reconnect; connect only
         * returns its socket, so only reconnect sets this field.
         */
        protected Socket socket = null;


        /**
         * 设备编号/产品号
         */
        protected String deviceId = "";

        /**
         * 访问令牌
         */
        protected String token = "";

        /**
         * 协议版本
         */
        protected String version = "";


        /**
         * 连接超时设置
         */
        public static int connectTimeout = 5000;


        /**
         * 读取回应的超时设置, 10秒
         */
        protected int readTimeout = 10000;

        /**
         * 发送超时设置
         */
        protected int sendTimeout = 15000;

        /**
         * 服务器IP或域名，用于重连
         */
        protected String host;
        protected int port;

        /**
         * 连接状态
         */
        protected int status = 0;

        /**
         * 重连次数
         */
        protected int retryCount = 0;


        /**
         * 是否发送心跳
         */
        protected boolean needsHeartbeat() {
                // The base channel sends no heartbeat; a subclass can override this to return
                // true.
                return false;
        }
	
	
	/**
	 * Fills data from index 0, looping because one read may return fewer bytes than asked. It
	 * returns the count read, which is short when the stream ends early (len 10, reads of 6 then
	 * end gives 6), or -10, -9 or -8 on an exception, dropping any partial count.
	 */
	protected static int readFully(DataInputStream dataIn, byte[] data, int len) {
		int read = 0;
		int offset = 0;
		while(len>read){
		try {
			int count = dataIn.read(data, offset + read, len-read);
			if (count>0) {
				read += count;
                                continue;
			} else
				break;
		} catch (SocketException se) {
                        Logger.logError("FamilyChannel",
			"SocketException:" + se.getMessage());
			se.printStackTrace();
			read = -10;
		} catch (SocketTimeoutException ste) {
                        Logger.logError("FamilyChannel",
			"SocketTimeoutException:" + ste.getMessage());
			ste.printStackTrace();
			read = -9;
		} catch (Exception e) {
                        Logger.logError("FamilyChannel", "Exception:"
				+ e.getMessage());
			e.printStackTrace();
			read = -8;
		}
                        break;
                }
                return read;
	}

	/**
	 * 清空Socket数据
	 * @param socket
	 * @param dataIn
	 * @return 0
	 */
	protected static int drainSocket(Socket socket, DataInputStream dataIn) {
		byte[] flushBuff =  new byte[512];
		int len;
		try {
			// The 5-second read timeout stays on the socket after this returns. The loop ends at
			// end of stream, or when 5 seconds pass with no data, which surfaces as a caught
			// exception.
			socket.setSoTimeout(5000);
			while(true){
				len = dataIn.read(flushBuff, 0, flushBuff.length);
				if(len <= 0)
					break;
				Log.d("FamilyChannel", "tryToRecvDataOver 读取" + len);
			}
		} catch (Exception e) {
			Log.d("FamilyChannel", "tryToRecvDataOver 清空异常");
		}
		return 0;
	}

	protected final int sendPacket(byte[] headBuff, byte[] packet, int reserved,
			int packetSize, byte[] cipherBuff, int cipherSize) {
		// Returns -15 without writing anything when there is no open, connected socket, as after
		// close or a failed reconnect.
		if (this.socket == null || this.socket.isClosed()
				|| !this.socket.isConnected())
			return -15;// 无网络链接
		try {
			this.socket.setSoTimeout(sendTimeout);

			OutputStream outStream = this.socket.getOutputStream();
			// The DataOutputStream wrapper is never closed, because closing it would also close
			// the socket's output stream.
			DataOutputStream dataOut = new DataOutputStream(outStream);

			// 40字节的包头，其后是数据包和附加数据
			dataOut.write(headBuff, 0, 40);
			// headBuff must hold at least 40 bytes; packet and cipherBuff are skipped when null or
			// when their size is not positive.
			if (packet != null && packetSize > 0)
				dataOut.write(packet, 0, packetSize);
			if (cipherBuff != null && cipherSize > 0)
				dataOut.write(cipherBuff, 0, cipherSize);
			Log.d("FamilyChanel", "push size=" + (packetSize + 40 + cipherSize));

			outStream.flush();
			return 0;
		} catch (SocketException se) {
                        Logger.logError("FamilyChannel",
			"SocketException -10: " + se.getMessage());
			se.printStackTrace();
			return -10;
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
                        Logger.logError("FamilyChannel",
			"SocketException -9: " + ste.getMessage());
			return -9;
		} catch (Exception e) {
			e.printStackTrace();
			return -10;
		}
	}

	
	
	
	/**
	 * 以字符串形式发送消息
	 * @param host
	 * @param port
	 * @param deviceId
	 * @param appId
	 * @param version
	 * @return
	 */
	public Response sendCommand(String host, int port,
			String deviceId, String appId, String version) {
		return null;
	}

	public Response sendCommandById(short cmd, byte[] data, int dataLen) {
		return null;
	}

	public Response receiveResponse(byte[] data, int dataLen) {
		return null;
	}

	public Response receiveData(byte[] data, int dataLen, int cmd) {
		return null;
	}

	
	
	/**
	 * 连接至服务器
	 * 
	 * @param ip
	 * @param port
	 * @param timeout 不大于0时使用20000毫秒
	 * @return 连接成功的Socket，失败返回null
	 */
	public final Socket connect(String ip, int port, int timeout) {
		if (timeout <= 0)
			timeout = 20000;

		Socket socket = null;
		try {
			socket = new Socket();
			SocketAddress inetAddress = new InetSocketAddress(ip, port);
			socket.connect(inetAddress, timeout);
			if (socket.isConnected()) {
				// Recording host and port here is what lets reconnect redial later; the socket
				// itself is only returned, never stored in the socket field.
				this.host = ip;
				this.port = port;
			} else{
				socket = null;
			}
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			socket = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			socket = null;
		} catch (Exception e) {
			e.printStackTrace();
			socket = null;
		}

		return socket;
	}

	public void close() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

        public Response execute(byte[] data, int dataLen) {
                return new Response(-7);
	}

        // 是否连接
	public boolean isConnected() {
		return this.socket != null && this.socket.isConnected();
	}

        // 关闭旧连接后，重新连接到上次连接的地址
	protected final boolean reconnect() {
		// 先清除原来的Socket对象
		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no address recorded by an earlier successful connect, there is nothing to redial,
		// so this returns false once the old socket is dropped.
		if (this.host == null || this.host.length() == 0)
			return false;

		boolean connected = false;
		Socket socket = null;
		try {
			socket = new Socket();
			SocketAddress inetAddress = new InetSocketAddress(host, port);
			// Uses the shared static connectTimeout (5000 ms unless changed) rather than the 20000
			// ms default that connect falls back to.
			socket.connect(inetAddress, FamilyChannel.connectTimeout);
			if (socket.isConnected()) {
				// Only a successful connection replaces the field, so after a failure socket stays
				// null and isConnected reports false.
				this.socket = socket;
				connected = true;
			}
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return connected;
	}
}
