package com.didi.payment.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * The verify dialog and its presenter: the dialog shows the pay methods and asks the presenter to
 * open the picked channel; the presenter reports each request's outcome to the dialog and to the
 * caller's callback.
 */
public interface VerifyContract {

    interface View {
        Context getContext();

        Fragment getFragment();

        void showLoadingDialog(String text);

        void dismissLoadingDialog();

        /** The pay methods and their channels. */
        void showVerifyInfo(VerifyBean bean);

        /** The methods' area in place of the network error. */
        void showContent();

        /** The network error in place of the methods' area. */
        void showNetworkError();

        void showNetworkFailToast();

        void close();
    }

    interface Presenter {
        void startVerify(VerifyParam param, VerifyCallback callback);

        /** Loads the pay methods for the product line (whether cash is offered is the param's). */
        void updateChannelStatus(int productId, boolean hasNativeRN);

        /** Opens the picked channel: WeChat, Alipay, cash or adding a card. */
        void loadChannels(int channelId);

        /** Hands the identity a channel returned to the server. */
        void verifyChannel(int channelId, int idType, String idCard);

        /** Asks the server whether the channel's identity is there now. */
        void queryIdentity(int channelId);

        /** False while a WeChat verification is under way. */
        boolean hasSelectedChannel();
    }
}
