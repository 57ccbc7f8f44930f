/*
 * Conversion with no ServiceProvider alias. It puts into a new Bundle the result JSON, the token,
 * the debug settings and host from Constants.params, a non-empty thirdPartyUserId under "data",
 * and the params string.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

import org.json.JSONObject;

public class DefaultParamsConvert implements ComponentParamsConvert {
    @Override
    public Bundle convert(ProcedureResult result, String token, String thirdPartyUserId, JSONObject params) {
        Bundle bundle = new Bundle();
        // Exceptions are only printed; the bundle is returned with whatever keys were added before
        // the failure.
        try {
            if (result != null) {
                bundle.putString("result_params", GsonUtils.toJsonLegacy(result));
            }
            bundle.putString("token", token);
            bundle.putBoolean("debug", null == Constants.params ? false : Constants.params.isDebug());
            bundle.putString("debugEnv", null == Constants.params ? "" : Constants.params.getDebugEnv());
            bundle.putString("host", null == Constants.params ? "" : Constants.params.getHostOrDefault());
            // A null or empty id is left out, so the "data" key may be absent.
            if (!TextUtils.isEmpty(thirdPartyUserId)) {
                bundle.putString("data", thirdPartyUserId);
            }
            if (null != params) {
                bundle.putString("params", params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
