/*
 * Drives a screen that lists the user's payment sign-up agreements. Each action shows a dialog
 * through the view, calls either the model's RPC methods or the sign API, and turns the callback's
 * error number into a list reload, toast or dialog. confirmSignRemoval stores the chosen SignInfo
 * and signType in fields, and removeSign then builds a SignParam and calls sign. A sign result
 * goes to handleSignResult, and its -3 case can call querySignStatus, whose result comes back to
 * handleSignResult, so the stored fields are read again by later retries. Cancelling goes through
 * handlePayResult, which may call itself again or reload the list.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didi.payment.wallet.china.signlist.server.bean.withholdTypeOptions;
import com.didi.payment.wallet.china.signlist.utils.SignListDialogUtil;
import com.didi.payment.wallet.china.signlist.view.widget.WalletToast;
import com.didi.sdk.view.dialog.AlertController;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class SignListPresenter implements SignListContract.Presenter {

    /**
     * Screen that this presenter drives. It also supplies the Context and Activity used for
     * strings, dialogs, routing and every API call.
     */
    public SignListContract.View view;

    /**
     * Backend for list status, auto-pay toggling and per-channel sign info. The constructor builds
     * it from the view's Context.
     */
    public ISignListModel model;

    public ISignApi signApi;

    /**
     * Set by confirmSignRemoval to 1 for channel 136 and 0 otherwise. It is passed as cmbParam to
     * removeSign, and the -3 branch reuses it as cmbParam for the status query.
     */
    public int signType;

    /**
     * Last entry passed to confirmSignRemoval, and null until then. handleSignResult reads it for
     * tracking, retry dialogs and the status query.
     */
    public SignInfo signInfo;

    /**
     * The view must not be null, because its Context is read right away to build the model.
     */
    public SignListPresenter(SignListContract.View view) {
        this.view = view;
        this.model = new SignListModel(view.getContext());
        this.signApi = DidiSignFactory.createSignApi();
    }

    @Override
    public void loadSignList() {
        // Both callbacks dismiss this dialog before doing anything else.
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading_wait));
        model.querySignStatus(
                true,
                new RpcService.Callback<SignStatus>() {
                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        view.dismissLoadingDialog();
                        // A null response, or any errNo other than 0 and 101, shows the empty
                        // view. For 101, confirming the dialog runs the token-invalid handling and
                        // finishes the activity.
                        if (signStatus == null) {
                            view.showEmptyView();
                        } else if (signStatus.errNo == 0) {
                            view.showSignList(signStatus);
                        } else if (signStatus.errNo == 101) {
                            SignListDialogUtil.showOneButtonDialog(view.getActivity(), signStatus.errMsg, new PayChinaDialog.OkCallback() {
                                @Override
                                public void onConfirm() {
                                    PayBaseParamUtil.handleTokenInvalid(view.getActivity());
                                    view.getActivity().finish();
                                }
                            });
                        } else {
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.dismissLoadingDialog();
                        view.showEmptyView();
                    }
                });
    }

    @Override
    public void handlePayResult(final int channelId, final int cmbParam, final String signScene) {
        final CancelSignParam param = new CancelSignParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;
        param.signScene = signScene;

        // Every branch of the callback below dismisses this dialog first.
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading));

        // This Callback reports every outcome through onFailure, and errno 0 is the success case.
        // Codes not listed below only dismiss the loading dialog.
        signApi.cancelSign(view.getContext(), param, new Callback() {
            @Override
            public void onFailure(int errno, String errmsg, String data) {
                view.dismissLoadingDialog();
                if (errno == 0) {
                    SignCancelResult result = null;
                    // When data is empty, result stays null, so the list reload and success toast
                    // run instead of the survey.
                    if (!TextUtils.isEmpty(data)) {
                        result = new Gson().fromJson(data, SignCancelResult.class);
                    }
                    if (result != null && !TextUtils.isEmpty(result.unsignSrveyUrl)) {
                        // Example: with unsignSrveyUrl "u" and channelId 5, the view gets
                        // "u#/?channelId=5&cityId=<trip_city_id>&token=<token>", with both values
                        // read from the base parameters.
                        String url = result.unsignSrveyUrl + "#/?channelId=" + param.channelId +
                                "&cityId=" + PayBaseParamUtil.getStringParam(view.getContext(), "trip_city_id") +
                                "&token=" + PayBaseParamUtil.getStringParam(view.getContext(), "token");
                        view.showWarning(url);
                    } else {
                        // 更新自动扣费列表状态
                        loadSignList();
                        WalletToast.showToastWithIcon(view.getActivity(), errmsg, R.drawable.success_progress_icon);
                    }
                } else if (errno == -5) {
                    WalletToast.showToast(view.getContext(), errmsg);
                } else if (errno == -2) {
                    // For -2, confirming the dialog calls handlePayResult again with the same
                    // arguments. Each confirm therefore makes a fresh cancel call and shows a new
                    // loading dialog.
                    SignListDialogUtil.showSignFailedDialog(
                            view.getActivity(),
                            errmsg,
                            cmbParam,
                            new PayChinaDialog.OkCallback() {
                                @Override
                                public void onConfirm() {
                                    handlePayResult(channelId, cmbParam, signScene);
                                }
                            });
                } else if (errno == -10) {
                    SignListDialogUtil.showNormalDialogWithTitle(view.getActivity(), "", errmsg);
                } else if (errno == -11) {
                    SignListDialogUtil.showRetryDialogWithButtons(view.getActivity(), "", errmsg, "", view.getContext().getString(R.string.wallet_sign_popup_to_pay), new PayChinaDialog.OkCallback() {
                        @Override
                        public void onConfirm() {
                            // For -11, the dialog's action button opens the order list page
                            // through the router.
                            DRouter.build("OneTravel://router/page/orderlist").start(view.getActivity());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void updateAutoPay(final AutoPayInfo autoPayInfo, final boolean autoPayClosed) {
        // A null entry returns at once, with no request and no UI change.
        if (autoPayInfo == null) {
            return;
        }
        model.setAutoPay(
                autoPayInfo.id,
                autoPayClosed,
                new RpcService.Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.errNo == 0) {
                            // On errNo 0, the local flag is set to the negation of the value that
                            // was sent. For example, sending true leaves closed as false. Nothing
                            // here refreshes the view.
                            autoPayInfo.closed = !autoPayClosed;
                        } else {
                            view.showToast(baseResponse.errMsg);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.showToast(null);
                    }
                });
    }

    /**
     * Builds the SignParam in layers, where each later step overrides the earlier ones, then
     * starts signing with the view's Activity.
     */
    @Override
    public void removeSign(SignInfo signInfo, final int cmbParam) {
        SignParam signParam = new SignParam();
        HashMap<String, String> map = new HashMap<>();
        // A fixed extra map entry that goes with every request built here, whatever the channel.
        map.put("channelId", "2914100114082973");
        signParam.extra = map;
        // Default channel. The selected option and upgradeChannelId can replace it below.
        signParam.channelId = signInfo.channelId;
        signParam.bindType = 1;
        signParam.cmbParam = cmbParam;

        // 以选中的扣款方式为准
        withholdTypeOptions options = signInfo.withholdTypeOptions;
        if (options != null && options.typeList != null) {
            // Each entry whose selected is "1" overwrites the scene and channel, so if several are
            // selected, the last one wins.
            for (TypeList typeList : options.typeList) {
                if (typeList.selected.equals("1")) {
                    signParam.signScene = typeList.signScene;
                    signParam.channelId = typeList.channelId;
                }
            }
        }

        // 升级的自动扣费号场景
        if (!TextUtils.isEmpty(signInfo.upgradeSignScene)) {
            signParam.signScene = signInfo.upgradeSignScene;
        }

        // 升级的自动扣费号渠道号
        if (signInfo.upgradeChannelId != 0) {
            signParam.channelId = signInfo.upgradeChannelId;
        }

        // 该渠道使用原签约场景
        if (signInfo.channelId == 194) {
            // This check runs after the upgrade overrides. Example: for channel 194 with a
            // selected scene "a" and an upgradeSignScene "b", the request ends up with
            // signInfo.signScene.
            signParam.signScene = signInfo.signScene;
        }

        // 卡类渠道附带协议地址
        if (Channel.isSpecialChannel(signParam.channelId)) {
            signParam.creditCardParam = new DidiAddCardData.Param();
            signParam.creditCardParam.protocolUrl = signInfo.protocolUrl;
        }
        // 该渠道附带信用支付信息
        if(signInfo.channelId == 161){
            // Copies the fields into the payment-method module's own SignInfo type, which is
            // separate from the wallet bean passed in.
            com.didi.payment.paymethod.server.bean.SignInfo creditPayParm = new com.didi.payment.paymethod.server.bean.SignInfo();
            creditPayParm.channelId = signInfo.channelId;
            creditPayParm.activityMsg = signInfo.activityMsg;
            creditPayParm.noticeMsg = signInfo.noticeMsg;
            creditPayParm.buttonMsg = signInfo.buttonMsg;
            signParam.creditPayParam = creditPayParm;
        }

        // 加等待loading
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_sign_going));

        signApi.sign(view.getActivity(), signParam, new SignCallback() {
            @Override
            public void onSuccess() {
                // On success, the loading dialog is not dismissed here. The view shows a
                // result-loading message with false as its second argument.
                view.showMessageDialog(
                        view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
            }

            @Override
            public void onFailure(int errno, String errmsg, String url) {
                // The third argument is passed on as data, and errno 0 arriving here is handled as
                // success by handleSignResult.
                handleSignResult(errno, errmsg, url);
            }
        });
    }

    @Override
    public void showErrorMessage(int channelId, String channelKey) {
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading_wait));
        model.querySignInfo(
                channelId,
                channelKey,
                new RpcService.Callback<SignInfo>() {
                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        view.dismissLoadingDialog();
                        if (signInfo.errNo == 0) {
                            loadSignList();
                            WalletToast.showToastWithIcon(view.getActivity(), signInfo.dialogMsg, R.drawable.success_progress_icon);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.dismissLoadingDialog();
                        WalletToast.showToastRes(
                                view.getContext(), R.string.wallet_toast_network_failed);
                    }
                });
    }

    @Override
    public void confirmSignRemoval(SignInfo signInfo) {
        // Stored before signing so that handleSignResult and its retry dialogs can reach this
        // entry and cmbParam later.
        this.signInfo = signInfo;
        signType = signInfo.channelId == 136 ? 1 : 0;
        removeSign(signInfo, signType);
    }

    /**
     * Turns a sign or status-query outcome into UI. Codes not listed only dismiss the loading
     * dialog. Retries go back through confirmSignRemoval or querySignStatus, using the stored
     * signInfo and signType.
     */
    public final void handleSignResult(int errno, String errmsg, String data) {
        // Runs before any branch, so every outcome starts with the loading dialog gone.
        view.dismissLoadingDialog();
        if (errno == 0) {
            loadSignList();
            if (!TextUtils.isEmpty(errmsg)) {
                WalletToast.showToastWithIcon(view.getActivity(), errmsg, R.drawable.success_progress_icon);
            }
            // Success tracking depends on the stored entry, so it is skipped if no entry was
            // stored.
            if (signInfo != null && Channel.isSpecialChannel(signInfo.channelId)) {
                OmegaUtils.trackEvent(view.getContext(), "fin_wallet_payment_set_pasfree_forecard_suc_sw");
            }
        } else if (errno == 1) {
            if (!TextUtils.isEmpty(errmsg)) {
                SignListDialogUtil.showNormalDialog(view.getActivity(), errmsg);
            }
        } else if (errno == -1) {
            // For -1, only channel 136 gets a retry dialog. Other channels see nothing beyond the
            // dismissed loading dialog.
            if (signInfo != null && signInfo.channelId == 136) {
                SignListDialogUtil.showRetryDialog(
                        view.getActivity(),
                        errmsg,
                        new PayChinaDialog.OkCallback() {
                            @Override
                            public void onConfirm() {
                                // Confirming starts a whole new sign call from the stored entry,
                                // not a status query.
                                confirmSignRemoval(signInfo);
                            }
                        });
            }
        } else if (errno == -2) {
            if (!TextUtils.isEmpty(errmsg)) {
                SignListDialogUtil.showRetryDialog(
                        view.getActivity(),
                        errmsg,
                        new PayChinaDialog.OkCallback() {
                            @Override
                            public void onConfirm() {
                                confirmSignRemoval(signInfo);
                            }
                        });
            }
        } else if (errno == -3) {
            // For -3, data must be JSON with both "title" and "content". getString throws if data
            // cannot be parsed or a key is missing, and the catch then shows errmsg with an info
            // icon.
            OmegaUtils.trackBindError(signInfo.channelId, errmsg);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                // The dialog appears if either text is non-empty. If both are empty, nothing is
                // shown.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    SignListDialogUtil.showOneButtonDialogWithTitle(
                            view.getActivity(),
                            title,
                            content,
                            new PayChinaDialog.OkCallback() {
                                @Override
                                public void onConfirm() {
                                    if (signInfo == null) {
                                        return;
                                    }
                                    // Resolves the channel in the same order as removeSign: the
                                    // entry's own channel, then the selected option, then
                                    // upgradeChannelId.
                                    int channelId = signInfo.channelId;
                                    if (signInfo.withholdTypeOptions != null && signInfo.withholdTypeOptions.typeList != null) {
                                        for (TypeList typeList : signInfo.withholdTypeOptions.typeList) {
                                            if (typeList.selected.equals("1")) {
                                                channelId = typeList.channelId;
                                            }
                                        }
                                    }
                                    if (signInfo.upgradeChannelId != 0) {
                                        channelId = signInfo.upgradeChannelId;
                                    }
                                    // Without an upgrade scene, or for the channel that keeps its
                                    // original scene, the status query uses the card's own
                                    // signScene. The last-checked cmbParam is read from signType.
                                    String signScene = TextUtils.isEmpty(signInfo.upgradeSignScene)
                                            || signInfo.channelId == 194
                                            ? signInfo.signScene : signInfo.upgradeSignScene;
                                    // The query result comes back to handleSignResult, so a
                                    // repeated -3 opens this dialog again on each confirm.
                                    querySignStatus(channelId, signType, signScene, errmsg, data);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(errmsg)) {
                    SignListDialogUtil.showNormalDialogWithIcon(
                            view.getActivity(),
                            errmsg,
                            AlertController.IconType.INFO);
                }
            }
        } else if (errno == -4) {
            SignListDialogUtil.showOneButtonDialog(
                    view.getActivity(),
                    errmsg,
                    new PayChinaDialog.OkCallback() {
                        @Override
                        public void onConfirm() {
                            // For -4, confirming runs the token-invalid handling and closes the
                            // screen, as in loadSignList's 101 case.
                            PayBaseParamUtil.handleTokenInvalid(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
        } else if (errno == -5) {
            WalletToast.showToast(view.getContext(), errmsg);
        } else if (errno == -6) {
            // If data has no "url" or cannot be parsed, url stays empty and the download dialog is
            // still shown.
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                url = jsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignListDialogUtil.showDownloadDialog(view.getActivity(), errmsg, url);
        } else if (errno == -7
                || errno == -8
                || errno == -9) {
            // These three codes share one untitled dialog showing errmsg.
            SignListDialogUtil.showNormalDialogWithTitle(view.getActivity(), "", errmsg);
        }
    }

    /**
     * Asks for the sign status and sends the answer to handleSignResult. errmsg and data hold the
     * previous -3 result, so it can be shown again.
     */
    public final void querySignStatus(int channelId, int cmbParam, String signScene, final String errmsg, final String data) {
        final QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;
        param.signScene = signScene;

        // This shows a message dialog, not the loading dialog. handleSignResult later dismisses
        // the loading dialog.
        view.showMessageDialog(
                view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);

        signApi.querySignStatus(view.getContext(), param, new Callback() {
            @Override
            public void onFailure(int errno, String errmsgQuery, String dataQuery) {
                // 查询无结果时沿用上一次的提示信息
                if (errno != 0 && TextUtils.isEmpty(dataQuery) && !TextUtils.isEmpty(data)) {
                    // Example: if the query returns errno -3 with empty data, the earlier JSON and
                    // message are reused, so the same title and content dialog reappears. Errno 0
                    // never takes this path.
                    dataQuery = data;
                    errmsgQuery = errmsg;
                }
                handleSignResult(errno, errmsgQuery, dataQuery);
            }
        });
    }
}
