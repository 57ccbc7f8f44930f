/*
 * Drives the single-channel signing page: it fetches the family sign status, queries one channel's
 * sign info, or starts signing through the sign API, and turns each reply into view calls.
 * Failures become an ErrorMessage whose buttons either return to the content view, reload the
 * status, or run a custom action, and this is handed to view.showError. selectedSignInfo is set by
 * loadSignInfo and signFamily and read later when a sign result arrives, so a channel must be
 * chosen before its result is handled. Sign failures and follow-up status replies all end in
 * handleSignResult, which branches on the result code.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.cons.Constant;
import com.didi.payment.wallet.china.signlist.contract.SignActivityContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage.ErrorButton;
import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONObject;

public class SignActivityPresenter implements SignActivityContract.Presenter {

    /**
     * Every callback reads strings, the Context and the Activity through this view.
     */
    public SignActivityContract.View view;

    /**
     * Built in the constructor from the view's context; serves the family-status and sign-info
     * queries.
     */
    public ISignListModel model;

    /**
     * Comes from the factory; runs the sign flow and the follow-up sign-status query.
     */
    public ISignApi signApi;

    /**
     * The channel last passed to loadSignInfo or signFamily; handleSignResult reads its channelid
     * for codes -1 and -3.
     */
    public FamilySignInfo selectedSignInfo;

    public SignActivityPresenter(SignActivityContract.View view) {
        this.view = view;
        model = new SignListModel(view.getContext());
        signApi = DidiSignFactory.createSignApi();
    }

    /**
     * 获取签约通道详情
     */
    @Override
    public void loadSignStatus() {
        // Loading is shown before the request; each callback branch then replaces it with either
        // the status or a retry error.
        view.showLoading(view.getContext().getString(R.string.wallet_toast_loading_wait));

        RpcService.Callback<FamilySignStatus> callback = new RpcService.Callback<FamilySignStatus>() {
            @Override
            public void onSuccess(final FamilySignStatus familySignStatus) {
                // A null body is treated like a network failure: code 999999, an empty message and
                // a retry button.
                if (familySignStatus == null) {
                    dispatchRetryError(Constant.Net.CODE_UNKNOWN_ERROR, "", view.getContext().getResources().getString(R.string.wallet_retry));
                    return;
                }
                // Code 101 shows a retry error and also a modal dialog whose confirm calls
                // handleTokenInvalid and then finishes the Activity.
                if (familySignStatus.errNo == Constant.Net.CODE_DIALOG_EXIT) {
                    dispatchRetryError(familySignStatus.errNo, familySignStatus.errMsg, view.getContext().getResources().getString(R.string.wallet_retry));
                    PayChinaDialog.showActivityOkDialog(view.getActivity(), familySignStatus.errMsg, new PayChinaDialog.OkCallback() {
                        @Override public void onConfirm() {
                            PayBaseParamUtil.handleTokenInvalid(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                    return;
                }

                // Only errNo 0 counts as success; any other code, e.g. 10006, goes to the retry
                // error with the server's message.
                if (familySignStatus.errNo == 0) {
                    view.showSignStatus(familySignStatus);
                } else {
                    dispatchRetryError(familySignStatus.errNo, familySignStatus.errMsg, view.getContext().getResources().getString(R.string.wallet_retry));
                }
            }

            @Override
            public void onFailure(IOException e) {
                dispatchRetryError(Constant.Net.CODE_UNKNOWN_ERROR, "", view.getContext().getResources().getString(R.string.wallet_retry));
            }
        };

        model.queryFamilySignStatus(view.getFamilyId(), true, callback);
    }

    /**
     * 查询渠道签约信息
     *
     * @param familySignInfo 具体渠道信息
     */
    @Override
    public void loadSignInfo(FamilySignInfo familySignInfo) {
        // Stored before the request so a later sign result can refer to this channel.
        selectedSignInfo = familySignInfo;
        view.showLoadingView();
        RpcService.Callback<SignInfo> callback = new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                // Content is restored first on every outcome, so the message or error is shown
                // over the content view, not the loading view.
                view.showContentView();
                if (signInfo == null) {
                    // Reported as code -1 with the system-busy text; the button only returns to
                    // the content view and does not retry.
                    dispatchErrorDismiss(-1, view.getContext().getResources().getString(R.string.wallet_toast_system_busy), view.getContext().getResources().getString(R.string.wallet_iknow));
                    return;
                }
                if (signInfo.errNo == 0) {
                    // On success the server's errMsg is shown as the success message.
                    view.showSuccessMessage(signInfo.errMsg);
                } else {
                    dispatchErrorDismiss(signInfo.errNo, signInfo.errMsg, view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.showContentView();
                dispatchErrorDismiss(-1, view.getContext().getResources().getString(R.string.wallet_toast_system_busy), view.getContext().getResources().getString(R.string.wallet_iknow));
            }
        };
        model.querySignInfo(familySignInfo.channelid, "", callback);
    }

    /**
     * 渠道签约
     *
     * @param familySignInfo 选中的渠道
     */
    @Override
    public void signFamily(final FamilySignInfo familySignInfo) {
        // Stored so handleSignResult can branch on this channel when the sign callback reports a
        // failure code.
        selectedSignInfo = familySignInfo;

        SignParam signParam = new SignParam();
        signParam.channelId = familySignInfo.channelid;
        // 信用卡
        if (familySignInfo.channelid == 150) {
            // Channel 150 gets an empty DidiAddCardData.Param; all other channels leave
            // creditCardParam unset.
            signParam.creditCardParam = new DidiAddCardData.Param();
        }
        // Channel 161 carries a SignInfo from the paymethod package, a different class from this
        // package's SignInfo, holding only the channel id.
        if (familySignInfo.channelid == 161) {
            com.didi.payment.paymethod.server.bean.SignInfo creditSignInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            creditSignInfo.channelId = familySignInfo.channelid;
            signParam.creditPayParam = creditSignInfo;
        }

        // The loading view stays up until a failure result reaches handleSignResult, which
        // restores the content view first.
        view.showLoadingView();
        signApi.sign(view.getActivity(), signParam, new SignCallback() {
            @Override
            public void onSuccess() {
                // Success here only swaps in a result-loading message; no result is dispatched
                // from this callback.
                view.showLoading(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
            }

            @Override
            public void onFailure(int resultCode, String msg, String data) {
                dispatchSignResult(resultCode, msg, data);
            }
        });

    }

    /**
     * The one entry for sign results, used both by the sign callback and by querySignResult.
     */
    private void dispatchSignResult(int resultCode, String msg, String data) {
        handleSignResult(resultCode, msg, data);
    }

    /**
     * Restores the content view, then branches on the code; codes with no branch, e.g. 2 or -10,
     * end with just the content view.
     */
    public final void handleSignResult(int resultCode, String msg, String data) {
        view.showContentView();
        if (resultCode == Constant.Net.CODE_SUCCESS) {
            view.showSuccessMessage(msg);
        }
        else if (resultCode == 1) {
            // Code 1 shows the message as an error whose only button then shows the same text as a
            // success message.
            showErrorWithMessageCancel(resultCode, msg, view.getContext().getResources().getString(R.string.wallet_iknow));
        }
        else if (resultCode == -1) {
            // Code -1 needs a selected channel and shows a retry only for channel 136; for any
            // other channel it ends quietly at the content view.
            if (selectedSignInfo == null) {
                return;
            }
            if (selectedSignInfo.channelid == 136) {
                showRetryError(resultCode, msg, view.getContext().getResources().getString(R.string.wallet_retry));
            }
        }
        else if (resultCode == -2) {
            // An empty message shows nothing; otherwise a retry error whose button carries the
            // acknowledge text but still reloads the status.
            if (!TextUtils.isEmpty(msg)) {
                showRetryError(resultCode, msg, view.getContext().getResources().getString(R.string.wallet_iknow));
            }
        }
        else if (resultCode == -3) {
            final String message = msg;
            final String jsonData = data;

            // Requires selectedSignInfo to have been set by signFamily or loadSignInfo before this
            // result arrives.
            OmegaUtils.trackBindError(selectedSignInfo.channelid, message);

            try {
                // A missing title or content key, or data that is not JSON, throws here and falls
                // to the catch below.
                JSONObject json = new JSONObject(jsonData);
                String title = json.getString("title");
                String content = json.getString("content");
                // One non-empty part is enough; the message is title, a line break, then content,
                // so an empty title leaves the text starting with a line break.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    showErrorWithAction(resultCode, title + "\n" + content, view.getContext().getResources().getString(R.string.wallet_refresh_result), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refresh re-queries the status and passes on the current message and
                            // data, so they can be reused if the query returns no data.
                            querySignResult(selectedSignInfo.channelid, message, jsonData);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when parsing fails: the plain message with a dismiss button, or nothing
                // if the message is empty.
                if (!TextUtils.isEmpty(message)) {
                    showErrorDismiss(resultCode, message, view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        }
        else if (resultCode == -4) {
            // Code -4 shows a modal whose confirm calls handleTokenInvalid with the Context, where
            // the status path passes the Activity, and then finishes the Activity.
            PayChinaDialog.showActivityOkDialog(view.getActivity(), msg, new PayChinaDialog.OkCallback() {
                @Override public void onConfirm() {
                    PayBaseParamUtil.handleTokenInvalid(view.getContext());
                    view.getActivity().finish();
                }
            });
        }
        else if (resultCode == -5) {
            showErrorDismiss(resultCode, msg, view.getContext().getResources().getString(R.string.wallet_iknow));
        }
        else if (resultCode == -6) {
            final String message = msg;
            // Stays empty when data has no url or cannot be parsed; the download dialog is shown
            // either way.
            String url = "";
            try {
                JSONObject json = new JSONObject(data);
                url = json.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String finalUrl = url;
            showErrorWithAction(resultCode, message, view.getContext().getResources().getString(R.string.wallet_to_download), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(finalUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getActivity().startActivity(intent);
                }
            });
        }
        else if (resultCode == -7 || resultCode == -8 || resultCode == -9) {
            // Codes -7, -8 and -9 share the plain dismiss dialog.
            showErrorDismiss(resultCode, msg, view.getContext().getResources().getString(R.string.wallet_iknow));
        }
    }

    /**
     * Queries the channel's sign status and feeds the reply back into handleSignResult, so a -3
     * reply can offer another refresh.
     */
    public final void querySignResult(int channelId, final String message, final String jsonData) {
        QuerySignStatusParam queryParams = new QuerySignStatusParam();
        queryParams.channelId = channelId;
        view.showLoading(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
        signApi.querySignStatus(view.getContext(), queryParams, new Callback() {
            @Override
            public void onFailure(int resultCode, String msg, String data) {
                // 查询结果没有数据时沿用上次的提示
                if (resultCode != 0 && TextUtils.isEmpty(data) && !TextUtils.isEmpty(jsonData)) {
                    // Example: a -3 reply with empty data reuses the earlier title and content
                    // JSON, so the same dialog appears again; a code of 0 never takes the old
                    // values.
                    msg = message;
                    data = jsonData;
                }
                dispatchSignResult(resultCode, msg, data);
            }
        });
    }

    private void dispatchRetryError(int errorCode, String errMsg, String confirmText) {
        showRetryError(errorCode, errMsg, confirmText);
    }

    private void dispatchErrorDismiss(int errorCode, String errMsg, String confirmText) {
        showErrorDismiss(errorCode, errMsg, confirmText);
    }

    private SignActivityContract.View getView() {
        return view;
    }

    /**
     * Error with only a cancel button, which returns to the content view.
     */
    public final void showErrorDismiss(int errorCode, String message, String confirmText) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        // ErrorButton is an inner class, so it is created through this ErrorMessage instance.
        ErrorButton errorButton = errorMessage.new ErrorButton(confirmText, new View.OnClickListener() {
            @Override public void onClick(View view) {
                getView().showContentView();
            }
        });
        errorMessage.cancelBtn = errorButton;
        view.showError(errorMessage);
    }

    /**
     * The button turns the error into a success message with the same text.
     */
    public final void showErrorWithMessageCancel(int errorCode, final String message, String confirmText) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        ErrorButton errorButton = errorMessage.new ErrorButton(confirmText, new View.OnClickListener() {
            @Override public void onClick(View view) {
                getView().showSuccessMessage(message);
            }
        });
        errorMessage.cancelBtn = errorButton;
        view.showError(errorMessage);
    }

    /**
     * The retry uses the confirm slot and always reloads the family sign status, whatever code
     * produced the error.
     */
    public final void showRetryError(int errorCode, String message, String confirmText) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        ErrorButton errorButton = errorMessage.new ErrorButton(confirmText, new View.OnClickListener() {
            @Override public void onClick(View view) {
                loadSignStatus();
            }
        });
        errorMessage.confirmBtn = errorButton;
        view.showError(errorMessage);
    }

    /**
     * Two buttons: close returns to the content view, and confirm runs the caller's listener.
     */
    public final void showErrorWithAction(int errorCode, String message, String confirmText, View.OnClickListener clickListener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.errorCode = errorCode;
        ErrorButton cancelButton = errorMessage.new ErrorButton(view.getContext().getResources().getString(R.string.wallet_close), new View.OnClickListener() {
            @Override public void onClick(View view) {
                getView().showContentView();
            }
        });
        errorMessage.cancelBtn = cancelButton;
        ErrorButton confirmButton = errorMessage.new ErrorButton(confirmText, clickListener);
        errorMessage.confirmBtn = confirmButton;
        view.showError(errorMessage);
    }

}
