package com.didichuxing.security.hmverify.slider;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.security.hmverify.HMVerifySDK;

import org.json.JSONObject;

/**
 * The module {@code HMVerifySDK.init} registers with the hybrid engine as "DiSliderVerifyModule":
 * the captcha page hands back its result (code, message, ticket and randstr, with the slides
 * tried and the time taken), which ends the check on {@link HMSliderVerifyAct}.
 */
public class HMSliderVerifyModule extends BaseHybridModule {

    public HMSliderVerifyModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("verifyResult")
    public void verifyResult(JSONObject data, CallbackFunction callback) {
        HMSliderVerifyData result = new HMSliderVerifyData.Builder()
                .setCode(data.optInt("code"))
                .setMessage(data.optString("message"))
                .setTicket(data.optString("ticket"))
                .setRandstr(data.optString("randstr"))
                .build();
        Activity activity = getHybridContainer().getActivity();
        if (activity instanceof HMSliderVerifyAct) {
            ((HMSliderVerifyAct) activity).finishWithResult(result, data.optInt("numOfSlides"),
                    data.optLong("timeConsuming"));
        } else {
            HMVerifySDK.dispatchPendingData(result);
        }
        if (callback != null) {
            callback.call();
        }
    }
}
