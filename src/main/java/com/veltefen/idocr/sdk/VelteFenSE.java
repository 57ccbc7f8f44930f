package com.veltefen.idocr.sdk;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;

import com.veltefen.idocr.reader.SnProvider;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

/**
 * The eID card reader a business holds after init: its settings, the reads from an NFC tag, an
 * intent or an external reader, and release.
 */
public interface VelteFenSE {
    void setFrId(boolean type);

    void setUnionpayVehicleSn();

    String getUnionpayVehicleSn();

    void setGetDataFromSdk(boolean enabled);

    void setReadPicture(boolean enabled);

    void setReadCount(int readCount);

    void getEidLog(EidLogCallBack callBack);

    void setCheckMode(boolean isCheckIt);

    boolean setDeviceType(int deviceType);

    void readIDCard(Intent intent, OnGetResultListener listener);

    void readIDCard(VelteFenReadCardCallBack reader, OnGetResultListener listener);

    void readIDCard(Tag tag, OnGetResultListener listener);

    void setReadLength(int length);

    void setDeviceSn(Context context, int deviceType);

    void setUnionpaySn(Context context);

    String setZKSn(SnProvider snProvider);

    void release();
}
