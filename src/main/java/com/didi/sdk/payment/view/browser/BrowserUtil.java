/*
 * Turns each payment web flow into a WebViewModelProxy and hands it to the WebViewListener stored
 * in WebViewListenerHolder. These flows are card binding, fusion and internal pages, PayPal,
 * signing, AliAgent and WxAgent agreements, and Zft. Every launcher first reads that static
 * listener; when none is set, no page is opened and the caller is not told. Each flow fills only
 * the proxy fields it needs and tags the proxy with one of the TYPE_ constants, which the listener
 * reads back through getType. Except in the AliAgent launcher, exceptions from building the proxy
 * or from the listener are caught and printed, so failures never reach the caller.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.sdk.payment.DidiZftSignData;

/**
 * 调用WebView
 *
 */
public class BrowserUtil {
    private static final String TAG = "BrowserUtil";

    /**
     * Type tags stored in the proxy; a proxy whose type is never set keeps 0 and so reads as
     * TYPE_START_INTERNAL.
     */
    public static final int TYPE_START_INTERNAL = 0; //内部启动，默认模式
    public static final int TYPE_CREDIT_CARD = 1; //绑卡
    public static final int TYPE_ACTIVITY_OPEN_PAYPAL = 2; //paypal签约打开
    public static final int TYPE_FRAGMENT_OPEN_PAYPAL = 3; //paypal签约打开，补充type
    public static final int TYPE_SIGN_WEB = 4; //签约web页面
    public static final int TYPE_WX_AGENT = 5; // 微信代扣


    /**
     * 启动支付宝代扣协议WebView页面
     */
    public static void startAliAgentAgreementWebActivity(Context context, String title, String url) {
        // Unlike the other launchers, this one has no try block, so an exception from the proxy
        // setup or from the listener propagates to the caller.
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            WebViewModelProxy proxy = new WebViewModelProxy();
            // Shares TYPE_WX_AGENT with startWxAgentAgreementWebActivity; the two flows are told
            // apart by which listener method receives the proxy.
            proxy.setType(TYPE_WX_AGENT);
            proxy.setUrl(url);
            // Caching is turned off for both agreement pages, while every other launcher leaves
            // the default of true.
            proxy.setSupportCache(false);
            // The Context goes to the listener as its own argument, and the proxy's activity stays
            // null.
            listener.callAliagentAgreement(context, proxy);
        } else {
            new StringBuilder()
                    .append("No listener to start AliAgentAgreement web activity with url: ")
                    .append(url);
        }
    }

    /**
     * 启动信用卡WebView发送绑定卡请求
     */
    public static void startCreditCardWebActivity(Activity activity, String title, String url,
                                                  String postData, String backUrl) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setTitle(title);
                proxy.setUrl(url);
                // The post body and backUrl travel with the proxy; apart from the Zft launchers,
                // this card flow is the only one that sets backUrl.
                proxy.setPostData(postData);
                proxy.setBackUrl(backUrl);
                proxy.setType(TYPE_CREDIT_CARD);
                listener.callPostWebView(activity, proxy);
            } catch (Exception e) {
                // Printing the trace is the only failure handling, and the method still returns
                // normally.
                e.printStackTrace();
            }
        } else {
            new StringBuilder()
                    .append("No listener to start credit card web activity with url: ")
                    .append(url);
        }
    }


    /**
     * 启动Fusion WebView页面，附带基础参数
     */
    public static void startFusionWebActivity(Activity activity, String title, String targetUrl) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setTitle(title);
                // Base parameters are requested here but not in the fusion overload that takes a
                // request code, which sets requestCode instead and leaves isPostBaseParams false.
                // Neither overload sets a type, so both arrive as 0.
                proxy.setPostBaseParams(true);
                proxy.setUrl(targetUrl);
                listener.callFusionWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning early skips the no-listener branch below.
            return;

        }
        new StringBuilder()
                .append("No listener to start fusion web activity with url: ")
                .append(targetUrl);
    }

    /**
     * 启动内部WebView页面 内部页面
     */
    public static void startInternalWebActivity(Activity activity, String title, String targetUrl) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setTitle(title);
                proxy.setUrl(targetUrl);
                // Internal pages set both the base parameters and an explicit TYPE_START_INTERNAL,
                // which equals the default 0.
                proxy.setPostBaseParams(true);
                proxy.setType(TYPE_START_INTERNAL);
                listener.callWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start internal web activity with url: ")
                .append(targetUrl);
    }


    /**
     * 打开paypal签约
     */
    public static void startPaypalWebActivity(Activity activity, String title, String targetUrl, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setTitle(title);
                proxy.setUrl(targetUrl);
                // Paired with TYPE_FRAGMENT_OPEN_PAYPAL in the Fragment overload. Both route to
                // callPaypalWebView and differ by type and by whether a fragment is attached to
                // the proxy.
                proxy.setType(TYPE_ACTIVITY_OPEN_PAYPAL);
                proxy.setRequestCode(requestFor);
                listener.callPaypalWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start paypal web activity with url: ")
                .append(targetUrl);
    }

    /**
     * 打开签约web页面
     */
    public static void startSignWebActivity(Activity activity, String targetUrl, String postData, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                // Sign pages carry a post body and a request code but no title, so getTitle
                // returns null for this flow.
                proxy.setType(TYPE_SIGN_WEB);
                proxy.setUrl(targetUrl);
                proxy.setPostData(postData);
                proxy.setRequestCode(requestFor);
                listener.callSignWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start sign web activity with url: ")
                .append(targetUrl);
    }

    /**
     * 打开签约介绍web页面
     */
    public static void startSingIntroWebActivity(Activity activity, String targetUrl, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                // No type or title is set, leaving type 0 and a null title in the proxy.
                proxy.setUrl(targetUrl);
                proxy.setRequestCode(requestFor);
                listener.callSingIntroWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start Intro web activity with url: ")
                .append(targetUrl);
    }

    /**
     * 启动WebView跳转微信支持微信代扣，启动内部WebView页面
     */
    public static void startWxAgentAgreementWebActivity(Context context, String title, String targetUrl) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {

            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setType(TYPE_WX_AGENT);
                proxy.setUrl(targetUrl);
                // Only a Context is available, so the proxy's activity stays null and the context
                // goes to the listener as a separate argument.
                proxy.setSupportCache(false);
                listener.callWxagentAgreement(context, proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start WxAgentAgreement web activity with url: ")
                .append(targetUrl);
    }


    /**
     * 专用给Pay扩展的Zft WebView。
     */
    public static void startZftWebActivity(Activity activity, DidiZftSignData zftData, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                // The Activity Zft flow reuses TYPE_ACTIVITY_OPEN_PAYPAL, and the Fragment one
                // uses TYPE_FRAGMENT_OPEN_PAYPAL. signUrl, signParam, backUrl and cancelUrl are
                // copied from zftData, and only the Zft launchers set cancelUrl.
                proxy.setType(TYPE_ACTIVITY_OPEN_PAYPAL);
                proxy.setUrl(zftData.signUrl);
                proxy.setPostData(zftData.signParam);
                proxy.setRequestCode(requestFor);
                proxy.setBackUrl(zftData.backUrl);
                proxy.setCancelUrl(zftData.cancelUrl);
                listener.callZftWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start zft web activity with url: ")
                .append(zftData.signUrl);
    }

    /**
     * 启动Fusion WebView页面，带请求码
     */
    public static void startFusionWebActivity(Activity activity, String title, String targetUrl, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setTitle(title);
                proxy.setUrl(targetUrl);
                proxy.setRequestCode(requestFor);
                listener.callFusionWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start fusion web activity with url: ")
                .append(targetUrl);
    }


    /**
     * 从fragment跳并且需要返回：
     */
    public static void startPaypalWebActivity(Fragment fragment, String title, String targetUrl, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                // Fragment.getActivity() returns null when the fragment is not attached, in which
                // case the proxy carries a null activity next to the fragment.
                proxy.setActivity(fragment.getActivity());
                proxy.setFragment(fragment);
                proxy.setType(TYPE_FRAGMENT_OPEN_PAYPAL);
                proxy.setTitle(title);
                proxy.setUrl(targetUrl);
                proxy.setRequestCode(requestFor);
                listener.callPaypalWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }
        new StringBuilder()
                .append("No listener to start paypal web activity with url: ")
                .append(targetUrl);
    }

    /**
     * 专用给Pay扩展的Zft WebView，从fragment跳转。
     */
    public static void startZftWebActivity(Fragment fragment, DidiZftSignData zftData, int requestFor) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                // Both the host activity and the fragment are stored, as in the Fragment PayPal
                // overload.
                proxy.setActivity(fragment.getActivity());
                proxy.setFragment(fragment);
                proxy.setType(TYPE_FRAGMENT_OPEN_PAYPAL);
                proxy.setUrl(zftData.signUrl);
                proxy.setPostData(zftData.signParam);
                proxy.setRequestCode(requestFor);
                proxy.setBackUrl(zftData.backUrl);
                proxy.setCancelUrl(zftData.cancelUrl);
                listener.callZftWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        new StringBuilder()
                .append("No listener to start zft web activity with url: ")
                .append(zftData.signUrl);
    }
}
