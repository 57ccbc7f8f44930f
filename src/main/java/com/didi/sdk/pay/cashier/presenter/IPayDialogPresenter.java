/*
 * Declares the presenter contract for the cashier dialog: loading channel data, polling, starting
 * the Alipay, WeChat or credit-card flows, reporting each channel's numeric id, handling a result
 * Intent for a given channel, and holding a completion callback. The channel getters let a view
 * map its options to the ids a presenter expects.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

/**
 * 收银台 P 层
 */
@Deprecated
public interface IPayDialogPresenter {
    void fetchData(FragmentActivity activity, int productLine);
    void poll(FragmentActivity activity, int productLine);
    void pay(Activity activity, int productLine, int channelId, int payType);
    void openAlipay(final FragmentActivity activity, int productLine);
    void openWeChat(final FragmentActivity activity, int productLine);
    void openCreditCard(Fragment fragment, int productLine);
    int getCashChannel();
    int getAlipayChannel();
    int getWeChatChannel();
    int getCreditCardChannel();
    void onReceive(Context context, final Intent result, ProjectName projectName, int channelId, int productLine);
    void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback);
}
