/*
 * Presents the account-verification variant of the pay dialog. fetchData loads the available
 * channels, including cash when includeCash is set, and fills the view. openAlipay fetches a bind
 * link from VerifyStore and has the view open it. openWeChat checks that WeChat is installed
 * before starting WxPayUtil's check. Given a returned Intent, onReceive extracts an openid or auth
 * code from its nested URI and asks VerifyStore whether the identity exists. It then reports
 * success, failure or a network error to the registered CompleteCallback while updating the view.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.util.WxPayUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VerifyDialogPresenter implements IPayDialogPresenter {

    /**
     * These ids are returned by the getters; CHANNEL_WEIXIN and CHANNEL_ALIPAY also select the
     * branch taken in onReceive.
     */
    public static final int CHANNEL_CASH = 153;
    public static final int CHANNEL_ALIPAY = 128;
    public static final int CHANNEL_WEIXIN = 127;
    public static final int CHANNEL_CREDIT_CARD = 150;
    /**
     * Compared against IdentityModel.idnetityExist; a successful response with any other value
     * triggers no callback.
     */
    public static final int IDENTITIY_EXIST = 1;
    public static final int IDENTITIY_NOT_EXIST= 0;
    /**
     * KEY_INTENT names the extra holding a nested Intent; KEY_OPENID and KEY_AUTH_CODE are query
     * parameters read from that Intent's data URI.
     */
    public static final String KEY_INTENT = "intent";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AUTH_CODE = "authCode";
    private IPayDialogView mView;
    private PayDialogFragment.CompleteCallback mCompleteCallback;
    /**
     * Sent to fetchChannels on every fetchData call.
     */
    private boolean includeCash;
    private Context mContext;

    public VerifyDialogPresenter(IPayDialogView view, boolean includeCash, Context context) {
        mView = view;
        this.includeCash = includeCash;
        this.mContext = context;
    }

    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        // The loading dialog is shown before the request and dismissed first in both callbacks;
        // the store gets the activity before getInstance is used.
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchChannels(productLine, includeCash, new RpcService.Callback<ChannelModel>() {
            @Override
            public void onSuccess(ChannelModel result) {
                mView.dismissLoadingDialog();
                // 101: not logged in
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }
                // An empty or missing channel list gets the same network-failure toast as an error
                // code, and the view receives no data.
                if (result != null && result.errNo == 0) {
                    List<Integer> channels = result.channels;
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
    public void poll(FragmentActivity activity, int productLine) {

    }

    @Override
    public void pay(Activity activity, int productLine, int channelId, int payType) {

    }

    @Override
    public void openAlipay(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_cashier_jump_text));
        // The link is always requested for CHANNEL_ALIPAY; productLine is not sent.
        VerifyStore.getInstance().fetchLink(CHANNEL_ALIPAY, new RpcService.Callback<ChannelLinkModel>() {
            @Override
            public void onSuccess(ChannelLinkModel result) {
                mView.dismissLoadingDialog();
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }
                if (result != null && result.errNo == 0) {
                    // The loading dialog is already dismissed here, and the view opens bindUrl.
                    mView.openAlipay(result.bindUrl);
                } else {
                    mView.dismissLoadingDialog();
                    // Re-enabling the open button on each failure path lets the user try again.
                    mView.enableOpenButton();
                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);

                }

            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                mView.enableOpenButton();
                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }

    @Override
    public void openWeChat(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        // The API object is created and registered on every call before the install check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if(api.isWXAppInstalled()){
            WxPayUtil.weixinPayCheck(activity);
        }else{
            // With WeChat missing, a one-button dialog explains it and the open button is
            // re-enabled so the user can pick another option.
            UIHelper.showOneButtonDialog(activity, activity.getString(R.string.one_payment_cashier_wechat_not_installed));
            mView.enableOpenButton();
        }
    }

    @Override
    public void openCreditCard(Fragment fragment, int productLine) {

    }

    @Override
    public int getCashChannel() {
        return CHANNEL_CASH;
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
        if (context == null)
            return;
        // For any channel other than WeChat or Alipay, code and idetityType keep these initial
        // values and are still sent to fetchIdentity.
        String code = "";
        // This final copy of channelId is captured by the callback and passed to
        // ParamsCompleteCallback.
        final int channel = channelId;
        int idetityType = -1;
        switch (channelId) {
            case CHANNEL_WEIXIN:
                // The returned data is nested: the extra under KEY_INTENT is another Intent whose
                // data URI carries the value. For example, a URI with openid=abc gives code abc
                // and type 1.
                Intent intent = result.getParcelableExtra(KEY_INTENT);
                Uri uri = intent.getData();
                // A missing URI ends the call with no request and no view change.
                if (uri == null) {
                    return;
                }
                code = uri.getQueryParameter(KEY_OPENID);
                idetityType = 1;
                break;
            case CHANNEL_ALIPAY:
                Intent alipayIntent = result.getParcelableExtra(KEY_INTENT);
                Uri alipayUri = alipayIntent.getData();
                if (alipayUri == null) {
                    return;
                }
                // Alipay reads the authCode query parameter instead and uses type 2.
                code = alipayUri.getQueryParameter(KEY_AUTH_CODE);
                idetityType = 2;
            default:
                break;
        }
        // A final copy is needed because code is reassigned in the switch, and the anonymous
        // callback can capture only effectively final locals.
        final String constantCode = code;

        // The query loading dialog is dismissed first in both callbacks, so no outcome leaves it
        // showing.
        mView.showLoadingDialog(context.getString(R.string.one_payment_cashier_query));
        VerifyStore.setContext(context);
        VerifyStore.getInstance().fetchIdentity(channelId, productLine, idetityType, code, new RpcService.Callback<IdentityModel>() {
            @Override
            public void onSuccess(IdentityModel result) {
                mView.dismissLoadingDialog();
                if (result != null && result.errNo == 101) {
                    mView.closeDialogFragment();
                    // Login starts from the context passed to onReceive, since no activity is
                    // available here.
                    PayCommonParamsUtil.getInstance().startLogin(context);
                    return;
                }
                if (result != null && result.errNo == 0) {
                    // Only errNo 0 with idnetityExist equal to 1 counts as success. With errNo 0
                    // and any value other than 0 or 1, only the loading dialog is dismissed.
                    if (result.idnetityExist == IDENTITIY_EXIST) {
                        if (mCompleteCallback != null) {
                            // A ParamsCompleteCallback receives the channel and code first and
                            // then the plain onSuccess, so it sees both calls.
                            if (mCompleteCallback instanceof PayDialogFragment.ParamsCompleteCallback) {
                                ((PayDialogFragment.ParamsCompleteCallback)mCompleteCallback).onSuccess(channel, constantCode);
                            }
                            mCompleteCallback.onSuccess();
                        }
                        mView.closeDialogFragment();
                        Map<String, Object> map = new HashMap<>();
                        // The tracked source is no1 for YCAR and didi for every other project,
                        // including null.
                        if (projectName == ProjectName.YCAR) {
                            map.put("source", "no1");
                        } else {
                            map.put("source", "didi");
                        }
                        Omega.trackEvent("tone_p_x_openpay_suc_ck", map);
                    } else if (result.idnetityExist == IDENTITIY_NOT_EXIST) {
                        ToastHelper.showLongCompleteMessage(context, context.getString(R.string.one_payment_cashier_verify_fail));
                        mView.enableOpenButton();
                        // On failure the dialog stays open with the button re-enabled, so the user
                        // can retry; onFail is then notified.
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onFail();
                        }
                    }
                } else {
                    ToastHelper.showLongCompleteMessage(context, context.getString(R.string.one_payment_cashier_verify_fail));
                    mView.enableOpenButton();
                    if (mCompleteCallback != null) {
                        mCompleteCallback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure reports onNetError rather than onFail, so callers can tell the
                // two apart.
                mView.dismissLoadingDialog();
                mView.enableOpenButton();
                ToastHelper.showShortCompleted(context, R.string.one_payment_net_work_fail);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onNetError();
                }
            }
        });
    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback) {
        // Replaces any earlier callback; null is allowed because every use in this class is
        // null-checked.
        mCompleteCallback = completeCallback;
    }

}
