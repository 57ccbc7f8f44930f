/*
 * Single shared entry point for voice collection: it drives one lazily created speech recognition
 * client and asks the server for the driver's collection task. Recognition settings travel as
 * Intent extras, with per-request details packed as JSON under app_param, and status updates go to
 * the caller's listener. The task query returns nothing; its result or error is broadcast on the
 * event bus through EventPostListener. Stop and cancel do nothing until startVoiceRecognition has
 * created the client.
 */
package com.didichuxing.voicecollect;

import android.content.Intent;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.speech.R;
import com.didi.speech.asr.VoiceClientStatusChangeListener;
import com.didi.speech.asr.VoiceRecognitionClient;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.voicecollect.model.CollectTask;
import com.didichuxing.voicecollect.model.QueryTaskRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class VoiceCollectManager {

    public static final String LOG_TAG = "VoCollect";

    /**
     * Null until the first startVoiceRecognition call, which is why stop and cancel check it.
     */
    public VoiceRecognitionClient voiceClient;

    public static VoiceCollectManager getInstance() {
        // Holder's static field is created when Holder is first loaded, so the instance is built
        // on the first call without explicit locking.
        return Holder.instance;
    }

    public void startVoiceRecognition(VoiceClientStatusChangeListener listener, String num, int signUpRound) {
        if (voiceClient == null) {
            voiceClient = VoiceRecognitionClient.getInstance(BaseApplication.getApplication());
        }
        Intent intent = new Intent();
        intent.putExtra("pid", 10003);//用户模型
        intent.putExtra("sound_end", R.raw.dd_speech_asr);
        intent.putExtra("sound_start", R.raw.dd_speech_asr);
        intent.putExtra("vad_is_on", 0);//vad引擎
        // The driver may be absent; then cityId, uid and phone are left out of app_param.
        DJDriver djDriver = DJDriverManager.getInstance().getDriver();


        Map<String, Object> appParam = new HashMap<>();
        appParam.put("businessType", "261");//业务类型
        appParam.put("num", num);//口述语音中填写的工号
        appParam.put("round", String.valueOf(signUpRound));//轮次
        if (djDriver != null) {
            appParam.put("cityId", djDriver.cityId);
            appParam.put("uid", djDriver.did);
            appParam.put("phone", djDriver.phone);
        }
        intent.putExtra("app_param", new Gson().toJson(appParam));

        voiceClient.startRecognition(intent, listener);
    }

    public void stopVoiceRecognition() {
        if (voiceClient != null) voiceClient.stopRecognition();
    }

    public void cancelVoiceRecognition() {
        if (voiceClient != null) voiceClient.cancelRecognition();
    }

    public void queryVoiceState() {
        QueryTaskRequest req = new QueryTaskRequest();
        DJDriver djDriver = DJDriverManager.getInstance().getDriver();
        // With no driver the request goes out with did 0.
        req.did = djDriver == null ? 0 : djDriver.did;
        // The anonymous TypeToken subclass keeps the generic ResponseBean<CollectTask> type for
        // parsing; the listener posts the parsed body or the error to the event bus.
        HttpManager.getInstance().post(req, "lj.c.d.getVoiceState", new EventPostListener<ResponseBean<CollectTask>>()
                , new TypeToken<ResponseBean<CollectTask>>() {
        }.getType(), "1.0.0"
        );
    }

    public static class Holder {
        public static VoiceCollectManager instance = new VoiceCollectManager();
    }

    private VoiceCollectManager() {
    }
}
