/*
 * Mutable parameter bag describing one web page launch, filled through setters by BrowserUtil and
 * read back by a WebViewListener through getters. No setter checks its argument and none returns
 * the instance, so calls cannot be chained. Unset fields keep their declared or Java defaults:
 * canChangeWebViewTitle and isSupportCache start true, isPostBaseParams false, requestCode and
 * type 0, and references null.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 跳转WebView的完整参数代理类
 */
public class WebViewModelProxy {
    private Activity activity;
    private Fragment fragment;
    private String url;
    private String title;
    /**
     * No launcher in BrowserUtil changes this, so every proxy they build allows title changes.
     */
    private boolean canChangeWebViewTitle = true; //是否允许改变标题
    private boolean isSupportCache = true;  // 是否支持缓存
    /**
     * Request body supplied by the card, sign and Zft flows; it stays null for every other flow.
     */
    private String postData;
    private int requestCode;
    /**
     * Holds one of BrowserUtil's TYPE_ constants; 0 matches TYPE_START_INTERNAL.
     */
    private int type;
    private String backUrl;
    /**
     * Set only by the Zft launchers.
     */
    private String cancelUrl;
    private boolean isPostBaseParams; //是否需要post基础参数

    public WebViewModelProxy() {

    }

    public Activity getActivity() {
        return activity;
    }


    public String getBackUrl() {
        return backUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPostData() {
        return postData;
    }


    public int getRequestCode() {
        return requestCode;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanChangeWebViewTitle() {
        return canChangeWebViewTitle;
    }

    public boolean isPostBaseParams() {
        return isPostBaseParams;
    }


    public boolean isSupportCache() {
        return isSupportCache;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCanChangeWebViewTitle(boolean canChangeWebViewTitle) {
        this.canChangeWebViewTitle = canChangeWebViewTitle;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setPostBaseParams(boolean postBaseParams) {
        isPostBaseParams = postBaseParams;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setSupportCache(boolean supportCache) {
        isSupportCache = supportCache;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
