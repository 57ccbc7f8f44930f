/*
 * Revokes the user's agreement authorization by stopping location updates and the order TCP
 * connection, logging the user out, and then wiping the app's data. The four calls run one after
 * another on the caller's thread, and the data cleanup comes last, after loginOut has been called.
 */
package com.didi.alvilix.driver.agreement;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.hummerx.comp.HMXCleaner;
import com.didi.ph.foundation.log.PLog;
import com.didi.unifylogin.api.OneLoginFacade;

public class AgreementAuthorization {
    public static final String TAG = "AgreementAuthorization";

    public static void cancelAgreementAuthorization() {
        PLog.debug(TAG, "cancelAgreementAuthorization stopLocate");
        //1.停止定位和订单TCP连接
        DDLocationManager.getInstance().stopLocate();
        ConnectManager.getInstance().disconnect();
        //2.触发用户登出
        OneLoginFacade.getAction().loginOut(BaseApplication.getApplication());
        //3.清理应用数据
        HMXCleaner.cleanAllAppData(DJApplication.getContext());
    }
}
