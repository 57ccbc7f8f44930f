/*
 * Public reader facade for the SDK: it stores settings in static ReaderConfig fields, registers
 * the result listener and hands reads to CardReadController for network reads or to
 * NfcReadController for NFC tags. Three setters derive a device serial from a model string, a
 * helper call or a system info provider, and each of them passes it through applyDeviceSn, which
 * enforces the 17 character limit. Invalid settings are reported through onInitFailed instead of
 * being thrown. release sets the released flag that the read loop checks and drops the listener.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.idocr.sdk.util.UnionpayUtil;

import org.json.JSONObject;

/**
 * 读卡器操控类
 */
public class EidReader extends BaseReader {
    public static EidReader instance;

//单例懒加载
    public static EidReader getInstance() {
        if (instance == null) {
            synchronized (EidReader.class) {
                if (instance == null) {
                    instance = new EidReader();
                }
            }
        }

        return instance;
    }
//初始化
    public VelteFenSE init(VeltefenInitParams params ,OnEidInitListener listener) {
        LogUtil.log(" init", LogUtil.LEVEL_INFO);
        String key = params.getKey();
        String getwayUrl = params.getGatewayUrl();

        initialize(params.getContext(), key, getwayUrl, params.getPort(), params.getSecondaryPort(), listener);
        return instance;
    }

    @Override
    public void setFrId(boolean type) {
        ReaderConfig.frId = type;
    }

    @Override
    public void setUnionpayVehicleSn() {
        LogUtil.log("setUnionpay_vehicle_sn", LogUtil.LEVEL_INFO);
        try {
            String vehicle_sn = UnionpayUtil.getVehicleSn();
            // Serials longer than 17 characters are cut to their last 17. Example: a 20 character
            // serial keeps characters 4 to 20. Shorter, empty or null values go to applyDeviceSn
            // unchanged, and it rejects the empty ones.
            if (!TextUtils.isEmpty(vehicle_sn) && vehicle_sn.length() > 17) {
                vehicle_sn = vehicle_sn.substring(vehicle_sn.length() - 17);
                applyDeviceSn(vehicle_sn);
            } else {
                applyDeviceSn(vehicle_sn);
            }
        } catch (Exception e) {
            onInitFailed(-13004);
            ReaderConfig.deviceSn = null;
        }
    }

    @Override
    public String getUnionpayVehicleSn() {
        String pay_vehicle_sn = null;
        LogUtil.log("getUnionpay_vehicle_sn", LogUtil.LEVEL_INFO);
        try {
            pay_vehicle_sn = UnionpayUtil.getVehicleSn();
        } catch (Exception e) {
            LogUtil.error(e);
        }
        // Returns null when the lookup throws.
        return pay_vehicle_sn;
    }

    @Override
    public void setGetDataFromSdk(boolean dns_enable) {
        LogUtil.log("setGetDataFromSdk", LogUtil.LEVEL_INFO);
        ReaderConfig.getDataFromSdk = dns_enable;
    }

    @Override
    public void setReadPicture(boolean read_image_enable) {
        LogUtil.log("setReadPicture", LogUtil.LEVEL_INFO);
        ReaderConfig.readPicture = read_image_enable;
    }
//设置读卡次数，负数忽略
    @Override
    public void setReadCount(int readCount) {
        LogUtil.log("setReadCount--count", LogUtil.LEVEL_INFO);
        if (readCount >= 0) {
            ReaderConfig.readCount = readCount;
        }
    }
//设置日志回调
    @Override
    public void getEidLog(EidLogCallBack callBack) {
        LogUtil.log("getEidLog", LogUtil.LEVEL_INFO);
        // Registering the callback also turns LogUtil output on.
        LogUtil.enabled = true;
        LogUtil.callBack = callBack;
    }

    @Override
    public void setCheckMode(boolean isCheckIt) {
        if (isCheckIt) {
            ReaderConfig.checkMode = 18;
        } else {
            ReaderConfig.checkMode = 8;
        }
    }

//设置并且判断设备类型
    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public boolean setDeviceType(int device_type) {
        // Always clears the stored serial first, so a serial has to be set again after a type
        // change. Type -1 needs no check, type 1 needs a hardware serial, type 0 needs a readable
        // device id, and any other type returns false.
        LogUtil.log("setDeviceType:" + device_type, LogUtil.LEVEL_INFO);
        ReaderConfig.deviceType = device_type;
        ReaderConfig.deviceSn = null;
        if (device_type == -1) {
            return true;
        } else if (device_type == 1) {
            String model = DeviceInfo.getSerialNumber();
            // Rejects a serial that contains lowercase unknown or equals it in any case. Example:
            // Unknown upper-cases to UNKNOWN and fails, and an empty string fails the first test.
            return !TextUtils.isEmpty(model) && !model.contains("unknown") && !model.toUpperCase().equals("UNKNOWN");
        } else if (device_type == 0) {
            Context context = ReaderConfig.context;
            if (context == null) {
                return false;
            } else {
                // "phone" is the telephony service name. A missing permission or any other error
                // from getDeviceId counts as no id, so the method returns false.
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                String imei = null;
                if (tm != null) {
                    try {
                        imei = tm.getDeviceId();
                    } catch (Exception e) {
                        imei = null;
                    }
                }

                return !TextUtils.isEmpty(imei);
            }
        } else {
            return false;
        }
    }

    @Override
    public void readIDCard(Intent intent, OnGetResultListener onGetResultListener) {
        LogUtil.log("readIDCard--type--intent", LogUtil.LEVEL_INFO);
        // Only extracts the tag; the time gap and listener checks are done by the Tag overload.
        Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        readIDCard(tag, onGetResultListener);
    }

    @Override
    public void readIDCard(VelteFenReadCardCallBack reader, OnGetResultListener onGetResultListener) {
        LogUtil.log("readIDCard--type", LogUtil.LEVEL_INFO);
        // Without a listener the read never starts and -13008 is reported. Otherwise read type 1
        // is requested through CardReadController.
        if (onGetResultListener == null) {
            onReadFailed(-13008);
        } else {
            setResultListener(onGetResultListener);
            CardReadController.getInstance().readCard(1, reader);
        }
    }

    @Override
    public void setReadLength(int length) {
        LogUtil.log("setReadLength--length", LogUtil.LEVEL_INFO);
        // Accepts 20 to 250 inclusive. Any other value resets to 128 and reports -13009; for
        // example, 10 and 300 both become 128.
        if (length >= 20 && length <= 250) {
            ReaderConfig.readLength = length;
        } else {
            ReaderConfig.readLength = 128;
            onInitFailed(-13009);
        }
    }
//设置设备sn
    @Override
    public void setDeviceSn(Context context, int deviceType) {
        // context and deviceType are not used. The serial is the model from DeviceInfoSource,
        // which here is the two character N6, so it is accepted unchanged.
        LogUtil.log("setDeviceSn", LogUtil.LEVEL_INFO);

        try {

           String sn= DeviceInfoSource.getSource().getModel();

            if (!TextUtils.isEmpty(sn) && sn.length() > 17) {
                sn = sn.substring(sn.length() - 17);
                applyDeviceSn(sn);
            } else {
                applyDeviceSn(sn);
            }
        } catch (Exception e) {
            onInitFailed(-13004);
            ReaderConfig.deviceSn = null;
        }
    }

    @Override
    public void setUnionpaySn(Context context) {
        LogUtil.log("setUnionpaySn", LogUtil.LEVEL_INFO);
        try {
            String baseInfo = PayServiceManager.getBaseSysInfo(context);


            // The info text must be JSON holding an SN key. getString throws JSONException when
            // the key is missing, and that, like any parse failure, ends in the -13004 branch.
            JSONObject baseInfoObj =new JSONObject(baseInfo);
            String sn=baseInfoObj.getString("SN");

            if (!TextUtils.isEmpty(sn) && sn.length() > 17) {
                sn = sn.substring(sn.length() - 17);
                applyDeviceSn(sn);
            } else {
                applyDeviceSn(sn);
            }
        } catch (Exception e) {
            onInitFailed(-13004);
            ReaderConfig.deviceSn = null;
        }
    }
//距上次读卡不足500毫秒时忽略
    @Override
    public void readIDCard(Tag tag, OnGetResultListener onGetResultListener) {
        LogUtil.log("readIDCard--type--tag", LogUtil.LEVEL_INFO);
        // A lastReadTime of 0 means there was no previous read. Example: a last read at 1000 ms
        // and a current time of 1300 ms give 300, which is below 500, so the call is dropped with
        // no callback.
        if (ReaderConfig.lastReadTime == 0L || System.currentTimeMillis() - ReaderConfig.lastReadTime >= 500L) {
            if (onGetResultListener == null) {
                onReadFailed(-13008);
            } else {
                setResultListener(onGetResultListener);
                // The Tag is passed with a null Intent, so NfcReadController uses it directly.
                NfcReadController.getInstance().readNfcCard((Intent) null, tag);
            }
        }
    }

    @Override
    public String setZKSn(SnProvider snProvider) {
        LogUtil.log("setZKSn", LogUtil.LEVEL_INFO);
        // A null provider, or one whose get throws, clears the serial, reports -13004 and returns
        // an empty string.
        if (snProvider == null) {
            onInitFailed(-13004);
            ReaderConfig.deviceSn = null;
            return "";
        } else {
            try {
                snProvider.get();
            } catch (Exception e) {
                onInitFailed(-13004);
                ReaderConfig.deviceSn = null;
                return "";
            }

            // 获取到序列号后的处理未提供
            throw null;
        }
    }
//设置设备sn
    public final void applyDeviceSn(String sn) {
        LogUtil.log("setDeviceSn" + sn, LogUtil.LEVEL_DEBUG);
        // Accepts only 1 to 17 characters, which is why callers cut long serials first. A valid
        // serial also forces deviceType to 0. Empty, null or longer values clear the serial and
        // report -13004.
        if (!TextUtils.isEmpty(sn) && sn.length() <= 17) {
            ReaderConfig.deviceSn = sn;
            ReaderConfig.deviceType = 0;
        } else {
            onInitFailed(-13004);
            ReaderConfig.deviceSn = null;
        }
    }

    //释放资源
    @Override
    public void release() {
        LogUtil.log("release", LogUtil.LEVEL_INFO);
        try {
            // released is set first so the read thread stops at the top of its next pass. If close
            // throws, the error is only logged and resultListener stays set.
            ReaderConfig.released = true;
            NfcConnection.getInstance().close();
            resultListener = null;
        } catch (Exception e) {
            LogUtil.error(e);
        }

    }
}
