/*
 * Connects a payment business manager to a main payment view. Results from the business layer
 * become view updates, error dialogs and calls to an optional interceptor and callback. View and
 * goods-list events become business-manager calls such as doPay, changePayInfo, setPayMethod and
 * doOmegaEvent. Screens are never started here: intents go to the interceptor with request codes
 * 3, 4, 5, 7 or 8, and onActivityResult maps those codes back to pay-info refreshes. The
 * constructor wires the business callback, the view listeners and a push listener, and release
 * undoes the business and push parts.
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
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.util.PayCache;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.onecar.view.listener.UniversalPayViewMainListener;
import com.didi.universal.pay.sdk.method.model.DachejinModel;
import com.didi.universal.pay.sdk.method.model.GoodList;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.model.Error;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.LogUtil;
import com.didi.universal.pay.sdk.web.WebActivityIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keep tells code shrinkers to retain this class and its name.
 */
@Keep
public class UniversalPayPsngerManager implements IUniversalPayPsngerManager {

    /**
     * Key for both registering and unregistering the push listener, so the two calls match.
     */
    private static final String TAG = UniversalPayPsngerManager.class.getSimpleName();

    /**
     * Created once in the constructor from the factory; every payment, polling and event call goes
     * through it.
     */
    private IUniversalPayBizManager mBusinessManager;
    private UniversalPayParams mPayParams;

    /**
     * Receives every UI change: content, success, error dialogs and model updates.
     */
    private IUniversalPayMainView mView;
    private DDPushManager mPushManager;
    /**
     * Holds the application context taken in init; used here only to read resource strings.
     */
    private Context mContext;
    /**
     * Optional. When null, intents from both layers are dropped and every error takes the built-in
     * dialog path.
     */
    private Interceptor mInterceptor;
    /**
     * Optional; receives onSuccess after a payment or closed order and onCancel after the user
     * cancels.
     */
    private CallBack mCallBack;
    /**
     * Last model from onPayInfoReady; null until then, and read by addSomeOmega and
     * onMainNavigate.
     */
    private UniversalViewModel mViewModel;

    /**
     * Sets terminalId and isNewPayView on the caller's own params object before the factory sees
     * it. mBusinessResult is already assigned here because field initializers run before the
     * constructor body.
     */
    public UniversalPayPsngerManager(Activity v, UniversalPayParams params, IUniversalPayMainView view) {
        params.terminalId = 1;
        params.isNewPayView = false;
        mBusinessManager = UniversalBizManagerFactory.get(v, params, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(v, params, view);
    }

    /**
     * Same as the Activity form, but the context comes from the fragment. The fragment must be
     * attached, since init calls getApplicationContext on that context.
     */
    public UniversalPayPsngerManager(Fragment v, UniversalPayParams params, IUniversalPayMainView view) {
        params.terminalId = 1;
        params.isNewPayView = false;
        mBusinessManager = UniversalBizManagerFactory.get(v, params, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(v.getContext(), params, view);
    }

    /**
     * Only one interceptor is kept; a later call replaces it.
     */
    @Override
    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Only one callback is kept; a later call replaces it.
     */
    @Override
    public void addCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public IUniversalPayBizManager getBusinessManager() {
        return mBusinessManager;
    }

    /**
     * Receives every result of the business manager, registered in both constructors.
     */
    private IUniversalPayBizManager.Result mBusinessResult = new IUniversalPayBizManager.Result() {
        @Override
        public void startActivityForResult(Intent it, int type) {
            if (mInterceptor != null) {
                mInterceptor.handleResult(it, type);
            }
        }

        @Override
        public void startActivity(Intent it) {
            if (mInterceptor != null) {
                mInterceptor.handleIntent(it);
            }
        }

        @Override
        public void onThirdPayComplete(int pId) {
            LogUtil.fi("psngerManager onThirdPayComplite channelID: " + pId);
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
            if (mInterceptor == null || !mInterceptor.onError(action, error)) {
                if (action == IUniversalPayBizManager.Action.PREPAY) {
                    doPrepayError(error);
                } else if (action == IUniversalPayBizManager.Action.PAY) {
                    doPayError(error);
                } else if (action == IUniversalPayBizManager.Action.GET_PAY_INFO && error.code == 4) {
                    // the message dialog is shown only once per order
                    if (!PayCache.getInstance().hasKey(mPayParams.oid) && !TextUtil.isEmpty(error.msg)) {
                        // The order id is stored only in the button handler, not when the dialog
                        // is shown. A code-4 error with an empty message skips the dialog and
                        // shows content directly.
                        showOneButtonErrorDialog(error.code, error.msg, 
                            ResourcesHelper.getString(getApplicationContext(), R.string.universal_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mView.showContent();
                                PayCache.getInstance().putKey(mPayParams.oid);
                            }
                        });
                    } else {
                        mView.showContent();
                    }
                } else if (action == IUniversalPayBizManager.Action.CLOSED) {
                    showClosedDialog(error);
                } else {
                    doGetPayInfoError(error);
                }
            }
        }

        @Override
        public void onPayStatusChanged(IUniversalPayBizManager.Action action, PayStatusModel payStatusModel) {
        }

        @Override
        public void onPayInfoReady(UniversalViewModel model) {
            if (mInterceptor != null) {
                mInterceptor.onViewModel(model);
            }
            mViewModel = model;
            mView.update(model);
            addSomeOmega();
        }
    };

    /**
     * Sends the event once per fee item of type 1 or 5. A list holding types 1, 3 and 5 therefore
     * sends it twice.
     */
    private void addSomeOmega() {
        if (mViewModel == null) {
            return;
        }
        List<UniversalViewModel.TotalFeeItem> list = mViewModel.mTotalFeeList;
        if (list != null) {
            for (UniversalViewModel.TotalFeeItem item : list) {
                if (item.type == 1 || item.type == 5) {
                    getBusinessManager().doOmegaEvent("c_reward_pay_zfy_sw");
                }
            }
        }
    }

    /**
     * Builds an error with only a confirm button. ErrorButton is an inner class of ErrorMessage,
     * so it is created through the errorMessage instance.
     */
    public void showOneButtonErrorDialog(int errorCode, String message, String rightBtnText, View.OnClickListener onClickListener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        errorMessage.confirmBtn = errorMessage.new ErrorButton(rightBtnText, onClickListener);
        mView.showError(errorMessage);
    }
    
    /**
     * Treats a closed order as finished: the button shows the success view and calls onSuccess.
     * Used for the CLOSED action and for pay error code 6.
     */
    private void showClosedDialog(Error error) {
        showOneButtonErrorDialog(error.code, error.msg, 
                getApplicationContext().getResources().getString(R.string.universal_iknow),new View.OnClickListener() {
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
     * Used for pay error code 3. Cancel returns to the content view; retry polls again with
     * CLICK_ERROR_DIALOG.
     */
    private void showRePollingErrorDialog(int errorCode, String message) {
        String cancel = ResourcesHelper.getString(getApplicationContext(), R.string.universal_fail_state_cancel);
        String confirm = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        errorMessage.cancelBtn = errorMessage.new ErrorButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContent();
                getBusinessManager().doOmegaEvent("payCard_ab_cancel");
            }
        });
        errorMessage.confirmBtn = errorMessage.new ErrorButton(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doPoll(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
            }
        });
        mView.showError(errorMessage);
    }

    /**
     * The leftButton text becomes the dialog's only, confirm, button; clicking it retries doPay
     * with CLICK_ERROR_DIALOG.
     */
    private void showRepayErrorDialog(int errorCode, String message, String leftButton) {
        showOneButtonErrorDialog(errorCode, message, leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
                getBusinessManager().doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    /**
     * Code 1 returns to content with no dialog. Codes 2, 4 and 5 show a confirm dialog, with
     * fallback text when the message is empty. Code 3 offers a re-poll and 6 the closed dialog.
     * Any other code offers a pay retry. Example: code 7 with an empty message gives the pay-fail
     * title and a retry button that calls doPay.
     */
    private void doPayError(Error error) {
        switch (error.code) {
            case 1:
                mView.showContent();
                break;
            case 2:
                if (TextUtil.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code,
                            getApplicationContext().getResources().getString(R.string.universal_pay_not_support),
                            null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 3:
                showRePollingErrorDialog(error.code, error.msg);
                break;
            case 4:
                if (TextUtil.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code,
                            getApplicationContext().getResources().getString(R.string.universal_select_channel),
                            null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code,
                            getApplicationContext().getResources().getString(R.string.universal_pay_fail_title),
                            null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 6:
                showClosedDialog(error);
                break;
            default:
                if (TextUtil.isEmpty(error.msg)) {
                    showRepayErrorDialog(error.code, ResourcesHelper.getString(getApplicationContext(), R.string.universal_pay_fail_title),
                            ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry));
                } else {
                    showRepayErrorDialog(error.code, error.msg,
                            ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry));
                }
                break;
        }
    }

    /**
     * Code 11 returns to content. Codes 82153 and 500101 show a dialog whose button reloads pay
     * info. Any other code shows the server message in a confirm dialog, with no fallback text.
     */
    private void doPrepayError(Error error) {
        switch (error.code) {
            case 11:
                mView.showContent();
                break;
            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(error.code, error.msg,
                        getApplicationContext().getResources().getString(R.string.universal_iknow));
                break;
            default:
                showConfirmErrorDialog(error.code, error.msg, null);
                break;
        }
    }

    /**
     * The retry button reloads pay info through doGetPayInfo.
     */
    private void doGetPayInfoError(Error error) {
        showReGetPayInfoErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(R.string.universal_retry));
    }

    private void showReGetPayInfoErrorDialog(int errorCode, String msg, String leftButton) {
        showOneButtonErrorDialog(errorCode, msg, leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doOmegaEvent("payCard_ab_retry");
                getBusinessManager().doGetPayInfo();
            }
        });
    }

    /**
     * A null listener makes the button return to the content view. Every caller in this class
     * passes null.
     */
    private void showConfirmErrorDialog(int errorCode, String msg, final View.OnClickListener listener) {
        showOneButtonErrorDialog(errorCode, msg, 
                ResourcesHelper.getString(getApplicationContext(), R.string.universal_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener == null) {
                            mView.showContent();
                        } else {
                            listener.onClick(view);
                        }
                    }
                });
    }

    /**
     * Translates events from the main view into business-manager calls; attached to the view in
     * init.
     */
    private UniversalPayViewMainListener viewListener = new UniversalPayViewMainListener() {
        @Override
        public void onViewShown() {
            // Showing the view starts payment as if the pay button were clicked.
            getBusinessManager().doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }

        @Override
        public void doOmegaEvent(String omegaId) {
            getBusinessManager().doOmegaEvent(omegaId);
        }

        @Override
        public void doOmegaEvent(String omegaId, Map<String, Object> params) {
            getBusinessManager().doOmegaEvent(omegaId, params);
        }

        @Override
        public void onMainNavigate(String url) {
            // The URL comes from the stored view model, not the parameter, so mViewModel and its
            // mAboveFeeMessage must be set first. Request code 5 makes onActivityResult call
            // changePayInfo(5).
            WebActivityIntent webActivityIntent = new WebActivityIntent();
            webActivityIntent.setWebUrl(mViewModel.mAboveFeeMessage.url);
            webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (mInterceptor != null) {
                mInterceptor.handleResult(webActivityIntent, 5);
            }
            getBusinessManager().doOmegaEvent("payCard_coupon_ck");
        }

        @Override
        public void onMainAction(String url) {
            // Launched with NEW_TASK through handleIntent, so no result comes back.
            WebActivityIntent webActivityIntent = new WebActivityIntent();
            webActivityIntent.setWebUrl(url);
            webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mInterceptor != null) {
                mInterceptor.handleIntent(webActivityIntent);
            }
        }

        @Override
        public void onMainCardSelect(String affiresAction) {

        }

        @Override
        public void onPayStateChanged(int type, boolean isSwitchOn) {
            if (type == 121) {
                getBusinessManager().setEnterprisePayType(isSwitchOn ? 21 : 20);
            }
            getBusinessManager().setPayMethod(type, "");
            getBusinessManager().changePayInfo(isSwitchOn ? 3 : 4);
        }

        @Override
        public void onPayFailed(int ch, String url) {
            // Request code 7 for channel 121, which makes onActivityResult reload pay info; 8 for
            // any other channel, which goes to the business manager. Channel 161 also sends an
            // event carrying the channel mode.
            UniversalEnterprisePayIntent intent = new UniversalEnterprisePayIntent();
            intent.setWebUrl(url);
            int index = ch == 121 ? 7 : 8;
            if (mInterceptor != null) {
                mInterceptor.handleResult(intent, index);
            }
            if (ch == 161) {
                Map<String, Object> map = new HashMap<>();
                map.put("channelMode", getBusinessManager().getChannelMode());
                getBusinessManager().doOmegaEvent("payCard_orangeCard", map);
            }
        }

        @Override
        public void onMainPayResult(int type, int channelId, String url) {
            // The click event is sent for every type. Type 1 uses request code 3, types 5 and 6
            // use code 4, and other types launch with no result. Example: type 6 with channelId 5
            // uses code 4 and sends c_reward_pay_zfy_ck.
            getBusinessManager().doOmegaEvent("payCard_switchCoupon_ck");
            UniversalCouponsIntent intent = new UniversalCouponsIntent();
            intent.setWebUrl(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (type == 1) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 3);
                }
            } else if (type == 5 || type == 6) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 4);
                }
                if (type == 6) {
                    if (channelId == 4) {
                        getBusinessManager().doOmegaEvent("c_reward_pay_zfy_bky_ck");
                    } else if (channelId == 1 || channelId == 5) {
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
        public void onPayCancel() {
            getBusinessManager().doQuit(true);
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }

    };

    /**
     * Handles the goods suggestion list; attached to the view in init.
     */
    private UniversalGoodsListener goodsListener = new UniversalGoodsListener() {
        @Override
        public void onGoodsSelected(GoodList model) {
            // selected == 1 pairs with changePayInfo(602) and the uncheck event; any other value
            // pairs with 601 and the check event.
            boolean choosed = model.selected == 1;
            getBusinessManager().changePayInfo(choosed ? 602 : 601);
            String omegaId = model.selected == 1 ? "cashier_pkgsug_uncheck_ck" : "cashier_pkgsug_check_ck";
            getBusinessManager().doOmegaEvent(omegaId);
        }

        @Override
        public void onGoodsChanged(GoodList model) {
            // A plain action-string intent with the goods URL as its url extra, launched through
            // handleIntent without a result.
            Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
            intent.putExtra("url", model.goods_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
            getBusinessManager().doOmegaEvent("cashier_pkgsug_more_ck");
        }
    };

    /**
     * Listeners are attached here, so view events reach this object only once construction
     * finishes. The push listener is registered with the given context under TAG, which release
     * unregisters.
     */
    private void init(Context context, UniversalPayParams params, IUniversalPayMainView view) {
        mContext = context.getApplicationContext();
        mPayParams = params;
        mView = view;
        mView.setMainListener(viewListener);
        mView.setGoodsListener(goodsListener);
        mPushManager = DDPushManager.getInstance();
        mPushManager.registerPushListener(context, TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        switch (requestCode) {
            // The result code is not checked: whenever extras exist, the returned coupon id is
            // applied and pay info refreshed with 2.
            case 3:
                if (bundle != null) {
                    String couponid = bundle.getString("para_coupons_select");
                    getBusinessManager().setCouponID(couponid);
                    getBusinessManager().changePayInfo(2);
                }
                break;

            case 4:
                // Requires RESULT_OK and extras; an empty or unparsable JSON string returns
                // without a refresh. Canceled leaves id "" and type 0. Type 5 passes its
                // deduction_id with type 0. Type 6 passes id "" with type 1.
                if (resultCode == Activity.RESULT_OK && bundle != null) {
                    String couponInfo = bundle.getString("param_change_dachejin");
                    if (TextUtils.isEmpty(couponInfo)) {
                        return;
                    }
                    DachejinModel dachejinModel = JsonUtil.objectFromJson(couponInfo, DachejinModel.class);
                    if (dachejinModel == null) {
                        return;
                    }
                    String id = "";
                    int type = 0;
                    if (!dachejinModel.canceled) {
                        if (dachejinModel.type == 5) {
                            id = dachejinModel.deduction_id;
                        } else if (dachejinModel.type == 6) {
                            type = 1;
                        }
                    }
                    getBusinessManager().setMonthlyCardIDandDeduction(id, type);
                    getBusinessManager().changePayInfo(2);
                }
                break;
            case 5:
                // Refreshes regardless of the result code or data.
                getBusinessManager().changePayInfo(5);
                break;
            case 7:
                // Result of the enterprise-pay page for channel 121; pay info is reloaded whatever
                // it returned.
                getBusinessManager().doGetPayInfo();
                break;
            default:
                getBusinessManager().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void release() {
        getBusinessManager().doQuit(false);
        mPushManager.unregisterPushListener(TAG);
    }

}
