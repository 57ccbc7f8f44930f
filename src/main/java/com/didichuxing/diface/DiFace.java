package com.didichuxing.diface;

import android.content.Context;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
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

    /** The Apollo toggle that lists, under its "types" parameter, the checks the OneSDK runs. */
    static final String ONE_SDK_TOGGLE = "DiFace_OneSDK";

    /**
     * Whether the OneSDK runs the check of this type ("2": the mask check) instead of the SDK's
     * own pages: the toggle is on and its comma-separated "types" name the type.
     */
    public static boolean isOneSdkEnabled(String bizType) {
        IToggle<IExperiment> toggle = Apollo.getToggle(ONE_SDK_TOGGLE);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return false;
        }
        String types = toggle.getExperiment().getParam("types", "");
        return ApolloHolder.splitToList(types).contains(bizType);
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
