/*
 * Maps IVoiceAssistant calls onto a speech AssistantClient and turns that client's listener events
 * into IVoiceFunctionCallback calls. The constructor builds one client and one anonymous listener.
 * startVA and wakeUpVA pass that same listener to the client on every call, so every session
 * reports through the callback given at construction. Both start paths first add the user and city
 * ids to the parameter map, and they switch the microphone off when another recording is already
 * running. cancelVA, stopVA and unInitVA forward straight to the client.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.content.Context;
import android.content.Intent;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.util.Utils;
import com.maprepo.settinguserinfo.UserInfos;
import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.factory.AssistantClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a speech client; if client creation throws, the failure is logged, the client stays null
 * and every operation does nothing.
 */
public class DidiVoiceAssistant extends DefaultVoiceAssistant {
    private static final String TAG = "DidiVoiceAssistant";

    private AssistantClient assistantClient;
    private DriverSpeechListener assistantListener;

    public DidiVoiceAssistant(final Context context, final IVoiceFunctionCallback callback) {
        super();
        // Any exception here is logged, leaving the client and listener null.
        try {
            // The client is built from the application context rather than the given one, under
            // the client name mapClient. A throw here also skips building the listener, so both
            // fields stay null.
            assistantClient = DriverSpeechServer.getInstance(context.getApplicationContext()).createClient("mapClient");
            assistantListener = new DriverSpeechListener() {
                @Override
                public Intent configCallBack() {
                    // Returns the configuration the client asks for: a pid chosen by
                    // Utils.isPsnger(), and an app_param extra that is always an empty JSON object
                    // serialized to a string.
                    Intent intent = new Intent();
                    if (Utils.isPsnger()) {
                        intent.putExtra("pid", 27001);
                    } else {
                        intent.putExtra("pid", 27000);
                    }

                    JSONObject appParam = new JSONObject();
                    intent.putExtra("app_param", appParam.toString());

                    return intent;
                }

                @Override
                public void onEventStatusChange(int status, Object object) {
                    // Each of the six handled status codes maps to one callback method, and 1001,
                    // 1005 and 1007 are also logged. Any other status is dropped without logging,
                    // and so is every status when callback is null.
                    if (callback != null) {
                        switch (status) {
                            case 1001:
                                // 可以开始说话
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Ready: 1001");
                                callback.onReadyToListen();
                                break;
                            case 1005:
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Record_End: 1005");
                                // 说话结束，开始处理
                                callback.onRecordEnd();
                                break;
                            case 1007:
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Results: 1007");
                                callback.onRecordResult(object);
                                break;
                            case 1006:
                                // 中间结果
                                callback.onRecordPartialResult(object);
                                break;
                            case 2002:
                                callback.onWakeUp();
                                break;
                            case 1003:
                                // The event object is cast straight to float, so this status needs
                                // a Float payload.
                                callback.onWaveChange((float) object);
                                break;
                        }
                    }
                }

                @Override
                public void onError(int errorId, Object object) {
                    if (callback != null) {
                        callback.onError(errorId);
                    }
                }
            };
        } catch (Exception e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "create client failed: " + e);
        }
    }

    /**
     * 设置参数（用户id和城市id）
     *
     * @param map
     */
    private void fillParams(Map map) {
        // Writes into the map it is given, so callers of startVA and wakeUpVA see uid and urbo
        // added to their own map. Any values already under those keys are replaced.
        if (map == null) return;
        map.put("uid",  UserInfos.a().b().getUserId());
        map.put("urbo", UserInfos.a().b().getCityId());
    }

    @Override
    public void cancelVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "cancelVA" );
            assistantClient.cancel();
        }
    }

    @Override
    public void startVA(Map map) {
        // With no client this call does nothing. A null map is replaced by a new HashMap so that
        // the ids can still be added.
        if (assistantClient != null) {
            if (map == null) {
                map = new HashMap();
            }
            fillParams(map);
            // When AudioRecordManagerWrapper reports an active recording, useMic is set to false.
            // Otherwise the key is left as the caller set it, or left absent.
            boolean outerrecording = AudioRecordManagerWrapper.isRecording();
            NaviAssistantLogger.getInstance().log2sd(TAG, "startVA outerrecording=" + outerrecording);
            if (outerrecording) {
                map.put("useMic", false);
            }

            // start receives the listener built in the constructor. wakeUpVA prepares the map the
            // same way but calls startAsr with that same listener.
            assistantClient.start(assistantListener, map);
        }
    }

    @Override
    public void stopVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "stopVA" );
            assistantClient.stop();
        }
    }

    @Override
    public void unInitVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "unInitVA" );
            assistantClient.release();
        }
    }

    @Override
    public void wakeUpVA(Map map) {
        // Uses the same null-client guard, map creation and microphone rule as startVA. Here the
        // log line is written after the map is updated.
        if (assistantClient != null) {
            if (map == null) {
                map = new HashMap();
            }
            fillParams(map);
            boolean outerrecording = AudioRecordManagerWrapper.isRecording();
            if (outerrecording) {
                map.put("useMic", false);
            }
            NaviAssistantLogger.getInstance().log2sd(TAG, "wakeUpVA outerrecording=" + outerrecording);
            assistantClient.startAsr(assistantListener, map);
        }
    }
}
