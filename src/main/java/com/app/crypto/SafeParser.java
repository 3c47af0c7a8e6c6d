package com.app.crypto;

/**
 * Lenient text-to-number helpers that swallow parse failures and return
 * a fallback value.
 */
public final class SafeParser {

    public static double parseDoubleOr(String s, double def) {
        try {
            // Null, empty and unparsable text all yield def.
            if (s != null && !"".equals(s)) {
                return Double.parseDouble(s);
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    public static float parseFloatOr(String s, float def) {
        try {
            if (s != null && !"".equals(s)) {
                return Float.parseFloat(s);
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    /**
     * Parses {@code o} as a boolean and returns it as {@code 1}/{@code 0};
     * {@code def} is used when {@code o} is null or empty.
     */
    public static int parseBoolAsInt(Object o, boolean def) {
        try {
            // "".equals(o) is true only for an empty String. Any other text not equal to "true"
            // (case ignored) returns 0, not def.
            if (o != null && !"".equals(o)) {
                return Boolean.parseBoolean(o.toString()) ? 1 : 0;
            }
        } catch (Exception ignored) {
        }
        return def ? 1 : 0;
    }

    public static int parseIntOr(String s, int def) {
        try {
            if (s != null && !"".equals(s)) {
                return Integer.parseInt(s);
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    /**
     * Parses a {@code long}, returning a boxed {@code Long}.
     */
    public static Long parseLongOr(String s, long def) {
        try {
            // Never returns null. Null, empty or bad input gives def boxed.
            return (s == null || "".equals(s)) ? Long.valueOf(def) : Long.valueOf(Long.parseLong(s));
        } catch (Exception ignored) {
        }
        return Long.valueOf(def);
    }

    public static short parseShortOr(String s, short def) {
        try {
            if (s != null && !"".equals(s)) {
                // Text out of short range, such as "40000", throws inside parseShort and yields
                // def.
                return Short.parseShort(s);
            }
        } catch (Exception ignored) {
        }
        return def;
    }
}
