package com.didichuxing.bigdata.dp.locsdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * The location SDK's text and wire helpers: JSON string quoting, and the request body's steps,
 * gzip, a CRC32 checksum appended (big-endian), then Base64 (URL-safe on request). The other
 * names are those the callers use for the same steps.
 */
public class Const {

    /** The text as a JSON string literal, quotes included; null gives "". */
    public static String quote(String text) {
        if (text == null) {
            return "\"\"";
        }
        StringBuilder out = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    public static String toJsonString(String text) {
        return quote(text);
    }

    /**
     * A Wi-Fi name or address as shown: the quotes the platform puts around an SSID dropped, null
     * as "".
     */
    public static String g(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static byte[] gzip(String text) {
        return compress(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] gzip(byte[] data) {
        return compress(data);
    }

    public static byte[] encodePayload(byte[] data) {
        return compress(data);
    }

    /** The body with its CRC32 appended, four bytes big-endian. */
    public static byte[] wrapBody(byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        long value = crc.getValue();
        byte[] out = new byte[body.length + 4];
        System.arraycopy(body, 0, out, 0, body.length);
        for (int i = 0; i < 4; i++) {
            out[body.length + i] = (byte) (value >>> (24 - 8 * i));
        }
        return out;
    }

    /** The bytes in Base64, URL-safe when asked, with no line breaks. */
    public static byte[] encode(byte[] data, boolean urlSafe) {
        return Base64.encode(data, Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0));
    }

    public static byte[] encodeBody(byte[] data, boolean urlSafe) {
        return encode(data, urlSafe);
    }

    public static byte[] packPayload(byte[] data, boolean urlSafe) {
        return encode(data, urlSafe);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
