/*
 * Builds the JSON body for the guide request from device and app details plus the caller's
 * DiFaceParam. It also picks which liveness Activity to launch from the alivePlan value in the
 * guide response.
 */
package com.didichuxing.diface.biz.guide;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.M.GuideParam;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.megvii.livenessdetection.Detector;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideHelper {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    private final Context context;
    public static final String GUIDE_RESULT_KEY = "guide_result";

    public GuideHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns "{}" when guideParam is null. Otherwise diFaceParam must be non-null, because it is
     * dereferenced. On a JSONException the fields already put are still returned.
     */
    public String buildRequestJson(GuideParam guideParam, DiFaceParam diFaceParam) {
        JSONObject json = new JSONObject();
        if (guideParam != null) {
            String appVersion = WsgSecInfo.getAppVersionName(context);
            // Yields for example "Android/<os version> <app name>/<app version>".
            String userAgent = String.format(
                    "Android/%s %s/%s",
                    WsgSecInfo.getOsVersion(context),
                    WsgSecInfo.getAppName(context),
                    appVersion
            );

            try {
                json.put("appVersion", appVersion);
                json.put("userAgent", userAgent);
                json.put("supplierAppversion", Detector.getVersion());
                json.put("model", WsgSecInfo.getModel());
                json.put("wsg_model", AlphaFaceFacade.getInstance().getDeviceConfig().getModelName());
                json.put("recordTime", System.currentTimeMillis());
                json.put("ddfp", SystemUtil.getIMEI(context));
                json.put("lat", diFaceParam.getLat());
                json.put("lng", diFaceParam.getLng());
                json.put("a3", guideParam.a3);
                json.put("data", diFaceParam.getData());
                // putOpt omits the key entirely when the value is null.
                json.putOpt("orderId", diFaceParam.orderId);
                json.putOpt("driverId", diFaceParam.driverId);
                json.putOpt("phoneModel", diFaceParam.phoneModel);
                json.putOpt("netType", diFaceParam.netType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * alivePlan 2, 3 and 4 choose the three self-hosted activities. Any other value, or a null
     * result, data or result.result, falls through to the FPP activity.
     */
    public void navigateToLiveness(DFBaseAct activity, GuideResult guideResult) {

        if (guideResult != null && guideResult.data != null
                && guideResult.data.result != null && guideResult.data.result.alivePlan == 2) {
            DiFaceBioassayActivity.start(activity, guideResult);

        } else if (guideResult != null && guideResult.data != null
                && guideResult.data.result != null && guideResult.data.result.alivePlan == 3) {
            DiFaceSelfLivenessActivity.start(activity, guideResult);

        } else if (guideResult != null && guideResult.data != null
                && guideResult.data.result != null && guideResult.data.result.alivePlan == 4) {
            DiFaceColorfulActivity.start(activity, guideResult);

        } else {
            DiFaceFppBioassayActivity.start(activity, guideResult);
        }
    }
}
