package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The retry button of {@link LoadingLayerView}: hands the click to the layer's retry callback.
 */
class RetryClickListener implements View.OnClickListener {

    private final LoadingLayerView layerView;

    RetryClickListener(LoadingLayerView layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onClick(View v) {
        if (layerView.retryCallback != null) {
            layerView.retryCallback.onRetry();
        }
    }
}
