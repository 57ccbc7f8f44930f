/*
 * Presents the channel-signing variant of the pay dialog and drives an IPayDialogView from
 * asynchronous results. fetchData loads sign channels from VerifyStore and fills the view.
 * openAlipay and openWeChat build a SignBankController through SignFacade and store it, and its
 * signing callback sets the view's polling tag. poll then reads the polling parameters from that
 * stored controller and checks the sign status through PollController, so it has to follow an open
 * call. Poll success and both sign results each notify the CompleteCallback, close the dialog and
 * record the same Omega event.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.sign.SignFacade;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;

import java.io.IOException;
import java.util.List;

@Deprecated
public class SignDialogPresenter implements IPayDialogPresenter {

    /**
     * The Alipay and WeChat ids differ from those in VerifyDialogPresenter, while the credit-card
     * id is the same in both.
     */
    public static final int CHANNEL_ALIPAY = 134;
    public static final int CHANNEL_WEIXIN = 133;
    public static final int CHANNEL_CREDIT_CARD = 150;
    private IPayDialogView mView;
    /**
     * Each openAlipay or openWeChat call replaces this controller; poll reads its polling
     * parameters.
     */
    private SignBankController mSignBankController;
    /**
     * May be null; every use in this class checks it first.
     */
    private PayDialogFragment.CompleteCallback mCompleteCallback;

    public SignDialogPresenter(IPayDialogView view) {
        mView = view;
    }

    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // no outcome leaves it on screen.
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        // The store is given this activity before getInstance is used for the request.
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchSignChannels(productLine, new RpcService.Callback<SignChannelModel>() {
            @Override
            public void onSuccess(SignChannelModel result) {
                mView.dismissLoadingDialog();
                // 101: not logged in
                if (result != null && result.errNo == 101) {
                    // The dialog is closed before login starts, and nothing from the result is
                    // shown.
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }

                if (result != null && result.errNo == 0) {
                    List<Integer> channels = result.channels;
                    // An empty or missing channel list is handled like an error: the
                    // network-failure toast appears and the view gets no data.
                    if (channels != null && channels.size() != 0) {
                        mView.showData(channels, result.defaultChannel);
                        mView.refreshText(result.layerTitle, result.layerMsg, result.btnMsg);
                    } else {
                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }
                } else {
                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
            }
        });

    }

    @Override
    public void poll(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        SignResult signResult = mSignBankController.getPollingParam();
        if (signResult == null) {
            return;
        }
        // pollingTimes and pollingFrequency come from the sign result held by the controller
        // stored by the last open call.
        PollController.startPolling(activity, productLine, signResult.pollingTimes, signResult.pollingFrequency, 1, new PollController.PollCallback() {
            @Override
            public void onSuccess(SignStatus status) {
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                Omega.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }

            @Override
            public void onFail(SignStatus status) {
                // Re-enabling the open button lets the user retry; the toast shows hintMsg, or
                // errMsg when hintMsg is empty.
                mView.enableOpenButton();
                ToastHelper.showLongInfo(activity, TextUtil.isEmpty(status.hintMsg) ? status.errMsg : status.hintMsg);
            }
        });

    }

    @Override
    public void pay(Activity activity, int productLine, int channelId, int payType) {

    }

    @Override
    public void openAlipay(final FragmentActivity activity, int productLine) {
        mSignBankController = SignFacade.bindAlipaySignController(activity, productLine, new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                // Runs when the controller reports signing, marking the view so a later poll can
                // follow.
                mView.setPollingTag(true);
            }
        }, new SignBankController.SignCallback() {
            // status is not read: any result shows msg as a completion toast, notifies success,
            // closes the dialog and records the success event.
            @Override
            public void onResult(int status, String msg) {
                ToastHelper.showLongCompleted(activity, msg);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                Omega.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    @Override
    public void openWeChat(final FragmentActivity activity, int productLine) {
        mSignBankController = SignFacade.bindWechatSignController(activity, productLine, new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mView.setPollingTag(true);
            }
        }, new SignBankController.SignCallback() {
            // Same handling as the Alipay result; only the SignFacade binder differs.
            @Override
            public void onResult(int status, String msg) {
                ToastHelper.showLongCompleted(activity, msg);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                Omega.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    @Override
    public void openCreditCard(Fragment fragment, int productLine) {
    }

    @Override
    public int getCashChannel() {
        return 0;
    }

    @Override
    public int getAlipayChannel() {
        return CHANNEL_ALIPAY;
    }

    @Override
    public int getWeChatChannel() {
        return CHANNEL_WEIXIN;
    }

    @Override
    public int getCreditCardChannel() {
        return CHANNEL_CREDIT_CARD;
    }

    @Override
    public void onReceive(Context context, final Intent result, ProjectName projectName, int channelId, int productLine) {

    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback) {
        mCompleteCallback = completeCallback;
    }

}
