/*
 * Presenter for the payment screen. It sends order, prepay, pay and pay-info requests through
 * DcepHttpManager and forwards each outcome to a view held in a WeakReference. Most request
 * methods first report their stage through onPayResultCode. Every callback first calls
 * isViewUnavailable and drops the result if the view is gone or its fragment is detached. Outcomes
 * reach the view as onPaySuccess, onPayFailed or showError, tagged with one of four stage bytes.
 * Pay results are confirmed by a countdown that queries on each tick; a generation counter bumped
 * by stopCountdown discards replies from a stopped batch, and running out of time shows the pay
 * method list.
 */
package com.garmetro.finance.dcep.presenter;

import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.view.IDcepPayInfoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付信息Presenter
 */
public class DcepPayInfoPresenter {

    /**
     * Weak, so a pending network callback does not keep the view alive; the callbacks check
     * isViewUnavailable before each use.
     */
    public WeakReference<IDcepPayInfoView> viewRef;

    /**
     * Stage tags let the view tell which request a callback belongs to. ORDER covers both
     * queryOrderInfo and the getPayInfo calls from payWithWallet and payWithDiscountInfo.
     */
    public static final byte STAGE_ORDER = 0x00;      // 查询订单
    public static final byte STAGE_PREPAY = 0x01;     // 预下单
    public static final byte STAGE_PAY = 0x02;        // 支付
    public static final byte STAGE_POLLING = 0x03;    // 轮询支付结果

    // 定时器
    public static int totalDurationMs = 10 * 1000;
    /**
     * Both values are public and mutable, but the timer below reads them once when each presenter
     * is built, so changing them only affects presenters created afterwards.
     */
    public static int tickIntervalMs = 1000;
    // 轮询批次，停止轮询后旧批次的查询结果不再处理
    private int pollingGeneration;
    /**
     * One query per tick: with 10000 ms and 1000 ms, onTick fires roughly once a second for ten
     * seconds. Each tick captures pollingGeneration, and stopCountdown increments it. For example,
     * a reply from generation 3 that arrives after a stop (now 4) is dropped, and so are later
     * replies from the same batch after a success has stopped it.
     */
    public final CountDownTimer countDownTimer = new CountDownTimer(getTotalDurationMs(), getTickIntervalMs()) {
        @Override
        public void onTick(long millisUntilFinished) {
            final int generation = pollingGeneration;
            // 查询支付结果
            DcepHttpManager.getInstance().queryPayResult(new IDcepResponseListener<DcepPayResponse>() {
                @Override
                public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                    if (generation != pollingGeneration || isViewUnavailable()) {
                        return;
                    }
                    // A null payload is ignored and polling goes on to the next tick, as it does
                    // for any tradeStatus other than 1 or 2. On 1 or 2, polling stops and the
                    // whole envelope, not response.data, goes to the view.
                    DcepPayResponse payResp = response.data;
                    if (payResp == null) {
                        return;
                    }
                    // 判断支付结果状态
                    if (payResp.tradeStatus == 1
                            || payResp.tradeStatus == 2) {

                        // 停止轮询
                        stopCountdown();
                        // 界面跳转
                        viewRef.get().onPaySuccess(response, STAGE_POLLING);
                    }
                }

                @Override
                public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                    // A single failure or error ends the batch at once; the remaining ticks are
                    // not used for a retry.
                    if (generation != pollingGeneration || isViewUnavailable()) {
                        return;
                    }

                    // 停止轮询
                    stopCountdown();
                    // 界面跳转
                    viewRef.get().onPayFailed(response, STAGE_POLLING);
                }

                @Override
                public void onError(String errorMsg) {
                    if (generation != pollingGeneration || isViewUnavailable()) {
                        return;
                    }

                    // 停止轮询
                    stopCountdown();
                    // 显示错误信息
                    viewRef.get().showError(STAGE_POLLING);
                }
            });

        }

        @Override
        public void onFinish() {
            // Reached only when time runs out without stopCountdown, since cancel() suppresses
            // onFinish. The generation is not bumped here, so queries still in flight are still
            // handled.
            if (isViewUnavailable()) {
                return;
            }

            // 界面跳转
            viewRef.get().showPayMethodList();
        }
    };

    public DcepPayInfoPresenter(IDcepPayInfoView view) {
        viewRef = new WeakReference<>(view);
    }

    public static int getTickIntervalMs() {
        return tickIntervalMs;
    }

    public static int getTotalDurationMs() {
        return totalDurationMs;
    }

    /**
     * Public alias of stopCountdown, so it also invalidates any in-flight poll replies.
     */
    public void cancelCountdown() {
        stopCountdown();
    }

    /**
     * 查询订单信息
     */
    public void queryOrderInfo() {
        // Reports STAGE_ORDER before the request. On success only response.data reaches the view,
        // while failures pass the whole envelope.
        if (isViewUnavailable()){
            return;
        }

        viewRef.get().onPayResultCode(STAGE_ORDER);

        DcepHttpManager.getInstance().queryPayInfo(new IDcepResponseListener<DcepOrderInfo>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepOrderInfo> response) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPaySuccess(response.data, STAGE_ORDER);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepOrderInfo> error) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPayFailed(error, STAGE_ORDER);
            }

            @Override
            public void onError(String message) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().showError(STAGE_ORDER);
            }
        });
    }

    /**
     * 判断界面是否已经卸载
     */
    public final boolean isViewUnavailable() {
        // Covers three cases: no reference, a collected view, or a Fragment view that is not added
        // or is detached. A non-Fragment view counts as available whenever it is still referenced.
        if (viewRef == null || viewRef.get() == null) {
            return true;
        }

        IDcepPayInfoView view = viewRef.get();
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            if (!fragment.isAdded() || fragment.isDetached()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 支付检测与统计
     */
    public void trackPayEvent(final INavigationListener listener, String eventName, String orderNo, Map<String, Object> extendParamsMap, Object... extendParams) {
        // A null listener drops the event, since channel_id comes from it.
        if (listener == null) {
            return;
        }

        // Build order matters: channel_id and order_no go in first, extendParamsMap may overwrite
        // them, and the positional extras overwrite any same keys from the map.
        Map<String, Object> newParamsMap = new HashMap<>();
        newParamsMap.put("channel_id", listener.getChannelId());
        newParamsMap.put("order_no", orderNo);

        newParamsMap.putAll(extendParamsMap);

        // Extras are positional: index 0 is err_msg, 1 is err_code and 2 is order_status. Nulls
        // are skipped and anything past index 2 is ignored. Example: ("timeout", null, 3) adds
        // err_msg=timeout and order_status=3 but no err_code.
        if (extendParams != null) {
            int paramsLength = extendParams.length;
            if (paramsLength > 0) {
                Object arg0 = extendParams[0];
                if (arg0 != null) {
                    newParamsMap.put("err_msg", arg0);
                }
            }
            if (paramsLength > 1) {
                Object arg1 = extendParams[1];
                if (arg1 != null) {
                    newParamsMap.put("err_code", arg1);
                }
            }
            if (paramsLength > 2) {
                Object arg2 = extendParams[2];
                if (arg2 != null) {
                    newParamsMap.put("order_status", arg2);
                }
            }
        }

        // The same map goes to both trackers under one event name.
        DcepOmega.trackEventWithAttrs(eventName, newParamsMap);
        RavenSdk.getInstance().trackEvent("1156", eventName, newParamsMap);
    }

    /**
     * 支付检测与统计
     */
    public void trackPayEventWithoutExtras(INavigationListener listener, String eventName, String orderNo, Object... extendParams) {
        // Passes a fresh empty map, so only channel_id, order_no and the positional extras are
        // sent.
        trackPayEvent(listener, eventName, orderNo, new HashMap<>(), extendParams);
    }

    /**
     * 支付
     */
    public void requestPayDefault(String orderNo, String payTicket, String bindWalletId, String productId) {
        // Same as requestPay with no rights id and no discount list.
        requestPay(orderNo, payTicket, bindWalletId, productId, null, null);
    }

    /**
     * 支付
     */
    public void requestPay(String orderNo, String payTicket, String bindWalletId, String productId, String rightsId, List<DiscountInfo> discounts) {
        if (isViewUnavailable()){
            return;
        }
        // Reports STAGE_PAY first. Success hands the whole envelope to the view, as polling does,
        // rather than just response.data.
        viewRef.get().onPayResultCode(STAGE_PAY);
        DcepHttpManager.getInstance()
                .payWithDiscounts(orderNo, payTicket, null, bindWalletId, productId, rightsId, discounts, new IDcepResponseListener<DcepPayResponse>() {
                    @Override
                    public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().onPaySuccess(response, STAGE_PAY);
                    }

                    @Override
                    public void onFailure(DcepUnifyResponse<DcepPayResponse> error) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().onPayFailed(error, STAGE_PAY);
                    }

                    @Override
                    public void onError(String message) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().showError(STAGE_PAY);
                    }
                });
    }

    /**
     * 支付
     */
    public void requestPayWithDiscounts(String orderNo, String payTicket, String productId, String rightsId, List<DiscountInfo> discounts) {
        // Leaves bindWalletId null, so the pay request carries only the order, ticket and discount
        // choice.
        requestPay(orderNo, payTicket, null, productId, rightsId, discounts);
    }

    /**
     * 预下单
     */
    public void requestPrepay(String orderNo, String payTicket) {
        // Unlike the other requests, this one does not report a stage through onPayResultCode
        // before sending.
        if (isViewUnavailable()){
            return;
        }

        DcepHttpManager.getInstance().prePay(orderNo, payTicket, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPaySuccess(response.data, STAGE_PREPAY);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> error) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPayFailed(error, STAGE_PREPAY);
            }

            @Override
            public void onError(String message) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().showError(STAGE_PREPAY);
            }
        });
    }

    /**
     * 停止轮询
     */
    public void stopCountdown() {
        // Bumping the generation before cancel invalidates replies to queries already sent, which
        // cancel() alone cannot recall.
        pollingGeneration++;
        countDownTimer.cancel();
    }

    /**
     * 轮询
     */
    public void startPolling() {
        // 如果在轮询中，先停止
        stopCountdown();
        // stopCountdown runs first, so a restart begins a new generation and the old batch's
        // replies are dropped; start() then restarts the full duration.
        viewRef.get().onPayResultCode(STAGE_POLLING);

        countDownTimer.start();
    }

    public void payWithWallet(DcepOrderInfo.PayWalletInfoInfoBean walletInfoBean) {
        if (isViewUnavailable()) {
            return;
        }

        // Uses STAGE_ORDER because the result is refreshed order info for the chosen wallet.
        viewRef.get().onPayResultCode(STAGE_ORDER);

        // 获取默认选中的优惠券信息
        DiscountInfo discountInfo = null;
        // Picks the first discount with defaultSelected == 1; for example, flags [0, 1, 1] select
        // the second entry. With no match, or an empty or null list, both ids stay null and the
        // wallet is queried without a discount.
        List<DiscountInfo> discountInfoList = walletInfoBean.discountInfo;
        if (discountInfoList != null && !discountInfoList.isEmpty()) {
            for (DiscountInfo discount : discountInfoList) {
                if (discount.defaultSelected == 1) {
                    discountInfo = discount;
                    break;
                }
            }
        }

        String productId = null;
        String rightsId = null;
        if (discountInfo != null) {
            productId = discountInfo.getDiscountProductId();
            rightsId = discountInfo.getDiscountRightsId();
        }

        DcepHttpManager.getInstance().getPayInfo(walletInfoBean.bindedWalletId, productId, rightsId, new IDcepResponseListener<DcepOrderInfo>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepOrderInfo> response) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPaySuccess(response.data, STAGE_ORDER);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepOrderInfo> error) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().onPayFailed(error, STAGE_ORDER);
            }

            @Override
            public void onError(String message) {
                if (isViewUnavailable()) {
                    return;
                }

                viewRef.get().showError(STAGE_ORDER);
            }
        });
    }

    public void payWithDiscountInfo(String bindedWalletId, DiscountInfo discountInfo) {
        if (isViewUnavailable()) {
            return;
        }

        viewRef.get().onPayResultCode(STAGE_ORDER);

        // A null discountInfo sends null product and rights ids, querying the wallet without a
        // discount.
        DcepHttpManager.getInstance().getPayInfo(bindedWalletId,
                (discountInfo == null) ? null : discountInfo.getDiscountProductId(), (discountInfo == null) ? null : discountInfo.getDiscountRightsId(),
                new IDcepResponseListener<DcepOrderInfo>() {
                    @Override
                    public void onSuccess(DcepUnifyResponse<DcepOrderInfo> response) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().onPaySuccess(response.data, STAGE_ORDER);
                    }

                    @Override
                    public void onFailure(DcepUnifyResponse<DcepOrderInfo> error) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().onPayFailed(error, STAGE_ORDER);
                    }

                    @Override
                    public void onError(String message) {
                        if (isViewUnavailable()) {
                            return;
                        }

                        viewRef.get().showError(STAGE_ORDER);
                    }
                });
    }
}
