/*
 * Host-facing contract for a payment session: the host registers result callbacks and an optional
 * Intent interceptor, and forwards onActivityResult and onDestroy.
 */
package com.didi.pay;

import android.content.Intent;

public interface IHummerPayBiz {
    interface Interceptor {
        Intent intercept(Intent intent, int requestCode);
    }

    interface CallBack {
        void onSuccess();

        void onCancel();

        void onFailed(int code, String msg);
    }

    interface CallBack2 {

        /**
         * HummerPayBizManager sends status 1 for success, 2 for cancel and 3 for failure.
         */
        void onResult(int status, String msg, String data);
    }

    void setCallBack(CallBack callBack);

    void setInterceptor(Interceptor interceptor);

    void setCallBack2(CallBack2 callBack2);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

}
