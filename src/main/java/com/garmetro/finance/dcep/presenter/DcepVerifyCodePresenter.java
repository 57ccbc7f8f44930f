/*
 * Drives a verification-code screen: it sends the pay or prepay request through DcepHttpManager,
 * routes each outcome back to the view, and runs a 60-second countdown shown through
 * showResendCountdown. The view is held only through a WeakReference. Each request method and
 * every callback, timer ticks included, first calls isViewUnavailable, so results that arrive
 * after the fragment is removed or the dialog is dismissed are dropped. Responses are tagged with
 * PAY_TYPE or PREPAY_TYPE so that the view's shared onVerifyResponse and onVerifyError handlers
 * can tell which request answered.
 */
package com.garmetro.finance.dcep.presenter;

import android.app.Dialog;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DcepVerifyCodePresenter {

    public static final long COUNTDOWN_MILLIS = 60 * 1000L;
    public static final long TICK_INTERVAL_MILLIS = 1 * 1000L;
    public static final byte PREPAY_TYPE = 8;
    public static final byte PAY_TYPE = 9;

    /**
     * The same instance is reused for every restart, so start and cancel calls act on a single
     * countdown rather than creating new timers.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_INTERVAL_MILLIS) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (isViewUnavailable()) {
                return;
            }
            // Integer division truncates, so 59,400 ms left shows as 59 and anything under 1,000
            // ms shows as 0.
            viewRef.get().showResendCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            if (isViewUnavailable()) {
                return;
            }
            // An explicit 0 marks the end of the countdown for the view.
            viewRef.get().showResendCountdown(0);
        }
    };
    /**
     * Weak so that a pending request or a running timer does not keep the fragment or dialog
     * alive; get() may return null at any time, and isViewUnavailable treats that as unavailable.
     */
    public WeakReference<IDcepVerifyCodeView> viewRef;

    public DcepVerifyCodePresenter(final IDcepVerifyCodeView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Returns true when the reference is missing or cleared, or when a Fragment view is not added
     * or is detached. Any other view is cast to Dialog and counts as unavailable when it is not
     * showing. Callers dereference viewRef.get() right after a false result.
     */
    public final boolean isViewUnavailable() {
        if (viewRef != null && viewRef.get() != null) {
            final IDcepVerifyCodeView view = viewRef.get();

            if (view instanceof Fragment) {
                Fragment fragment = ((Fragment) view);

                return !fragment.isAdded() || fragment.isDetached();
            }

            Dialog dialog = ((Dialog) view);

            return !dialog.isShowing();
        }

        return true;
    }

    /**
     * Always puts channel_id, then puts values[0] as err_code and values[1] as err_msg when they
     * are present; further values are ignored. For example, trackEvent(l, "e", "E01", "timeout")
     * sends {channel_id, err_code=E01, err_msg=timeout}. With no listener, nothing is tracked.
     */
    public void trackEvent(INavigationListener listener, String eventId, Object... values) {
        if (listener == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", listener.getChannelId());
        if (values != null) {
            if (values.length > 0) {
                params.put("err_code", values[0]);
            }
            if (values.length > 1) {
                params.put("err_msg", values[1]);
            }
        }
        DcepOmega.trackEventWithAttrs(eventId, params);
    }

    public void sendPayVerifyCode(String merchantId, String orderModel, String adapleType, String payToken) {
        if (isViewUnavailable()) {
            return;
        }
        viewRef.get().showLoading();

        // Each callback rechecks the view, because the response can arrive after the screen has
        // gone. A failure response goes to onVerifyError with its body. onError receives only a
        // string, which is dropped, and the view just gets showNetworkError.
        DcepHttpManager.getInstance().pay(merchantId, orderModel, adapleType, payToken, new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().onVerifyResponse(response, DcepVerifyCodePresenter.PAY_TYPE);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().onVerifyError(response, DcepVerifyCodePresenter.PAY_TYPE);
            }

            @Override
            public void onError(String s) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().showNetworkError();
            }
        });
    }

    public void sendPrepayVerifyCode(final String orderModel, final String adapleType) {
        if (isViewUnavailable()) {
            return;
        }
        viewRef.get().showLoading();

        // Routing matches sendPayVerifyCode, but the tag is PREPAY_TYPE and only the order model
        // and adapleType are sent.
        DcepHttpManager.getInstance().prePay(orderModel, adapleType, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().onVerifyResponse(response, DcepVerifyCodePresenter.PREPAY_TYPE);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().onVerifyError(response, DcepVerifyCodePresenter.PREPAY_TYPE);
            }

            @Override
            public void onError(String s) {
                if (isViewUnavailable()) {
                    return;
                }
                viewRef.get().showNetworkError();
            }
        });
    }

    public void startCountDown() {
        // Cancelling first clears any pending ticks, so each call starts a full 60 seconds from a
        // clean state.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void cancelCountDown() {
        countDownTimer.cancel();
    }

}
