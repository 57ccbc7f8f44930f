/*
 * Connects the wallet model to the wallet view. queryWallet optionally shows a loading dialog,
 * asks the model for RpcWallet data, and maps the reply to one of three outcomes. errno 0 fills
 * and shows the content, and errno 30023 shows the reply's errmsg as a tip. Anything else,
 * including a null reply, gets the same handling as a request failure, which produces a toast and
 * the empty view only when toShowProgress was true.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.model.IWalletModel;
import com.didi.payment.wallet.china.wallet_old.model.WalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.payment.wallet.china.wallet_old.view.IWalletView;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenter extends BasePresenter implements IWalletPresenter {

    public IWalletModel model;
    public IWalletView view;
    public Context context;

    public WalletPresenter(Context context, IWalletView view) {
        super(context, view);
        // This is set before getModel is called, so any IS_MOCK check made during the base class's
        // model lookup sees false.
        IS_MOCK = false;
        this.context = context;
        model = getModel(context, WalletModel.class);
        this.view = view;
    }

    @Override
    public void queryWallet(HashMap<String, Object> params, final boolean toShowProgress) {
        if (toShowProgress) {
            view.showProgressDialog(true);
        }
        model.query(params, new ResultCallback<RpcWallet>() {
            @Override
            public void success(RpcWallet data) {
                if (data != null && data.errno == 0) {
                    //正常显示
                    view.dismissProgressDialog();
                    view.showWalletInfo(data.data);
                    view.showContentView();
                } else if (data != null && data.errno == 30023) {
                    //返回文案
                    view.dismissProgressDialog();
                    view.showTipText(data.errmsg);
                } else {    //接口返回错误码
                    // Passing null means the error is not a network exception, so a visible query
                    // ends with the system-busy toast.
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                //请求失败或接口返回错误
                view.dismissProgressDialog();
                // The dialog is dismissed on every failure. A silent reload (toShowProgress false)
                // leaves the current screen as it was instead of switching to the empty view.
                if (toShowProgress) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayBaseToast.showInfoRes( context, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }
}
