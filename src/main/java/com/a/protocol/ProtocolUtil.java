/*
 * Holds process-wide static settings (mode, key, version) set by configure, and factories that
 * choose a translator or XML protocol implementation from a version string. It also holds small
 * helpers that sort result codes, trim a URL to its origin and pull a value attribute out of XML
 * text. The static block tries once, at class load, to load the native library ProtocolTranslator,
 * and only logs when it is missing.
 */
package com.a.protocol;

import android.util.Log;

import com.app.crypto.TextParser;
import com.app.protocol.CdataXmlProtocol;
import com.app.protocol.FamilyChannel;
import com.app.protocol.V1FamilyChannel;
import com.app.protocol.XmlProtocol;
import com.app.protocol.XmlProtocol2;
import com.brinotor.protocol.xml.Dev20Protocol;
import com.brinotor.protocol.xml.V2FamilyChannel;

public final class ProtocolUtil {
    /**
     * Read through getKey by RemoteClient.buildRequest as the prefix of both login tokens.
     */
    private static String key = "";
    private static int mode = 0;
    static String tag = "ServiceAPI";
    private static String version = "2.0";

    static {
        // UnsatisfiedLinkError is caught, so class loading goes on without the native library.
        try {
            System.loadLibrary("ProtocolTranslator");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.d("libTreatyJNI", "libTreatyJNI library not found" + e.getMessage());
        }
    }

    /**
     * A null or empty v falls back to "2.0"; the null test comes first, so version.length() never
     * runs on null. Always returns 0.
     */
    public static int configure(int m, String k, String v) {
        version = v;
        if (v == null || version.length() == 0) {
            version = "2.0";
        }
        mode = m;
        key = k;
        return 0;
    }

    public static ServiceKernel createRemoteClient() {
        return new RemoteClient();
    }

    /**
     * isVersionTwo picks V2FamilyChannel; every other version string gets V1FamilyChannel.
     */
    public static FamilyChannel createTranslator(String ver) {
        FamilyChannel translator = null;
        if (TextParser.isVersionTwo(ver)) {
            translator = new V2FamilyChannel();
        }
        if (translator == null) {
            return new V1FamilyChannel();
        }
        return translator;
    }

    /**
     * Matching is exact: "1.1" gives CdataXmlProtocol, "2.0" or "2" gives Dev20Protocol, and
     * anything else, for example "2.1", ends up as XmlProtocol. A null ver throws
     * NullPointerException at the first compareTo.
     */
    public static XmlProtocol2 createProtocol(String ver) {
        XmlProtocol2 protocol = null;
        if (ver.compareTo("1.1") == 0) {
            protocol = new CdataXmlProtocol();
        } else if (ver.compareTo("2.0") == 0 || ver.compareTo("2") == 0) {
            protocol = new Dev20Protocol();
        } else if (ver.compareTo("1.0") == 0 || ver.compareTo("1") == 0) {
            protocol = new XmlProtocol();
        }
        if (protocol == null) {
            return new XmlProtocol();
        }
        return protocol;
    }

    public static String getKey() {
        return key;
    }

    public static boolean isRetryableCode(int code) {
        return code == 0 || code == 1 || code == 2 || code == 171;
    }

    public static boolean isSpecialCode(int t, int c) {
        return t == 2 && c == 172;
    }

    /**
     * Accepts the retryable codes 0, 1, 2 and 171, plus 172, which on its own counts as special
     * only with type 2.
     */
    public static boolean isSuccessCode(int code) {
        return code == 0 || code == 1 || code == 2 || code == 171 || code == 172;
    }

    public static String getBaseUrl(String url) {
        int k = url.indexOf("https://") >= 0 ? url.indexOf("/", "https://".length()) : url.indexOf("/", "http://".length());
        if (k > 0) {
            return url.substring(0, k);
        }
        return url;
    }

    /**
     * Finds `id="attr" value="` and returns the text up to the next double quote. It returns null
     * when the prefix is absent, and also when a null body or a missing closing quote makes the
     * lookup throw.
     */
    public static String extractXmlValue(String attr, String body) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("id=\"");
            builder.append(attr);
            builder.append("\" value=\"");
            String prefix = builder.toString();
            int pos = body.indexOf(prefix);
            if (pos >= 0) {
                String rest = body.substring(prefix.length() + pos);
                return rest.substring(0, rest.indexOf("\""));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getMode() {
        return mode;
    }
}
