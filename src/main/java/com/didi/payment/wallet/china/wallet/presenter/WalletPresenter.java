/*
 * Runs the three wallet list loads for an IWalletBaseListView; the three methods follow the same
 * steps and differ only in model query and response type. Each ignores a null map, optionally
 * shows a progress dialog, and on errno 0 hands the reply's WalletInfo to showWalletInfo. errno
 * 30023 shows the server's errmsg instead, and any other reply is treated as a failure. The
 * isShowLoading flag also decides whether a failure is visible, because a silent load only
 * dismisses the dialog.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.model.IWalletModel;
import com.didi.payment.wallet.china.wallet.model.RpcInsuranceListModel;
import com.didi.payment.wallet.china.wallet.model.RpcVoucherListModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainListModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenter implements IWalletPresenter {

    public Context context;
    public IWalletModel model;
    public IWalletBaseListView view;

    /**
     * Each presenter builds its own WalletModel from the given context.
     */
    public WalletPresenter(Context context, IWalletBaseListView view) {
        this.context = context;
        this.model = new WalletModel(context);
        this.view = view;
    }

    @Override
    public void loadVoucherList(HashMap<String, Object> walletParam, final boolean isShowLoading) {
        // A null map returns at once: no dialog is shown and no request is sent.
        if (walletParam == null) {
            return;
        }

        // The dialog is shown only for a visible load, but every outcome below dismisses it.
        if (isShowLoading) {
            view.showProgressDialog(context.getString(R.string.wallet_toast_loading), true);
        }

        model.queryVoucherList(walletParam, new ResultCallback<RpcVoucherListModel>() {
            @Override
            public void success(RpcVoucherListModel data) {
                if (data != null && data.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(data.data);
                } else if (data != null && data.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showMessage(data.errmsg);
                } else {
                    // A null reply or any other errno reaches failure with no exception, so a
                    // visible load shows the system-busy toast.
                    this.failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                // A silent load fails quietly, with only the dialog dismissed.
                if (isShowLoading) {
                    // Only connect and socket-timeout errors count as network failures. A null
                    // exception, as passed from success, and every other IOException get the
                    // system-busy text. For example, a timeout shows the network toast, and a
                    // reply with errno 1 shows the busy one.
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }

    /**
     * Same steps as loadVoucherList, sent through the insurance-list query.
     */
    @Override
    public void loadInsuranceList(HashMap<String, Object> walletParam, final boolean isShowLoading) {
        if (walletParam == null) {
            return;
        }

        if (isShowLoading) {
            view.showProgressDialog(context.getString(R.string.wallet_toast_loading), true);
        }

        model.queryInsuranceList(walletParam, new ResultCallback<RpcInsuranceListModel>() {
            @Override
            public void success(RpcInsuranceListModel data) {
                if (data != null && data.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(data.data);
                } else if (data != null && data.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showMessage(data.errmsg);
                } else {
                    this.failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                if (isShowLoading) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }

    /**
     * Same steps again, sent through the v1 home-list query with its form-wrapped parameters.
     */
    @Override
    public void loadWalletMainList(HashMap<String, Object> walletParam, final boolean isShowLoading) {
        if (walletParam == null) {
            return;
        }

        if (isShowLoading) {
            view.showProgressDialog(context.getString(R.string.wallet_toast_loading), true);
        }

        model.queryWalletMainList(walletParam, new ResultCallback<RpcWalletMainListModel>() {
            @Override
            public void success(RpcWalletMainListModel data) {
                if (data != null && data.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(data.data);
                } else if (data != null && data.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showMessage(data.errmsg);
                } else {
                    // A null reply or any other errno again falls through to failure(null) and the
                    // system-busy text.
                    this.failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                if (isShowLoading) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfoRes(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }

}
