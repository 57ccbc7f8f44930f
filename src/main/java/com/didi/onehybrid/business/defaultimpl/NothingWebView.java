/*
 * Abstract IWebView whose every void method does nothing, whose boolean queries answer false,
 * whose numeric queries answer 0 and whose object getters return null, except getType, which names
 * the kind as "Nothing". No fields are kept, so calls may come in any order and never change what
 * later calls return. All methods but getView are final, so a subclass can only replace the view
 * it hands out.
 */
package com.didi.onehybrid.business.defaultimpl;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.view.View;

import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 什么都没有的 WebView
 */
public abstract class NothingWebView implements IWebView {

    /**
     * The object and name are dropped and nothing is registered, so removeJavascriptInterface
     * below has nothing to remove either.
     */
    @Override
    public final void addJavascriptInterface(@NotNull Object object, @NotNull String name) {

    }

    /**
     * No history is kept, so back, forward and multi-step checks all answer false, and the
     * matching goBack, goForward and goBackOrForward calls do nothing.
     */
    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public final void clearFormData() {

    }

    @Override
    public final void clearHistory() {

    }

    @Override
    public final void clearView() {

    }

    /**
     * The script is not run and resultCallback is never invoked, so a caller waiting on it gets no
     * value, not even null.
     */
    @Override
    public final void evaluateJavascript(@NotNull String script, @Nullable IValueCallback<String> resultCallback) {

    }

    @Override
    public final void goBack() {

    }

    @Override
    public final void goBackOrForward(int steps) {

    }

    @Override
    public final void goForward() {

    }

    @Override
    public final void loadData(@NotNull String data, @Nullable String mimeType, @Nullable String encoding) {

    }

    @Override
    public final void loadDataWithBaseURL(@Nullable String baseUrl, @NotNull String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {

    }

    /**
     * The URL is ignored; getUrl and getOriginalUrl still return null after this call, as they do
     * after loadData, loadDataWithBaseURL or postUrl.
     */
    @Override
    public final void loadUrl(@NotNull String url) {

    }

    /**
     * onPause, onResume and onDestroy may be called any number of times and in any order, since
     * none of them touches state.
     */
    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void pauseTimers() {

    }

    @Override
    public final void postUrl(@NotNull String url, @NotNull byte[] postData) {

    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void reload() {

    }

    @Override
    public final void removeJavascriptInterface(@NotNull String name) {

    }

    @Override
    public final void setWebContentsDebugEnabled(boolean enabled) {

    }

    @Override
    public final void resumeTimers() {

    }


    @Override
    public final void setWebChromeClient(@NotNull IWebChromeClient client) {

    }

    @Override
    public final void setWebViewClient(@NotNull IWebViewClient client) {

    }

    @Override
    public final void stopLoading() {

    }


    /**
     * Nothing is stored: getExtraData returns null for any key, even one just passed here.
     */
    @Override
    public final void setExtraData(@NotNull String key, @NotNull Object data) {

    }

    /**
     * Paging moves nothing, so both directions answer false whether or not bottom or top is
     * requested.
     */
    @Override
    public final boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public final boolean pageUp(boolean top) {
        return false;
    }

    /**
     * As written it returns null; this is the one method a subclass may override to supply a real
     * view.
     */
    @NotNull
    @Override
    public View getView() {
        return null;
    }

    @Override
    public final void removeAllViews() {

    }

    @Override
    public final int getContentHeight() {
        return 0;
    }

    /**
     * Scale, content height and progress all report 0.
     */
    @Override
    public final float getScale() {
        return 0;
    }

    @Nullable
    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    @Nullable
    @Override
    public final String getTitle() {
        return null;
    }

    @Nullable
    @Override
    public final String getUrl() {
        return null;
    }

    @Override
    public final void setDownloadListener(@NotNull DownloadListener downloadListener) {

    }


    @Override
    public final void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible) {

    }

    /**
     * Returns null, so there is no settings object to configure.
     */
    @NotNull
    @Override
    public final IWebSettings getWebSettings() {
        return null;
    }

    @Override
    public final int getProgress() {
        return 0;
    }

    @Nullable
    @Override
    public final Picture capturePicture() {
        return null;
    }

    /**
     * The handler is not kept; getUpdateUIHandler returns null afterwards.
     */
    @Override
    public final void setUpdateUIHandler(@NotNull UpdateUIHandler updateUIHandler) {

    }

    @Nullable
    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return null;
    }

    @Nullable
    @Override
    public final String getOriginalUrl() {
        return null;
    }

    /**
     * The invoker is discarded, and getExportModuleInstance returns null for any class asked for.
     */
    @Override
    public final void setBridgeInvoker(@NotNull IBridgeInvoker iBridgeInvoker) {

    }

    @Nullable
    @Override
    public final Object getExportModuleInstance(@NotNull Class<?> aClass) {
        return null;
    }

    @Nullable
    @Override
    public final Object getExtraData(@NotNull String key) {
        return null;
    }

    /**
     * The only value here that is not false, 0 or null.
     */
    @NotNull
    @Override
    public final String getType() {
        return "Nothing";
    }
}
