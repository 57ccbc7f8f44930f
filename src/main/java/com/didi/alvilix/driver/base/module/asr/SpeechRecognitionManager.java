/*
 * Runs speech recognition for a fragment. start requests RECORD_AUDIO through PermissionUtils. On
 * grant, record obtains the client lazily and starts recognition with an Intent of SDK options
 * plus a JSON parameter map of app, location and user data. On denial, the listener receives
 * onError(0, 1001, null). stop and cancel do nothing until a recording has created the client.
 */
package com.didi.alvilix.driver.base.module.asr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.speech.asr.VoiceClientStatusChangeListener;
import com.didi.speech.asr.VoiceRecognitionClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class SpeechRecognitionManager {
    private static final String TAG = "ASRManager";
    /**
     * Taken from the fragment's activity at construction, so the fragment should be attached when
     * this manager is built.
     */
    private Context mContext;
    private BaseFragment mFragment;
    private VoiceRecognitionClient mRecognitionClient;

    public SpeechRecognitionManager(BaseFragment fragment) {
        this.mContext = fragment.getActivity();
        this.mFragment = fragment;
    }

    private void checkPermissionAndRecord(final VoiceClientStatusChangeListener listener) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Recording proceeds only when the host activity is a BaseActivity; otherwise the call
        // only logs and the listener is never notified.
        if(!(mContext instanceof BaseActivity)){
            DJLog.logError(TAG, "context is not BaseActivity");
            return;
        }
        PermissionUtils.requestPermissionsFromFragment(mFragment, permissions,
                mContext.getString(R.string.permission_description_record), new EasyPermissions
                        .PermissionCallbacks() {

            @Override
            public void onPermissionsDenied(int i, @NonNull List<String> list) {
                // A denial is reported through the same listener as recognition errors, with 1001
                // as the error code.
                listener.onError(0, 1001, null);
            }

            @Override
            public void onPermissionsGranted(int i, @NonNull List<String> list) {
                record(listener);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {

            }
        });
    }

    private void record(final VoiceClientStatusChangeListener listener) {
        // The client is created on the first recording and reused for later start, stop and cancel
        // calls.
        if (mRecognitionClient == null)
            mRecognitionClient = VoiceRecognitionClient.getInstance(mContext);

        Intent intent = new Intent();
        // product id passed to the speech SDK
        intent.putExtra("pid", 40007);
        // The same raw sound is used as both the start cue and the end cue.
        intent.putExtra("sound_end", R.raw.dd_speech_asr);
        intent.putExtra("sound_start", R.raw.dd_speech_asr);
        intent.putExtra("vad_is_on", 1);
        // The raw map lets values of mixed types sit together: "datatype" is the string "2", while
        // "ordertype" and "new_session" are numbers in the resulting JSON.
        Map map = new HashMap();
        map.put("appversion", LogicProxy.getAppVersionName());
        map.put("sdkmaptype", "gaode");
        map.put("maptype", "gaode");
        map.put("datatype", "2");
        map.put("ordertype", 0);
        // getCurrentLocation is called once per coordinate and must return non-null here, or
        // building the parameters throws.
        map.put("plng", DDLocationManager.getInstance().getCurrentLocation().lng);
        map.put("plat", DDLocationManager.getInstance().getCurrentLocation().lat);
        map.put("user_id", LogicProxy.getUserId());
        map.put("phone", LogicProxy.getPhone());
        map.put("token", LogicProxy.getToken());
        map.put("new_session", 1);
        String json = new Gson().toJson(map);
        intent.putExtra("app_param", json);
        mRecognitionClient.startRecognition(intent, listener);
    }

    /**
     * Has no effect before record has created the client.
     */
    public void cancel() {
        if (mRecognitionClient != null)
            mRecognitionClient.cancelRecognition();
    }

    public void start(VoiceClientStatusChangeListener listener) {
        checkPermissionAndRecord(listener);
    }

    /**
     * Has no effect before record has created the client.
     */
    public void stop() {
        if (mRecognitionClient != null)
            mRecognitionClient.stopRecognition();
    }

}
