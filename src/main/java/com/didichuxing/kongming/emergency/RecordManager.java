package com.didichuxing.kongming.emergency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.didichuxing.kongming.emergency.net.EmegencyService;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 报警记录: the record of each alarm the server let start (its event id, when it began and where
 * the driver was) goes to the service. The live alarm's upload tells the host that the danger was
 * reported, or, when it fails, that the report timed out. A record that failed to go is kept in
 * {@link PrefGlobal} and sent again by {@link #uploadPendingRecords()}.
 */
public final class RecordManager {

    static final String KEY_PENDING_RECORDS = "pending_records";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private RecordManager() {
    }

    /**
     * 初始化记录 of the alarm the server opened as eventId, and upload it.
     */
    public static void startTask(Context context, String eventId) {
        JSONObject record = new JSONObject();
        try {
            record.put("eventId", eventId);
            record.put("startTime", System.currentTimeMillis());
            AMapLocation location = Emergency.getUserInfoDelegate().getLocation();
            if (location != null) {
                record.put("lat", location.getLatitude());
                record.put("lng", location.getLongitude());
            }
        } catch (JSONException e) {
            LogWrapper.logErrorWithStack(IEmergency.LOG_TAG, "Record failed", e);
        }
        upload(record, true);
    }

    /**
     * 上传失败记录: each kept record is sent once more; the ones that fail again stay kept.
     */
    public static void uploadPendingRecords() {
        JSONArray pending;
        synchronized (RecordManager.class) {
            pending = readPending();
            PrefGlobal.putString(KEY_PENDING_RECORDS, null);
        }
        for (int i = 0; i < pending.length(); i++) {
            JSONObject record = pending.optJSONObject(i);
            if (record != null) {
                upload(record, false);
            }
        }
    }

    private static void upload(final JSONObject record, final boolean live) {
        EmegencyService service = EmegencyService.getInstance();
        if (service == null) {
            onUploadFailed(record, live, "service not initialized");
            return;
        }
        service.uploadRecord(toMap(record), new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                LogWrapper.logDebug(IEmergency.LOG_TAG, "Record uploaded: " + record.optString("eventId"));
                if (live) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            Emergency.notifyReported();
                        }
                    });
                }
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                onUploadFailed(record, live, error == null ? null : error.msg);
            }
        });
    }

    private static void onUploadFailed(JSONObject record, boolean live, String reason) {
        LogWrapper.logWarn(IEmergency.LOG_TAG, "Record upload failed: " + reason);
        synchronized (RecordManager.class) {
            JSONArray pending = readPending();
            pending.put(record);
            PrefGlobal.putString(KEY_PENDING_RECORDS, pending.toString());
        }
        if (live) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Emergency.notifyTimeout();
                }
            });
        }
    }

    private static JSONArray readPending() {
        String saved = PrefGlobal.getString(KEY_PENDING_RECORDS, null);
        if (saved != null) {
            try {
                return new JSONArray(saved);
            } catch (JSONException e) {
                LogWrapper.logWarn(IEmergency.LOG_TAG, "Dropped unreadable records: " + saved);
            }
        }
        return new JSONArray();
    }

    private static Map<String, Object> toMap(JSONObject record) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = record.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, record.opt(key));
        }
        return map;
    }
}
