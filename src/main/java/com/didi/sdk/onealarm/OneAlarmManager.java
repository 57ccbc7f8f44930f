/*
 * Keeps a single process-wide instance that stores the host's OneAlarmContext, builds the alarm
 * RPC service and the audio recorder from it in init, and passes lifecycle events to one
 * registered callback. Until init succeeds, alarmService and recordManager are null, and the
 * getters that read the context return null or 0. The alarm state is a plain int that callers set
 * and read through the ALARM_STATE constants.
 */
package com.didi.sdk.onealarm;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.net.rpc.RpcServiceFactory;
import com.didi.sdk.onealarm.audio.AudioRecordManager;
import com.didi.sdk.onealarm.net.AlarmAPI;
import com.didi.sdk.onealarm.net.AlarmService;
import com.didi.sdk.onealarm.util.Logger;

public class OneAlarmManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static OneAlarmManager instance = null;

    private OneAlarmContext context;
    private RpcServiceFactory rpcServiceFactory;
    public AlarmService alarmService;
    private boolean isInited;
    private int alarmState;
    public static final int ALARM_STATE_DEFAULT = 0;
    public static final int ALARM_STATE_INALARM = 1;
    public static final int ALARM_STATE_CANCELALARM = 2;

    public static synchronized OneAlarmManager getInstance() {
        if (instance == null) {
            instance = new OneAlarmManager();
        }
        return instance;
    }

    private OneAlarmManager() {

    }

    public AudioRecordManager recordManager;

    /**
     * A null context throws before the try block, so that error is not swallowed. Only the first
     * successful call takes effect. If a step throws, the error is printed and isInited stays
     * false, so a later call runs init again, though this.context may already hold the new value.
     */
    public synchronized void init(Context context, OneAlarmContext oneAlarmContext) {
        if (oneAlarmContext == null) {
            throw new RuntimeException("oneAlarmContext can not be null");
        }
        try {
            if (!isInited) {
                // Assigned first because getAudioFilePath, used to build the recorder below, reads
                // this.context.
                this.context = oneAlarmContext;
                rpcServiceFactory = new RpcServiceFactory(context);
                Logger.setDebug(this.context.isTestEnv());
                // Test environments use a fixed test URL; all others use AlarmAPI.BASE_ALARM_URL.
                String baseUrl = this.context.isTestEnv() ? "http://common.rdtest.alarm.example/rd" : AlarmAPI.BASE_ALARM_URL;
                alarmService = rpcServiceFactory.newRpcService(AlarmService.class, baseUrl);
                // The AudioRecordManager constructor creates the recording directory if it is
                // missing.
                recordManager = new AudioRecordManager(getAudioFilePath());
                isInited = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is stored without being checked against the ALARM_STATE constants.
     */
    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public String getToken() {
        if (context != null) {
            return context.getToken();
        }
        return null;
    }

    public GeoPoint getLocation() {
        if (context != null) {
            return context.getLocation();
        }
        return null;
    }

    public String getAudioFilePath() {
        if (context != null) {
            return context.getAudioFilePath();
        }
        return null;
    }

    public String getAlvilixToken() {
        if (context != null) {
            return context.getAlvilixToken();
        }
        return null;
    }

    public String getAlvilixPid() {
        if (context != null) {
            return context.getAlvilixPid();
        }
        return null;
    }

    /**
     * Returns 0 when there is no context or no parameter object.
     */
    public int getProductId() {
        if (context != null) {
            OneAlarmContext.OneAlarmParam oneAlarmParam = context.getParam();
            if (oneAlarmParam != null) {
                return oneAlarmParam.productId;
            }
        }
        return 0;
    }

    /**
     * Joins the ids with commas and cuts the trailing comma, so [a, b] becomes a,b; a null or
     * empty list gives null.
     */
    public String getOid() {
        if (context != null) {
            OneAlarmContext.OneAlarmParam oneAlarmParam = context.getParam();
            if (oneAlarmParam != null) {
                if (oneAlarmParam.oids != null && oneAlarmParam.oids.size() > 0) {
                    String oid = "";
                    for (String str : oneAlarmParam.oids) {
                        oid = oid + str + ",";
                    }
                    return oid.substring(0, oid.length() - 1);
                }
            }
        }
        return null;
    }

    public String getSign() {
        return null;
    }

    public interface AlarmLifecycleCallbacks {
        void onPageIn();

        void onPageOut();

        void onAlarmStart();

        void onAlarmStop();

        void onRecordStart();

        void onRecordStop();
    }

    /**
     * A single slot: setCallback replaces any earlier callback, and null turns the notify methods
     * into no-ops.
     */
    private AlarmLifecycleCallbacks callback;

    public void setCallback(AlarmLifecycleCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Each notify method logs under the onealarm tag and forwards the event only when a callback
     * is set.
     */
    public void notifyAlarmStart() {
        if (callback != null) {
            Log.d("onealarm", "call onAlarmStart");
            callback.onAlarmStart();
        }
    }

    public void notifyAlarmStop() {
        if (callback != null) {
            Log.d("onealarm", "call onAlarmStop");
            callback.onAlarmStop();
        }
    }

    public void notifyRecordStart() {
        if (callback != null) {
            Log.d("onealarm", "call onRecordStart");
            callback.onRecordStart();
        }
    }

    public void notifyRecordStop() {
        if (callback != null) {
            Log.d("onealarm", "call onRecordStop");
            callback.onRecordStop();
        }
    }

    public void notifyPageIn() {
        if (callback != null) {
            Log.d("onealarm", "call notifyPageIn");
            callback.onPageIn();
        }

    }

    public void notifyPageOut() {
        if (callback != null) {
            Log.d("onealarm", "call notifyPageOut");
            callback.onPageOut();
        }
    }

    public boolean isInited() {
        return isInited;
    }
}
