/*
 * Drives the digital-currency cashier screen: it shows the order amount, subject and wallets,
 * starts payment through DcepPayInfoPresenter, and shows loading, error, timeout and result states
 * in DcepStateView. When the view is created, it either asks the presenter for order info or
 * reuses order info cached in the DcepTask singleton. Presenter results come back through
 * onPaySuccess or onPayFailed with a request type: 0 order query, 1 prepay, 2 pay request, and
 * other values for the polled result. That type picks both the screen to show and what a retry
 * button sends again. The selected wallet, security type and password tokens live in fields shared
 * by the click handler, retry listeners and the wallet SDK callback. Leaving reports to DcepTask's
 * callback: onSuccess after a delayed finish, onError from the exit buttons, and onCancel from the
 * close button.
 */
package com.garmetro.finance.dcep.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.raven.RavenSdk;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.garmetro.finance.dcep.DcepConstants;
import com.garmetro.finance.dcep.DcepTask;
import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.adapter.DcepBanksAdapter;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.presenter.DcepPayInfoPresenter;
import com.garmetro.finance.dcep.util.DcepAmountUtils;
import com.garmetro.finance.dcep.util.DcepClickFilter;
import com.garmetro.finance.dcep.util.DcepLogger;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.util.DcepPreferencesUtil;
import com.garmetro.finance.dcep.util.DcepUtils;
import com.garmetro.finance.dcep.util.GlideUtil;
import com.garmetro.finance.dcep.util.RetryUtil;
import com.garmetro.finance.dcep.view.IDcepPayInfoView;
import com.garmetro.finance.dcep.view.state.DcepStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数币支付信息页面
 */
public class DcepPayInfoFragment extends DcepBaseFragment implements View.OnClickListener, IDcepPayInfoView {

    /**
     * View references are bound once in initView. The methods below switch infoLayout and
     * stateView in pairs, hiding one while showing the other.
     */
    public TextView amountTextView;
    public TextView oldAmountTextView;
    public TextView orderTextView;
    public TextView payButton;
    public LinearLayout infoLayout;
    public DcepStateView stateView;
    public ImageView logoImageView;
    public ListView banksListView;
    public LinearLayout moreContainer;
    public RelativeLayout payInfoContainer;
    /**
     * Wallet currently chosen for payment. It is set by resolveWallets, the adapter's selection
     * listener and onWalletSelected, and read by the pay, prepay and retry paths. The pay button
     * returns early while it is null.
     */
    public DcepOrderInfo.PayWalletInfoInfoBean walletInfo;
    /**
     * Copied from the order's securityType each time an order is displayed. The pay button uses
     * wallet-SDK password verification only when this is 2 and the dcep_wallet_switch toggle is
     * on.
     */
    public int securityType;
    public DcepPayInfoPresenter presenter;
    /**
     * Token from a successful wallet-SDK password check, or taken over from resetPayPwdToken. It
     * is sent with later pay requests, including direct retries.
     */
    public String payPwdToken = null;
    /**
     * Set when the SDK's verification result carries resetPayPwdToken. The next password-route pay
     * click uses it once as payPwdToken and then clears it.
     */
    public String resetPayPwdToken = null;
    /**
     * Becomes true after the user taps the more container, so a later refresh of order info lists
     * all wallets instead of only the first three.
     */
    public boolean walletExpanded = false;
    /**
     * Records whether the last pay click took the password route. The retry listeners for request
     * type 2 read it to choose between verifying again and paying directly.
     */
    public boolean pwdPaying = false;
    /**
     * Makes the wallet exposure event fin_pay_dcep_detail_sw tracked only once per fragment
     * instance, even though order info can be shown several times after refreshes.
     */
    public boolean walletsReported = false;

    /**
     * Takes no arguments; order data comes from the DcepTask and DcepHttpManager singletons and
     * from the presenter's queries.
     */
    public static DcepPayInfoFragment newInstance() {
        return new DcepPayInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dcep_fragment_pay_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, because cached order info is rendered into them
        // right away.
        initView(view);
        initData();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        view.findViewById(R.id.right_imageView).setOnClickListener(this);
        logoImageView = view.findViewById(R.id.logo_imageView);
        infoLayout = view.findViewById(R.id.info_layout);
        moreContainer = view.findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        stateView = view.findViewById(R.id.dcep_stateView);
        payInfoContainer = view.findViewById(R.id.rl_pay_info_container);
        amountTextView = view.findViewById(R.id.amount_textView);
        oldAmountTextView = view.findViewById(R.id.old_amount_textView);
        orderTextView = view.findViewById(R.id.order_textView);
        payButton = view.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        banksListView = view.findViewById(R.id.banks_listView);
        setTitle();
        // getHeight() returns 0 before layout, so the height is read in a posted runnable after
        // the container has been measured. The value is stored in DcepUtils.cachedStatusBarHeight.
        payInfoContainer.post(new Runnable() {
            @Override
            public void run() {
                DcepUtils.cachedStatusBarHeight = payInfoContainer.getHeight();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is created after the views exist; the other methods, including onDetach,
        // use it.
        presenter = new DcepPayInfoPresenter(this);
        // When DcepTask already holds order info, it is rendered as an order query result (request
        // type 0) without a new request. Otherwise the presenter is asked to fetch it.
        if (DcepTask.getInstance().getPayInfo() == null) {
            presenter.queryOrderInfo();
        } else {
            //已有订单信息时直接展示
            onPaySuccess(DcepTask.getInstance().getPayInfo(), 0);
        }
    }

    /**
     * 设置title
     */
    private void setTitle() {
        // Shows the logo URL cached in preferences at once, with dcep_logo as the placeholder.
        // onPaySuccess saves the order's icon there, so the next opening shows that icon before
        // the order loads.
        String logoUrl = DcepPreferencesUtil.getInstance(activity).getLogo();
        GlideUtil.loadWithPlaceholder(getContext(), logoUrl, logoImageView, R.mipmap.dcep_logo);
    }

    /**
     * 处理支付结果
     */
    @Override
    public void onPaySuccess(Object payInfo, int requestType) {
        // Request type 0 is the order query. The payload must be a DcepOrderInfo, and the order
        // status decides which panel is shown.
        if (requestType == 0) {
            DcepOrderInfo orderInfo = (DcepOrderInfo) payInfo;
            if (orderInfo == null) {
                return;
            }
            DcepOrderInfo.TitleInfoBean title = orderInfo.titleInfo;
            // Only a non-empty icon replaces the cached logo. The image view is still reloaded,
            // with an empty URL when there is no title.
            if (title != null && !TextUtils.isEmpty(title.icon)) {
                DcepPreferencesUtil.getInstance(activity).setLogo(title.icon);
            }
            GlideUtil.loadWithPlaceholder(getContext(), title == null ? "" : title.icon, logoImageView, R.mipmap.dcep_logo);
            DcepOrderInfo.OrderInfoBean orderInfoBean = orderInfo.orderInfo;
            // Without an order body nothing below runs, so the screen keeps the state it showed
            // before.
            if (orderInfoBean == null) {
                return;
            }
            int status = orderInfoBean.orderStatus;
            //订单状态：0-待支付 1-支付成功 2-已关闭 3-支付处理中
            if (status == 1) {
                //支付成功
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.showState((byte) 17, "", null);
                // The success state stays on screen for 2000 ms before finishRunnable reports
                // success and closes the activity. onDetach removes this callback if the fragment
                // goes away first.
                stateView.postDelayed(finishRunnable, 2000L);
            } else if (status == 2) {
                //已关闭
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                // The same text is both shown and passed to onError, so the caller receives the
                // reason displayed on screen.
                final String closeString = getResources().getString(R.string.dcep_pay_close);
                stateView.showState((byte) 20, closeString, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击'我知道了'退出页面，数币支付失败，通知金融数币支付失败
                        activity.finish();
                        final DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                        if (callBack != null) {
                            callBack.onError(closeString, null);
                        }
                    }
                });
            } else if (status == 0 || status == 3) {
                //待支付,支付处理中
                //先检查支付方式能否有效选择
                if (!resolveWallets(orderInfo.payMethodInfoList)) {
                    // resolveWallets found no wallet pay method with at least one wallet, so the
                    // order cannot be paid here. The only action is to leave, which reports
                    // onError with the no-wallet text.
                    infoLayout.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                    final String noWalletDesc = getResources().getString(R.string.dcep_no_wallet);
                    stateView.showState((byte) 20, noWalletDesc, new DcepStateView.IOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                            final DcepTask.CallBack callback = DcepTask.getInstance().getCallback();
                            if (callback != null) {
                                callback.onError(noWalletDesc, null);
                            }
                        }
                    });
                    return;
                }
                // From here on, resolveWallets has filled activity.walletList and may have set
                // walletInfo.
                infoLayout.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                // A missing merchant, or merchantStatus 0, disables the pay button. The polling
                // settings below are read only when the button is enabled.
                if (orderInfo.merchantInfo == null || orderInfo.merchantInfo.merchantStatus == 0) {
                    //商户信息为空或状态异常时置灰按钮
                    payButton.setEnabled(false);
                    payButton.setBackgroundResource(R.drawable.dcep_pay_disable_bg);
                } else {
                    payButton.setEnabled(true);
                    payButton.setBackgroundResource(R.drawable.dcep_pay_bg);
                    // Polling limits arrive as strings and overwrite static DcepConstants values,
                    // so the change outlives this fragment. Example: pollingTimes "5" and
                    // pollingInterval "abc" set MAX_POLL_COUNT to 5, then the second parse throws
                    // and POLL_INTERVAL_MS keeps its old value. A missing pollingInfo leaves both
                    // as empty strings, so both keep their old values.
                    try {
                        String pollingTimes = "";
                        String pollingInterval = "";
                        if (orderInfo.pollingInfo != null) {
                            pollingTimes = orderInfo.pollingInfo.pollingTimes;
                            pollingInterval = orderInfo.pollingInfo.pollingInterval;
                        }
                        DcepConstants.MAX_POLL_COUNT = Integer.parseInt(pollingTimes);
                        DcepConstants.POLL_INTERVAL_MS = Integer.parseInt(pollingInterval);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A failure while formatting or filling these texts is only printed, so the
                // security type and wallet list below are still set up.
                try {
                    final int amount = orderInfoBean.amount;
                    // A payAmount of -1 means there is no separate payable amount, so the order
                    // amount is used. Example: amount 1000 and payAmount 800 show 800 fen as yuan,
                    // with 1000 fen struck through beside it. With payAmount -1 both are 1000 and
                    // the old price is hidden.
                    final int payAmount = (orderInfo.payAmount == -1 ? amount : orderInfo.payAmount);
                    final String oldAmount = DcepAmountUtils.formatFenAsYuan(amount);
                    final String newAmount = DcepAmountUtils.formatFenAsYuan(payAmount);
                    amountTextView.setText(newAmount);
                    oldAmountTextView.getPaint().setStrikeThruText(true);
                    oldAmountTextView.setText(String.format("%s元", oldAmount));
                    //amount和payAmount一样时不显示原价
                    if (amount == payAmount) {
                        oldAmountTextView.setVisibility(View.GONE);
                    } else {
                        oldAmountTextView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(orderInfoBean.subject)) {
                        orderTextView.setText(orderInfoBean.subject);
                    }
                    // The tag records the button mode: 0 without password, 1 with password.
                    // securityType 0 shows the no-password label; any other value shows the pay
                    // label with the formatted payable amount.
                    if (orderInfoBean.securityType == 0) {
                        payButton.setTag(0);
                        payButton.setText(getResources().getString(R.string.dcep_no_pwd_pay));
                    } else {
                        payButton.setTag(1);
                        payButton.setText(getResources().getString(R.string.dcep_pay_btn, newAmount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //等于0为无密码，其余都为有密码
                securityType = orderInfoBean.securityType;
                //最多显示3个，多于三个需展开
                List<DcepOrderInfo.PayWalletInfoInfoBean> payWalletInfoShowList = new ArrayList<>();
                // With more than three wallets and the list not yet expanded, only the first three
                // are shown and the more container appears. Example: with 5 wallets, entries 0 to
                // 2 are shown; after tapping more, walletExpanded makes a refreshed order show all
                // 5.
                if (!walletExpanded && activity.walletList != null && activity.walletList.size() > 3) {
                    moreContainer.setVisibility(View.VISIBLE);
                    //前三个
                    for (int i = 0; i < 3; i++) {
                        payWalletInfoShowList.add(activity.walletList.get(i));
                    }
                } else {
                    moreContainer.setVisibility(View.GONE);
                    // With fewer than four wallets, or once the list is expanded, all wallets are
                    // shown.
                    payWalletInfoShowList.addAll(activity.walletList);
                }
                // A new adapter is built each time an order is displayed, and its listeners write
                // to this fragment's walletInfo.
                DcepBanksAdapter dcepBanksAdapter = createBanksAdapter(payWalletInfoShowList);
                banksListView.setAdapter(dcepBanksAdapter);
                // The exposure event lists only the wallets actually shown, and for each one only
                // its first discount entry.
                if (!walletsReported) {
                    walletsReported = true;
                    Map<String, Object> params = new HashMap<>();
                    List<DcepPayInfoSWBean> dcepPayInfoSWBeans = new ArrayList<>();
                    for (int i = 0; i < payWalletInfoShowList.size(); i++) {
                        DcepOrderInfo.PayWalletInfoInfoBean walletInfo = payWalletInfoShowList.get(i);
                        DcepPayInfoSWBean walletInfoSWBean = new DcepPayInfoSWBean();
                        walletInfoSWBean.walletName = walletInfo.walletName;
                        if (walletInfo.discountInfo != null && !walletInfo.discountInfo.isEmpty()) {
                            DiscountInfo discountInfo = walletInfo.discountInfo.get(0);
                            walletInfoSWBean.discountId = discountInfo.discountProductId;
                            walletInfoSWBean.discountText = discountInfo.cashierDisplayText;
                        }
                        dcepPayInfoSWBeans.add(walletInfoSWBean);
                    }
                    // Serialized with the short keys a, b and c declared on DcepPayInfoSWBean.
                    params.put("wallets", GsonUtils.toJsonOption(dcepPayInfoSWBeans, true));
                    presenter.trackPayEvent(navigationListener, "fin_pay_dcep_detail_sw", getOrderNo(), params);
                }
            } else {
                // Any order status other than 0 to 3 is handled as a failure. The button exits and
                // reports onError with an empty message.
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.showState((byte) 20, getResources().getString(R.string.dcep_pay_failure), new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击'我知道了'退出页面，数币支付失败，通知金融数币支付失败
                        activity.finish();
                        final DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                        if (callBack != null) {
                            callBack.onError("", null);
                        }
                    }
                });
            }
        } else if (requestType == 1) {
            //预下单
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            // Request type 1 is the prepay result. Its securityInfo opens the security
            // verification step for the selected wallet through navigationListener; nothing opens
            // when the listener is null.
            DcepPrepayResponse prepayResponse = (DcepPrepayResponse) payInfo;
            if (navigationListener != null) {
                // When DcepClickFilter reports a fast click, verification is not opened.
                if (DcepClickFilter.isFastClick()) {
                    return;
                }
                navigationListener.openSecurityVerify(
                        prepayResponse.securityInfo,
                        walletInfo.bindedWalletId,
                        walletInfo.bankCode
                );
            }
        } else if (requestType == 2) {
            //直接调起支付之后重新轮询
            presenter.startPolling();
        } else {
            // Any other request type carries the pay result: a DcepUnifyResponse whose data is a
            // DcepPayResponse, read by its tradeStatus.
            DcepUnifyResponse response = (DcepUnifyResponse) payInfo;
            DcepPayResponse payResponse = (DcepPayResponse) response.data;
            infoLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            // tradeStatus 1 shows success and schedules finishRunnable, the same way as an already
            // paid order. tradeStatus 2 tracks the failure with its business code and message, and
            // its button queries the order again instead of leaving.
            if (payResponse.tradeStatus == 1) {
                //支付成功
                stateView.showState((byte) 17, "", null);
                stateView.postDelayed(finishRunnable, 2000L);
                //埋点上报
                presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_paysucess_sw", getOrderNo());
            } else if (payResponse.tradeStatus == 2) {
                //支付失败
                Map<String, Object> params = new HashMap<>();
                params.put("trade_status", payResponse.tradeStatus);
                params.put("biz_code", payResponse.bizCode);
                params.put("biz_msg", payResponse.bizMsg);
                presenter.trackPayEvent(navigationListener, "fin_pay_dcep_paytimeout_sw",
                        getOrderNo(), params,
                        response.errorMsg,
                        response.errorCode,
                        payResponse.tradeStatus);
                // The pay response's business message is the text shown. Tapping runs the order
                // query again, which rebuilds the screen through request type 0.
                stateView.showState((byte) 20, payResponse.bizMsg, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击'我知道了'刷新订单信息
                        presenter.queryOrderInfo();
                        presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_fail_ck", getOrderNo(), "STATE_KNOWN", "", "");
                    }
                });
            }
        }
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFailed(Object payInfo, final int type) {
        // Every failure hides the order details first. The panel and its action depend on whether
        // RetryUtil accepts the error code and on which request failed.
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        final DcepUnifyResponse response = (DcepUnifyResponse) payInfo;
        final int errorCode = response.errorCode;
        final String errorMessage = response.errorMsg;
        // Types map to the failed request: 0 order query, 1 prepay, 2 pay request, and anything
        // else polling. A retryable code offers a retry of that same request; any other code
        // offers only an exit that reports onError with the server's message.
        if (RetryUtil.isRetryableCode(errorCode)) {
            //支持重试
            if (type == 0) {
                stateView.showState((byte) 18, errorMessage, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重试重新调用查询
                        presenter.queryOrderInfo();
                    }
                });
            } else if (type == 1) {
                stateView.showState((byte) 18, errorMessage, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重试重新调用预下单
                        presenter.requestPrepay(
                                walletInfo.bindedWalletId,
                                walletInfo.bankCode
                        );
                    }
                });
            } else if (type == 2) {
                // A retry after a failed pay request repeats the route of the last click: the
                // password check again when pwdPaying is set, otherwise a direct pay with the
                // stored payPwdToken.
                stateView.showState((byte) 18, errorMessage, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //钱包密码支付时重新验密，否则直接重新下单
                        if (pwdPaying) {
                            verifyPassword();
                        } else {
                            presenter.requestPayWithDiscounts(
                                    walletInfo.bindedWalletId,
                                    walletInfo.bankCode,
                                    activity.payMethod,
                                    payPwdToken,
                                    walletInfo.discountInfo
                            );
                        }
                    }
                });
            } else {
                stateView.showState((byte) 18, errorMessage, new DcepStateView.IOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击重试重新轮询
                        presenter.startPolling();
                        presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_retry_ck", getOrderNo(), "STATE_RETRY", "", "");
                    }
                });
            }
        } else {
            stateView.showState((byte) 20, errorMessage, new DcepStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击'我知道了'退出页面，数币支付失败，通知金融数币支付失败
                    activity.finish();
                    final DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                    if (callBack != null) {
                        callBack.onError(errorMessage, null);
                    }
                    // Only type 3 tracks the exit click here. The failure itself is tracked for
                    // every type by reportFailure below.
                    if (type == 3) {
                        presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_fail_ck", getOrderNo(), "STATE_KNOWN", "", "");
                    }
                }
            });
        }
        // Runs after the panel is chosen, for both retryable and final errors, so each failure is
        // tracked once when it arrives, whatever the user taps next.
        reportFailure(type, errorCode, errorMessage);
    }

    /**
     * 支付失败处理埋点上报
     */
    public final void reportFailure(int type, int errorCode, String errorMessage) {
        // Picks the event name using the same type mapping as onPayFailed. Types other than 0, 1
        // and 2 all use the pay-timeout event.
        if (type == 0) {
            presenter.trackPayEventWithoutExtras(navigationListener,
                    "tech_pay_dcep_detail_fail",
                    getOrderNo(),
                    errorMessage, errorCode);
        } else if (type == 1) {
            presenter.trackPayEventWithoutExtras(navigationListener,
                    "fin_prepay_dcep_result_fail_sw",
                    getOrderNo(),
                    errorMessage, errorCode);
        } else if (type == 2) {
            presenter.trackPayEventWithoutExtras(navigationListener,
                    "tech_pay_dcep_result_fail",
                    getOrderNo(),
                    errorMessage, errorCode);
        } else {
            presenter.trackPayEventWithoutExtras(navigationListener,
                    "fin_pay_dcep_paytimeout_sw",
                    getOrderNo(),
                    errorMessage, errorCode);
        }
    }

    /**
     * 上报等待支付结果埋点
     */
    @Override
    public void hideLoading() {
        // Only tracks the result-wait exposure event; no view is changed.
        presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_resultwait_sw", getOrderNo());
    }

    /**
     * 记录当前支付钱包
     */
    @Override
    public void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean walletInfo) {
        // A null wallet is ignored, so the previous selection is kept. resolveWallets depends on
        // this when no wallet is both available and marked as default.
        if (walletInfo == null) {
            return;
        }
        this.walletInfo = walletInfo;
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        // Clicks after the activity has started finishing are ignored, so a closing screen sends
        // no pay request or callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.right_imageView) {
            //关闭页面
            activity.finish();
            final DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
            if (callBack != null) {
                callBack.onCancel();
            }
            activity.overridePendingTransition(0, R.anim.dcep_anim_bottom_out);
            //埋点上报
            presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_detail_close_ck", getOrderNo());
        } else if (id == R.id.pay_button) {
            //支付
            if (walletInfo == null) {
                // Paying needs a selected wallet. Without one, the click does nothing, not even
                // tracking.
                return;
            }
            // The wallet-SDK password route is taken only when the dcep_wallet_switch toggle is
            // present, its a() returns true, and securityType is 2. Every other case sends the pay
            // request directly.
            final IToggle dcepWalletSwitch = Apollo.o("dcep_wallet_switch");
            if (dcepWalletSwitch != null && dcepWalletSwitch.a()
                    && securityType == 2) {
                //有密码类型为2时才用walletsdk验密，其余直接走普通逻辑
                //有密支付
                pwdPaying = true;
                // A token from a password reset is used once in place of verification and then
                // cleared, so the next click verifies again. Example: the SDK callback stores
                // resetPayPwdToken; the next pay click copies it to payPwdToken, pays, and sets
                // resetPayPwdToken to null.
                if (!TextUtils.isEmpty(resetPayPwdToken)) {
                    //重置支付密码后直接用token支付
                    payPwdToken = resetPayPwdToken;
                    presenter.requestPayWithDiscounts(
                            walletInfo.bindedWalletId,
                            walletInfo.bankCode,
                            activity.payMethod,
                            payPwdToken,
                            walletInfo.discountInfo
                    );
                    resetPayPwdToken = null;
                } else {
                    verifyPassword();
                }
            } else {
                // The direct route sends whatever payPwdToken holds, which is null when no
                // verification has succeeded.
                presenter.requestPayWithDiscounts(
                        walletInfo.bindedWalletId,
                        walletInfo.bankCode,
                        activity.payMethod,
                        payPwdToken,
                        walletInfo.discountInfo
                );
                pwdPaying = false;
            }
            // Tracking covers the chosen wallet and its first discount. The wallet id is saved in
            // preferences as dcep_last_pay_wallet_id and removed again in onDestroy.
            Map<String, Object> params = new HashMap<>();
            if (walletInfo != null) {
                params.put("wallet_name", walletInfo.walletName);
                if (walletInfo.discountInfo != null && !walletInfo.discountInfo.isEmpty()) {
                    DiscountInfo discountInfo = walletInfo.discountInfo.get(0);
                    params.put("discount_id", discountInfo.discountProductId);
                    params.put("discount_text", discountInfo.cashierDisplayText);
                }
            }
            DcepPreferencesUtil.getInstance(getContext()).putString("dcep_last_pay_wallet_id", walletInfo == null ? "" : walletInfo.bindedWalletId);
            presenter.trackPayEvent(navigationListener, "fin_pay_dcep_detail_pay_ck", getOrderNo(), params);
        } else if (id == R.id.more_container) {
            // Expanding shows every wallet and hides the more container for good, because
            // walletExpanded keeps later order refreshes expanded.
            walletExpanded = true;
            moreContainer.setVisibility(View.GONE);
            if (activity.walletList != null) {
                DcepBanksAdapter dcepBanksAdapter = createBanksAdapter(activity.walletList);
                banksListView.setAdapter(dcepBanksAdapter);
            }
            // Unlike the first exposure event, the expand event lists every wallet, again with
            // only the first discount of each.
            Map<String, Object> params = new HashMap<>();
            List<DcepPayInfoSWBean> dcepPayInfoSWBeans = new ArrayList<>();
            for (int i = 0; i < activity.walletList.size(); i++) {
                DcepOrderInfo.PayWalletInfoInfoBean walletInfo = activity.walletList.get(i);
                DcepPayInfoSWBean walletInfoSWBean = new DcepPayInfoSWBean();
                walletInfoSWBean.walletName = walletInfo.walletName;
                if (walletInfo.discountInfo != null && !walletInfo.discountInfo.isEmpty()) {
                    DiscountInfo discountInfo = walletInfo.discountInfo.get(0);
                    walletInfoSWBean.discountId = discountInfo.discountProductId;
                    walletInfoSWBean.discountText = discountInfo.cashierDisplayText;
                }
                dcepPayInfoSWBeans.add(walletInfoSWBean);
            }
            params.put("wallets", GsonUtils.toJsonOption(dcepPayInfoSWBeans, true));
            presenter.trackPayEvent(navigationListener, "finpay_dcepcashier_detail_expand_ck", getOrderNo(), params);
            //更新记录的容器高度
            payInfoContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The container grew with the extra rows, so its height is read again after
                    // the next layout pass.
                    DcepUtils.cachedStatusBarHeight = payInfoContainer.getHeight();
                }
            });
        }
    }

    /**
     * 支付结果轮询超时
     */
    @Override
    public void showPayMethodList() {
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_paytimeout_sw", getOrderNo());
        // Retry first stops the presenter's countdown, then starts polling again and tracks the
        // retry click.
        stateView.showState((byte) 18, getResources().getString(R.string.dcep_pay_timeout), new DcepStateView.IOnClickListener() {
            @Override
            public void onClick(View view) {
                //点击重试重新轮询
                presenter.stopCountdown();
                presenter.startPolling();
                presenter.trackPayEventWithoutExtras(navigationListener, "fin_pay_dcep_retry_ck", getOrderNo(), "STATE_RETRY", "", "");
            }
        });
    }

    /**
     * 显示正在加载或正在支付的页面
     */
    @Override
    public void onPayResultCode(int code) {
        // Returns when the views have not been bound yet.
        if (infoLayout == null || stateView == null) {
            return;
        }
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        String desc;
        // Code 3 shows the paying text and any other code shows the loading text. Both use the
        // same state with no click action.
        if (code == 3) {
            desc = getResources().getString(R.string.dcep_paying);
        } else {
            desc = getResources().getString(R.string.dcep_loading_);
        }
        stateView.showState((byte) 16, desc, null);
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(final int type) {
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // Uses the same type mapping as onPayFailed, but every panel is a retry with an empty
        // message, and nothing is tracked here.
        if (type == 0) {
            stateView.showState((byte) 19, "", new DcepStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击重试
                    presenter.queryOrderInfo();
                }
            });
        } else if (type == 1) {
            stateView.showState((byte) 19, "", new DcepStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击重试重新调用预下单
                    presenter.requestPrepay(
                            walletInfo.bindedWalletId,
                            walletInfo.bankCode
                    );
                }
            });
        } else if (type == 2) {
            stateView.showState((byte) 19, "", new DcepStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pwdPaying) {
                        verifyPassword();
                    } else {
                        presenter.requestPayWithDiscounts(
                                walletInfo.bindedWalletId,
                                walletInfo.bankCode,
                                activity.payMethod,
                                payPwdToken,
                                walletInfo.discountInfo
                        );
                    }
                }
            });
        } else {
            stateView.showState((byte) 19, "", new DcepStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击重试
                    presenter.startPolling();
                }
            });
        }
    }

    /**
     * 支付成功后回调并关闭页面
     */
    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Tracks whether the activity is gone before deciding. When it is null or finishing,
            // no success callback is sent and only a log event is tracked.
            logEvent(getChannelId(), "fin_pay_finish_callback", getOrderNo(), "activity is null? " + (activity == null || activity.isFinishing()));
            if (activity != null && !activity.isFinishing()) {
                final DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                logEvent(getChannelId(), "fin_pay_finish_callback", getOrderNo(), "callback is null? " + (callBack != null ? false : true));
                // onSuccess is called before finish(), so the caller hears of success before the
                // activity is finished.
                if (callBack != null) {
                    logEvent(getChannelId(), "fin_pay_finish_callback", getOrderNo(), "callback is not null");
                    callBack.onSuccess();
                }
                activity.finish();
                activity.overridePendingTransition(0, R.anim.dcep_anim_bottom_out);
            } else {
                logEvent(getChannelId(), "fin_pay_finish_callback", getOrderNo(), "activity is null");
            }
        }
    };


    /**
     * 解析钱包列表
     */
    public final boolean resolveWallets(List<DcepOrderInfo.PayMethodInfoBean> methods) {
        // Returns true only when a wallet pay method has a non-empty wallet list. It then stores
        // the method and its wallets on the activity and picks the default wallet.
        if (methods == null || methods.isEmpty()) {
            return false;
        }
        DcepOrderInfo.PayMethodInfoBean walletMethod = null;
        DcepOrderInfo.PayMethodInfoBean appMethod = null;
        // Only the first method named wallet is used; later entries with the same name are
        // skipped.
        for (DcepOrderInfo.PayMethodInfoBean methodInfo : methods) {
            if (TextUtils.equals(methodInfo.payMethod, "wallet")) {
                if (walletMethod == null) {
                    walletMethod = methodInfo;
                }
            } else if (TextUtils.equals(methodInfo.payMethod, "app")) {
                if (appMethod == null) {
                    appMethod = methodInfo;
                }
            }
        }
        List<DcepOrderInfo.PayWalletInfoInfoBean> walletInfoBeanList = walletMethod == null ? null : walletMethod.walletInfoList;
        if (walletInfoBeanList == null || walletInfoBeanList.isEmpty()) {
            return false;
        }
        //遍历walletInfoBeanList
        List<DcepOrderInfo.PayWalletInfoInfoBean> infoList = new ArrayList<>();
        // Every wallet is listed whatever its status, but only one with status 1 and
        // defaultSelected 1 becomes the selection, and when several match the last one wins.
        // Example: wallets A(1,1), B(0,1) and C(1,1) select C. If none match, walletInfo keeps its
        // previous value.
        for (DcepOrderInfo.PayWalletInfoInfoBean bean : walletInfoBeanList) {
            //status 是否可用。0-不可用 1-可用
            if (bean.status == 1 && bean.defaultSelected == 1) {
                //有可选钱包，选最后一个默认可选
                walletInfo = bean;
            }
            infoList.add(bean);
        }
        if (infoList.isEmpty()) {
            return false;
        }
        // The pay click and retries read these activity fields later, and activity.payMethod is
        // sent with every pay request.
        activity.payMethodInfo = walletMethod;
        activity.payMethod = walletMethod.payMethod;
        activity.walletList = infoList;
        onWalletSelected(walletInfo);
        return true;
    }

    /**
     * 钱包密码支付（调起walletSDK）
     */
    public final void verifyPassword() {
        // Any exception while building the request, such as a JSONException from put, is printed
        // and no verification starts.
        try {
            JSONObject jsonObject = new JSONObject();
            final DcepHttpManager manager = DcepHttpManager.getInstance();
            // The SDK request carries the HTTP token from DcepHttpManager, fixed scene and
            // page-style values, and an extInfo object built by buildExtInfo.
            jsonObject.put("token", manager.getToken());
            jsonObject.put("bioScene", "3");
            jsonObject.put("pwdPageStyle", "2");
            JSONObject extJson = new JSONObject(buildExtInfo());
            jsonObject.put("extInfo", extJson);
            DiDiPayUtil.verifyPassword(getContext(), jsonObject.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                    // Success is recognized by comparing the integer codes of the two DDPSDKCode
                    // types. On success, the token is stored and the pay request is sent with it.
                    if (ddpsdkCode != null && ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        //验密成功，发起支付
                        String payPwdToken = (String) map.get("payPwdToken");
                        DcepPayInfoFragment.this.payPwdToken = payPwdToken;
                        presenter.requestPayWithDiscounts(
                                walletInfo.bindedWalletId,
                                walletInfo.bankCode,
                                activity.payMethod,
                                DcepPayInfoFragment.this.payPwdToken,
                                walletInfo.discountInfo
                        );
                    } else if (map != null && map.containsKey("resetPayPwdToken")) {
                        //重置支付密码
                        payPwdToken = null;
                        // In this branch payPwdToken names the field, which the line above
                        // cleared. The reset token waits for the next pay click. Any other result
                        // changes no state.
                        resetPayPwdToken = (String) map.get("resetPayPwdToken");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建walletSDK的参数
     */
    public final Map<String, String> buildExtInfo() {
        // Becomes the extInfo object of the password-verification request: this fragment's channel
        // id plus the fixed cashier scene dcep.
        Map<String, String> ext = new HashMap<>();
        ext.put("channelId", getChannelId());
        ext.put("cashier_scene", "dcep");
        return ext;
    }

    @NonNull
    public final DcepBanksAdapter createBanksAdapter(List<DcepOrderInfo.PayWalletInfoInfoBean> walletInfoBeans) {
        // Both listeners stop when the activity is null or finishing. Selecting a wallet always
        // updates this fragment's walletInfo, but passes it to navigationListener only while the
        // dcep_wallet_switch toggle is on. A discount click passes the wallet on as updated.
        DcepBanksAdapter adapter = new DcepBanksAdapter(walletInfoBeans, activity);
        adapter.setSelectBankListener(new DcepBanksAdapter.ISelectBankListener() {
            @Override
            public void onBankSelected(DcepOrderInfo.PayWalletInfoInfoBean walletInfo) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                DcepPayInfoFragment.this.walletInfo = walletInfo;
                if (navigationListener == null) {
                    return;
                }
                final IToggle dcepWalletSwitch = Apollo.o("dcep_wallet_switch");
                if (dcepWalletSwitch != null && dcepWalletSwitch.a()) {
                    //更新选中钱包
                    navigationListener.onWalletSelected(walletInfo);
                }
            }
        });
        adapter.setDiscountClickListener(new DcepBanksAdapter.IDiscountClickListener() {
            @Override
            public void onDiscountClick(DcepOrderInfo.PayWalletInfoInfoBean walletInfo) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (navigationListener == null) {
                    return;
                }
                navigationListener.onWalletUpdated(walletInfo);
            }
        });
        return adapter;
    }

    /**
     * 获取DcepHttpManager中的渠道Id
     */
    private String getChannelId() {
        return DcepHttpManager.getInstance().getChannelId();
    }

    /**
     * 获取DcepHttpManager中的订单号
     */
    public final String getOrderNo() {
        // The order number and channel id both come from the DcepHttpManager singleton, so they
        // follow whatever state it currently holds.
        return DcepHttpManager.getInstance().getOrderNo();
    }

    /**
     * The first argument is stored as channel_id, and callers here pass getChannelId(). The same
     * attributes are sent to both DcepOmega and RavenSdk.
     */
    public void logEvent(String outTradeNo, String paySceneSw,
                         String orderNo, String responseBody) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", outTradeNo);
        params.put("order_no", orderNo);
        params.put("response_body", responseBody);
        DcepOmega.trackEventWithAttrs(paySceneSw, params);
        RavenSdk.getInstance().trackEvent("1156",
                paySceneSw, params);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        DcepLogger.logDebug("onSaveInstanceState");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the wallet id saved by the pay click, so it does not outlive this screen.
        DcepPreferencesUtil.getInstance(getContext()).removeKey("dcep_last_pay_wallet_id");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending success finish and the presenter's countdown, then calls DcepTask's
        // destroy().
        stateView.removeCallbacks(finishRunnable);
        presenter.cancelCountdown();
        DcepTask.getInstance().destroy();
    }

    public DcepPayInfoPresenter getPresenter() {
        return presenter;
    }

    /**
     * One entry per wallet for the exposure and expand tracking events; Gson writes its fields
     * under the keys a, b and c. The private constructor limits creation to the enclosing class.
     */
    public static class DcepPayInfoSWBean {
        @SerializedName("a")
        public String walletName;
        @SerializedName("b")
        public String discountId;
        @SerializedName("c")
        public String discountText;

        private DcepPayInfoSWBean() {}
    }
}
