/*
 * Implements an encrypted request/response channel over a socket, with the first 16 characters of
 * the device id as the AES-ECB key. sendCommand opens the socket, stores the device id and sends
 * an XML status request. Later calls reach sendCommandById through receiveData, receiveResponse or
 * execute. Each outgoing packet is a PacketHeader, the payload, a fixed magic int and 32 zero
 * bytes, encrypted and prefixed with an 8-byte checksummed header. Replies are parsed with the
 * same header format and decrypted with the same key. The retryCount field carries the last result
 * code from one call to the next, and needsHeartbeat reconnects and repeats the status request.
 */
package com.app.protocol;

import android.util.Log;

import com.app.crypto.AesEcbCipher;
import com.app.crypto.ByteUtils;
import com.app.crypto.TextParser;
import com.a.protocol.Logger;
import com.a.protocol.ProtocolUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class V1FamilyChannel extends FamilyChannel {
    static String TAG = "V1FamilyChannel";

    /**
     * Accepts a header whose first two bytes are 'Z' and whose byte 7 equals the wrapping byte sum
     * of bytes 0 to 6. Byte 2 is not compared but still counts in the sum. It reads data[0..7]
     * without a length check, so callers must pass at least 8 bytes.
     */
    private static boolean verifyPacket(byte[] data) {
        if (data[0] != 'Z' || data[1] != 'Z') return false;
        byte checksum = 0;
        for (int i = 0; i < 7; i++) {
            checksum = (byte) (checksum + data[i]);
        }
        return checksum == data[7];
    }

    // Writes the "ZZZ" marker, the data length and a checksum of the first 7 bytes into the 8-byte header
    private static void buildHeader(byte[] buf, int dataLen) {
        buf[0] = 'Z';
        buf[1] = 'Z';
        buf[2] = 'Z';
        ByteUtils.writeInt(dataLen, buf, 3);
        byte checksum = 0;
        for (int i = 0; i < 7; i++) {
            checksum = (byte) (checksum + buf[i]);
        }
        // Example: with dataLen 48, the three 'Z' bytes (90 each) sum to 270 and the length bytes
        // add 48 in any byte order, so 318 wraps to 62.
        buf[7] = checksum;
    }

    /**
     * Drops any open connection, then logs in by sending the status XML for deviceId, built by the
     * protocol for the given version, as command 19. Returns -8 when connect gives no socket, -100
     * on any exception, and otherwise the exchange's result.
     */
    @Override
    public final Response sendCommand(String host, int port, String deviceId, String appId, String version) {
        try {
            close();
            Socket sock = connect(host, port, this.readTimeout);
            if (sock == null) return new Response(-8);
            // Both fields must be set before receiveData, which answers a null socket or an empty
            // id with -15.
            this.socket = sock;
            this.deviceId = deviceId;

            XmlProtocol2 proto = ProtocolUtil.createProtocol(version);
            String xml = proto.fetchStatus(deviceId);
            byte[] data = xml.getBytes();
            return receiveData(data, data.length, 19);
        } catch (Exception e) {
            Logger.debug(TAG, "login exception msg=" + e.getMessage());
        }
        return new Response(-100);
    }

    /**
     * Sends one encrypted command and reads one encrypted reply on the shared socket. Returns 0
     * with the reply body, or a negative code: -6 for a short id, -15 for no connection, -7 for
     * encryption or reply-header failure, -9 or -10 for read failures, and -8 for unexpected
     * exceptions.
     */
    @Override
    public final Response sendCommandById(short cmd, byte[] payload, int payloadLen) {
        try {
            Socket currentSocket = this.socket;
            // The AES key is the first 16 characters of deviceId, so shorter ids are refused
            // before any I/O.
            if (this.deviceId.length() < 16) return new Response(-6);
            if ((this.socket == null || !isConnected() || !this.socket.isConnected() || this.socket.isClosed()) && !reconnect()) {
                return new Response(-15);
            }
            Socket sock = this.socket;
            if (sock == null) return new Response(-15);

            // The header's length is the payload plus 36. The reply's length field at offset 8 has
            // the same 36 subtracted.
            PacketHeader header = new PacketHeader(cmd, payloadLen + 36);

            // Build plaintext packet
            int plainLen = payloadLen + 80 + 32;
            // The bytes before offset 44 belong to the header, followed by the payload, the magic
            // int and 32 zero bytes. Example: for payloadLen 100, plainBuf holds 212 bytes, pos
            // ends at 148 and 180 bytes are encrypted.
            byte[] plainBuf = new byte[plainLen];
            ByteUtils.fillZero(plainBuf, 0, plainLen);
            header.toBytes(plainBuf);

            if (Logger.debugEnabled && payload != null) {
                String postStr = new String(payload, 0, payloadLen);
                Logger.debug(TAG, "sendSomePacket post data=" + postStr + "\r\n");
            }

            // A null payload fails at this copy and ends in the outer catch as -8.
            System.arraycopy(payload, 0, plainBuf, 44, payloadLen);
            int pos = 44 + payloadLen;
            int magic = 1785951082;
            ByteUtils.writeInt(magic, plainBuf, pos);
            pos += 4;
            ByteUtils.fillZero(plainBuf, pos, 32);

            // Encrypt with the first 16 characters of the device id as key
            String aesKey = this.deviceId.substring(0, 16);
            int totalLen = payloadLen + 88 + 128;
            byte[] encBuf = new byte[totalLen];
            int encLen = AesEcbCipher.encryptEcbInto(aesKey, plainBuf, pos + 32, encBuf);
            if (encLen <= 0) return new Response(-7);
            // The 8-byte header goes at the start of encBuf, and encLen + 8 bytes are sent, header
            // first.
            buildHeader(encBuf, encLen);

            // Send
            DataInputStream in = null;
            DataOutputStream out = null;
            int code;
            try {
                sock.setSoTimeout(this.sendTimeout);
                out = new DataOutputStream(sock.getOutputStream());
                out.write(encBuf, 0, encLen + 8);

                // Receive response
                in = new DataInputStream(sock.getInputStream());
                int nAvailable = in.available();

                // Read until magic header found
                int j = 0;
                byte[] magicBuf = new byte[12];
                while (in.read(magicBuf, 0, 2) > 0) {
                    j += 2;
                    if (magicBuf[0] == 'Z' && magicBuf[1] == 'Z') break;
                }
                j -= 2;
                int nGotBytes = in.read(magicBuf, 2, 6);
                j += nGotBytes + 2;

                // Nothing was read, so the stream is reset and -9 is returned. A failure of the
                // reset is only printed.
                if (j <= 0) {
                    try { in.reset(); } catch (IOException e) { e.printStackTrace(); }
                    return new Response(-9);
                }

                // Short reads are topped up until 8 header bytes arrive or the stream ends.
                if (j < 8) {
                    int n;
                    do {
                        n = in.read(magicBuf, j, 8 - j);
                        if (n <= 0) break;
                        j += n;
                    } while (j < 8);
                }

                boolean corrupted = true;
                if (j >= 8 && verifyPacket(magicBuf)) corrupted = false;

                if (corrupted) {
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "sendSomePacket length=" + j + " ischeck=" + corrupted + " headBuffer=" + TextParser.toHexRange(magicBuf, 0, magicBuf.length));
                    }
                    return new Response(-7);
                }

                int packetLen = ByteUtils.readInt(magicBuf, 3);
                if (packetLen <= 0) {
                    Logger.debug(TAG, "sendSomePacket dataLen<=0 ");
                    return new Response(-7);
                }

                // Reads exactly packetLen ciphertext bytes. An early end of stream leaves
                // remaining above zero and returns -10.
                byte[] responseData = new byte[packetLen + 1];
                int totalToRead = packetLen + 8;
                int nTotalGot = 0;
                int remaining = packetLen;
                while (remaining > 0) {
                    int n = in.read(responseData, nTotalGot, remaining);
                    if (n <= 0) break;
                    nTotalGot += n;
                    remaining = packetLen - nTotalGot;
                }

                if (remaining > 0) {
                    Logger.debug(TAG, "sendSomePacket nTryReads>0 ");
                    return new Response(-10);
                }

                byte[] decoded = AesEcbCipher.decryptEcb(aesKey, responseData, nTotalGot);
                if (decoded == null) {
                    Logger.debug(TAG, "sendSomePacket buffer is null ");
                    return new Response(-10);
                }

                // The body length must fit in the decrypted bytes after the 44-byte header and 36
                // more bytes.
                int bodyLen = ByteUtils.readInt(decoded, 8) - 36;
                if (bodyLen > nTotalGot - 44 - 36) {
                    Logger.debug(TAG, "sendSomePacket nPackLen> length-44-36 nPackLen=" + nTotalGot);
                    return new Response(-10);
                }

                Response result = new Response(0);
                if (Logger.debugEnabled) {
                    String decodedStr = new String(decoded, 44, bodyLen);
                    Logger.debug(TAG, "sendSomePacket response length=" + nAvailable + "," + totalToRead
                            + " data=" + decodedStr + "\r\ntemp=");
                }

                Log.d(TAG, "sendSomePacket errCode=" + this.retryCount);
                // If the previous call ended with -9, drainSocket runs on this socket and stream
                // before returning. retryCount is then set to 0.
                if (this.retryCount == -9) {
                    drainSocket(sock, in);
                }

                this.retryCount = result.code;
                result.setData(decoded, 44, bodyLen);
                return result;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                Logger.debug(TAG, "sendSomePacket -13 exception=" + e.getMessage());
                code = -8;
            } catch (SocketException e) {
                e.printStackTrace();
                Logger.debug(TAG, "sendSomePacket -9 exception=" + e.getMessage());
                code = -10;
            } catch (IOException e) {
                e.printStackTrace();
                Logger.debug(TAG, "sendSomePacket -9 exception=" + e.getMessage());
                if (in != null) { try { in.reset(); } catch (IOException ex) { ex.printStackTrace(); } }
                code = -9;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(TAG, "sendSomePacket -11 exception=" + e.getMessage());
                code = -9;
            } finally {
                if (out != null) {
                    try { out.flush(); } catch (IOException e) {
                        e.printStackTrace();
                        // A failed flush makes the channel reconnect at once.
                        reconnect();
                        Logger.debug(TAG, "sendSomePacket flush exception=" + e.getMessage());
                        // A failed flush after an error reports a broken socket
                        code = -9;
                    }
                }
            }
            // The failure code is kept so the next successful exchange can react to a -9.
            this.retryCount = code;
            return new Response(code);
        } catch (Exception e) {
            Logger.debug(TAG, "-8 exception=" + e.getMessage());
        }
        return new Response(-8);
    }

    /**
     * Sends the buffer as command 20 instead of 19, through the same checks as receiveData.
     */
    @Override
    public final Response receiveResponse(byte[] response, int maxLen) {
        return receiveData(response, maxLen, 20);
    }

    /**
     * Needs a socket and a non-empty device id from an earlier sendCommand, or -15 is returned.
     * Command 0 is mapped to 19.
     */
    @Override
    public final Response receiveData(byte[] data, int dataLen, int cmd) {
        if (this.socket == null || this.deviceId == null || this.deviceId.length() == 0) {
            return new Response(-15);
        }
        short actualCmd = cmd == 0 ? (short) 19 : (short) cmd;
        return sendCommandById(actualCmd, data, dataLen);
    }

    /**
     * With no socket, needsHeartbeat is tried first to log in again. The socket must be set
     * afterwards, and the data goes out as command 19.
     */
    @Override
    public final Response execute(byte[] data, int dataLen) {
        if (this.socket == null && !needsHeartbeat()) return new Response(-15);
        if (this.socket == null || this.deviceId == null || this.deviceId.length() == 0) {
            return new Response(-15);
        }
        return sendCommandById((short) 19, data, dataLen);
    }

    /**
     * Reconnects and resends the status request, built with an empty version, as command 19.
     * Returns true only when that exchange returns code 0. An empty id, a failed reconnect or an
     * exception gives false.
     */
    @Override
    public final boolean needsHeartbeat() {
        try {
            if (this.deviceId == null || this.deviceId.length() == 0) return false;
            if (!reconnect()) return false;

            XmlProtocol2 proto = ProtocolUtil.createProtocol("");
            String xml = proto.fetchStatus(this.deviceId);
            byte[] data = xml.getBytes();
            Response resp = receiveData(data, data.length, 19);
            return resp != null && resp.code == 0;
        } catch (Exception e) {
            Logger.debug(TAG, "reLogin" + e.getMessage());
        }
        return false;
    }
}
