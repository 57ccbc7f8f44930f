/*
 * Mutable holder for what opening a web page needs: the context, url, parameter key, close-page
 * code and request and result codes, filled through setters and read back through getters. @Keep
 * stops the class and its members from being removed or renamed when code is shrunk.
 */
package com.didi.didipay.pay.model;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class WebViewModel {

    @NonNull
    private String paramKey;

    /**
     * A strong reference, so whatever Context is stored stays reachable for as long as this model
     * is.
     */
    @NonNull
    private Context context;

    @NonNull
    private String closePageCode;

    @NonNull
    private int requestCode;

    @NonNull
    private int resultCode;

    @NonNull
    private String url;

    @NonNull
    public String getClosePageCode() {
        return closePageCode;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public String getParamKey() {
        return paramKey;
    }

    @NonNull
    public int getRequestCode() {
        return requestCode;
    }

    @NonNull
    public int getResultCode() {
        return resultCode;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setClosePageCode(@NonNull String closePageCode) {
        this.closePageCode = closePageCode;
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
    }

    public void setParamKey(@NonNull String paramKey) {
        this.paramKey = paramKey;
    }

    public void setRequestCode(@NonNull int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCode(@NonNull int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }
}
