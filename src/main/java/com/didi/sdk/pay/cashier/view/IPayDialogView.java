/*
 * Callbacks through which a presenter updates a payment-channel dialog: showing the channel list,
 * loading and success feedback, replacing texts, opening Alipay by URL, closing the dialog and
 * setting a polling flag.
 */
package com.didi.sdk.pay.cashier.view;

import com.didi.sdk.pay.cashier.model.RechargeChannelModel;

import java.util.List;

@Deprecated
public interface IPayDialogView {
    /**
     * 显示可选支付渠道
     *
     * @param rechargeList 渠道信息
     */
    void showData(List<RechargeChannelModel.Channel> rechargeList);

    /**
     * 显示可选支付渠道
     *
     * @param filterList      渠道信息
     * @param defaultSelected 默认选中
     */
    void showData(List<Integer> filterList, int defaultSelected);

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void refreshText(String title, String subTitle, String btnText);

    void showSuccessDialog(String str);

    void openAlipay(String url);

    void closeDialogFragment();

    void enableOpenButton();

    void setPollingTag(boolean isTag);
}
