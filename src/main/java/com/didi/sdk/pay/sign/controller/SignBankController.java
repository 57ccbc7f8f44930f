/*
 * Runs a payment-channel signing flow from a FragmentActivity. A sign call shows a progress
 * dialog, checks the network and asks SignStore.doWxAgentBind for sign data. On success the error
 * number picks the next step: errNo 0 stores the SignResult for getPollingParam and passes it to
 * openSignActivity, which starts an intent, a web page, a SignHelper request or a toast depending
 * on the channel id. Failures end in dialogs whose retry button calls sign(channel) again. Callers
 * follow progress through three optional listeners; the dialogs are tracked in shared fields that
 * always hold the most recently created one of each kind.
 */
package com.didi.sdk.pay.sign.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignHelper;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.DidiZftSignData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * <p/>
 * 签约业务核心控制器类，负责请求签约信息并打开第三方签约页面。
 */
@Deprecated
public class SignBankController {

    protected static final int SIGN_IN_SETTING = 0x01;
    /**
     * Checked with SystemUtil.isAppInstalled before channel 134 opens its sign URL; if the package
     * is absent, a download dialog is shown instead.
     */
    public static final String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private RefreshUICallback mRefreshUICallback;
    private SignStore mSignStore;
    private SignHelper mPayHelper;
    /**
     * Optional launcher for channel 162. Set through setFragment; when null, the activity launches
     * the page.
     */
    private Fragment mCurrentFragment; //当前Fragment
    /**
     * Holds whichever AlertDialogFragment was created last by showRetryPollDialog or the
     * four-argument showSignFaildDialog; their button listeners dismiss through this field.
     */
    private AlertDialogFragment mDialogFragment = null;
    /**
     * Used for every resource lookup, dialog and launch, so it must be non-null from construction
     * on.
     */
    private FragmentActivity mCurrentActivity;
    /**
     * Last SignResult with errNo 0. It is set just before openSignActivity, stays null until such
     * a result arrives and keeps its old value after later failures.
     */
    protected SignResult mSignResult;
    private DialogHelper mDialogHelper;
    /**
     * Stops showProgressDialog from stacking a second progress dialog. dismissProgressDialog
     * clears it even when nothing was shown.
     */
    private boolean mIsProgressShowing;
    private SignCallback mNewSignCallback;
    private SigningCallback mSigningCallback;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Request code for channel 162's web page, where 0 means use 162. Only sign(channel,
     * requestCode) sets it, and it stays set for later sign calls on the same controller.
     */
    private int mRequestCode;


    /**
     * init runs at once and needs the activity for SignStore and the IWXAPI, so a null activity
     * fails here.
     */
    public SignBankController(FragmentActivity activity) {
        mCurrentActivity = activity;
        init();
    }

    public SignBankController(FragmentActivity activity, RefreshUICallback refreshUICallback) {
        mCurrentActivity = activity;
        init();
        // The callback is set after init, so nothing in init can report to it.
        setRefreshUICallback(refreshUICallback);
    }

    private void init() {
        mSignStore = new SignStore(mCurrentActivity);
        // The IWXAPI is registered before SignHelper receives it, so checkWxSupport_NewSDK and
        // sendWXSignRequest_NewSDK in doWxSignRequest get a registered instance.
        final IWXAPI api = WXAPIFactory.createWXAPI(mCurrentActivity,
                "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // SignHelper is given the application context rather than the activity itself.
        mPayHelper = new SignHelper(mCurrentActivity.getApplicationContext(), api);
    }

    public SignResult getPollingParam() {
        // Null until a request returns errNo 0.
        return mSignResult;
    }

    public void setFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    public void setRefreshUICallback(RefreshUICallback callback) {
        mRefreshUICallback = callback;
    }

    /**
     * 对外提供的接口，调用签约业务。
     *
     * @param channel 支付方式id
     */
    public void sign(int channel) {
        // Defaults to scene 0 and agent 1. Both failure dialogs retry through this overload, so a
        // retry uses these defaults whatever the first request used.
        requestBind(channel, 0, 1);
    }

    public void sign(int channel, int requestCode) {
        // Also uses scene 0 and agent 1. The request code is stored afterwards and is read only
        // when openSignActivity handles channel 162.
        requestBind(channel, 0, 1);
        mRequestCode = requestCode;
    }

    public void sign(int channel, int bindType, int agent) {
        // bindType reaches requestBind as its scene argument.
        requestBind(channel, bindType, agent);
    }

    /**
     * 请求服务端支付相关的信息接口
     */
    private void requestBind(final int channel, int scene, int agent) {
        // 调用绑卡接口
        String loading = mCurrentActivity.getResources()
                .getString(R.string.one_payment_loading);
        // Shown before the network check, so the early return below must dismiss it again.
        showProgressDialog(loading);

        //判断网络
        if (!NetUtil.isAvailable(mCurrentActivity)) {
            dismissProgressDialog();
            ToastHelper.showShortInfo(mCurrentActivity,
                    mCurrentActivity.getString(R.string.one_payment_sign_network_error));
            return;
        }

        // Sends agent, channel and scene with a null fourth argument. Both callback paths dismiss
        // the progress dialog before anything else.
        mSignStore.doWxAgentBind(agent, channel, scene, null, new RpcService.Callback<SignResult>() {
            @Override
            public void onFailure(IOException exception) {
                // A transport failure gets the same retry dialog as an unknown errNo.
                dismissProgressDialog();
                String message = mCurrentActivity.getResources().getString(
                        R.string.one_payment_wxagent_binded_fail);
                showSignFaildDialog(null, message, channel);
            }

            @Override
            public void onSuccess(SignResult signResult) {
                dismissProgressDialog();

                // A null result ends quietly: no dialog appears and no callback fires.
                if (signResult == null) {
                    return;
                }

                // errNo picks the next step. For example, errNo 101 shows the login prompt with
                // errMsg, while an unlisted value such as 500 falls to default and shows the retry
                // dialog.
                switch (signResult.errNo) {
                    case 0:
                        //签约中
                        mSignResult = signResult;
                        // The result is stored before launching, so getPollingParam has it even if
                        // the launch below fails.
                        openSignActivity(channel, signResult);
                        break;
                    case 101: //token失效
                        SignUtil.promptLoginDialog(mCurrentActivity, signResult.errMsg);
                        break;

                    case 10608: //已经绑定
                        // For 10608 a dialog appears only when signUrl is empty; with a non-empty
                        // signUrl this case does nothing.
                        if (TextUtils.isEmpty(signResult.signUrl)) {
                            String wxagent_binded = mCurrentActivity.getResources()
                                    .getString(R.string.one_payment_wxagent_binded);
                            SignUtil.showOneButtonDialog(mCurrentActivity, wxagent_binded, false);
                        }
                        break;
                    case 10600:
                        // 10600 goes only to SignCallback; without one set, this result has no
                        // visible effect.
                        if (mNewSignCallback != null) {
                            mNewSignCallback.onResult(signResult.errNo, signResult.errMsg);
                        }
                        break;
                    case 10006:  //全局错误码10006
                        // Shows the server's own errMsg rather than a local string.
                        SignUtil.showOneButtonDialog(mCurrentActivity, signResult.errMsg, false);
                        break;
                    default:
                        //字段返回错误且与上述返回码都不一致
                        String message = mCurrentActivity.getResources().getString(
                                R.string.one_payment_wxagent_binded_fail);
                        showSignFaildDialog(null, message, channel);
                        break;
                }
            }
        });
    }

    private void dismissProgressDialog() {
        mIsProgressShowing = false;
        // Null before the first showProgressDialog call.
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }

    private void showProgressDialog(String txt) {
        if (mIsProgressShowing) {
            return;
        }
        // A new fragment is built on each call that passes the flag check, replacing the field's
        // earlier one.
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(txt, true);
        if (mProgressDialogFragment.isAdded() || mCurrentActivity == null) {
            return;
        }
        // The flag is set only after show, so a null activity leaves it false and a later call
        // tries again.
        mProgressDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), "");
        mIsProgressShowing = true;
    }

    /**
     * 打开第三方绑定页面
     */
    private void openSignActivity(int channelId, SignResult result) {
        // Channel ids not listed fall to default and do nothing: mSignResult stays set, but no
        // page opens and no callback fires.
        switch (channelId) {
            case 134:

                // When the app is missing, the download dialog replaces the launch and the method
                // returns before onSign.
                if (!SystemUtil.isAppInstalled(mCurrentActivity, ALIPAY_APK_PACKAGE_NAME)) {
                    showAlipayNotInstallDialog(channelId, result.downLoadUrl);
                    return;
                }

                /**
                 * 对支付宝进行协议扣款
                 */
                try {
                    // newSginUrl is opened with ACTION_VIEW. Any failure, such as a null URL or no
                    // matching activity, is only logged, and onSign is skipped because it follows
                    // startActivity inside the try.
                    Uri uri = Uri.parse(result.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mCurrentActivity.startActivity(intent);
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }

                break;

            case 133:
                /**
                 * 微信协议支付
                 */
                doWxSignRequest(result);

                break;

            case 144:

                // When the client is missing, a one-button dialog appears and the method returns;
                // neither RefreshUICallback nor SigningCallback is told.
                if (!SignUtil.isQQClientAvailable(mCurrentActivity)) {
                    String notIntallMsg = mCurrentActivity.getString(R.string.one_payment_the_one_dialog_qq_not_install_content);
                    showOneButtonDialog(notIntallMsg);
                    return;
                }
                /**
                 * qq协议支付
                 */
                try {
                    Uri uri = Uri.parse(result.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Unlike channel 134, this adds FLAG_ACTIVITY_NEW_TASK before starting the
                    // view intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCurrentActivity.startActivity(intent);
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }

                break;

            case 136:
                try {
                    String signParams = result.signParam;
                    String signUrl = result.signUrl;
                    // Hands signUrl and signParam to BrowserUtil with 136 as the last argument; an
                    // exception skips onSign.
                    BrowserUtil.startSignWebActivity(
                            mCurrentActivity, signUrl, signParams,
                            136
                    );
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;

            case 162:
                // Copies the four URL fields of the result into DidiZftSignData for the web page.
                DidiZftSignData signData = new DidiZftSignData();
                signData.signUrl = result.signUrl;
                signData.signParam = result.signParam;
                signData.backUrl = result.backUrl;
                signData.cancelUrl = result.cancelUrl;
                // For example, after sign(162, 7) the page starts with request code 7, while after
                // sign(162) on a new controller it uses 162.
                int reqCode = 162;
                if (mRequestCode != 0) {
                    reqCode = mRequestCode;
                }
                // A fragment set through setFragment takes precedence over the activity as the
                // launcher.
                if (mCurrentFragment != null) {
                    BrowserUtil.startZftWebActivity(mCurrentFragment, signData, reqCode);
                } else {
                    BrowserUtil.startZftWebActivity(mCurrentActivity, signData, reqCode);
                }
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
                break;

            case 161:
                // 161 opens no page; it shows a completion toast and reports onBindSucess(161)
                // right away.
                ToastHelper.showShortCompleted(mCurrentActivity,
                        R.string.one_payment_didi_credit_pay_open);
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindSucess(161);
                }

                break;

            case 169: //滴滴代付
                try {
                    String url = result.signUrl;
                    // signParam is appended as a query string only when it is non-empty; for
                    // example, signUrl "u" with signParam "a=1" gives "u?a=1", and an empty
                    // signParam leaves "u".
                    if (!TextUtils.isEmpty(result.signParam)) {
                        url += "?" + result.signParam;
                    }

                    DidipayWebParams webParams = new DidipayWebParams();
                    webParams.pageType = PageType.BINDCARD;
                    webParams.url = url;
                    // Passes the token from PayCommonParamsUtil to the page as its ticket.
                    webParams.ticket = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);

                    Intent intent = new Intent(mCurrentActivity, DidipayWebActivity.class);
                    intent.putExtra("didipay_extra_key_model", webParams);
                    // Started for result with request code 169 on the activity. This channel never
                    // calls SigningCallback, and failures are only printed.
                    mCurrentActivity.startActivityForResult(intent, 169);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 向微信发送协议代扣请求
     */
    private void doWxSignRequest(SignResult result) {
        // Guards direct callers; the request path always passes a non-null result here.
        if (result == null) {
            return;
        }

        // A return of 1 sends the request, -2 and -1 report failure, and any other code falls to
        // default with no dialog or callback.
        int returnCodeRes = mPayHelper.checkWxSupport_NewSDK();
        switch (returnCodeRes) {
            case 1:
                mPayHelper.sendWXSignRequest_NewSDK(result); //发送SDK请求
                if (mSigningCallback != null) {
                    // onSign fires as soon as the request is sent, before any reply.
                    mSigningCallback.onSign();
                }
                break;
            case -2: // 不支持的版本
                // Both failure codes report onBindFail(133) before showing their dialog.
                if (mRefreshUICallback != null) {
                    mRefreshUICallback
                            .onBindFail(133);
                }

                SignUtil.showWXLowVersionDialog(mCurrentActivity);
                break;
            case -1: // 未安装微信
                if (mRefreshUICallback != null) {
                    mRefreshUICallback
                            .onBindFail(133);
                }

                SignUtil.showWXUnstalledDialog(mCurrentActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 显示轮询失败弹窗
     */
    public void showRetryPollDialog(String title, String content,
                                    final SignCommonListener listener) {
        // Builds a two-button dialog on the activity: the positive button runs the caller's
        // listener and the negative button only closes.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(
                this.mCurrentActivity);
        AlertDialogFragment.OnClickListener retryListener,
                closeListener;
        retryListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                // Dismisses through the field rather than the dialog argument; the field holds
                // whichever dialog was created last.
                mDialogFragment.dismiss();
                if (listener != null) {
                    // The listener is optional; with null, the button only dismisses.
                    listener.onClick(); //启动轮询
                }
            }
        };
        closeListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                mDialogFragment.dismiss();
            }
        };

        String strRefreshTxt = this.mCurrentActivity.getResources().getString(
                R.string.one_payment_str_refresh_result);
        builder.setIcon(AlertController.IconType.INFO).setTitle(title)
                .setMessage(content).setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_orange)
                .setPositiveButton(strRefreshTxt, retryListener)
                .setNegativeButton(mCurrentActivity.getResources()
                                .getString(R.string.one_payment_pay_close_txt),
                        closeListener);

        // The field is reassigned here, so the listeners above act on this dialog unless another
        // is created first.
        mDialogFragment = builder.create();
        try {
            // show is wrapped because FragmentManager can throw, for example after
            // onSaveInstanceState; the exception is printed and no dialog appears.
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 展示签约失败弹窗
     */
    public void showSignFaildDialog(String title, String message, final int channelId) {
        // Each call replaces the shared helper, and the listeners dismiss through the field, so
        // they act on the latest DialogHelper.
        mDialogHelper = new DialogHelper(mCurrentActivity);

        if (!TextUtil.isEmpty(message)) {
            // "&" separates lines; for example, "Failed&Try later" becomes two lines. A null or
            // empty message takes the single-string setter instead.
            String[] msgLines = message.split("&");
            mDialogHelper.setTitleContent(title, msgLines);
        } else {
            mDialogHelper.setTitleContent(title, message);
        }

        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getResources()
                .getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(
                R.string.one_payment_pay_close_txt));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {

            @Override
            public void submit() {
                super.submit();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                String msg = mCurrentActivity.getResources().getString(
                        R.string.one_payment_driver_info_loading_txt);
                // Shows a loading dialog, then sign(channelId) starts a fresh request using scene
                // 0 and agent 1. onSign fires right after, before any result.
                DialogHelper.loadingDialog(mCurrentActivity, msg, false,
                        null);
                sign(channelId);
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
            }

            @Override
            public void cancel() {
                super.cancel();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }

            }
        });

        mDialogHelper.show();
    }

    /**
     * 展示绑定失败弹窗
     */
    public void showSignFaildDialog(String title, String message, final int channelId, boolean outSign) {
        // Keeps only the text before the first "&"; for example, "Failed&Try later" shows
        // "Failed". A null message stays null.
        String firstLine = message != null ? message.split("&")[0] : message;

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mCurrentActivity);
        AlertDialogFragment.OnClickListener closeListener;
        AlertDialogFragment.OnClickListener retryListener;

        closeListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                }
            }
        };

        retryListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                }
                String msg = mCurrentActivity.getResources().getString(
                        R.string.one_payment_driver_info_loading_txt);
                DialogHelper.loadingDialog(mCurrentActivity, msg, false,
                        null);
                // Retries through the two-argument defaults, just like the DialogHelper version.
                sign(channelId);
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
            }
        };

        builder.setIconVisible(false).setMessage(firstLine)
                .setNegativeButton(mCurrentActivity.getResources()
                                .getString(R.string.one_payment_pay_close_txt),
                        closeListener)
                .setPositiveButton(mCurrentActivity.getResources()
                                .getString(R.string.one_payment_wxagent_pay_bind_tips_confirm),
                        retryListener);
        // The title is set only when it is non-empty, so a null title leaves the dialog without
        // one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        mDialogFragment = builder.create();
        try {
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showAlipayNotInstallDialog(final int channelId, final String downUrl) {
        // Reuses the shared mDialogHelper field, replacing any helper shown earlier.
        mDialogHelper = new DialogHelper(mCurrentActivity);
        mDialogHelper.setTitleContent(null,
                mCurrentActivity.getString(R.string.one_payment_alipay_not_installed));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.one_payment_to_download));
        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(R.string.cancel));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                if (mRefreshUICallback != null) {
                    // Submit reports onBindSucess for the channel before opening the download URL,
                    // even though nothing has been signed; cancel reports onBindFail instead.
                    mRefreshUICallback.onBindSucess(channelId);
                }
                SignHelper.jumpToDownLoad(mCurrentActivity, downUrl);
            }

            @Override
            public void cancel() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(channelId);
                }
            }
        });
        mDialogHelper.show();
    }

    private void showOneButtonDialog(final String content) {
        // Used when the channel 144 client check fails; the confirm button only dismisses.
        mDialogHelper = new DialogHelper(mCurrentActivity);
        mDialogHelper.setTitleContent(null, content);

        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.confirm));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                super.submitOnly();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }
        });

        mDialogHelper.show();
    }

    /**
     * 绑定回调业务
     */
    public interface RefreshUICallback {
        /**
         * Receives 161 after channel 161 opens, and the channel id when the download dialog's
         * submit is pressed.
         */
        void onBindSucess(int channelId);

        /**
         * Receives 133 when the SignHelper check returns -1 or -2, and the channel id when the
         * download dialog is cancelled.
         */
        void onBindFail(int channelId);
    }

    public interface SignCallback {
        /**
         * Gets the server's errNo and errMsg; in this code only errNo 10600 reaches it.
         */
        void onResult(int errno, String errorMsg);
    }

    public void setSignCallback(final SignCallback signCallback) {
        // May be null or replaced at any time; every call site checks for null before use.
        mNewSignCallback = signCallback;
    }

    public void setSigningCallback(final SigningCallback signingCallback) {
        // Optional; every call site checks for null before calling onSign.
        mSigningCallback = signingCallback;
    }

    public interface SigningCallback {
        /**
         * Fires after a launch or request is sent, or after a retry starts, not when signing
         * completes.
         */
        void onSign();
    }

}
