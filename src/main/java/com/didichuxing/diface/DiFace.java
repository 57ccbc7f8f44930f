package com.didichuxing.diface;

import android.content.Context;

import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * The face SDK's entry: initialize it once with a {@link DiFaceConfig}, then start a check with a
 * {@link DiFaceParam}; its {@link DiFaceResult} comes back through the callback.
 */
public class DiFace {

    public interface IDiFaceCallback {
        void a(DiFaceResult result);
    }

    /** Model type 0 (face) of the model tasks ({@link com.didi.safety.onesdk.util.ModelUtil}). */
    public static final int FACE_MODEL_TYPE = 0;

    /** At the app's cold start: drops the face model downloads that a killed process left half done. */
    public static void onAppColdLaunch(Context context) {
        AlgoModelTaskManager.init(context, FACE_MODEL_TYPE);
    }

    public static void initialize(DiFaceConfig config) {
        DiFaceFacade.getInstance().initialize(config);
    }

    public static void startFaceRecognition(DiFaceParam param, IDiFaceCallback callback) {
        DiFaceFacade.getInstance().startAuth(param, callback);
    }

    /** The name the app's callers use for initialize. */
    public static void e(DiFaceConfig config) {
        initialize(config);
    }

    /** The name the app's callers use for startFaceRecognition. */
    public static void h(DiFaceParam param, IDiFaceCallback callback) {
        startFaceRecognition(param, callback);
    }
}
