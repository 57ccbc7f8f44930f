/*
 * Builds a signed query string for KOP requests from two sorted maps: kopMaps holds the public
 * parameters that appear in the URL, and singMaps holds entries that are only signed. Callers fill
 * them with put, putSignMap and buildSignMap, then call buildUrl. buildUrl merges kopMaps into
 * singMaps, hashes them with MD5 between two copies of the app secret, adds the result as sign and
 * URL-encodes every public value.
 */
package com.didichuxing.tracklib.component.http.kop;

import android.text.TextUtils;

import com.didichuxing.tracklib.common.Env;
import com.didichuxing.tracklib.util.CipherUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 构建KOP的Url String
 */

public class KOPBuilder {
    /** tpc方法名 */
    public static final String API_NAME = "api";
    /** tpc接口版本 */
    public static final String API_VERSION = "apiVersion";
    public static final String APP_KEY = "appKey";
    /** APP版本号 */
    public static final String APP_VERSION = "appVersion";
    /** 签名 */
    public static final String SIGN = "sign";
    /** 时间戳 */
    public static final String TIMESTAMP = "timestamp";
    public static final String TOKEN = "token";
    public static final String TTID = "ttid";
    /** 移动终端类型 */
    public static final String MOBILE_TYPE = "mobileType";
    /** 硬件ID */
    public static final String HW_ID = "hwId";
    /** 操作系统类型 */
    public static final String OS_TYPE = "osType";
    /** 操作系统版本 */
    public static final String OS_VERSION = "osVersion";

    private static final String TAG = "KOPBuilder";
    /** 公共参数 */
    private Map<String, String> kopMaps = new TreeMap<String, String>();
    /** 签名参数 */
    private Map<String, String> singMaps = new TreeMap<>();

    /**
     * 构建body map（非静态的public字段）
     */
    public static Map<String, String> buildBodyMap(Object body) {
        Map<String, String> bodyMap = new TreeMap<String, String>();
        if (body == null) {
            return bodyMap;
        }

        // getFields returns only public fields, inherited ones included, so private or protected
        // fields never reach the map.
        Field[] bodyEntryFields = body.getClass().getFields();
        for (Field field : bodyEntryFields) {
            field.setAccessible(true);
            // Static fields are skipped, so constants declared on the body class are left out.
            if (!((field.getModifiers() & Modifier.STATIC) > 0)) {
                try {
                    Object objValue = field.get(body);
                    // Fields whose name starts with $ and null values are dropped; other values
                    // become strings through String.valueOf, so 1.5 becomes "1.5".
                    if (!field.getName().startsWith("$") && objValue != null) {
                        bodyMap.put(field.getName(),
                                String.valueOf(objValue));
                    }
                } catch (Exception e) {
                    // 读取失败的字段忽略
                }
            }
        }
        return bodyMap;
    }

    /**
     * 根据md5算法，生成sign参数的值
     */
    private String buildSign() {
        // Public parameters overwrite sign-only entries that have the same key.
        singMaps.putAll(kopMaps);
        StringBuilder sb = new StringBuilder(Env.getAppSecret());
        // TreeMap order makes the input deterministic: secret S with {a=1, b=2} gives "Sa1b2S"
        // before hashing.
        for (Map.Entry<String, String> entry : singMaps.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append(value);
        }
        sb.append(Env.getAppSecret());
        String signValue = "";
        try {
            String signBase64 = sb.toString();
            // On any failure signValue stays empty, and put then stores it as "-1".
            signValue = CipherUtils.md5(signBase64.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signValue;
    }

    /**
     * 构建sign map
     */
    public void buildSignMap(Object body) {
        if(body == null){
            return;
        }
        Map<String,String> bodyMaps = buildBodyMap(body);
        singMaps.putAll(bodyMaps);
    }

    /**
     * 构建Url
     */
    public String buildUrl() {
        if(kopMaps == null || kopMaps.isEmpty()){
            return "";
        }

        // The sign is computed before SIGN is added, so on a first call its own value is not part
        // of the hashed input.
        String sign = buildSign();
        put(SIGN, sign);
        StringBuilder url = new StringBuilder();
        for (Map.Entry<String, String> entry : kopMaps.entrySet()) {
            String key = entry.getKey();
            String encodeValue = "";
            try {
                String value = entry.getValue();
                // Values are never null or empty here because put replaces them with "-1"; a
                // failed encoding leaves an empty value.
                encodeValue = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                // 编码失败时使用空值
            }
            url.append(key).append("=").append(encodeValue).append("&");
        }
        String urlStr = url.toString();
        // Drops the trailing ampersand: {appKey=k, sign=s} becomes "appKey=k&sign=s", with no
        // leading question mark.
        return urlStr.substring(0, urlStr.length() - 1);
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)){
            return;
        }

        // Null or empty values are stored as "-1", so every non-empty key is kept; a repeated key
        // overwrites the earlier value.
        if (TextUtils.isEmpty(value)) {
            value = "-1";
        }

        kopMaps.put(key, value);
    }

    /**
     * Same rules as put, but the entry only feeds the signature and never appears in the URL.
     */
    public void putSignMap(String key, String value) {
        if (TextUtils.isEmpty(key)){
            return;
        }

        if (TextUtils.isEmpty(value)) {
            value = "-1";
        }

        singMaps.put(key, value);
    }
}
