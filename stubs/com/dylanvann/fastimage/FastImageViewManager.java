package com.dylanvann.fastimage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for react-native-fast-image's (npm) view manager, "FastImageView": it makes the views, hands
 * them their source prop and, once a view's props are set, loads it through Glide, keeping the views
 * that show each URL.
 */
class FastImageViewManager extends SimpleViewManager<FastImageViewWithUrl> {
    private final Map<String, List<FastImageViewWithUrl>> viewsForUrls = new HashMap<>();
    private RequestManager requestManager;

    @Override
    public String getName() {
        return "FastImageView";
    }

    @Override
    protected FastImageViewWithUrl createViewInstance(ThemedReactContext reactContext) {
        requestManager = Glide.with(reactContext.getApplicationContext());
        return new FastImageViewWithUrl(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(FastImageViewWithUrl view, ReadableMap source) {
        view.setSource(source);
    }

    @Override
    protected void onAfterUpdateTransaction(FastImageViewWithUrl view) {
        super.onAfterUpdateTransaction(view);
        view.load(this, requestManager, viewsForUrls);
    }
}
