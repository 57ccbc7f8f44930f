/*
 * Holds the single entry point and shared state for a digital RMB payment. pay stores a weak
 * reference to the caller's activity and its callback, then starts DcepPayLoadingActivity with the
 * params. That activity later reads the callback, stores the order info through setPayInfo, and
 * calls destroy on errors, which clears all three fields.
 */
package com.garmetro.finance.dcep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.util.DcepLogger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 使用数字人民币支付的对外单例。
 */
@Keep
public class DcepTask {
    public interface CallBack extends Serializable {
        void onCancel();

        void onError(String errorMsg, Map extParam);

        void onSuccess();
    }

    /**
     * Written by setPayInfo after the order query; null before that and after destroy.
     */
    private DcepOrderInfo mPayInfo;
    private CallBack mCallback;
    /**
     * Weak, so the caller's activity can be collected; getActivity then returns null.
     */
    private WeakReference<Activity> weakReferenceContext;

    /**
     * 获取单例。
     *
     * @return DcepTask
     */
    public static com.garmetro.finance.dcep.DcepTask getInstance() {
        return com.garmetro.finance.dcep.DcepTask.SingletonHolder.getInstance();
    }

    public void destroy() {
        mCallback = null;
        mPayInfo = null;
        weakReferenceContext = null;
    }

    public Context getActivity() {
        if (weakReferenceContext != null) {
            return (Context) weakReferenceContext.get();
        }
        return null;
    }

    public CallBack getCallback() {
        return mCallback;
    }

    public DcepOrderInfo getPayInfo() {
        return this.mPayInfo;
    }

    public void pay(Activity activity, DcepPayParams params, CallBack callback) {
        // The payTicket and token are logged as masked placeholders, not their values.
        DcepLogger.logInfo("orderNo = %1s, payTicket = %2s, token = %3s, merchantId = %4s, cityId = %5s, lng = %6s, lat = %7s, channelId = %8s, version = %9s",
                params.getOrderNo(), "***", "***",
                params.getMerchantId(), params.getCityId(), params.getLng(),
                params.getLat(), params.getChannelId(), "2.1.18");

        // With no callback nothing is started, and no error can be reported.
        if (callback == null) {
            return;
        }
        // A missing or finishing activity is reported at once as onError with an empty message.
        if (activity == null || activity.isFinishing()) {
            callback.onError("", null);
            return;
        }

        // Each call replaces any previous activity and callback.
        weakReferenceContext = new WeakReference<>(activity);
        mCallback = callback;
        Intent intent = new Intent(activity, DcepPayLoadingActivity.class);
        intent.putExtra(DcepPayParams.DCEP_PARAMS, params);
        activity.startActivity(intent);
    }

    public void setPayInfo(DcepOrderInfo payInfo) {
        mPayInfo = payInfo;
    }

    private DcepTask() {
    }

    /**
     * The instance is created when this holder class is initialised, on first access to it.
     */
    public static class SingletonHolder {
        public static final com.garmetro.finance.dcep.DcepTask instance = new com.garmetro.finance.dcep.DcepTask();

        public static com.garmetro.finance.dcep.DcepTask getInstance() {
            return instance;
        }
    }
}
