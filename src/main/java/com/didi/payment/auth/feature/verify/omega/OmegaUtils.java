/*
 * Sends Omega tracking events, each tagged with a source value derived from a project. track and
 * trackDefault both end in trackWithProject with the DIDI project. trackWithProject adds the
 * source entry to the given map and then sends that map under the event key.
 */
package com.didi.payment.auth.feature.verify.omega;

import android.text.TextUtils;

import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    /**
     * 根据各个项目统计各个项目里的所有产品线的数据
     */
    public static void trackWithProject(ProjectName projectName, String key, Map<String, Object> map) {
        String sourceName = getSourceName(projectName);
        if (!TextUtils.isEmpty(sourceName)) {
            // This writes into the caller's map, so a reused map keeps the source key afterwards,
            // and an existing source entry is replaced.
            map.put(OmegaConstant.EventKey.SOURCE, sourceName);
        }
        Omega.trackEvent(key, map);
    }

    /**
     * 使用默认项目统计，不需要传项目名和参数
     */
    public static void track(String key) {
        trackDefault(key, new HashMap<>());
    }

    /**
     * 使用默认项目统计
     */
    public static void trackDefault(String key, Map<String, Object> map) {
        trackWithProject(ProjectName.DIDI, key, map);
    }

    public static String getSourceName(ProjectName projectName) {
        // A null project makes this switch throw a NullPointerException.
        switch (projectName) {
            case SODA:
                return OmegaConstant.EventValue.SODA;
            case BLORD:
                return OmegaConstant.EventValue.BLORD;
            case DIENTERPRISE:
                return OmegaConstant.EventValue.ENTERPRISE;
            case DIDI:
            // LOVEOLD and any other project without a case also get the default value, so every
            // path returns a non-empty string.
            default:
                return OmegaConstant.EventValue.DEFAULT;
        }
    }
}
