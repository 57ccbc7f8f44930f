package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Build;

import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The eID reader's settings and the state of the read in progress, shared by the reader's
 * controllers.
 */
public class ReaderConfig {
    public static Context context;

    /** The app's key at the reading service. */
    public static String appId;
    public static String sdkKey;
    /** The reading service's host, its resolved address, the read port and the report port. */
    public static String host;
    public static String ip;
    public static int port;
    public static int tcpPort;
    /** Milliseconds a connection to the service may take. */
    public static int timeout = 10000;

    /** 0 while ready; else the code of what failed at init, reported to reads. */
    public static int errorCode = -13001;
    public static boolean initialized;

    public static String deviceSn;
    /** -1 checks no device, 0 the set serial, 1 the hardware serial. */
    public static int deviceType = -1;
    public static String terminalId;
    public static int terminalType;
    public static int cardType;
    /** 18 checks the card's data, 8 does not. */
    public static int checkMode = 8;
    public static boolean frId;

    public static boolean getDataFromSdk;
    public static boolean readPicture;
    public static int readLength = 128;
    public static int readCount = 1;
    /** 1 reads once per call, 2 reads through an external reader. */
    public static int readType = 1;
    public static boolean forceRead;
    public static VelteFenReadCardCallBack readCardCallBack;
    public static byte[] cardData;

    public static boolean nfcMode;
    public static boolean reading;
    public static boolean released;
    public static boolean hasResponse;
    public static int retryCount;
    public static String reqId;
    public static long readStartTime;
    public static long lastReadTime;

    public static boolean isInitialized() {
        return initialized && context != null;
    }

    /**
     * The terminal's facts the service checks a read against.
     */
    public static String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("deviceSn", deviceSn == null ? "" : deviceSn);
            info.put("deviceType", deviceType);
            info.put("checkMode", checkMode);
            info.put("frId", frId);
        } catch (JSONException e) {
            LogUtil.error(e);
        }
        return info.toString();
    }
}
