/*
 * Connects a payment business manager, obtained from UniversalBizManagerFactory, to a one-car pay
 * view. The constructors force terminal and new-view flags onto the caller's params, build the
 * business manager and register listeners on the view. Taps from the view, bill and goods
 * listeners become business manager calls such as changePayInfo, setPayMethod, doPay and doPoll.
 * The business manager reports back through mBusinessResult, and each report becomes a view
 * update, an error dialog or a CallBack notification. No page is opened here directly: every
 * intent goes to the optional Interceptor, and onActivityResult handles the results by request
 * code. Callers set the callback and interceptor, call startPay, forward activity results and
 * finally call release.
 */
package com.didi.universal.pay.onecar.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.biz.manager.UniversalBizManagerFactory;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.PayStatusModel;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.manager.DDPushManager;
import com.didi.universal.pay.onecar.manager.IUniversalPayOneCarManager;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.util.PayCache;
import com.didi.universal.pay.onecar.view.listener.IUniversalBillView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayOneCarView;
import com.didi.universal.pay.onecar.view.listener.UniversalBillListener;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.onecar.view.listener.UniversalPayOneCarListener;
import com.didi.universal.pay.sdk.method.model.DachejinModel;
import com.didi.universal.pay.sdk.method.model.GoodList;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.model.Error;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.LogUtil;
import com.didi.universal.pay.sdk.web.WebActivityIntent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Shared state for all listeners: mViewModel is only set by onPayInfoReady, and mInterceptor and
 * mCallBack may stay null. Every use checks them first, so without an interceptor no page opens
 * and no request-code result is ever started.
 */
@Keep
public class UniversalPayOneCarManager implements IUniversalPayOneCarManager, Serializable {
    private static final String TAG = UniversalPayOneCarManager.class.getSimpleName();
    /**
     * Set in init to the application context, so dialogs' resource strings do not depend on the
     * activity or fragment staying alive.
     */
    private Context mContext;
    private IUniversalPayBizManager mBusinessManager;
    private UniversalViewModel mViewModel;
    private DDPushManager mPushManager;
    private IUniversalPayPsngerManager.CallBack mCallBack;
    private IUniversalBillView mBillView;
    private IUniversalPayOneCarView mView;
    private UniversalPayParams mPayParams;
    private IUniversalPayPsngerManager.Interceptor mInterceptor;

    /**
     * terminalId and isNewPayView are written into the caller's params before the factory call, so
     * the factory already sees them. mBusinessResult and the three listener fields are field
     * initializers, which run before this body, so addCallBack and init receive non-null objects.
     */
    public UniversalPayOneCarManager(Fragment fragment, UniversalPayParams params, IUniversalPayOneCarView view) {
        params.terminalId = 1;
        params.isNewPayView = true;
        mBusinessManager = UniversalBizManagerFactory.get(fragment, params, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(fragment.getContext(), params, view);
    }

    /**
     * Same as the fragment form, except the activity itself is the context handed to init and to
     * the push registration.
     */
    public UniversalPayOneCarManager(Activity activity, UniversalPayParams params, IUniversalPayOneCarView view) {
        params.terminalId = 1;
        params.isNewPayView = true;
        mBusinessManager = UniversalBizManagerFactory.get(activity, params, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(activity, params, view);
    }

    /**
     * The push listener is registered with the original context but keyed by TAG, and release
     * unregisters with the same key. view.getBillView() must return non-null, since hideBillView
     * is called on it at once.
     */
    private void init(Context context, UniversalPayParams params, IUniversalPayOneCarView view) {
        mContext = context.getApplicationContext();
        this.mPayParams = params;
        mView = view;
        mBillView = view.getBillView();
        mView.setOneCarListener(viewListener);
        mView.setBillListener(billListener);
        mView.setGoodsListener(goodsListener);
        mPushManager = DDPushManager.getInstance();
        mPushManager.registerPushListener(context, TAG);
        mBillView.hideBillView();
    }

    @Override
    public void addCallBack(IUniversalPayPsngerManager.CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setInterceptor(IUniversalPayPsngerManager.Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Passing false requests bill detail without hiding the bill view first; doGetPayInfo then
     * answers through mBusinessResult.onPayInfoReady or onError. Must not run after release, which
     * nulls billListener.
     */
    @Override
    public void startPay() {
        billListener.onBillVisibilityChanged(false);
        mBusinessManager.doGetPayInfo();
    }

    /**
     * Request codes match those this class hands to the interceptor: 3 and 4 from onPayResult, 7
     * and 8 from onPayFailed. Code 8 and any code not listed fall through to the business
     * manager's own onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle reciveMsg = null;
        if (data != null) {
            reciveMsg = data.getExtras();
        }
        switch (requestCode) {
            // Unlike case 4, resultCode is not checked: any returned extras apply the coupon id
            // and refresh with changePayInfo(2).
            case 3:
                if (reciveMsg != null) {
                    String couponId = reciveMsg.getString("para_coupons_select");
                    getBusinessManager().setCouponID(couponId);
                    getBusinessManager().changePayInfo(2);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK && reciveMsg != null) {
                    String dachejinJson = reciveMsg.getString("param_change_dachejin");
                    if (TextUtils.isEmpty(dachejinJson)) {
                        return;
                    }
                    DachejinModel dachejinModel = JsonUtil.objectFromJson(dachejinJson, DachejinModel.class);
                    if (dachejinModel == null) {
                        return;
                    }

                    // a cancelled selection keeps the empty card id and deduction type 0
                    String cardId = "";
                    int deductionType = 0;
                    if (!dachejinModel.canceled) {
                        // Example: type 5 with deduction_id "x" gives ("x", 0); type 6 gives ("",
                        // 1); any other type gives ("", 0).
                        if (dachejinModel.type == 5) {
                            cardId = dachejinModel.deduction_id;
                        } else if (dachejinModel.type == 6) {
                            deductionType = 1;
                        }
                    }

                    getBusinessManager().setMonthlyCardIDandDeduction(cardId, deductionType);
                    getBusinessManager().changePayInfo(2);
                }
                break;
            // Refreshes with changePayInfo(5) whatever the result code or data.
            case 5:
                getBusinessManager().changePayInfo(5);
                break;
            // Code 7 is what onPayFailed uses for channel 121, so returning from that page
            // re-fetches the whole pay info.
            case 7:
                getBusinessManager().doGetPayInfo();
                break;
            default:
                getBusinessManager().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Quits with doQuit(false), unlike the user cancel path, which passes true. Nulling the
     * listener fields means startPay and anything else that dereferences billListener must not be
     * called afterwards.
     */
    @Override
    public void release() {
        getBusinessManager().doQuit(false);
        mPushManager.unregisterPushListener(TAG);
        viewListener = null;
        billListener = null;
    }

    /**
     * Sends the event once per fee item of type 1 or 5, so a list with two such items sends it
     * twice. A null model or list sends nothing.
     */
    private void addSomeOmega() {
        if (mViewModel == null) {
            return;
        }
        List<UniversalViewModel.TotalFeeItem> feeItemList = mViewModel.mTotalFeeList;
        if (feeItemList != null) {
            for (UniversalViewModel.TotalFeeItem totalFeeItem : feeItemList) {
                if (totalFeeItem.type == 1 || totalFeeItem.type == 5) {
                    getBusinessManager().doOmegaEvent("c_reward_pay_zfy_sw");
                }
            }
        }

    }

    /**
     * Handles taps from the main pay view and turns them into business manager calls or
     * interceptor navigation.
     */
    private UniversalPayOneCarListener viewListener = new UniversalPayOneCarListener() {
        @Override
        public void onPayCancel() {
            getBusinessManager().doQuit(true);
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }

        @Override
        public void onPageJump(String url) {
            WebActivityIntent intent = new WebActivityIntent();
            intent.setWebUrl(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
        }

        @Override
        public void onPayResult(int integralpay, int i, String s) {
            getBusinessManager().doOmegaEvent("payCard_switchCoupon_ck");
            UniversalCouponsIntent intent = new UniversalCouponsIntent();
            intent.setWebUrl(s);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (integralpay == 1) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 3);
                }
            } else if (integralpay == 5 || integralpay == 6) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 4);
                }

                if (integralpay == 6) {
                    if (i == 4) {
                        getBusinessManager().doOmegaEvent("c_reward_pay_zfy_bky_ck");
                    } else if (i == 1 || i == 5) {
                        getBusinessManager().doOmegaEvent("c_reward_pay_zfy_ck");
                    }
                }
            } else {
                if (mInterceptor != null) {
                    mInterceptor.handleIntent(intent);
                }
            }
        }

        @Override
        public void onPayStateChanged(int payChannelId, boolean on) {
            if (payChannelId == 121) {
                getBusinessManager().setEnterprisePayType(on ? 21 : 20);
            }
            getBusinessManager().setPayMethod(payChannelId, "");
            getBusinessManager().changePayInfo(on ? 3 : 4);
        }

        @Override
        public void onViewShown() {
            getBusinessManager().doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }

        @Override
        public void doOmegaEvent(String eventId) {
            getBusinessManager().doOmegaEvent(eventId);
        }

        @Override
        public void doOmegaEvent(String event, Map<String, Object> parames) {
            getBusinessManager().doOmegaEvent(event, parames);
        }

        @Override
        public void onPayFailed(int i, String s) {
            AbsPlatformWebPageProxy intent = new UniversalEnterprisePayIntent();
            intent.setWebUrl(s);
            int requestCode = 8;
            if (i == 121) {
                requestCode = 7;
            }
            if (mInterceptor != null) {
                mInterceptor.handleResult(intent, requestCode);
            }
        }
    };

    /**
     * Retry reruns doPay tagged as an error-dialog click, after logging the retry event.
     */
    private void showRepayErrorDialog(int code, String msg, String retryStr) {
        showOneButtonErrorDialog(code, msg, retryStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
                getBusinessManager().doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    /**
     * Retry re-fetches pay info from scratch, so the view is rebuilt from a fresh model.
     */
    private void showReGetPayInfoErrorDialog(int code, String msg, String retryStr) {
        showOneButtonErrorDialog(code, msg, retryStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
                getBusinessManager().doGetPayInfo();
            }
        });
    }

    /**
     * Builds a dialog with only a confirm button; cancelBtn is left unset.
     */
    public void showOneButtonErrorDialog(int code, String msg, String retryStr, View.OnClickListener listener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = code;
        ErrorMessage.ErrorButton confirm = errorMessage.new ErrorButton(retryStr, listener);
        errorMessage.confirmBtn = confirm;
        mView.showError(errorMessage);
    }

    /**
     * Used for failed polling: cancel returns to the content view, and retry polls again instead
     * of paying again.
     */
    private void showRePollingErrorDialog(int code, String msg) {
        String cancelStr = ResourcesHelper.getString(getApplicationContext(), R.string.universal_fail_state_cancel);
        String retryStr = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = code;

        ErrorMessage.ErrorButton cancel = errorMessage.new ErrorButton(cancelStr, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mView.showContent();
                getBusinessManager().doOmegaEvent("payCard_ab_cancel");
            }
        });
        errorMessage.cancelBtn = cancel;

        ErrorMessage.ErrorButton confirm = errorMessage.new ErrorButton(retryStr, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBusinessManager().doPoll(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
            }
        });
        errorMessage.confirmBtn = confirm;

        mView.showError(errorMessage);
    }

    /**
     * A closed order is treated as finished: the single button shows success and notifies
     * mCallBack.onSuccess, as a real success does.
     */
    private void showClosedDialog(Error error) {
        showOneButtonErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(R.string.universal_iknow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showSuccess();
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * A null listener makes the confirm button simply return to the content view; doPrepayError
     * and doPayError always pass null.
     */
    private void showConfirmErrorDialog(int code, String msg, final View.OnClickListener listener) {
        showOneButtonErrorDialog(code, msg, ResourcesHelper.getString(getApplicationContext(), R.string.universal_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    mView.showContent();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Keeps the bill view in step with bill detail requests.
     */
    private UniversalBillListener billListener = new UniversalBillListener() {
        @Override
        public void onBillVisibilityChanged(boolean show) {
            if (show) {
                mBillView.hideBillView();
            }
            getBusinessManager().getBillDetail(new IUniversalPayBizManager.BillCallback() {
                @Override
                public void onBillSuccess(PayBillDetail payBillDetail) {
                    mBillView.setBillDetail(payBillDetail);
                }

                @Override
                public void onBillError() {
                    mBillView.showBillView();
                }
            });
        }

        @Override
        public void onBillDoubtClick() {
            getBusinessManager().doOmegaEvent("Paycard_bill_details_ck");
        }
    };

    private UniversalGoodsListener goodsListener = new UniversalGoodsListener() {
        // goods.selected == 1 sends changePayInfo(602) with the uncheck event; any other value
        // sends 601 with the check event.
        @Override
        public void onGoodsSelected(GoodList goods) {
            boolean selected = (goods.selected == 1);
            getBusinessManager().changePayInfo(selected ? 602 : 601);

            String omegaEvent = selected ? "cashier_pkgsug_uncheck_ck" : "cashier_pkgsug_check_ck";
            getBusinessManager().doOmegaEvent(omegaEvent);
        }

        @Override
        public void onGoodsChanged(GoodList goods) {
            WebActivityIntent intent = new WebActivityIntent();
            intent.setWebUrl(goods.goods_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
            getBusinessManager().doOmegaEvent("cashier_pkgsug_more_ck");
        }
    };


    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public IUniversalPayBizManager getBusinessManager() {
        return mBusinessManager;
    }

    /**
     * Any error not matched in onError lands here, including GET_PAY_INFO errors whose code is not
     * 4.
     */
    private void doGetPayInfoError(Error error) {
        showReGetPayInfoErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(R.string.universal_retry));
    }

    private void doPrepayError(Error error) {
        switch (error.code) {
            case 11:
                mView.showContent();
                break;
            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(R.string.universal_iknow));
                break;
            default:
                showConfirmErrorDialog(error.code, error.msg, null);
                break;
        }
    }

    /**
     * Codes 2, 4 and 5 fall back to a resource string when msg is empty, 3 offers polling again,
     * and 6 is treated like a closed order. Example: code 9 with an empty msg shows a retry-pay
     * dialog titled with the pay-fail string.
     */
    private void doPayError(Error error) {
        switch (error.code) {
            case 1:
                mView.showContent();
                break;
            case 2:
                if (TextUtil.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(R.string.universal_pay_not_support), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 3:
                showRePollingErrorDialog(error.code, error.msg);
                break;
            case 4:
                if (TextUtil.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(R.string.universal_select_channel), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(R.string.universal_pay_fail_title), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 6:
                showClosedDialog(error);
                break;
            default:
                if (TextUtil.isEmpty(error.msg)) {
                    showRepayErrorDialog(error.code, ResourcesHelper.getString(getApplicationContext(), R.string.universal_pay_fail_title), ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry));
                } else {
                    showRepayErrorDialog(error.code, error.msg, ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry));
                }
                break;
        }
    }

    /**
     * Receives every report from the business manager; it was registered in the constructor.
     */
    private IUniversalPayBizManager.Result mBusinessResult = new IUniversalPayBizManager.Result() {
        @Override
        public void startActivityForResult(Intent data, int requestCode) {
            if (mInterceptor != null) {
                mInterceptor.handleResult(data, requestCode);
            }
        }

        @Override
        public void startActivity(Intent intent) {
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
        }

        @Override
        public void onThirdPayComplete(int thirdPayId) {
            LogUtil.fi("psngerManager onThirdPayComplite channelID: " + thirdPayId);
            if (mInterceptor == null || !mInterceptor.isInterceptEnabled()) {
                getBusinessManager().doPoll(mView.getLastAction());
            }
        }

        @Override
        public void onPaySuccess() {
            LogUtil.fi("payProcess", "psngerManager onPaySuccess");
            mView.showSuccess();
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        }

        @Override
        public void onError(IUniversalPayBizManager.Action action, Error error) {
            if (mInterceptor != null && mInterceptor.onError(action, error)) {
                return;
            }

            if (action == IUniversalPayBizManager.Action.PREPAY) {
                doPrepayError(error);
            } else if (action == IUniversalPayBizManager.Action.PAY) {
                doPayError(error);
            } else if (action == IUniversalPayBizManager.Action.GET_PAY_INFO
                    && error.code == 4) {
                if (PayCache.getInstance().hasKey(mPayParams.oid) || TextUtil.isEmpty(error.msg)) {
                    mView.showContent();
                } else {
                    showOneButtonErrorDialog(error.code, error.msg, ResourcesHelper.getString(getApplicationContext(), R.string.universal_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mView.showContent();
                            PayCache.getInstance().putKey(mPayParams.oid);
                        }
                    });
                }
            } else if (action == IUniversalPayBizManager.Action.CLOSED) {
                showClosedDialog(error);
            } else {
                doGetPayInfoError(error);
            }
        }

        @Override
        public void onPayInfoReady(UniversalViewModel viewModel) {
            if (mInterceptor != null) {
                mInterceptor.onViewModel(viewModel);
            }
            mViewModel = viewModel;
            mView.update(viewModel);
            addSomeOmega();
        }

        @Override
        public void onPayStatusChanged(IUniversalPayBizManager.Action action, PayStatusModel state) {

        }
    };
}
