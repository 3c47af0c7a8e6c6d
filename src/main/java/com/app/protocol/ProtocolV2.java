/*
 * Builds the path-and-query strings for the version-2 HTTP protocol: device control, local
 * control, sub-device management, login, account changes, device list and logout. Each builder
 * starts from a fixed endpoint path and appends its own parameters. It then appends the shared
 * string from buildCommonParams, which carries the app mode, a GMT timestamp, the response format
 * and the session id. The only state used is the version set in the constructor and the prefix
 * held by the parent class.
 */
package com.app.protocol;

import com.a.protocol.ProtocolUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProtocolV2 extends XmlResponseParser {
    public ProtocolV2() {
        // Only version is set here, so the format parameter in the common string carries whatever
        // prefix the parent class holds.
        this.version = 2.0d;
    }

    /**
     * Query parameters shared by every request: app id, GMT timestamp, response format and session id.
     */
    public final String buildCommonParams(String sessionId) {
        // A new formatter is made on each call and pinned to GMT, so the stamp is 14 digits, year
        // to second, whatever the device's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String format = simpleDateFormat.format(new Date());
        StringBuilder sb = new StringBuilder("appId=");
        sb.append(ProtocolUtil.getMode());
        sb.append("&src=0");
        sb.append("&stamp=").append(format);
        sb.append("&format=").append(this.prefix);
        // The sessionId key is always written, and a null session leaves its value empty, so the
        // login string ends in "&sessionId=".
        sb.append("&sessionId=");
        if (sessionId != null) {
            sb.append(sessionId);
        }
        return sb.toString();
    }

    @Override
    public final String buildRequest(int funId, String sessionId, String deviceId, String deviceVersion, String subId,
            int encryption) {
        String commonParams = buildCommonParams(sessionId);
        // Device values are appended without URL encoding, and the common parameters come last
        // after an "&"; with funId 5, device D1, sub S1, encryption 1 and no version the result
        // starts "/dev/control_child?funId=5&devId=D1&subId=S1&timeout=0&enc=1&appId=".
        StringBuilder sb2 = new StringBuilder("/dev/control_child");
        sb2.append("?funId=").append(funId);
        sb2.append("&devId=").append(deviceId);
        sb2.append("&subId=").append(subId);
        sb2.append("&timeout=").append(String.valueOf(0));
        sb2.append("&enc=").append(String.valueOf(encryption));
        // devVer is left out entirely when no version is known, rather than sent empty.
        if (deviceVersion != null) {
            sb2.append("&devVer=").append(deviceVersion);
        }
        sb2.append("&").append(commonParams);
        return sb2.toString();
    }

    @Override
    public final String buildRequestWith(String username, String password, String authCode) {
        // No session exists before login, so the common parameters get null and end with an empty
        // sessionId.
        String commonParams = buildCommonParams(null);
        StringBuilder sb = new StringBuilder("/user/login");
        // appId is sent here and again inside the common parameters.
        sb.append("?appId=").append(String.valueOf(ProtocolUtil.getMode()));
        sb.append("&client=1");
        // Only the username is URL-encoded; the single-argument encoder uses the platform default
        // charset and throws on a null username.
        sb.append("&username=").append(URLEncoder.encode(username));
        sb.append("&authCode=");
        if (authCode != null) {
            sb.append(authCode);
        }
        sb.append("&").append(commonParams);
        return sb.toString();
    }

    @Override
    public final String buildRequestIndexed(String sessionId, String deviceId, String deviceVersion, int option,
            int flags) {
        String commonParams = buildCommonParams(sessionId);
        // Unlike control_child, this request carries no funId or subId and always sends enc=0.
        StringBuilder sb = new StringBuilder("/dev/control_local");
        sb.append("?devId=").append(deviceId);
        sb.append("&timeout=").append(String.valueOf(0));
        sb.append("&enc=").append(String.valueOf(0));
        if (deviceVersion != null) {
            sb.append("&devVer=").append(deviceVersion);
        }
        sb.append("&").append(commonParams);
        return sb.toString();
    }

    @Override
    public final String buildRequestFull(String sessionId, String deviceId, String subId, int operation, String name,
            int option, int flags) {
        String commonParams = buildCommonParams(sessionId);
        StringBuilder sb = new StringBuilder("/dev/submgr");
        sb.append("?devId=").append(deviceId);
        sb.append("&subId=").append(subId);
        sb.append("&timeout=").append(String.valueOf(0));
        sb.append("&enc=").append(String.valueOf(0));
        sb.append("&oper=").append(String.valueOf(operation));
        // name is added only when non-empty and is the one URL-encoded value, while oper carries
        // the operation code as a decimal number.
        if (name != null && name.length() > 0) {
            sb.append("&name=").append(URLEncoder.encode(name));
        }
        sb.append("&").append(commonParams);
        return sb.toString();
    }

    @Override
    public final String buildRequestTail(String sessionId, String oldName, String newName) {
        // The query begins directly with the common parameters, which start with appId=, so no
        // separator follows the "?"; funName, appended last, selects the call.
        StringBuilder sb = new StringBuilder("/user/info?");
        sb.append(buildCommonParams(sessionId));
        // enc=1 is sent for the name and password changes but not for bindDev, resetPassword, the
        // device list or logout.
        sb.append("&enc=").append("1");
        sb.append("&funName=modiUserName");
        return sb.toString();
    }

    @Override
    public final String decodeField(String sessionId) {
        StringBuilder sb = new StringBuilder("/user/info?");
        sb.append(buildCommonParams(sessionId));
        sb.append("&enc=").append("1");
        sb.append("&funName=modiPassword");
        return sb.toString();
    }

    @Override
    public final String decodeResponse(String sessionId) {
        StringBuilder sb = new StringBuilder("/user/info?");
        sb.append(buildCommonParams(sessionId));
        sb.append("&funName=bindDev");
        return sb.toString();
    }

    @Override
    public final String decodeValue(String sessionId) {
        // Password reset is the only call here that uses the /v2 path prefix.
        StringBuilder sb = new StringBuilder("/v2/user/info?");
        sb.append(buildCommonParams(sessionId));
        sb.append("&funName=resetPassword");
        return sb.toString();
    }

    @Override
    public final String decodeName(String sessionId) {
        StringBuilder sb = new StringBuilder("/user/devicelist?");
        sb.append(buildCommonParams(sessionId));
        sb.append("&funName=queryUserDevice");
        return sb.toString();
    }

    @Override
    public final String encodeRequest(String sessionId) {
        // Logout has its own path, and the session to end travels in the common sessionId.
        StringBuilder sb = new StringBuilder("/user/loginout?");
        sb.append(buildCommonParams(sessionId));
        sb.append("&funName=logout");
        return sb.toString();
    }
}
