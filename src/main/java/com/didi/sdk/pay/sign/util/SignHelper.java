/*
 * Helps start a WeChat-based signing flow and open related web pages. The static methods need only
 * a Context: one opens a URL with ACTION_VIEW, and two open agreement pages through BrowserUtil.
 * The instance methods share the Context and IWXAPI given to the constructor. The check method
 * reports whether WeChat is installed and new enough. The send method registers the app id and
 * sends an OpenWebview request carrying the sign URL. The check does not gate the send, so callers
 * decide whether to act on its result.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.sdk.util.TextUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

@Deprecated
public class SignHelper {

    /**
     * Result codes for checkWxSupport_NewSDK, where installed and usable is the only positive
     * value.
     */
    public static final int WEIXIN_INSTALLED = 1;
    public static final int WEIXIN_NOT_SUPPORT = 0;
    public static final int WEIXIN_NOT_INSTALLED = -1;
    public static final int WEIXIN_VENSION_TOO_LOW = -2;
    private static final String WEXIN_PROCCESS_NAME = "com.tencent.mm";
    /**
     * These are public and not final, so any code can swap the agreement pages opened by the
     * redirect methods below.
     */
    public static String CAR_WXAGENT_AGREEMENT_URL = "https://agreement.example/webapp/pages/weixin-pay-agreement.html";
    public static String CAR_ALIPAYAGENT_AGREEMENT_URL = "https://agreement.example/static/tms/alipay-rule.html";

    Context mContext;
    IWXAPI mApi;


    public SignHelper(Context context, IWXAPI api) {
        mContext = context;
        mApi = api;
    }

    /**
     * Returns the installed package's versionName. When the package is absent, getPackageInfo
     * throws, the exception is caught, and the method returns null.
     */
    private String getInstallAPKInfo(Context context, String pkgName) {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SERVICES);

            if (packageInfo != null) {
                return packageInfo.versionName;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lets the system pick a handler for the URL unless the stock browser activity is among the
     * matches. In that case the intent is pinned to it explicitly.
     */
    public static void jumpToDownLoad(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo resolveInfo = list.get(i);
                // prefer the stock browser when it is available
                if ("com.android.browser".equals(resolveInfo.activityInfo.packageName)) {
                    // Both the package and the activity class must match before pinning, and the
                    // loop stops at the first such match.
                    if ("com.android.browser.BrowserActivity".equals(resolveInfo.activityInfo.name)) {
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        break;
                    }
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到支付宝代扣协议
     */
    public static void redirectToAlipayAgentAgreement(Context context) {
        BrowserUtil.startAliAgentAgreementWebActivity(context, "title", CAR_ALIPAYAGENT_AGREEMENT_URL);
    }

    /**
     * 跳转到微信代扣协议
     */
    public static void redirectToWxagentAgreement(Context context) {
        BrowserUtil.startWxAgentAgreementWebActivity(context, "title", CAR_WXAGENT_AGREEMENT_URL);
    }


    public int checkWxSupport_NewSDK() {

        // This SDK check runs first, so the package lookup only happens for an installed app.
        if (!mApi.isWXAppInstalled()) {
            return WEIXIN_NOT_INSTALLED;
        }

        String version = getInstallAPKInfo(mContext, WEXIN_PROCCESS_NAME);

        // A null or empty version from a failed lookup skips the version test and counts as
        // installed. For example, a compareVersion result below zero for "6.1" against "6.2"
        // returns WEIXIN_VENSION_TOO_LOW.
        if (!TextUtil.isEmpty(version)) {
            // 微信版本 6.2以上才支持


            if (WXPayHelper.compareVersion(version, "6.2") < 0) {
                return WEIXIN_VENSION_TOO_LOW;
            }

        }
        return WEIXIN_INSTALLED;
    }

    public void sendWXSignRequest_NewSDK(SignResult result) {

        // The app is registered on every call, right before the request is sent.
        mApi.registerApp("YOUR_WX_APP_ID");

        OpenWebview.Req request = new OpenWebview.Req();
        // The signing page address comes straight from result.signUrl, so result must not be null.
        request.url = result.signUrl;
        mApi.sendReq(request);
    }

}
