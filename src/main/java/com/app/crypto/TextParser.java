package com.app.crypto;

/**
 * Dotted-version, text-number, and hex helpers.
 */
public final class TextParser {

    /**
     * Packs up to four dot-separated parts into one int, one byte each,
     * the first part in the highest byte.
     */
    public static int parseDottedVersion(String versionString) {

        int packed = 0;

        if (versionString != null && versionString.length() != 0) {

            // split drops trailing empty parts. An empty middle part, as in "1..3", parses to 0.
            String[] parts = versionString.split("\\.");

            if (parts != null) {

                int major = 0;
                int minor = 0;
                int patch = 0;
                int build = 0;

                if (parts.length > 0) {
                    // Missing parts stay 0. Example: "1.2" packs to 0x01020000.
                    major = parseIntLenient(parts[0], 0);
                }

                if (parts.length > 1) {
                    minor = parseIntLenient(parts[1], 0);
                }

                if (parts.length > 2) {
                    patch = parseIntLenient(parts[2], 0);
                }

                if (parts.length > 3) {
                    build = parseIntLenient(parts[3], 0);
                }

                // Negative values keep only their low byte. Example: -1 becomes 255.
                if (major < 0) {
                    major &= 255;
                }

                if (minor < 0) {
                    minor &= 255;
                }

                if (patch < 0) {
                    patch &= 255;
                }

                if (build < 0) {
                    build &= 255;
                }

                // Values above 255 become 0 rather than wrapping. Example: "256" gives 0.
                if (major > 255) {
                    major = 0;
                }

                if (minor > 255) {
                    minor = 0;
                }

                if (patch > 255) {
                    patch = 0;
                }

                if (build > 255) {
                    build = 0;
                }

                packed = build + ((major << 24) + (minor << 16) + (patch << 8));
            }
        }

        return packed;
    }

    /**
     * Decimal or "0x"/"0X"-prefixed hex parse, returning {@code fallback}
     * for empty or unparsable text.
     */
    public static int parseIntLenient(String text, int fallback) {
        try {
            if (text != null && text.length() != 0) {
                // Only a leading prefix counts. "-0x10" fails parseInt and returns fallback.
                if (text.indexOf("0x") == 0 || text.indexOf("0X") == 0) {
                    // Hex above 0x7FFFFFFF, such as "FFFFFFFF", overflows parseInt and returns
                    // fallback.
                    return Integer.parseInt(text.substring(2), 16);
                }

                return Integer.parseInt(text);
            }
        } catch (Exception ingored) {
        }

        return fallback;
    }

    /**
     * First 16 bytes of <tt>data</tt> rendered as an uppercase hex string.
     */
    public static String toHex16(byte[] data) {

        String hex = "";

        // data needs at least 16 bytes. A shorter array throws, and nothing here catches it.
        for (int i = 0; i < 16; i++) {

            StringBuilder append = new StringBuilder(String.valueOf(hex));

            byte b = data[i];
            char[] pair = new char[2];
            char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

            // The byte is sign-extended before the shift, but & 15 keeps only the nibble. Example:
            // -1 gives 'F'.
            pair[0] = digits[(b >>> 4) & 15];
            pair[1] = digits[b & 15];

            append.append(new String(pair));

            hex = append.toString();
        }

        return hex;
    }

    /**
     * Bytes of {@code data} from index {@code start} up to (excluding) index
     * {@code len}, rendered as an uppercase hex string.
     */
    public static String toHexRange(byte[] data, int start, int len) {

        if (data != null) {
            StringBuffer sb = new StringBuffer(len * 2);

            // len is an end index. Example: start 2 and len 4 render bytes 2 and 3 only.
            for (int i = start; i < len; i++) {
                int high = (data[i] >> 4) & 15;
                int low = data[i] & 15;

                sb.append("0123456789ABCDEF".charAt(high)).append("0123456789ABCDEF".charAt(low));
            }
            return sb.toString();
        }

        return "";
    }

    public static void copyTail8(byte[] target, byte[] source) {
        // Copies indices 8..15, so both arrays need at least 16 bytes.
        for (int i = 0; i < 8; i++) {
            target[i + 8] = source[i + 8];
        }
    }

    /**
     * {@code true} iff {@code versionString} parses to 2.0.0.0 (0x2000000).
     */
    public static boolean isVersionTwo(String versionString) {
        int version = parseDottedVersion(versionString);
        return version == 0x2000000;
    }

    /**
     * {@code true} iff {@code versionString} parses to either
     * {@code android.R.attr.theme}'s value or {@code 0x1000000} (1.0.0.0).
     */
    public static boolean isDefaultTheme(String versionString) {
        int theme = parseDottedVersion(versionString);
        return theme == 16777216 || theme == android.R.attr.theme;
    }

    /**
     * Hex-string to byte-array. Returns {@code null} for odd-length input.
     */
    public static byte[] hexToBytes(String ascii) {

        byte[] data = null;

        // Null input throws NullPointerException. Non-hex pairs throw NumberFormatException from
        // valueOf, which is not caught.
        int n = ascii.length();

        if (n % 2 != 0) {
            return null;
        }

        data = new byte[n / 2];

        for (int i = 0; i < n / 2; i++) {
            String l = ascii.substring(i * 2, i * 2 + 2);
            // "FF" parses to 255, and byteValue turns it into -1.
            data[i] = Integer.valueOf(l, 16).byteValue();
        }

        return data;
    }

    public static boolean isZeroMac(String string) {
        // Matches only twelve zeros with no separators, ignoring case.
        return string == null || string.length() == 0 || string.compareToIgnoreCase("000000000000") == 0;
    }

    /**
     * Lenient {@code float} parse with a default of {@code 2.0f}.
     */
    public static float parseFloatOrDefault(String ascii) {

        float f = 2.0f;

        try {
            // Null or unparsable text leaves the 2.0f default.
            f = Float.parseFloat(ascii);
        } catch (Exception ignored) {
        }

        return f;
    }
}
