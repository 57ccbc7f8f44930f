/*
 * Routes the card-binding flow between its pages. Entry points turn a caller's
 * DidiAddCardData.Param into an AddCardActivityParam and fetch either the bound-card query or the
 * sign config from the server. They then open the manager page or the add-card page, or first poll
 * the bind result, whose status picks the add-card page, the success page or a toast. Each network
 * callback routes first and only then reports the request and its response to RavenUtils, inside a
 * try/catch so a tracking error cannot stop routing. Pages receive the parameter object under the
 * extra key "credit_card_param", which CreditCardManagerActivity reads with the same key.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.QueryBindCardResp;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由跳转逻辑类
 *
 */
public class CreditCardActivityRouter {

    /**
     * 查询成功后，统一判断跳转逻辑
     *
     * @param context  activity/getBusinessContext()
     * @param param    AddCardActivityParam
     */
    public static void routeAfterPollingQuery(Context context, int requestCode, AddCardActivityParam param) {
        // Thin public alias; the polling and the mapping from status to page live in
        // pollWithholdAndRoute.
        pollWithholdAndRoute(context, requestCode, param);
    }

    /**
     * 跳转到添加银行卡界面
     *
     * @param context  activity/getBusinessContext()
     * @param param    AddCardActivityParam
     */
    public static void launchAddCardActivity(Object context, int requestCode, AddCardActivityParam param) {
        // Alias of startAddCardActivity, so a context that is neither an Activity nor a Fragment
        // opens nothing.
        startAddCardActivity(context, requestCode, param);
    }

    /**
     * 跳转到添加银行卡成功界面
     */
    public static void launchAddSuccessActivity(Context context) {
        startAddSuccessActivity(context);
    }

    /**
     * Resolves the loose context argument the entry flows accept. An Android Context is returned
     * as is. A Fragment yields its getContext(), which is null while it is not attached. Anything
     * else, including null, yields null, so the callers stop before building any request.
     */
    public static Context getContextOf(Object context) {
        if (context instanceof Context) {
            return (Context) context;
        }
        if (context instanceof Fragment) {
            return ((Fragment) context).getContext();
        }
        return null;
    }

    /**
     * 对外暴露添加银行卡接口
     */
    public static void startBindCard(final Object context, final int requestCode, final DidiAddCardData.Param param) {
        // Goes through startBindCardFlow, so it honours isShowManagerCardPage and loads the
        // bound-card data before routing.
        startBindCardFlow(context, requestCode, param);
    }

    /**
     * 启动绑卡Activity
     *
     * @param context     activity/getBusinessContext()
     * @param requestCode requestCode
     * @param param       AddCardActivityParam
     */
    public static void startAddCardActivity(Object context, int requestCode, AddCardActivityParam param) {
        // The context is not resolved through getContextOf here; only an Activity or an attached
        // Fragment starts the page, and any other object is ignored.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("credit_card_param", param);
        // Starting from the Activity or from the Fragment decides whose onActivityResult receives
        // requestCode, so the caller must be the object that handles the result.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            intent.setClass(activity, CreditCardAddActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            final Fragment fragment = (Fragment) context;
            // A detached Fragment has no context to build the explicit Intent, so nothing is
            // launched.
            if (fragment.getContext() != null) {
                intent.setClass(fragment.getContext(), CreditCardAddActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 启动绑卡成功Activity
     *
     * @param context activity/getBusinessContext()
     */
    public static void startAddSuccessActivity(Context context) {
        // Callers pass an Activity context: the Intent carries no new-task flag, which Android
        // requires when starting an activity from other Context types. No result comes back to the
        // caller.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CreditCardAddSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动添加银行卡管理页面
     *
     * @param context     activity/getBusinessContext()
     * @param requestCode requestCode
     * @param param       AddCardActivityParam
     */
    public static void startManagerActivity(Object context, int requestCode, AddCardActivityParam param) {
        // Same dispatch as startAddCardActivity but for the manager page, which later reuses
        // param.requestCode both for its own add-card launch and to decide when to reload its
        // list.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("credit_card_param", param);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            intent.setClass(activity, CreditCardManagerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            final Fragment fragment = (Fragment) context;
            if (fragment.getContext() != null) {
                intent.setClass(fragment.getContext(), CreditCardManagerActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void startBindCardFlow(final Object context, final int requestCode, final DidiAddCardData.Param param) {
        // Both the resolved context and param must be present; otherwise the call does nothing and
        // no page, toast or result follows.
        final Context contextOf = getContextOf(context);
        if (contextOf != null && param != null) {
            // Copies the caller's fields into the page parameter; requestCode is stored as well
            // because the manager page compares it in onActivityResult.
            final AddCardActivityParam addCardParam = new AddCardActivityParam();
            addCardParam.isNeedQueryResult = param.isNeedQueryResult;
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.orderId;
            addCardParam.productLine = param.productLine;
            addCardParam.isSignAfterOrder = param.isSignAfterOrder;
            addCardParam.domain = param.domain;
            addCardParam.protocolUrl = param.protocolUrl;
            addCardParam.channelId = param.channelId;
            addCardParam.requestCode = requestCode;
            final String serverUrl = Server.getBaseUrlForDomain(contextOf, param.domain);
            // Example: if the base URL for param.domain contains "global", the caller's own
            // param.channelId is overwritten with 150 and used for the model built below, while
            // addCardParam.channelId keeps the value copied above.
            if (serverUrl.contains("global")) {
                param.channelId = 150;
            }
            boolean showManagerCardPage = param.isShowManagerCardPage;
            // The manager page loads its own card list, so this branch returns before any network
            // call here.
            if(showManagerCardPage){
                startManagerActivity(context, requestCode, addCardParam);
                return;
            }

            // The bound-card query only gathers display data; on success or failure the user still
            // ends up on a page.
            final CreditCardModel creditCardModel = new CreditCardModel(contextOf, serverUrl, param.channelId);
            creditCardModel.queryBindCard(new RpcService.Callback<QueryBindCardResp>() {
                public void onSuccess(final QueryBindCardResp value) {
                    // Fixed validator name and OCR support, set regardless of what the response
                    // contains.
                    addCardParam.apolloName = "card_bin_check_china";
                    addCardParam.isSupportOcr = true;
                    // A response without data still routes, just without the tips and card list
                    // from the server.
                    if (value != null && value.getData() != null) {
                        addCardParam.safeMsg = value.getData().getSafe_tips();
                        addCardParam.topTipsMsg = value.getData().getTop_tips_msg();
                        addCardParam.canAddCardList = value.getData().getCanAddCardList();
                    }
                    // Fixed vendor type; it matters later because pollWithholdAndRoute then polls
                    // with channel 192 instead of 150.
                    addCardParam.vendorType = "master";
                    // Example: with isNeedQueryResult true the bind result is polled first, and
                    // status 1 opens the success page instead of the add form; with false the add
                    // form opens directly. The poll receives contextOf, so a flow started from a
                    // Fragment routes through its resolved Context rather than the Fragment.
                    if (addCardParam.isNeedQueryResult) {
                        CreditCardActivityRouter.routeAfterPollingQuery(contextOf, requestCode, addCardParam);
                    } else {
                        launchAddCardActivity(context, requestCode, addCardParam);
                    }
                    // Tracking runs after routing and swallows its own exceptions so a reporting
                    // failure never affects navigation.
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", PayBaseParamUtil.getStringParam(contextOf, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/uc/sign/queryBindCards", map), value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(final IOException ex) {
                    // On a failed query the add form still opens, only without the safe tips, top
                    // tips and allowed card list.
                    launchAddCardActivity(context, requestCode, addCardParam);
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", PayBaseParamUtil.getStringParam(contextOf, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/uc/sign/queryBindCards", map), ex.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void pollWithholdAndRoute(final Context context, final int requestCode, final AddCardActivityParam param) {
        // param must be non-null with its domain set, and context must be able to start pages and
        // show toasts.
        final String serverUrl = Server.getBaseUrlForDomain(context, param.domain);
        int channelId;
        // Example: vendorType "master", as set by startBindCardFlow, polls with channel 192; any
        // other value, including null from the sign config, uses 150.
        if ("master".equals(param.vendorType)) {
            channelId = 192;
        } else {
            channelId = 150;
        }
        final CreditCardModel creditCardModel = new CreditCardModel(context, serverUrl, channelId);
        creditCardModel.pollBindResult(1, new RpcService.Callback<PollResult>() {
            public void onSuccess(final PollResult pollResult) {
                if (pollResult != null) {
                    // Status 0 and 2 open the add form, 1 and 4 open the success page, and any
                    // other status shows the server's hintMsg as a toast without navigating.
                    switch (pollResult.status) {
                        case 0:
                            launchAddCardActivity(context, requestCode, param);
                            break;
                        case 1:
                        case 4:
                            launchAddSuccessActivity(context);
                            break;
                        case 2:
                            launchAddCardActivity(context, requestCode, param);
                            break;
                        default:
                            PayBaseToast.showInfo(context, pollResult.hintMsg);
                            break;
                    }
                } else {
                    // A null result is handled like a network failure: a toast and no navigation.
                    PayBaseToast.showInfoRes(context, R.string.one_payment_creditcard_network_fail);
                }
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", PayBaseParamUtil.getStringParam(context, "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", map), pollResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(final IOException ex) {
                // On failure the user stays on the current page; only the network-fail toast is
                // shown.
                PayBaseToast.showInfoRes(context, R.string.one_payment_creditcard_network_fail);
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", PayBaseParamUtil.getStringParam(context, "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", map), ex.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑卡子流程
     */
    public static void startSignRuleFlow(final Object context, final int requestCode, DidiAddCardData.Param param) {
        // Same preconditions as startBindCardFlow, but the page settings come from the sign-config
        // request and isShowManagerCardPage is not consulted.
        final Context contextOf = getContextOf(context);
        if (contextOf != null && param != null) {
            final AddCardActivityParam addCardParam = new AddCardActivityParam();
            addCardParam.isNeedQueryResult = param.isNeedQueryResult;
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.orderId;
            addCardParam.productLine = param.productLine;
            addCardParam.isSignAfterOrder = param.isSignAfterOrder;
            addCardParam.domain = param.domain;
            addCardParam.protocolUrl = param.protocolUrl;
            addCardParam.channelId = param.channelId;
            final String serverUrl = Server.getBaseUrlForDomain(contextOf, param.domain);
            // Same "global" override as in startBindCardFlow: only the caller's param and the
            // model below see 150.
            if (serverUrl.contains("global")) {
                param.channelId = 150;
            }
            new CreditCardModel(contextOf, serverUrl, param.channelId).getSignConfig(new RpcService.Callback<SignConfig>() {
                @Override
                public void onSuccess(SignConfig value) {
                    // Server-driven fields: unlike startBindCardFlow, the validator name and
                    // vendor type come from the response, so the channel later chosen by
                    // pollWithholdAndRoute depends on vendor_type.
                    addCardParam.apolloName = value.validator_name;
                    addCardParam.noticeMsg = value.notice_msg;
                    // Each flag is on only when the server sends exactly 1; 0 or any other value
                    // turns it off.
                    addCardParam.isSupportOcr = value.ocr_flag == 1;
                    addCardParam.isSupportOcrVerify = value.ocr_verify_flag == 1;
                    addCardParam.safeMsg = value.safe_tips;
                    addCardParam.vendorType = value.vendor_type;
                    addCardParam.topTipsMsg = value.top_tips_msg;
                    addCardParam.backupSignChannel = value.backup_sign_channel;
                    addCardParam.brandNewBankCardChannel = value.brand_new_bank_card_channel;
                    if (addCardParam.isNeedQueryResult) {
                        CreditCardActivityRouter.routeAfterPollingQuery(contextOf, requestCode, addCardParam);
                    } else {
                        launchAddCardActivity(context, requestCode, addCardParam);
                    }
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", PayBaseParamUtil.getStringParam(contextOf, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/signrule", map), value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // On failure the add form opens with only the caller's fields, so none of the
                    // server-driven settings above are filled in.
                    launchAddCardActivity(context, requestCode, addCardParam);
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", PayBaseParamUtil.getStringParam(contextOf, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/signrule", map), e.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }
    }
}
