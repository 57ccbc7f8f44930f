/*
 * Defines the handle the pay factories return for a payment or prepay flow, together with the
 * success/cancel callback and the interceptor hooks it accepts.
 */
package com.didi.universal.pay.onecar.manager;

import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.UniversalViewModel;

/**
 * Universal Pay manager
 */
@Keep
public interface IUniversalPayPsngerManager {

    void release();

    void addCallBack(CallBack callBack);

    void setInterceptor(Interceptor interceptor);

    /**
     * 向支付业务核心层接口
     */
    IUniversalPayBizManager getBusinessManager();


    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * UniversalPayAPI's start methods call exactly one of these per activity result: onSuccess
     * only for RESULT_OK with code 1, and onCancel otherwise.
     */
    public interface CallBack {
        //支付成功回调
        public void onSuccess();

        //支付取消回调
        public void onCancel();
    }

    /**
     * 拦截/劫持状态
     */
    public interface Interceptor {
        //返回是否进入拦截状态
        boolean isInterceptEnabled();

        //对于error的处理，return true则自行内部处理，false则抛出交由外部处理
        boolean onError(IUniversalPayBizManager.Action action, com.didi.universal.pay.sdk.net.model.Error error);

        //对于model的处理
        void onViewModel(UniversalViewModel model);

        //对于需要intent进行处理的，提供出来进行处理
        void handleIntent(Intent intent);

        //对于activity result的处理
        void handleResult(Intent data, int resultCode);
    }

}
