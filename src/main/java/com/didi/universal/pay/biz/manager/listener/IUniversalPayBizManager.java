package com.didi.universal.pay.biz.manager.listener;

import android.content.Intent;

import com.didi.universal.pay.biz.model.PayStatusModel;
import com.didi.universal.pay.biz.model.PollState;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;
import com.didi.universal.pay.sdk.net.model.Error;

import java.util.Map;

/**
 * The universal cashier's business layer: it asks the pay service for an order's pay info, keeps
 * the user's choices (channel, coupon, card), pays through the chosen channel's pay method and
 * polls the result, and tells its {@link Result} what came of each step.
 */
public interface IUniversalPayBizManager {

    /** The step that a result or an error comes from. */
    enum Action {
        GET_PAY_INFO,
        PREPAY,
        PAY,
        CLOSED,
        GET_GUARANTY_INFO,
        PRE_GUARANTY,
        POLL_GUARANTY
    }

    interface Result {
        void startActivityForResult(Intent intent, int requestCode);

        void startActivity(Intent intent);

        /** The channel's app or SDK is done: the pay service is to be asked how it ended. */
        void onThirdPayComplete(int channelId);

        void onPaySuccess();

        void onPayStatusChanged(Action action, PayStatusModel model);

        void onError(Action action, Error error);

        void onPayInfoReady(UniversalViewModel model);
    }

    interface BillCallback {
        void onBillSuccess(PayBillDetail detail);

        void onBillError();
    }

    void addCallBack(Result result);

    void doGetPayInfo();

    /** Asks again for the pay info after the user changed something (the change type says what). */
    void changePayInfo(int changeType);

    void doPay(IUniversalPayView.Action action);

    void doPoll(IUniversalPayView.Action action);

    void doPoll(IUniversalPayView.Action action, PollState state);

    void doGetGuarantyInfo();

    void changeGuarantyInfo(int channelId);

    void preGuaranty();

    void getBillDetail(BillCallback callback);

    /** Chooses (or, with a changePayInfo of type 4, drops) a pay channel. */
    void setPayMethod(int channelId, String subChannelId);

    void setEnterprisePayType(int type);

    void setCouponID(String couponId);

    void setMonthlyCardIDandDeduction(String cardId, int deductionType);

    int getChannelMode();

    void doOmegaEvent(String event);

    void doOmegaEvent(String event, Map<String, Object> params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Stops polling and releases the pay method; byUser when the user closed the page. */
    void doQuit(boolean byUser);
}
