package com.didi.universal.pay.biz.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.PayStatusModel;
import com.didi.universal.pay.biz.model.PollState;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.internal.PayMethodFactory;
import com.didi.universal.pay.sdk.method.internal.PayServiceCallback;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;
import com.didi.universal.pay.sdk.method.model.PayParamObject;
import com.didi.universal.pay.sdk.method.model.PreGuaranty;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.PayServiceStandIn;
import com.didi.universal.pay.sdk.net.api.Api;
import com.didi.universal.pay.sdk.net.model.Error;
import com.didi.universal.pay.sdk.util.LogUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier's business layer over the pay service. Pay info comes with the channels' states (1 is
 * chosen); a payment asks the service to prepay the chosen channel and pays with that channel's
 * {@link PayMethod}; once the channel is done, the result is polled until the service says paid,
 * failed or closed, or stops answering "paying" in time.
 */
public class UniversalPayBizManager implements IUniversalPayBizManager {

    private static final String TAG = "UniversalPayBizManager";
    static final int POLL_MAX = 10;
    static final long POLL_INTERVAL_MS = 1000L;

    private final Context mContext;
    private final UniversalPayParams mParams;
    private final IUniversalPayView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Result mResult;
    private UniversalViewModel mModel;
    private PayMethod mPayMethod;
    private int mPollCount;
    private boolean mQuit;

    private int mChannelId;
    private String mSubChannelId;
    private int mEnterprisePayType;
    private String mCouponId;
    private String mCardId;
    private int mDeductionType;

    UniversalPayBizManager(Context context, UniversalPayParams params, IUniversalPayView view) {
        mContext = context;
        mParams = params;
        mView = view;
    }

    @Override
    public void addCallBack(Result result) {
        mResult = result;
    }

    @Override
    public void doGetPayInfo() {
        mView.showLoading(IUniversalPayView.Action.GET_PAY_INFO, mContext.getString(R.string.universal_pay_loading));
        requestPayInfo(0);
    }

    @Override
    public void changePayInfo(int changeType) {
        if (changeType == 601 || changeType == 602) {
            mView.showLoading(IUniversalPayView.Action.CHANGE_GOODS_LIST, "");
        } else {
            mView.setViewEnabled(false);
        }
        requestPayInfo(changeType);
    }

    private void requestPayInfo(int changeType) {
        mQuit = false;
        Map<String, Object> params = baseParams();
        params.put("change_type", changeType);
        params.put("pay_channel", mChannelId);
        params.put("sub_channel", mSubChannelId);
        params.put("enterprise_pay_type", mEnterprisePayType);
        params.put("coupon_id", mCouponId);
        params.put("card_id", mCardId);
        params.put("deduction_type", mDeductionType);
        PayServiceStandIn.request("getPayInfo", params, UniversalViewModel.class,
                new PayServiceCallback<UniversalViewModel>() {
                    @Override
                    public void onSuccess(UniversalViewModel model) {
                        showModel(model);
                    }

                    @Override
                    public void onFail(Error error) {
                        fail(Action.GET_PAY_INFO, error);
                    }
                });
    }

    private void showModel(UniversalViewModel model) {
        if (mQuit) {
            return;
        }
        mModel = model;
        mView.showContent();
        if (mResult != null) {
            mResult.onPayInfoReady(model);
        }
    }

    /** The chosen channel: a chosen outside method, else a chosen platform one; 0 if none. */
    static int chosenChannel(UniversalViewModel model) {
        if (model == null || model.paychannelsModel == null) {
            return 0;
        }
        int platform = 0;
        for (UniversalPayItemModel item : model.paychannelsModel) {
            if (item.getState() != 1) {
                continue;
            }
            if (!UniversalPayChannelManager.isPlatformPayChannel(item.id)) {
                return item.id;
            }
            if (platform == 0) {
                platform = item.id;
            }
        }
        return platform;
    }

    @Override
    public void doPay(IUniversalPayView.Action action) {
        final int channelId = chosenChannel(mModel);
        if (channelId == 0) {
            fail(Action.PAY, error(4, null));
            return;
        }
        mQuit = false;
        mView.showLoading(action, "");
        Map<String, Object> params = baseParams();
        params.put("pay_channel", channelId);
        params.put("coupon_id", mCouponId);
        PayServiceStandIn.request("prepay", params, PrepayInfo.class, new PayServiceCallback<PrepayInfo>() {
            @Override
            public void onSuccess(PrepayInfo prepayInfo) {
                PayParamObject payParam = new PayParamObject();
                payParam.channelId = channelId;
                payParam.wxAppId = mParams.wxAppid;
                payWith(PayMethodFactory.getMethod(mContext, payParam), channelId, prepayInfo, Action.PAY);
            }

            @Override
            public void onFail(Error error) {
                fail(Action.PREPAY, error);
            }
        });
    }

    private void payWith(PayMethod method, final int channelId, PrepayInfo prepayInfo, final Action action) {
        if (mQuit) {
            return;
        }
        if (!method.isValid(prepayInfo)) {
            fail(action, error(5, mContext.getString(R.string.universal_pay_fail_title)));
            return;
        }
        if (!method.isReady(prepayInfo)) {
            fail(action, error(2, mContext.getString(R.string.universal_pay_not_support)));
            return;
        }
        releasePayMethod();
        mPayMethod = method;
        method.setCallBack(new PayMethod.ResultCallBack() {
            @Override
            public void onComplete() {
                if (!mQuit && mResult != null) {
                    mResult.onThirdPayComplete(channelId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // code 1 is the user's cancel: back to the page
                fail(action, error(code == 1 ? 1 : 5, msg));
            }

            @Override
            public void onThirdPayResult(ThirdPayResult result) {
                LogUtil.fi(TAG, "channel " + channelId + " ended " + result);
            }
        });
        method.pay(prepayInfo);
    }

    @Override
    public void doPoll(IUniversalPayView.Action action) {
        doPoll(action, PollState.PAY);
    }

    @Override
    public void doPoll(IUniversalPayView.Action action, PollState state) {
        mQuit = false;
        mPollCount = 0;
        mView.showLoading(action, mContext.getString(R.string.universal_pay_polling));
        poll(state);
    }

    private void poll(final PollState state) {
        final Action action = state == PollState.GUARANTY ? Action.POLL_GUARANTY : Action.PAY;
        PayServiceStandIn.request(state == PollState.GUARANTY ? "getGuarantyStatus" : "getPayStatus",
                baseParams(), PayStatusModel.class, new PayServiceCallback<PayStatusModel>() {
                    @Override
                    public void onSuccess(PayStatusModel status) {
                        if (mQuit) {
                            return;
                        }
                        if (mResult != null) {
                            mResult.onPayStatusChanged(action, status);
                        }
                        switch (status.status) {
                            case PayStatusModel.STATUS_PAID:
                                if (mResult != null) {
                                    mResult.onPaySuccess();
                                }
                                break;
                            case PayStatusModel.STATUS_FAILED:
                                fail(action, error(status.code, status.msg));
                                break;
                            case PayStatusModel.STATUS_CLOSED:
                                fail(Action.CLOSED, error(status.code, status.msg));
                                break;
                            default:
                                if (++mPollCount < POLL_MAX) {
                                    mHandler.postDelayed(() -> {
                                        if (!mQuit) {
                                            poll(state);
                                        }
                                    }, POLL_INTERVAL_MS);
                                } else {
                                    // no answer in time: the user may poll again
                                    fail(action, error(3, state == PollState.GUARANTY
                                            ? mContext.getString(R.string.universal_guaranty_err_loop_timeout)
                                            : status.msg));
                                }
                        }
                    }

                    @Override
                    public void onFail(Error error) {
                        fail(action, error(3, error.msg));
                    }
                });
    }

    @Override
    public void doGetGuarantyInfo() {
        mQuit = false;
        mView.showLoading(IUniversalPayView.Action.GET_GUARANTY_INFO, mContext.getString(R.string.universal_pay_loading));
        PayServiceStandIn.request("getGuarantyInfo", baseParams(), UniversalViewModel.class,
                new PayServiceCallback<UniversalViewModel>() {
                    @Override
                    public void onSuccess(UniversalViewModel model) {
                        model.isGuarantyView = true;
                        showModel(model);
                    }

                    @Override
                    public void onFail(Error error) {
                        fail(Action.GET_GUARANTY_INFO, error);
                    }
                });
    }

    @Override
    public void changeGuarantyInfo(int channelId) {
        if (mModel == null || mModel.paychannelsModel == null) {
            return;
        }
        for (UniversalPayItemModel item : mModel.paychannelsModel) {
            item.setState(item.id == channelId ? 1 : 2);
        }
        showModel(mModel);
    }

    @Override
    public void preGuaranty() {
        final PreGuaranty preGuaranty = new PreGuaranty();
        preGuaranty.pay_token = mModel != null ? mModel.payToken : null;
        preGuaranty.sponsor_type = mParams.terminalId;
        preGuaranty.pay_channel = chosenChannel(mModel);
        preGuaranty.device_no = PayBaseParamUtil.getStringParam(mContext, "suuid");
        preGuaranty.wxAppId = mParams.wxAppid;
        if (preGuaranty.pay_channel == 0) {
            fail(Action.PRE_GUARANTY, error(4, mContext.getString(R.string.universal_select_channel)));
            return;
        }
        mQuit = false;
        // the page stays a guaranty page while the guaranty is made
        mView.showLoading(IUniversalPayView.Action.GET_GUARANTY_INFO, mContext.getString(R.string.universal_pay_loading));
        Map<String, Object> params = baseParams();
        params.put("pay_token", preGuaranty.pay_token);
        params.put("sponsor_type", preGuaranty.sponsor_type);
        params.put("pay_channel", preGuaranty.pay_channel);
        params.put("device_no", preGuaranty.device_no);
        params.put("wxAppId", preGuaranty.wxAppId);
        PayServiceStandIn.request(PreGuaranty.class.getAnnotation(Api.class).name(), params, PrepayInfo.class,
                new PayServiceCallback<PrepayInfo>() {
                    @Override
                    public void onSuccess(PrepayInfo prepayInfo) {
                        payWith(PayMethodFactory.getMethod(mContext, preGuaranty), preGuaranty.pay_channel,
                                prepayInfo, Action.PRE_GUARANTY);
                    }

                    @Override
                    public void onFail(Error error) {
                        fail(Action.PRE_GUARANTY, error);
                    }
                });
    }

    @Override
    public void getBillDetail(final BillCallback callback) {
        PayServiceStandIn.request("getBillDetail", baseParams(), PayBillDetail.class,
                new PayServiceCallback<PayBillDetail>() {
                    @Override
                    public void onSuccess(PayBillDetail detail) {
                        callback.onBillSuccess(detail);
                    }

                    @Override
                    public void onFail(Error error) {
                        callback.onBillError();
                    }
                });
    }

    @Override
    public void setPayMethod(int channelId, String subChannelId) {
        mChannelId = channelId;
        mSubChannelId = subChannelId;
    }

    @Override
    public void setEnterprisePayType(int type) {
        mEnterprisePayType = type;
    }

    @Override
    public void setCouponID(String couponId) {
        mCouponId = couponId;
    }

    @Override
    public void setMonthlyCardIDandDeduction(String cardId, int deductionType) {
        mCardId = cardId;
        mDeductionType = deductionType;
    }

    @Override
    public int getChannelMode() {
        return mModel != null ? mModel.channelMode : 0;
    }

    @Override
    public void doOmegaEvent(String event) {
        doOmegaEvent(event, null);
    }

    @Override
    public void doOmegaEvent(String event, Map<String, Object> params) {
        Map<String, Object> attrs = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        attrs.put("oid", mParams.oid);
        attrs.put("out_trade_id", mParams.outTradeId);
        Omega.trackEvent(event, attrs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the enterprise page of another channel (8): its account may have changed
        if (requestCode == 8) {
            doGetPayInfo();
        }
    }

    @Override
    public void doQuit(boolean byUser) {
        LogUtil.fi(TAG, "quit, by user: " + byUser);
        mQuit = true;
        mHandler.removeCallbacksAndMessages(null);
        releasePayMethod();
    }

    private void releasePayMethod() {
        if (mPayMethod != null) {
            mPayMethod.release();
            mPayMethod = null;
        }
    }

    private void fail(Action action, Error error) {
        if (mQuit) {
            return;
        }
        mView.setViewEnabled(true);
        if (mResult != null) {
            mResult.onError(action, error);
        }
    }

    private static Error error(int code, String msg) {
        Error error = new Error();
        error.code = code;
        error.msg = msg;
        return error;
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", mParams.oid);
        params.put("out_trade_id", mParams.outTradeId);
        params.put("out_token", mParams.outToken);
        params.put("product_id", mParams.orderProductId);
        params.put("bid", mParams.bid);
        params.put("terminal_id", mParams.terminalId);
        params.put("is_prepay", mParams.isPrepay);
        params.put("biz_content", mParams.bizContent);
        params.put("sign", mParams.sign);
        params.put("sign_type", mParams.signType);
        params.put("token", PayBaseParamUtil.getStringParam(mContext, "token"));
        return params;
    }
}
