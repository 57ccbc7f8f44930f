/*
 * Signs and sends a device-status payload as JSON over HTTPS POST, and provides the hashing
 * helpers it relies on. postDeviceStatus builds the body and calls getParamsSignature, which sorts
 * the top-level keys, Base64-encodes a key=value string and hashes it with md5. It then opens a
 * connection through openConnection, sends the body with writeJsonBody and reads the reply.
 * getSha256Fingerprint is shared with the certificate formatter, and closeQuietly handles every
 * stream cleanup.
 */
package com.didi.security.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static final String TAG = "HttpUtils";

    public static final String STATUS_URL = "https://framework.sec.miui.com/framework/device/status";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Must run before getResponseCode, because setDoOutput can no longer be changed once the
     * connection is made. getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    public static void writeJsonBody(HttpURLConnection conn, JSONObject json) throws IOException {

        byte[] bytesToWrite = json.toString().getBytes();
        if (bytesToWrite != null) {
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type", "application/json");
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.write(bytesToWrite);
            outputStream.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static String getSha256Fingerprint(X509Certificate cert) {
        try {
            // 创建SHA-256实例
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // 获取证书的编码字节
            byte[] encoded = cert.getEncoded();

            // 计算摘要
            byte[] sha256sum = digest.digest(encoded);

            // 将结果转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            // Each of the 32 digest bytes becomes two uppercase hex digits and a colon. For
            // example, bytes 0x0A and 0xFF give "0A:FF:", and once the final colon is trimmed the
            // full fingerprint is 95 characters.
            for (byte b : sha256sum) {
                hexString.append(String.format("%02X", b));
                hexString.append(":");
            }

            // 移除最后的冒号
            if (hexString.length() > 0) {
                hexString.setLength(hexString.length() - 1);
            }

            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String inputStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputStr.getBytes(StandardCharsets.UTF_8));
            // %032X pads the positive BigInteger to 32 hex digits. A digest that starts with zero
            // bytes therefore still gives a full-length uppercase string.
            return String.format("%1$032X", new BigInteger(1, md.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins key=value& pairs over the sorted keys, skipping values that are nested JSONObjects,
     * then appends SIGN_KEY. It Base64-encodes the UTF-8 bytes of that text without line wraps and
     * returns the uppercase MD5 of the Base64 string. For example, {b:2,a:1} becomes "a=1&b=2&"
     * followed by the key before encoding.
     */
    public static String getParamsSignature(JSONObject paramsJson) throws JSONException {
        // 获取请求参数
        StringBuilder data = new StringBuilder();

        Iterator<String> keys = paramsJson.keys();
        List<String> keyList = new ArrayList<>();
        while (keys.hasNext()) {
            keyList.add(keys.next());
        }
        // Sorting makes the signature independent of JSONObject iteration order, which is not
        // specified.
        keyList.sort(Comparator.naturalOrder());

        for (String key : keyList) {
            // Nested objects such as data and authenticity are left out of the signature. Strings,
            // numbers and any arrays are signed using their toString form.
            if (paramsJson.get(key) instanceof JSONObject) {
                continue;
            }
            data.append(key);
            data.append("=");
            data.append(paramsJson.get(key));
            data.append("&");
        }
        data.append(SIGN_KEY);

        data = new StringBuilder(Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return md5(data.toString());
    }

    public static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A stalled connect or read gives up after 15 seconds and surfaces as an IOException.
        // postDeviceStatus turns that into an empty result.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Wraps the payload with the app identity, a timestamp and a nonce, signs it and POSTs it as
     * JSON. It returns the response body on HTTP 200, and an empty string for any other status or
     * an I/O error. A JSONException while building the body is rethrown unchecked.
     */
    public static String postDeviceStatus(Context context, JSONObject data, JSONObject authenticity, String appId, String appKey, String pkgName) {

        JSONObject postDataJson = new JSONObject();
        try {
            postDataJson.put("data", data);
            postDataJson.put("authenticity", authenticity);
            postDataJson.put("pkgName", pkgName);
            postDataJson.put("appId", appId);
            postDataJson.put("appKey", appKey);
            postDataJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // This is a second clock read, so its number can differ from timestamp by a
            // millisecond. pkgName is appended directly after the digits.
            postDataJson.put("nonce", System.currentTimeMillis() + pkgName);
            // sign must be added last, because getParamsSignature covers only the keys already
            // present when it runs.
            postDataJson.put("sign", getParamsSignature(postDataJson));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpURLConnection con = null;
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        String result = "";
        int responseCode = 0;
        try {


            con = openConnection(new URL(STATUS_URL));
            con.setRequestMethod("POST");
            writeJsonBody(con, postDataJson);
            responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = con.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int byteRead;
                while ((byteRead = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, byteRead);
                }
                // The bytes are decoded with the platform default charset.
                result = bos.toString();
            }
        } catch (IOException e) {
            // network failure: return an empty result
        } finally {
            closeQuietly(in);
            closeQuietly(bos);
            if (con != null) {
                // Also closes the error stream, which is only present for error statuses;
                // closeQuietly ignores a null stream.
                closeQuietly(con.getErrorStream());
                con.disconnect();
            }
        }
        return result;
    }
}
