/*
 * Wraps a recognition client that is created lazily for a host fragment. startListening first asks
 * for microphone permission. Once permission is granted, it builds an Intent with sound and
 * voice-activity settings and a JSON block of driver and location data, then starts recognition.
 * cancel and stop forward to the client only after it has been created. The listener passed in
 * receives both the client's callbacks and a synthetic error when permission is refused.
 */
package com.didichuxing.voicecollect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.logic.DJDriverManager;
import com.didi.alvilix.driver.module.model.DJDriver;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;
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
     * Taken from the fragment's activity at construction and reused for strings and client
     * creation.
     */
    private Context context;

    private VoiceRecognitionClient client;

    private DJNAFragment fragment;

    public SpeechRecognitionManager(DJNAFragment fragment) {
        context = fragment.getActivity();
        this.fragment = fragment;
    }

    private void checkPermissionAndStart(final VoiceClientStatusChangeListener listener) {
        String[] perms = new String[] {Manifest.permission.RECORD_AUDIO};
        PermissionUtils.requestPermissions(fragment, perms, context.getString(R.string.permission_description_record),
                new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        startRecognition(listener);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        // A refusal is reported through the same listener as recognition failures,
                        // with error code 1001, so callers handle both on one path.
                        listener.onError(0, 1001, null);
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                           @NonNull int[] grantResults) {

                    }
                });
    }

    private void startRecognition(final VoiceClientStatusChangeListener listener) {
        // The client is created on the first start and kept for later cancel and stop calls. Until
        // then, those methods do nothing.
        if(client == null) {
            client = VoiceRecognitionClient.getInstance(context);
        }


        Intent intent = new Intent();
        intent.putExtra("pid", 40007);
        // The same raw sound resource is used for both start and end.
        intent.putExtra("sound_end", com.didi.speech.R.raw.dd_speech_asr);
        intent.putExtra("sound_start", com.didi.speech.R.raw.dd_speech_asr);

        intent.putExtra("vad_is_on", 1);

        Map<String, Object> requestMap = new HashMap<>();

        DJDriver driver = DJDriverManager.getInstance().getDriver();
        // Without a driver, the identity keys are left out of the JSON, while the location and
        // fixed keys are still sent.
        if(driver != null) {
            requestMap.put("cityid", driver.cityId);
            requestMap.put("user_id", driver.did);
            requestMap.put("phone", driver.phone);
            requestMap.put("token", driver.token);
        }

        // Coordinates come from the current location at the moment recognition starts.
        requestMap.put("plng", DDLocationManager.getInstance().getCurrentLocation().lng);
        requestMap.put("plat", DDLocationManager.getInstance().getCurrentLocation().lat);
        requestMap.put("appversion", "6.7.1");
        requestMap.put("sdkmaptype", "gaode");
        requestMap.put("maptype", "gaode");
        requestMap.put("datatype", "2");
        requestMap.put("ordertype", 0);
        requestMap.put("new_session", 1);


        // Gson turns the map into one JSON string sent as the app_param extra. Because it is a
        // HashMap, the key order in the string is not fixed.
        String requestJson = new Gson().toJson(requestMap);
        intent.putExtra("app_param", requestJson);

        client.startRecognition(intent, listener);
    }

    // 确保在不需要语音时即时cancel，释放麦克风。
    public void cancel() {
        if(client != null) {
            client.cancelRecognition();
        }
    }

    /**
     * Returns before recognition begins, because the client is started only from the
     * permission-granted callback.
     */
    public void startListening(final VoiceClientStatusChangeListener listener) {
        checkPermissionAndStart(listener);
    }

    /**
     * Unlike cancel, this calls stopRecognition. Both methods do nothing before the first start.
     */
    public void stop() {
        if(client != null) {
            client.stopRecognition();
        }
    }
}
