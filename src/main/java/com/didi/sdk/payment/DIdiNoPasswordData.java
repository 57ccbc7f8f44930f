/*
 * Deprecated key constant and serializable parameter object for a no-password signing request,
 * plus a global flag that selects the newer guide sign page.
 */
package com.didi.sdk.payment;

import android.app.Activity;

import java.io.Serializable;

@Deprecated
public class DIdiNoPasswordData {

    public static final String NO_PASSWORD_PARAM = "noPasswordParam";

    /**
     * 是否使用新的免密签约页
     */
    public static boolean sNewGuideSign = false;

    /**
     * Every field is serializable, and listener's type is an interface that extends Serializable,
     * so the whole object can be written with standard Java serialization.
     */
    public static class Param implements Serializable {
        //签约的来源
        public int bindType;
        //token
        public String token;
        //设备id
        public String deviceId;
        //加密的临时码
        public String suuid;
        //支付的标志
        public String payFlag;
        //来源页面的标识
        public String originId;
        public static final String ORIGIN_ID_BRAZIL = "5";
        public static final int BIND_TYPE_USER_GUIDE = 5;
        //完成的回调
        public INoPasswordFinishListener listener;
    }

    public interface INoPasswordFinishListener extends Serializable {

        void onFinish(Activity activity);
    }
}
