package com.didi.universal.pay.sdk.method.internal;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.sdk.method.model.PayInfo;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

/**
 * A pay channel of the universal cashier, as {@link PayMethodFactory} picks it for the chosen
 * channel: the cashier asks whether the prepay answer holds what the channel needs
 * ({@link #isValid}) and whether the channel can pay here ({@link #isReady}), then pays with it;
 * the method tells the {@link ResultCallBack} that the payment went through (the cashier then asks the
 * server) or failed (code 1 a cancel), and how the channel's own app or SDK ended.
 */
public abstract class PayMethod {

    /** What the cashier is told of a payment. */
    public interface ResultCallBack {
        void onComplete();

        void onError(int code, String msg);

        void onThirdPayResult(ThirdPayResult result);
    }

    protected Context mContext;
    protected ResultCallBack mCallBack;
    /** The app id the channel's SDK is registered under. */
    protected String mAppId;
    /** The signed-in user's token. */
    protected String mToken;

    public PayMethod(Context context) {
        mContext = context;
        mToken = PayBaseParamUtil.getStringParam(context, "token");
    }

    public void setCallBack(ResultCallBack callBack) {
        mCallBack = callBack;
    }

    public abstract <T> boolean isValid(T param);

    public abstract <T> boolean isReady(T param);

    public abstract void pay(PrepayInfo prepayInfo);

    public abstract int getChannelId();

    public abstract int getPayType();

    public boolean isAvailable() {
        return true;
    }

    /** Whether the answer comes later than {@link #pay} returns. */
    public boolean isAsync() {
        return false;
    }

    /** Paying through the channel's mini program: only a channel that has one can. */
    public void doMiniAppPay(PayInfo payInfo) {
        notifyPayResult(ThirdPayResult.NOT_SUPPORT);
    }

    protected void notifyPayResult(ThirdPayResult result) {
        if (mCallBack != null) {
            mCallBack.onThirdPayResult(result);
        }
    }

    /** After release no result reaches the cashier. */
    public void release() {
        mCallBack = null;
    }
}
