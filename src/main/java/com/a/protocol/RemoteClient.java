/*
 * Talks to a remote server over HTTP for device commands. buildRequest logs in: it picks a
 * version-1 or version-2 codec, then stores the server base in cookie, a session id in message and
 * a user number in state, plus a host string and a 16-character token derived by AES-decrypting a
 * returned hex code. Most later send and exchange methods return -6 without a codec or login
 * state. Otherwise they build a URL through the codec, post through HttpRequester with host, token
 * and codec prefix, and take the first slot of a result array as the transport code. Codecs below
 * version 2.0 parse the reply into a Response, while 2.0 and above mostly return the raw bytes.
 * reset makes one last request while a codec exists, then drops it.
 */
package com.a.protocol;

import android.util.Log;

import com.app.crypto.AesEcbCipher;
import com.app.crypto.Md5Util;
import com.app.crypto.TextParser;
import com.app.protocol.CommandResult;
import com.app.protocol.DeviceBundle;
import com.app.protocol.Response;
import com.app.protocol.XmlProtocol2;
import com.app.protocol.XmlProtocol3;
import com.app.protocol.XmlProtocolV1;
import com.app.protocol.XmlResponseParser;
import com.ixralin.api.frame.PacketBuffer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public final class RemoteClient extends ServiceKernel {
    /**
     * buildRequest sets this before its HTTP call, so it stays non-null even after a failed login;
     * reset sets it back to null.
     */
    protected XmlResponseParser codec = null;
    /**
     * App id saved on a successful login and passed to the codec when it signs later requests.
     */
    protected String did = "";
    int timeout;

    // True for 32 bytes made only of '-' and hex digits
    private static boolean isUuid(byte[] data) {
        if (data.length == 32) {
            for (int i = 0; i < 32; i++) {
                // Compares raw byte codes: 48–57 are '0'–'9', 65–70 are 'A'–'F' and 97–102 are
                // 'a'–'f'.
                if (!("-".charAt(0) == data[i] || (48 <= data[i] && data[i] <= 57) || ((65 <= data[i] && data[i] <= 70) || (97 <= data[i] && data[i] <= 102)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected String buildXml(XmlProtocol2 parser, String strXml) {
        // Returns the XML unchanged; the parser is not used.
        return strXml;
    }

    @Override
    public void reset() {
        if (this.cookie == null || this.cookie.length() == 0) {
            super.reset();
            this.codec = null;
            return;
        }
        if (this.codec != null) {
            String url = this.codec.encodeRequest(this.message);
            int[] result = new int[3];
            byte[] buf = HttpRequester.postSignedBody(this.cookie, url, null, 0, this.host, null, result, this.codec.getPrefix());
            if (buf != null && result[0] == 0) {
                this.codec.parse(buf, buf.length);
            }
            this.codec = null;
            super.reset();
        } else {
            super.reset();
        }
    }

    @Override
    public int sendPlain(String did, String params) {
        if (this.codec == null) {
            return -6;
        }
        String url = this.codec.decodeField(this.message);
        byte[] body = this.codec.buildSignedRequest(this.did, did, params, this.token);
        int[] total = new int[3];
        byte[] buf = HttpRequester.postSignedBody(this.cookie, url, body, body.length, this.host, this.token, total, this.codec.getPrefix());
        int code = total[0];
        if (buf == null) {
            return code;
        }
        // A null reply returns the transport code as it is; otherwise the body is parsed only when
        // that code is 0.
        return code == 0 ? this.codec.parse(buf, buf.length) : code;
    }

    @Override
    public int sendSecure(String deviceId, String signKey, String query) {
        if (this.codec == null) {
            return -6;
        }
        String url = this.codec.decodeResponse(this.message);
        String params = this.codec.encodeRequestFull(deviceId, this.did, signKey, query);
        int[] total = new int[3];
        byte[] buf = HttpRequester.getSigned(this.cookie, url, params, this.host, this.token, total, this.codec.getPrefix());
        int code = total[0];
        if (buf == null) {
            return code;
        }
        return code == 0 ? this.codec.parse(buf, buf.length) : code;
    }

    @Override
    public int sendWithToken(String deviceId, String version, String username, String password) {
        if (this.codec == null) {
            return -6;
        }
        String url = this.codec.decodeValue(this.message);
        byte[] body = null;
        int length = 0;
        int[] result = new int[3];
        byte[] buf = HttpRequester.postSignedBody(this.cookie, url, body, length, this.host, this.token, result, this.codec.getPrefix());
        int code = result[0];
        if (buf == null) {
            return code;
        }
        return code == 0 ? this.codec.parse(buf, buf.length) : code;
    }

    @Override
    public int sendBatch(List devices) {
        if (this.codec == null) {
            return -6;
        }
        String url = String.valueOf(this.codec.decodeName(this.message)) + "&apcInfo=0";
        if (url == null) {
            return -4;
        }
        int[] result = new int[3];
        byte[] buf = HttpRequester.postSignedBody(this.cookie, url, null, 0, this.host, this.token, result, this.codec.getPrefix());
        int code = result[0];
        if (buf == null) {
            return code;
        }
        if (code == 0) {
            code = this.codec.parseList(buf, buf.length, devices);
        }
        return code;
    }

    @Override
    public int sendAlt(String body, String data) {
        if (this.codec == null) {
            return -6;
        }
        String url = this.codec.buildRequestTail(this.message, this.did, body);
        byte[] buf = this.codec.buildSignedRequestTail(this.did, body, data, this.token);
        int size = buf != null ? buf.length : 0;
        int[] total = new int[3];
        byte[] bytes = HttpRequester.postSignedBody(this.cookie, url, buf, size, this.host, this.token, total, this.codec.getPrefix());
        int code = total[0];
        if (bytes == null) {
            return code;
        }
        return code == 0 ? this.codec.parse(bytes, bytes.length) : code;
    }

    @Override
    public CommandResult buildRequest(String host, String appid, String name, String params, String version) {
        boolean hasParams = true;
        if (host.length() < 8) {
            return new CommandResult(-6);
        }
        int offset = host.indexOf("http://");
        int off = host.indexOf("https://");
        // Any text before the scheme is cut away, so the stored base starts at "http".
        if (offset != -1 || off != -1) {
            if (offset >= 0) {
                if (offset > 0) {
                    host = host.substring(offset);
                }
            } else if (off > 0) {
                host = host.substring(off);
            }
            // One trailing slash is dropped; the value becomes this.cookie only after both tokens
            // are built.
            String cookie = host.substring(host.length() - 1).compareTo("/") == 0 ? host.substring(0, host.length() - 1) : host;
            if (TextParser.isVersionTwo(version)) {
                this.version = 2;
                this.codec = new XmlProtocol3();
            } else {
                this.version = 1;
                this.codec = new XmlProtocolV1();
            }
            String data = this.codec.buildRequestWith(appid, name, params);
            String url = String.valueOf(data) + "&apcInfo=0";
            int[] total = {0, 0, 0};
            // Two token variants are sent: key + md5Hex(name) and key + signParams(appid, name),
            // each followed by params when params is non-empty.
            String key = ProtocolUtil.getKey();
            StringBuilder token = new StringBuilder(String.valueOf(key));
            token.append(Md5Util.md5Hex(name));
            String _token = token.toString();
            if (params == null || params.length() <= 0) {
                hasParams = false;
            }
            if (hasParams) {
                _token = String.valueOf(_token) + params;
            }
            StringBuilder token2 = new StringBuilder(String.valueOf(key));
            token2.append(XmlResponseParser.signParams(appid, name));
            String _token2 = token2.toString();
            if (hasParams) {
                _token2 = String.valueOf(_token2) + params;
            }
            this.cookie = cookie;
            StringBuilder header = new StringBuilder();
            this.codec.getPrefix();
            byte[] buf = HttpRequester.getSignedWithHeader(cookie, url, _token, _token2, total, header);
            if (buf != null && total[0] == 0) {
                DeviceBundle device = new DeviceBundle();
                StringBuilder subId = new StringBuilder();
                StringBuilder boxCode = new StringBuilder();
                StringBuilder boxNumber = new StringBuilder();
                int code = this.codec.parseWith(buf, buf.length, device, subId, boxCode, boxNumber);
                total[0] = code;
                if (code != 0) {
                    return new CommandResult(total[0]);
                }
                // boxNumber gives the user number, leniently parsed with 0 as fallback, and the
                // same text is later written as the device serial.
                this.state = TextParser.parseIntLenient(boxNumber.toString(), 0);
                this.message = subId.toString();
                // Host and token are cleared here, so a login with no box code leaves both empty.
                this.host = "";
                this.token = "";
                // The AES key is the first 16 hex characters of md5Hex(appid + identity +
                // md5Hex(name)). A result that is null, not 32 bytes or fails isUuid leads to a
                // second key built with signParams instead of md5Hex(name). That second result
                // only has to be 32 bytes, else code 14 comes back.
                if (boxCode.length() > 0) {
                    byte[] buf2 = TextParser.hexToBytes(boxCode.toString());
                    StringBuilder signature = new StringBuilder(String.valueOf(appid));
                    signature.append(getIdentity());
                    signature.append(Md5Util.md5Hex(name));
                    byte[] b = AesEcbCipher.decryptEcb(Md5Util.md5Hex(signature.toString()).substring(0, 16), buf2, buf2.length);
                    if ((b != null ? !isUuid(b) : true) || b == null || b.length != 32) {
                        StringBuilder signature2 = new StringBuilder(String.valueOf(appid));
                        signature2.append(getIdentity());
                        signature2.append(XmlResponseParser.signParams(appid, name));
                        b = AesEcbCipher.decryptEcb(Md5Util.md5Hex(signature2.toString()).substring(0, 16), buf2, buf2.length);
                        if (b == null || b.length != 32) {
                            Log.d("SmartLib", "sign err!");
                            return new CommandResult(14);
                        }
                    }
                    if (b == null) {
                        return new CommandResult(-4);
                    }
                    // host keeps all 32 characters, while the token takes the bytes at even
                    // indexes 0, 2, …, 30. For example, "0123456789abcdef0123456789abcdef" gives
                    // the token "02468ace02468ace".
                    String strHost = new String(b);
                    byte[] tmp = new byte[16];
                    int k = 0;
                    for (int i = 0; i < 32; i += 2) {
                        tmp[k] = b[i];
                        k++;
                    }
                    this.did = appid;
                    this.busy = true;
                    this.host = strHost;
                    this.token = new String(tmp);
                    // With a handler set, the bundle's item list is emptied before the bundle is
                    // returned.
                    if (this.handler != null) {
                        Session listener = this.handler;
                        device.getItems();
                        device.getItems().clear();
                    }
                } else if (version.compareToIgnoreCase("1.0") == 0 || version.compareToIgnoreCase("1") == 0 || version.compareToIgnoreCase("1.1") == 0) {
                    this.did = appid;
                    this.busy = true;
                    this.host = "";
                    this.token = "";
                    if (this.handler != null) {
                        Session listener = this.handler;
                        device.getItems();
                        device.getItems().clear();
                    }
                }
                header.length();
                CommandResult result = new CommandResult(0);
                if (device.getDevice() != null) {
                    device.getDevice().setSerial(boxNumber.toString());
                }
                result.setBody(device);
                return result;
            }
            return new CommandResult(total[0]);
        }
        return new CommandResult(-6);
    }

    @Override
    public Response receiveReply(int funId, String deviceId, String subId, byte[] data, int dataLen, int encryption, String deviceVersion) {
        byte[] bytes;
        if (this.cookie == null || this.cookie.length() == 0 || this.message.length() == 0 || this.codec == null) {
            return new Response(-6);
        }
        String url = this.codec.buildRequest(funId, this.message, deviceId, deviceVersion, subId, encryption);
        int[] total = new int[2];
        // With encryption 1 the whole data array is AES-ECB encrypted with the token, whatever
        // dataLen says; otherwise dataLen bytes of data are posted as they are.
        if (encryption == 1) {
            byte[] buf = AesEcbCipher.encryptEcb(this.token, data, data.length);
            bytes = HttpRequester.postSignedBytes(this.cookie, url, this.host, this.token, buf, buf.length, total, this.codec.getPrefix(), 0);
        } else {
            bytes = HttpRequester.postSignedBytes(this.cookie, url, this.host, this.token, data, dataLen, total, this.codec.getPrefix(), 0);
        }
        if (bytes == null) {
            return new Response(total[0]);
        }
        if (total[0] == 0) {
            // Below version 2.0 a null parse becomes -7.
            if (this.codec.getVersion() < 2.0d) {
                Response resp = this.codec.parseItem(bytes, bytes.length);
                if (resp == null) {
                    return new Response(-7);
                }
                return resp;
            }
            Response resp2 = null;
            try {
                resp2 = this.codec.parseItem(bytes, bytes.length);
            } catch (Exception e) {
            }
            // From version 2.0 on, a parse that throws, returns null, or yields -7 or -14 is
            // replaced by a Response holding the transport code and the raw reply bytes.
            if (resp2 == null || resp2.code == -7 || resp2.code == -14) {
                resp2 = new Response(total[0]);
                resp2.setData(bytes, 0, bytes.length);
            }
            return resp2;
        }
        return new Response(total[0]);
    }

    @Override
    public Response sendBytes(String did, byte[] data, int len, int cmd, XmlProtocol2 protocol) {
        Response response;
        if (this.cookie == null || this.cookie.length() == 0 || this.message.length() == 0) {
            return new Response(-6);
        }
        String url = this.codec.buildRequestIndexed(this.message, did, protocol.getVersion(), 0, 0);
        int[] total = new int[2];
        byte[] bytes = HttpRequester.postSignedBytes(this.cookie, url, this.host, this.token, data, len, total, this.codec.getPrefix(), 0);
        if (bytes == null) {
            return new Response(total[0]);
        }
        if (total[0] == 0) {
            double version = this.codec.getVersion();
            // When debug logging is on, the raw reply is logged as UTF-8 text.
            if (Logger.debugEnabled) {
                try {
                    Logger.debug("RemoteKernel", new String(bytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (version < 2.0d) {
                Response resp = this.codec.parseItem(bytes, bytes.length);
                if (resp == null) {
                    return new Response(-7);
                }
                response = resp;
            } else {
                response = new Response(total[0]);
                response.setData(bytes, 0, bytes.length);
            }
            return response;
        }
        return new Response(total[0]);
    }

    @Override
    public int execute() {
        // Always returns 2.
        return 2;
    }

    @Override
    public Response exchangeDefault(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen) {
        if (this.codec == null) {
            return new Response(-6);
        }
        String url = this.codec.buildRequestFull(this.message, deviceId, subId, operation, name, 0, 0);
        String url2 = String.valueOf(url) + "&operType=1";
        int[] total = new int[2];
        byte[] bytes = HttpRequester.postSignedBytes(this.cookie, url2, this.host, this.token, payload, payloadLen, total, null, 0);
        // A null reply or a nonzero transport code returns that code, with no body.
        if (bytes == null || total[0] != 0) {
            return new Response(total[0]);
        }
        if (this.codec.getVersion() < 2.0d) {
            Response resp = this.codec.parseItem(bytes, bytes.length);
            if (resp == null) {
                return new Response(-7);
            }
            return resp;
        }
        Response resp2 = new Response(0);
        resp2.setData(bytes, 0, bytes.length);
        return resp2;
    }

    @Override
    public Response exchange(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen) {
        if (this.codec == null) {
            return new Response(-6);
        }
        String url = this.codec.buildRequestFull(this.message, deviceId, subId, operation, name, 0, 0);
        int[] total = new int[2];
        byte[] bytes = HttpRequester.postSignedBytes(this.cookie, url, this.host, this.token, payload, payloadLen, total, null, 0);
        if (bytes == null || total[0] != 0) {
            return new Response(total[0]);
        }
        if (this.codec.getVersion() < 2.0d) {
            Response resp = this.codec.parseItem(bytes, bytes.length);
            if (resp == null) {
                return new Response(-7);
            }
            return resp;
        }
        Response resp2 = new Response(0);
        resp2.setData(bytes, 0, bytes.length);
        return resp2;
    }

    @Override
    public PacketBuffer requestFrame(String address, int enc, byte[] message, String host, String methodAddress) {
        String cookie;
        // A fresh XmlProtocol3 supplies the common parameters and prefix, whichever codec the
        // login chose.
        XmlProtocol3 protocol = new XmlProtocol3();
        String ps1 = protocol.buildCommonParams(this.message);
        StringBuilder url = new StringBuilder();
        if (address.indexOf("?") < 0) {
            url.append(address);
            url.append("?");
        } else if (address.indexOf("=") == 0 || address.endsWith("&")) {
            url.append(address);
        } else {
            url.append(address);
            url.append("&");
        }
        url.append("userId=");
        url.append(this.state);
        url.append("&clientType=1");
        url.append("&enc=");
        url.append(enc);
        url.append("&");
        url.append(ps1);
        String query = url.substring(0);
        int[] total = new int[2];
        // A null host or key argument falls back to the values stored at login.
        if (host == null) {
            host = this.host;
        }
        if (methodAddress == null) {
            methodAddress = this.token;
        }
        byte[] data = null;
        // The body is encrypted only when enc is 1 and a key exists; otherwise the message goes as
        // it is, and a null message sends no body.
        if (message != null && enc == 1 && methodAddress != null) {
            data = AesEcbCipher.encryptEcb(methodAddress, message, message.length);
        } else if (message != null) {
            data = message;
        }
        // Absolute URLs carry their own origin; relative ones use the stored server address
        if (!query.startsWith("http") && !query.startsWith("https")) {
            cookie = HttpRequester.getPath(this.cookie);
        } else {
            cookie = HttpRequester.getOrigin(query);
            // The origin is stripped from the query, so only the remainder is posted against it.
            query = query.substring(cookie.length());
        }
        byte[] data2 = HttpRequester.postSignedBody(cookie, query, data, data != null ? data.length : 0, host, methodAddress, total, protocol.getPrefix());
        int code = total[0];
        Log.d("RemoteKernel", "errCode=" + code);
        PacketBuffer resp = new PacketBuffer(code);
        // The transport code is always kept in the result; reply data is attached only when it is
        // non-null and the code is 0.
        if (data2 != null && total[0] == 0) {
            resp.setData(data2, 0, data2.length);
        }
        return resp;
    }
}
