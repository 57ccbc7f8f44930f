/*
 * A full-cover overlay that shows one of three states: loading, failure or success. Each show
 * method makes the layer visible, shows one icon and hides the other two, and sets or hides the
 * tip text. The retry button appears only on failure when a callback is given. Because it extends
 * InterceptTouchFrameLayout, touches that reach the layer never pass to views beneath it.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;

public class LoadingLayerView extends InterceptTouchFrameLayout {

    private View loadingView;
    private View loadFailView;
    private View successView;
    private View buttonLayout;
    private View retryView;
    private TextView tipsView;

    /**
     * Holds the callback from the last showFailure call that had one. A later showFailure with
     * null hides the button but keeps this reference.
     */
    RetryCallback retryCallback;

    public LoadingLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LoadingLayerView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attributeSet){
        View root = inflate(context, R.layout.layout_loading_layer_view, this);

        loadingView = root.findViewById(R.id.iv_loading);
        loadFailView = root.findViewById(R.id.iv_load_fail);
        successView = root.findViewById(R.id.iv_suc);

        buttonLayout = root.findViewById(R.id.ll_btn);
        retryView = root.findViewById(R.id.tv_retry);
        tipsView = (TextView) root.findViewById(R.id.tv_tips);
        // The field initializer below has already run when init is called from the constructor
        // body, so the listener is not null here.
        retryView.setOnClickListener(retryClickListener);
    }

    private View.OnClickListener retryClickListener = new RetryClickListener(this);


    public void showLoading(){
        setVisibility(VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        // Passing null hides the tip line while loading.
        setTips(null);
    }

    public void showFailure(CharSequence tips,RetryCallback callback){
        setVisibility(VISIBLE);

        loadingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);

        // Without a callback, the retry button is hidden, so the user cannot retry.
        if(callback==null) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            retryCallback = callback;
        }
        setTips(tips);

    }

    public void showSuccess(CharSequence tips){
        setVisibility(VISIBLE);

        loadingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);

        buttonLayout.setVisibility(View.GONE);
        setTips(tips);
    }

    public void hide(){
        // GONE removes the layer from layout, so it no longer covers or blocks anything.
        setVisibility(GONE);
    }

    /**
     * Null or empty tips hide the tip view, and anything else shows it with that text.
     */
    private void setTips(CharSequence tips){
        if(TextUtils.isEmpty(tips)){
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
    }

    /**
     * onRetry does nothing by default, so callers override it.
     */
    public static class RetryCallback{
        public void onRetry(){
        }
    }
}
