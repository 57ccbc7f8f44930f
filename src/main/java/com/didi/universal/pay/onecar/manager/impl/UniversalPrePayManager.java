/*
 * Connects a prepay view to a payment business manager from UniversalBizManagerFactory. View
 * events become business-manager calls, and business-manager results become view updates, error
 * dialogs and caller callbacks. Each constructor sets terminalId to 1, gets the manager, registers
 * mBusinessResult on it, then stores the application context and attaches viewListener to the
 * view. No activity is started here: every navigation request goes to the optional Interceptor
 * through handleResult or handleIntent. Errors are routed by action and code to one- or two-button
 * ErrorMessage dialogs whose buttons retry, poll or restore the content, and release makes the
 * manager quit.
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
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.biz.manager.UniversalBizManagerFactory;
import com.didi.universal.pay.biz.manager.UniversalPayChannelManager;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.PayStatusModel;
import com.didi.universal.pay.biz.model.PollState;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.didi.universal.pay.onecar.view.listener.UniversalPrepayViewListener;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.model.Error;
import com.didi.universal.pay.sdk.web.WebActivityIntent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UniversalPrePayManager implements IUniversalPayPsngerManager {

    /**
     * Set in init to the application context, not the activity or fragment context; used for
     * string resources and the language parameter.
     */
    private Context                   mContext;
    private IUniversalPrepayView      mView;
    private IUniversalPayBizManager   mBusinessManager;
    /**
     * Optional and replaceable through setInterceptor. While it is null, every intent built here
     * is dropped, and errors fall through to the default dialogs.
     */
    private Interceptor               mInterceptor;
    /**
     * Optional single receiver for onSuccess and onCancel; while it is null, those events only
     * affect the view and business manager.
     */
    private CallBack                  mCallBack;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init passes it to the view.
     */
    private UniversalPrepayViewListener viewListener = new UniversalPrepayViewListener() {
        @Override
        public void onPrepayResult(int payChannelId, int cardChannel, String url) {
            getBusinessManager().doOmegaEvent("payCard_switchCoupon_ck");
            UniversalCouponsIntent intent = new UniversalCouponsIntent();
            intent.setWebUrl(url);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the target on the back stack
            // come to the top, with the activities above it closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (payChannelId == 1) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 3);
                }
            } else if (payChannelId == 5 || payChannelId == 6) {
                if (mInterceptor != null) {
                    mInterceptor.handleResult(intent, 4);
                }
                if (payChannelId == 6) {
                    // Only cardChannel 4, 1 or 5 logs an extra event; any other value logs nothing
                    // more.
                    if (cardChannel == 4) {
                        getBusinessManager().doOmegaEvent("c_reward_pay_zfy_bky_ck");
                    } else if (cardChannel == 1 || cardChannel == 5) {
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
        public void onPayFailed(int errorCode, String url) {
            AbsPlatformWebPageProxy universalEnterprisePayIntent = new UniversalEnterprisePayIntent();
            universalEnterprisePayIntent.setWebUrl(url);
            // Error code 121 gives request code 7 and any other code gives 8; both codes reach the
            // business manager through onActivityResult's default branch.
            int requestCode = errorCode == 121 ? 7 : 8;
            if (mInterceptor != null) {
                mInterceptor.handleResult(universalEnterprisePayIntent, requestCode);
            }
        }

        @Override
        public void onPayStateChanged(int channelId, boolean openPay) {
            // Only channel 121 changes the enterprise pay type, to 21 when opened and 20 when
            // closed. Every channel then sets its pay method with an empty second argument and
            // refreshes pay info with 3 or 4.
            if (channelId == 121) {
                getBusinessManager().setEnterprisePayType(openPay ? 21 : 20);
            }
            getBusinessManager().setPayMethod(channelId, "");
            getBusinessManager().changePayInfo(openPay ? 3 : 4);
        }

        @Override
        public void doGetPayInfo() {
            mBusinessManager.doGetPayInfo();
        }

        @Override
        public void doOmegaEvent(String event) {
            getBusinessManager().doOmegaEvent(event);
        }

        @Override
        public void onPrepayRetry() {
            WebActivityIntent intent = new WebActivityIntent();
            // Only the exact value "zh-CN" selects the first agreement page; any other value,
            // including null, selects the second. Calling equals on the literal avoids a
            // NullPointerException when lang is null.
            String lang = PayBaseParamUtil.getStringParam(getApplicationContext(), "lang");
            if ("zh-CN".equals(lang)) {
                intent.setWebUrl("https://pay-static.example/agreement/index_10969.html");
            } else {
                intent.setWebUrl("https://pay-static.example/agreement/index_12209.html");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
            // The event is logged even when no interceptor is set and the page is never opened.
            getBusinessManager().doOmegaEvent("prepayment_agreement_ck");
        }

        @Override
        public void onPayCancel() {
            // Quits with true here, unlike release, which passes false; the callback hears
            // onCancel only after the quit call returns.
            getBusinessManager().doQuit(true);
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }

        @Override
        public void onPrepayTabChanged(int index) {
            getBusinessManager().changeGuarantyInfo(index);
        }

        @Override
        public void onPrepayConfirm() {
            mBusinessManager.preGuaranty();
        }

        @Override
        public void onPrepayClose() {
            // This resolves to the listener's own one-argument doOmegaEvent, not the outer
            // two-argument method, because the innermost class declaring that name wins.
            doOmegaEvent("Credit_guarantee_button_ck");
            getBusinessManager().doGetGuarantyInfo();
        }

        @Override
        public void onViewShown() {
            // Showing the view starts a payment at once, as if the pay button had been clicked.
            getBusinessManager().doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }
    };

    /**
     * Changes terminalId on the caller's params object before the factory sees it. mBusinessResult
     * is a field initializer, so it is already set here even though it is declared below.
     */
    public UniversalPrePayManager(Activity activity, UniversalPayParams universalPayParams,
                                  IUniversalPrepayView view) {
        universalPayParams.terminalId = 1;
        mBusinessManager = UniversalBizManagerFactory.get(activity, universalPayParams, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(activity, universalPayParams, view);
    }

    /**
     * The fragment must be attached, because init calls getApplicationContext on
     * fragment.getContext().
     */
    public UniversalPrePayManager(Fragment fragment, UniversalPayParams universalPayParams,
                                  IUniversalPrepayView view) {
        universalPayParams.terminalId = 1;
        mBusinessManager = UniversalBizManagerFactory.get(fragment, universalPayParams, view);
        mBusinessManager.addCallBack(mBusinessResult);
        init(fragment.getContext(), universalPayParams, view);
    }

    /**
     * The view must be non-null, since the listener is attached to it immediately.
     */
    private void init(Context context, UniversalPayParams universalPayParams,
                      IUniversalPrepayView view) {
        mContext = context.getApplicationContext();
        mView = view;
        mView.setPrepayListener(viewListener);
    }

    /**
     * Receives business-manager results. Its navigation methods only forward to the interceptor,
     * so with no interceptor set, nothing is launched.
     */
    private IUniversalPayBizManager.Result mBusinessResult = new IUniversalPayBizManager.Result() {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            if (mInterceptor != null) {
                mInterceptor.handleResult(intent, requestCode);
            }
        }

        @Override
        public void startActivity(Intent intent) {
            if (mInterceptor != null) {
                mInterceptor.handleIntent(intent);
            }
        }

        @Override
        public void onThirdPayComplete(int payChannelId) {
            // An enabled interceptor takes over after a third-party payment, and no polling
            // starts. Otherwise, channel 0 or a platform channel polls as a pay-button click.
            // Channels 2004 to 2006 poll guaranty info, for example 2005 gives GET_GUARANTY_INFO
            // with PollState.GUARANTY, and all others poll pay info.
            if (mInterceptor != null && mInterceptor.isInterceptEnabled()) {
                return;
            }
            if (payChannelId == 0 || UniversalPayChannelManager.isPlatformPayChannel(payChannelId)) {
                mBusinessManager.doPoll(IUniversalPayView.Action.CLICK_PAY_BTN);
            } else {
                if (payChannelId == 2004
                        || payChannelId == 2005
                        || payChannelId == 2006) {
                    mBusinessManager.doPoll(IUniversalPayView.Action.GET_GUARANTY_INFO, PollState.GUARANTY);
                } else {
                    mBusinessManager.doPoll(IUniversalPayView.Action.GET_PAY_INFO);
                }
            }
        }

        @Override
        public void onPaySuccess() {
            // The view shows success before the caller is told.
            mView.showSuccess();
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        }

        // Status changes are ignored here.
        @Override
        public void onPayStatusChanged(IUniversalPayBizManager.Action action, PayStatusModel model) {
        }

        @Override
        public void onError(IUniversalPayBizManager.Action action, Error error) {
            // An interceptor that returns true from onError consumes the error, and no dialog is
            // shown.
            if (mInterceptor != null && mInterceptor.onError(action, error)) {
                return;
            }
            if (action == IUniversalPayBizManager.Action.PREPAY) {
                doPrepayError(error);
            } else if (action == IUniversalPayBizManager.Action.PAY) {
                doPayError(error);
            } else if (action == IUniversalPayBizManager.Action.GET_GUARANTY_INFO
                    || action == IUniversalPayBizManager.Action.PRE_GUARANTY
                    || action == IUniversalPayBizManager.Action.POLL_GUARANTY) {
                // 获取预担保信息报错
                showGuarantyError(error.code, error.msg, action);
            } else if (action == IUniversalPayBizManager.Action.CLOSED) {
                // CLOSED errors get a single confirm button that returns the view to its content.
                showConfirmErrorDialog(error.code, error.msg, null);
            } else {
                // Any other action, such as getting pay info, falls through to a dialog that
                // fetches pay info again.
                doGetPayInfoError(error);
            }
        }

        @Override
        public void onPayInfoReady(UniversalViewModel viewModel) {
            // The interceptor sees each view model before the view is updated with it.
            if (mInterceptor != null) {
                mInterceptor.onViewModel(viewModel);
            }
            mView.update(viewModel);
        }
    };

    private void doGetPayInfoError(Error error) {
        //其他失败提示
        String confirm = getApplicationContext().getResources().getString(R.string.universal_retry);
        showReGetPayInfoErrorDialog(error.code, error.msg, confirm);
    }

    /**
     * Adds a "pays" value to the event: "noresult" for polling dialogs and "fail" otherwise.
     */
    private void doOmegaEvent(String omegaTag, boolean isPoll) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pays", isPoll ? "noresult" : "fail");
        getBusinessManager().doOmegaEvent(omegaTag, map);
    }

    /**
     * Codes 2 and 4 use a built-in message when error.msg is empty. For example, code 2 with an
     * empty message shows the not-supported text with a confirm button. Code 1 restores the
     * content with no dialog, and code 6 is reported to the callback as success without calling
     * showSuccess. Unlisted codes offer a retry that pays again.
     */
    private void doPayError(Error error) {
        switch (error.code) {
            case 2:
                if (TextUtil.isEmpty(error.msg)) {
                    String payNotSupport = getApplicationContext().getResources().getString(R.string.universal_pay_not_support);
                    showConfirmErrorDialog(error.code, payNotSupport, null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 3:
                showRePollingErrorDialog(error.code, error.msg);
                break;
            case 1:
                mView.showContent();
                break;
            case 4:
                if (TextUtil.isEmpty(error.msg)) {
                    String select_channel = getApplicationContext().getResources().getString(R.string.universal_select_channel);
                    showConfirmErrorDialog(error.code, select_channel, null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 5:
                showConfirmErrorDialog(error.code, error.msg, null);
                break;
            case 6:
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
                break;
            default:
                if (TextUtil.isEmpty(error.msg)) {
                    String defalut = ResourcesHelper.getString(getApplicationContext(), R.string.universal_pay_fail_title);
                    String retry = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
                    showRepayErrorDialog(error.code, defalut, retry);
                } else {
                    String retry = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
                    showRepayErrorDialog(error.code, error.msg, retry);
                }
        }
    }

    /**
     * Code 11 restores the content silently. Codes 82153 and 500101 get an acknowledge label, but
     * the button still fetches pay info again, like the default retry.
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
                //其他失败提示
                String confirm4 = getApplicationContext().getResources().getString(R.string.universal_retry);
                showReGetPayInfoErrorDialog(error.code, error.msg, confirm4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 当需要在Manager获取onActivityResult并处理时实现；[非必须实现]
        Bundle bundle = data != null ? data.getExtras() : null;
        // Request code 3 is handled here and is not passed on. With null data or extras it does
        // nothing, and a missing coupon key passes null to setCouponID before pay info is
        // refreshed with 2.
        switch (requestCode) {
            case 3:
                if (bundle != null) {
                    //回传onCouponResult数据处理
                    String couponId = bundle.getString("para_coupons_select");
                    getBusinessManager().setCouponID(couponId);
                    getBusinessManager().changePayInfo(2);
                }
                break;
            default:
                // Every other request code, including 4, 7 and 8 set above, is passed to the
                // business manager.
                mBusinessManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        // 当SDK内部数据不再需要时，必须实现；[必须实现]
        mBusinessManager.doQuit(false);
    }

    @Override
    public void setInterceptor(Interceptor interceptor) {
        // 当需要对SDK某一流程进行拦截处理时实现，用于添加自定义处理内容；[非必须实现]
        mInterceptor = interceptor;
    }

    @Override
    public void addCallBack(CallBack callBack) {
        // 当需要注册UniversalPayManager返回的数据时实现；[必须实现 or 非必须实现]
        mCallBack = callBack;
    }

    /**
     * Returns the application context stored by init, not the activity.
     */
    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public IUniversalPayBizManager getBusinessManager() {
        return mBusinessManager;
    }

    /**
     * Only POLL_GUARANTY gets a cancel button, which fetches guaranty info once, plus a refresh
     * button that polls again. PRE_GUARANTY shows an acknowledge label and other actions a retry
     * label, and both fetch guaranty info once when clicked.
     */
    private void showGuarantyError(int code, String errorMsg, final IUniversalPayBizManager.Action action) {
        String confirmText;
        String cancelText = null;

        if (action == IUniversalPayBizManager.Action.POLL_GUARANTY) {
            confirmText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_fail_state_refresh);
            cancelText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_fail_state_cancel);
        } else if (action == IUniversalPayBizManager.Action.PRE_GUARANTY) {
            confirmText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_iknow);
        } else if (action == IUniversalPayBizManager.Action.GET_GUARANTY_INFO) {
            confirmText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
        } else {
            confirmText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
        }

        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = errorMsg;
        errorMessage.errorCode = code;

        if (!TextUtils.isEmpty(cancelText)) {
            // ErrorButton is an inner class of ErrorMessage, so it needs the errorMessage instance
            // as its enclosing object.
            errorMessage.cancelBtn = errorMessage.new ErrorButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBusinessManager.doGetGuarantyInfo();
                }
            });
        }

        errorMessage.confirmBtn = errorMessage.new ErrorButton(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从轮询获取担保信息报错时走轮询接口，其他进入担保信息页的报错时走一次获取接口
                if (action == IUniversalPayBizManager.Action.POLL_GUARANTY) {
                    mBusinessManager.doPoll(IUniversalPayView.Action.GET_GUARANTY_INFO, PollState.GUARANTY);
                } else {
                    mBusinessManager.doGetGuarantyInfo();
                }
            }
        });

        mView.showError(errorMessage);
    }

    /**
     * A null listener makes the confirm button restore the content; every caller in this class
     * passes null.
     */
    private void showConfirmErrorDialog(int code, String msg, final View.OnClickListener onClickListener) {
        showOneButtonErrorDialog(code, msg,
                ResourcesHelper.getString(getApplicationContext(), R.string.universal_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener == null) {
                            mView.showContent();
                        } else {
                            onClickListener.onClick(v);
                        }
                    }
                });
    }

    /**
     * Builds a dialog with only a confirm button, using the given label and click action.
     */
    private void showOneButtonErrorDialog(int code, String msg, String btnString,
                                          View.OnClickListener onClickListener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = code;
        errorMessage.confirmBtn = errorMessage.new ErrorButton(btnString, onClickListener);
        mView.showError(errorMessage);
    }

    /**
     * The click logs payCard_ab_retry with pays "fail", then fetches pay info again.
     */
    private void showReGetPayInfoErrorDialog(int code, String msg, String btnString) {
        showOneButtonErrorDialog(code, msg, btnString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOmegaEvent("payCard_ab_retry", false);
                mBusinessManager.doGetPayInfo();
            }
        });
    }

    /**
     * Cancel restores the content and retry polls with CLICK_ERROR_DIALOG. Both log their events
     * with pays "noresult".
     */
    private void showRePollingErrorDialog(int code, String msg) {
        String cancelText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_fail_state_cancel);
        String confirmText = ResourcesHelper.getString(getApplicationContext(), R.string.universal_retry);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = code;
        errorMessage.cancelBtn = errorMessage.new ErrorButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContent();
                doOmegaEvent("payCard_ab_cancel", true);
            }
        });
        errorMessage.confirmBtn = errorMessage.new ErrorButton(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBusinessManager.doPoll(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
                doOmegaEvent("payCard_ab_retry", true);
            }
        });
        mView.showError(errorMessage);
    }

    /**
     * The click logs a retry with pays "fail", then starts a new payment with CLICK_ERROR_DIALOG
     * instead of a pay-button click.
     */
    private void showRepayErrorDialog(int code, String msg, String btnString) {
        showOneButtonErrorDialog(code, msg, btnString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOmegaEvent("payCard_ab_retry", false);
                mBusinessManager.doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }
}
