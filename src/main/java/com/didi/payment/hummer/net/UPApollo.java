/*
 * Looks up a configuration value for script code through the Apollo SDK and falls back to the
 * caller's default.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

@Component("UPApollo")
public class UPApollo {

    /**
     * 获取Apollo的配置值
     *
     * @param toggleName Toggle的name
     * @param expKey 实验组的key
     */
    @JsMethod("getValue")
    public static String getApolloValue(String toggleName, String expKey, String defaultValue) {
        // defaultValue is returned when this lookup gives null, when a() is false, or when c()
        // gives null; only otherwise does b(expKey, defaultValue) produce the result.
        IToggle toggle = Apollo.o(toggleName);
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment == null) {
                return defaultValue;
            }
            return experiment.b(expKey, defaultValue);
        }
        return defaultValue;
    }
}
