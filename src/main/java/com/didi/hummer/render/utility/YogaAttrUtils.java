package com.didi.hummer.render.utility;

import android.graphics.Color;

import java.util.regex.Pattern;

/**
 * Reads script style values: colours ("#RGB", "#RRGGBB", "#RRGGBBAA" with the alpha last as in
 * CSS, "rgb(r,g,b)", "rgba(r,g,b,a)", "transparent") and sizes ("10px", "10").
 */
public class YogaAttrUtils {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern PX = Pattern.compile("-?\\d+(\\.\\d+)?px");
    private static final Pattern HEX = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*[\\d.]+\\s*,\\s*[\\d.]+\\s*,\\s*[\\d.]+\\s*(,\\s*[\\d.]+\\s*)?\\)");

    /** Whether the text is a colour. */
    public static boolean a(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        return "transparent".equalsIgnoreCase(s) || HEX.matcher(s).matches() || RGB.matcher(s).matches();
    }

    /** Whether the text is a plain number (dp). */
    public static boolean f(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /** Whether the text is a number of px. */
    public static boolean g(String text) {
        return text != null && PX.matcher(text.trim().toLowerCase()).matches();
    }

    /** The colour the text names, as an Android ARGB int. */
    public static int h(String text) {
        String s = text.trim();
        if ("transparent".equalsIgnoreCase(s)) {
            return Color.TRANSPARENT;
        }
        if (s.startsWith("#")) {
            String hex = s.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            long value = Long.parseLong(hex, 16);
            if (hex.length() == 8) {
                return (int) (((value & 0xFF) << 24) | (value >>> 8));
            }
            return (int) (0xFF000000L | value);
        }
        String[] parts = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
        int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
        return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }
}
