package com.didi.onehybrid;

import android.os.Bundle;

import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;

/**
 * A screen that shows one hybrid page: a FusionWebView with the hybrid clients, opening the url
 * the intent carries as its data. Subclasses may show their own layout instead.
 */
public class FusionWebActivity extends BaseHybridableActivity {

    private FusionWebView fusionWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fusionWebView = new FusionWebView(this);
        fusionWebView.setWebViewClient(new FusionWebViewClient(this));
        fusionWebView.setWebChromeClient(new FusionWebChromeClient(this));
        setContentView(fusionWebView);
        String url = getIntent() == null ? null : getIntent().getDataString();
        if (url != null) {
            fusionWebView.loadUrl(url);
        }
    }

    @Override
    public FusionWebView getWebView() {
        return fusionWebView;
    }

    @Override
    protected void onDestroy() {
        if (fusionWebView != null) {
            fusionWebView.destroy();
        }
        super.onDestroy();
    }
}
