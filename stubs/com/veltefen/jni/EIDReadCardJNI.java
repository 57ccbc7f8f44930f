package com.veltefen.jni;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

/**
 * Stand-in for the eID reading library (the vendor's native card-reading engine, which talks to
 * the card over NFC and to the reading service). Neither the library nor the service can be had
 * here, so every read ends as one the service never answered: -1, with the result left as it was.
 */
public class EIDReadCardJNI {
    public static final EIDReadCardJNI INSTANCE = new EIDReadCardJNI();

    public static EIDReadCardJNI getInstance() {
        return INSTANCE;
    }

    public int readCardJNI(String appId, int port, String reqId, int readLength, long startTime, String sdkKey,
                           int mode, String terminalId, int terminalType, int cardType, byte[] cardData,
                           int getDataFromSdk, String deviceInfo, int timeout, VeltefenResult result,
                           int readPicture) {
        return -1;
    }
}
