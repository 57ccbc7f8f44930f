/*
 * Supplies the audio recorder SDK with this app's settings through getter callbacks: upload
 * endpoints, login identity, the current order id, cache location, segment and storage limits, and
 * a filtering logger. Many values are constants. Identity comes from OneLoginFacade and
 * LogicProxy, and the order id is read from Hummer storage under a fixed namespace and key. The
 * only mutable state is the static audioCacheDir, which is filled on the first getAudioCacheDir
 * call and reused afterwards.
 */
package com.didi.alvilix.driver.logic.safety;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.module.Storage;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.mivalio.alvilix.driver.common.Env;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@ServiceProvider(value = AudioRecordContext.class, alias = "alvilix_driver")
public class RecordContextImpl implements AudioRecordContext {

    public static final String TAG = "RecordContextImpl";
    public static final String CALLER_NAME = "record_in_trip";
    public static final String PRODUCT_ID = "261";
    public static final String SERVICE_ALIAS = "alvilix_driver";

    /**
     * The three storage limits are handed to the SDK unchanged by getStorageTotalSize,
     * getStorageBufferSize and getStorageClearSize. The SDK defines their units.
     */
    public static final int STORAGE_TOTAL_SIZE = 500;
    public static final int STORAGE_BUFFER_SIZE = 50;
    public static final int STORAGE_CLEAR_SIZE = 30;

    public static final int LEAST_RECORD_SIZE = 10;

    /**
     * 5 * 60 * 1000 = 300000 ms, so recordings are split into five-minute segments.
     */
    public static final int SEGMENT_DURATION = 5 * 60 * 1000;

    /**
     * The field is static and public, so one value is shared by all instances. getAudioCacheDir
     * assigns it only while it is null or empty.
     */
    public static String audioCacheDir;

    /**
     * Sent as access_key_id in getCommonParams.
     */
    public static final int ACCESS_KEY_ID = 3201;

    @Override
    public boolean debugable() {
        return true;
    }

    @NonNull
    @Override
    public String getSensitiveWordsUploadUrl() {
        return Env.getSensitiveWordsUploadUrl();
    }

    @NonNull
    @Override
    public String getUploadUrl() {
        return Env.getRecordUploadUrl();
    }

    @Override
    public String getUserToken() {
        return OneLoginFacade.getStore().getToken();
    }

    @Override
    public String getUserId() {
        return String.valueOf(OneLoginFacade.getStore().getUid());
    }

    @NonNull
    @Override
    public String getUserPhone() {
        return LogicProxy.getPhone();
    }

    @NonNull
    @Override
    public String getBusinessId() {
        return PRODUCT_ID;
    }

    @Override
    public String getProductId() {
        return PRODUCT_ID;
    }

    @NonNull
    @Override
    public Context getAppContext() {
        return DJApplication.getContext();
    }

    @Override
    public String getOrderIds() {
        // Reads CURRENT_RECORD_OID from Hummer's default namespace. The cast throws
        // ClassCastException if a non-String value is stored under that key.
        String oid = (String) Storage.get("_HUMMER_SDK_NAMESPACE_DEFAULT_", "CURRENT_RECORD_OID");
        PLog.j(TAG, "[getOrderIds] return " + oid);
        // A null or empty id is still returned. Before that, an Omega event
        // tech_record_params_oid_error is tracked with LogicProxy.getOrderId2() attached as c_oid.
        if (TextUtils.isEmpty(oid)) {
            Event event = Omega.newEvent("tech_record_params_oid_error");
            event.putAttr("c_oid", LogicProxy.getOrderId2());
            Omega.trackEvent(event);
            PLog.c(TAG, "[getOrderIds] error is empty");
        }
        return oid;
    }

    @Override
    public String getNeedUploadOid() {
        return "";
    }

    @Override
    public String getNeedUploadAsrOid() {
        return "";
    }

    @NonNull
    @Override
    public String getAudioCacheDir() {
        // Builds <filesDir>/DDAudioFile from the application context on first use. This method
        // only builds the path; it does not create the directory.
        if(TextUtils.isEmpty(audioCacheDir)) {
            audioCacheDir = DJApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "DDAudioFile";
        }
        return audioCacheDir;
    }

    @NonNull
    @Override
    public String getCaller() {
        return CALLER_NAME;
    }

    @Override
    public long getAudioExpiredDuration() {
        // This is two weeks in ms: 2 * 7 * 24 * 60 * 60 * 1000 = 1209600000. It is computed in int
        // and widened to long, and it stays below Integer.MAX_VALUE (2147483647), so it does not
        // overflow.
        return 2 * 7 * 24 * 60 * 60 * 1000;
    }

    @Override
    public int getAudioSegmentDuration() {
        return SEGMENT_DURATION;
    }

    @Override
    public int getClientType() {
        return 1;
    }

    @Override
    public boolean isRealUpload() {
        return true;
    }

    @Override
    public int getUtcOffsetInMinutes() {
        // Uses the zone's standard offset plus any daylight saving offset now in effect. For example, UTC+8
        // gives 28800000 ms / 60000 = 480.
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (60 * 1000);
    }

    @Nullable
    @Override
    public String getExtraJson() {
        return null;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // Each call builds a new map holding the app version name and ACCESS_KEY_ID (3201).
        Map<String, Object> map = new HashMap<>();
        map.put("app_version", LogicProxy.getAppVersionName());
        map.put("access_key_id", ACCESS_KEY_ID);
        return map;
    }

    @Override
    public Logger getLogger() {
        // Each call returns a new anonymous logger that forwards to PLog under TAG.
        return new Logger() {
            @Override
            public void log(String msg) {
                // Drops messages that contain BinderRecordStateListener or RecordBinder. Null or
                // empty messages are still forwarded.
                if (TextUtils.isEmpty(msg) || (!msg.contains("BinderRecordStateListener") && !msg.contains("RecordBinder"))) {
                    PLog.a(TAG, msg);
                }
            }

            @Override
            public void log(String msg, Throwable throwable) {
                // A null throwable gives an empty suffix. A null msg becomes the text "null"
                // through string concatenation.
                String str = msg + "，throwable = " + (throwable != null ? throwable.toString() : "");
                PLog.a(TAG, str);
            }
        };
    }

    @Override
    public int getLeastRecordSize() {
        return LEAST_RECORD_SIZE;
    }

    @Override
    public int getStorageTotalSize() {
        return STORAGE_TOTAL_SIZE;
    }

    @Override
    public int getStorageBufferSize() {
        return STORAGE_BUFFER_SIZE;
    }

    @Override
    public int getStorageClearSize() {
        return STORAGE_CLEAR_SIZE;
    }

    @NonNull
    @Override
    public int getMaxUploadRetryCount() {
        return 10;
    }

    @Override
    public boolean isNeedCacheAsr() {
        return false;
    }

    @Override
    public UploadService getUploadService() {
        // No UploadService is supplied from this context.
        return null;
    }

    @Override
    public boolean isDisableComplete() {
        return false;
    }

    @Override
    public boolean speechDetectEnable() {
        return true;
    }

    @Override
    public boolean isBluetoothRecordEnable() {
        return true;
    }

    @Nullable
    @Override
    public String getLanguage() {
        return null;
    }
}
