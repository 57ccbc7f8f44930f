/*
 * Plugs face recognition into the component framework under the alias "FACE". start reads request
 * values from the Bundle into a DiFaceParam, builds a callback and initializes DiFace, and
 * onResume launches recognition with what start stored. start must therefore run before onResume,
 * because faceParam and faceCallback stay null until then. The callback turns DiFace's result into
 * a three-way status plus a JSON body and passes both to the listener.
 */
package com.didichuxing.diface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = DFComponentImpl.COMPONENT_ALIAS, value = Component.class)
public class DFComponentImpl extends AbsComponent {
    public static final String COMPONENT_ALIAS = "FACE";

    /**
     * Both fields carry state from start to onResume.
     */
    public DiFaceParam faceParam;
    public DiFace.IDiFaceCallback faceCallback;

    @Override
    public void start(final Context context, Bundle data, final ComponentListener listener) {
        new StringBuilder().append("onCreate called, listener======").append(listener);

        DiFaceConfig config = new DiFaceConfig.Builder()
                .setContext(context.getApplicationContext())
                .setDebug(data.getBoolean("debug"))
                .setDebugEnv(data.getString("debugEnv"))
                .build();


        String token = data.getString("token");
        // Bundle.getInt returns 0 for a missing key, and the same holds for colorStyle below.
        int bizCode = data.getInt("bizCode");
        String sessionId = data.getString("sessionId");
        final String userInfo = data.getString("userInfo");
        String dataParam = data.getString("data");
        int colorStyle = data.getInt("colorStyle");
        String note1 = data.getString("note1");
        String note2 = data.getString("note2");
        // A missing host becomes "" rather than null.
        String host = data.getString("host", "");

        faceParam = new DiFaceParam();
        faceParam.setToken(token);
        faceParam.setBizCode(bizCode);
        faceParam.setSessionId(sessionId);
        faceParam.setUserInfo(userInfo);
        faceParam.setData(dataParam);
        faceParam.setColorStyle(colorStyle);
        // note1 and note2 are the guide hint texts shown to the user, passed as a pair.
        faceParam.setGuideHintTexts(note1, note2);
        faceParam.setHost(host);
        faceParam.setCameraPermissionInstructions(data.getString("cameraPermissionInstructions"));
        faceCallback = new DiFace.IDiFaceCallback() {
            @Override
            public void a(DiFaceResult result) {
                int code = result.getFaceResultCode();
                // Codes below 100 map to 0, exactly 102 maps to 2, and every other code maps to 1;
                // for example 0 gives 0, 101 gives 1 and 102 gives 2.
                int officialResultCode = code < 100 ? 0 : (code == 102 ? 2 : 1);
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    // result.resultCode must be non-null here, or the NullPointerException is
                    // caught and logged, leaving "msg" and "sessionId" out of the JSON.
                    json.put("msg", result.resultCode.getMessage());
                    json.put("sessionId", result.getSessionId());
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
                new StringBuilder().append("final callback called, json====").append(json);
                // Without a listener the result is dropped.
                if (listener != null) {
                    listener.onFinish(officialResultCode, json);
                }
            }
        };
        DiFace.initialize(config);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so each onResume starts recognition again with the same param and
        // callback.
        DiFace.startFaceRecognition(faceParam, faceCallback);
    }

    @Override
    public void onDestroy() {

    }
}
