/*
 * Builds an XHeatInfoApolloBean from the "dmk_order_prepare_heat_map" Apollo toggle and forces
 * each value back to its default when it is out of range. When the toggle is off, there is no
 * experiment, or an exception is thrown, the bean is returned with whatever values it already has.
 */
package com.didi.nav.driving.sdk.xmaprouter.utils;

import com.didi.nav.driving.sdk.xmaprouter.data.XHeatInfoApolloBean;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 描述: 获取阿波罗heatInfo的开关数据
 *
 */
public class XHeatInfoApollo {

    public static final String TAG = "XHeatInfoApollo";

    /**
     * 获取heatInfo的xHeatInfoApolloBean配置信息
     */
    public static XHeatInfoApolloBean loadHeatInfoConfig() {
        XHeatInfoApolloBean xHeatInfoApolloBean = new XHeatInfoApolloBean();
        try {
            IToggle iToggle = Apollo.getToggle("dmk_order_prepare_heat_map");
            if (iToggle != null && iToggle.allow()) {
                IExperiment experiment = iToggle.getExperiment();
                if (experiment != null) {
                    // 请求的间隔频率
                    xHeatInfoApolloBean.frequency = experiment.getParam("frequency", 180L);
                    // 避免阿波罗小于等于0
                    if (xHeatInfoApolloBean.frequency <= 0) {
                        xHeatInfoApolloBean.frequency = 180;
                    }

                    // 设置请求的最大半径 如果阿波罗没配置 默认设置为50000
                    xHeatInfoApolloBean.maxRadius = experiment.getParam("max_radius", 50000);
                    // 避免阿波罗配置小于10000
                    if (xHeatInfoApolloBean.maxRadius < 10000) {
                        xHeatInfoApolloBean.maxRadius = 50000;
                    }

                    // 设置热力值透明度
                    xHeatInfoApolloBean.heatAlpha = experiment.getParam("android_alpha", 0.75d);
                    // 避免阿波罗设置超出0-1范围
                    if (xHeatInfoApolloBean.heatAlpha <= 0 || xHeatInfoApolloBean.heatAlpha >= 1) {
                        xHeatInfoApolloBean.heatAlpha = 0.75d;
                    }

                    // zoom显示 int 默认是12
                    xHeatInfoApolloBean.zoom = experiment.getParam("default_zoom", 12);
                    // 避免阿波罗设置超出1-24范围
                    if (xHeatInfoApolloBean.zoom <= 0 || xHeatInfoApolloBean.zoom >= 25) {
                        xHeatInfoApolloBean.zoom = 12;
                    }

                    MR2Log.d(TAG, "xHeatInfoApolloBean =" + xHeatInfoApolloBean);
                }
            }
        } catch (Exception e) {
            MR2Log.e(TAG, "can not get apollo xheat info for " + e);
        }
        return xHeatInfoApolloBean;
    }
}
