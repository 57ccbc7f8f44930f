/*
 * Drives the identity-verification screen. It holds the view, a verify API built from the view's
 * context, and the param and callback stored by startVerify, which must be called first because
 * the request methods read param. updateChannelStatus fetches the verification info for the view.
 * The chosen channel then goes through loadChannels to WeChat mini-program verification, Alipay
 * binding, card adding or direct completion. queryIdentity and verifyChannel ask the server
 * whether an identity exists and report the outcome through the callback, and every server reply
 * handles errNo 101 as an invalid token by closing the view.
 */
package com.didi.payment.auth.feature.verify.presenter;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.omega.OmegaConstant;
import com.didi.payment.auth.feature.verify.omega.OmegaUtils;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class VerifyPresenter implements VerifyContract.Presenter {

    public VerifyContract.View view;
    public IVerifyApi verifyApi;
    /**
     * Null until startVerify runs; loadChannels and all request methods dereference it without a
     * check.
     */
    public VerifyParam param;
    /**
     * May be null; every use is guarded, so outcomes are then dropped silently.
     */
    public VerifyCallback callback;
    /**
     * hasSelectedChannel returns this. payWithWechat clears it, and only the WeChat result
     * callback sets it back.
     */
    public boolean payReady = true;

    public VerifyPresenter(VerifyContract.View view) {
        this.view = view;
        // The view must already return a usable context here, since the API is built from it.
        verifyApi = DidiAuthFactory.createVerifyApi(this.view.getContext());
    }

    @Override
    public void queryIdentity(int channelId) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));

        // Asks whether an identity already exists for this channel. The branches below are tested
        // top to bottom, so errNo 101 is caught before the generic nonzero case.
        verifyApi.getIdentity(channelId, param.productLine, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean bean) {
                view.dismissLoadingDialog();

                // A null bean only restores the content, and the callback is not told.
                if (bean == null) {
                    view.showContent();
                } else if (bean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.handleTokenInvalid(view.getContext());
                } else if (bean.errNo != 0) {
                    PayBaseToast.showInfoRes(view.getContext(), R.string.auth_verify_failed);

                    if (callback != null) {
                        callback.onError(channelId, bean.errNo);
                    }
                } else if (bean.idnetityExist == 1) {
                    // The success event is tracked under the default project, whatever
                    // param.projectName is.
                    OmegaUtils.track(OmegaConstant.EventId.OPENPAY_SUC_CK);

                    if (callback != null) {
                        // This path has no entered id card, so the second argument is empty,
                        // unlike in verifyChannel.
                        callback.onSuccess(channelId, "");
                    }
                    view.close();
                } else {
                    PayBaseToast.showInfoRes(view.getContext(), R.string.auth_verify_failed);

                    if (callback != null) {
                        // The reply succeeded but idnetityExist is not 1. The code -4 marks this
                        // case, and -3 marks a transport failure.
                        callback.onError(channelId, -4);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showContent();

                if (callback != null) {
                    // -3 reports that no reply arrived, not a server error code.
                    callback.onError(channelId, -3);
                }
            }
        });
    }

    @Override
    public void startVerify(VerifyParam param, VerifyCallback callback) {
        // Only stores state, with no request. Later calls read param.projectName and
        // param.productLine.
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void updateChannelStatus(int productId, boolean hasNativeRN) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_loading));
        // getProjectSource returns null for LOVEOLD, so that project submits a null source.
        verifyApi.submitVerify(getProjectSource(param.projectName), param.productLine, param.isSupportCash, param.estimatePrice, new RpcService.Callback<VerifyBean>() {
            @Override
            public void onSuccess(VerifyBean bean) {
                view.dismissLoadingDialog();

                if (bean == null) {
                    view.showNetworkError();
                } else if (bean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.handleTokenInvalid(view.getContext());
                } else if (bean.errNo != 0 || bean.payMethods == null || bean.payMethods.size() == 0) {
                    view.showNetworkError();
                } else {
                    // The methods' area is shown before the channels, so the channel list is
                    // drawn last.
                    view.showContent();
                    view.showVerifyInfo(bean);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showNetworkError();
            }
        });
    }

    @Override
    public void verifyChannel(int channelId, int idType, String idCard) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));

        // Reply handling matches queryIdentity, except that the entered idCard is submitted with
        // idType and is handed back to the callback on success.
        verifyApi.submitIdentity(channelId, param.productLine, idType, idCard, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean bean) {
                view.dismissLoadingDialog();

                if (bean == null) {
                    view.showContent();
                } else if (bean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.handleTokenInvalid(view.getContext());
                } else if (bean.errNo != 0) {
                    PayBaseToast.showInfoRes(view.getContext(), R.string.auth_verify_failed);

                    if (callback != null) {
                        callback.onError(channelId, bean.errNo);
                    }
                } else if (bean.idnetityExist == 1) {
                    OmegaUtils.track(OmegaConstant.EventId.OPENPAY_SUC_CK);

                    if (callback != null) {
                        callback.onSuccess(channelId, idCard);
                    }
                    view.close();
                } else {
                    PayBaseToast.showInfoRes(view.getContext(), R.string.auth_verify_failed);

                    if (callback != null) {
                        callback.onError(channelId, -4);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showContent();

                if (callback != null) {
                    callback.onError(channelId, -3);
                }
            }
        });
    }

    @Override
    public void loadChannels(int channelId) {
        // 127: WeChat, 128: Alipay, 153: finish directly, 150 / 192: add card
        switch (channelId) {
            // An id not listed here does nothing. The WeChat result callback reports its outcome
            // under this same 127.
            case 127:
                payWithWechat(getWechatAppId(param.projectName));
                break;
            case 128:
                bindAlipay();
                break;
            case 153:
                finishAuth();
                break;
            case 150:
            case 192:
                addCreditCard(channelId);
                break;
        }
    }

    // Wechat appIds for projects
    public final String getWechatAppId(ProjectName projectName) {
        // DIDI and any project without a case share the default app id, while LOVEOLD has its own.
        switch (projectName) {
            case DIENTERPRISE:
                return "YOUR_WECHAT_APP_ID_ENTERPRISE";
            case SODA:
                return "YOUR_WECHAT_APP_ID_SODA";
            case BLORD:
                return "YOUR_WECHAT_APP_ID_BLORD";
            case LOVEOLD:
                return "YOUR_WECHAT_APP_ID_LOVEOLD";
            case DIDI:
            default:
                return "YOUR_WECHAT_APP_ID_DEFAULT";
        }
    }

    public final String getProjectSource(ProjectName projectName) {
        // Stays null for LOVEOLD and for any unlisted project. The enterprise value here is all
        // lower case, unlike the tracking value in OmegaConstant, so the two mappings are not
        // interchangeable.
        String source = null;

        switch (projectName) {
            case DIDI:
                source = "didi";
                break;
            case SODA:
                source = "soda";
                break;
            case BLORD:
                source = "blord";
                break;
            case DIENTERPRISE:
                source = "dienterprise";
                break;
            case LOVEOLD:
                break;
        }

        return source;
    }

    public final void addCreditCard(int channelId) {
        // This local variable shadows the field, so the field is reached as this.param below.
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        // Concatenation turns the number into text; for example, 7 becomes the string 7.
        param.productLine = "" + this.param.productLine;
        param.channelId = channelId;
        // channelId is passed both inside the card param and as a separate argument.
        DidiCreditCardFactory.createCreditCardApi().addCard(view.getFragment(), param, channelId);
    }

    @Override
    public boolean hasSelectedChannel() {
        // True unless payWithWechat has run and its result has not yet arrived.
        return payReady;
    }

    public final void payWithWechat(String appId) {
        // This is cleared before the support check, and only the result callback below sets it
        // true again.
        payReady = false;
        IWXPayApi wxPayApi = ThirdPayFactory.createWXPay(view.getContext());
        wxPayApi.registerApp(appId);

        if (wxPayApi.isSignSupported()) {
            wxPayApi.setCallback(new IWXPayCallback() {
                @Override
                public void onPayResult(WXPayResult result) {
                    // Reset first so the flag recovers on both success and failure.
                    payReady = true;
                    // errCode 0 is success. Any other code goes to onError unchanged, under
                    // channel 127.
                    if (result.errCode == 0) {
                        if (callback != null) {
                            callback.onSuccess(127, "");
                        }
                        view.close();
                    } else if (callback != null) {
                        callback.onError(127, result.errCode);
                    }
                }
            });

            // Both product_line and unifiedProductId take param.productLine, and the token comes
            // from PayBaseParamUtil. String.format throws if productLine is not an integral value.
            String miniPath = String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d", PayBaseParamUtil.getStringParam(view.getContext(), "token"), param.productLine, param.productLine);
            wxPayApi.verifyWithMiniApp("YOUR_WECHAT_MINI_PROGRAM_ID", 0, miniPath);
        } else {
            PayChinaDialog.showFragmentDialog(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
        }
    }

    public final void bindAlipay() {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_jumping));
        // 128 is the Alipay channel id, the same one loadChannels routes here.
        verifyApi.getBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bean) {
                view.dismissLoadingDialog();

                // A null bean or a nonzero errNo other than 101 only restores the content; no
                // toast or callback follows, unlike the identity checks.
                if (bean == null) {
                    view.showContent();
                } else if (bean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.handleTokenInvalid(view.getContext());
                } else if (bean.errNo != 0) {
                    view.showContent();
                } else {
                    IAliPayApi aliPayApi = ThirdPayFactory.createAliPay(view.getContext());

                    if (aliPayApi.isSupported()) {
                        // Authorization opens with the server-provided bindUrl, and no result
                        // handler is attached in this method.
                        aliPayApi.requestAuth(view.getContext(), bean.bindUrl);
                    } else {
                        PayChinaDialog.showFragmentDialog(view.getFragment(), view.getContext().getString(R.string.auth_alipay_not_installed));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showContent();
            }
        });
    }

    /**
     * Channel 153 completes with no server call: the callback gets success with an empty id, then
     * the view closes.
     */
    public final void finishAuth() {
        if (callback != null) {
            callback.onSuccess(153, "");
        }
        view.close();
    }

    @Deprecated
    public final void launchWechatMiniProgram() {
        IWXPayApi wxPayApi = ThirdPayFactory.createWXPay(view.getContext());
        wxPayApi.registerApp("YOUR_WECHAT_APP_ID_DEFAULT");

        if (wxPayApi.isSignSupported()) {
            wxPayApi.verifyDeprecated("YOUR_WECHAT_LEGACY_MINI_PROGRAM_ID", 0, "didi");
        } else {
            PayChinaDialog.showFragmentDialog(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
        }
    }

}
