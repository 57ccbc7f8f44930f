package com.didi.drn.turbo.image.glidesupport;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The manager of an image nested in JS {@code Text} (RCTTextInlineImage) in DRN. It has no view of
 * its own: its shadow node becomes a span of the text, and the span draws the image Glide loads.
 */
public class GlideBasedReactTextInlineImageViewManager
        extends BaseViewManager<View, GlideBasedReactTextInlineImageShadowNode> {

    public static final String REACT_CLASS = "RCTTextInlineImage";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected View createViewInstance(@NonNull ThemedReactContext context) {
        throw new IllegalStateException(REACT_CLASS + " doesn't map into a native view");
    }

    @Override
    public GlideBasedReactTextInlineImageShadowNode createShadowNodeInstance() {
        return new GlideBasedReactTextInlineImageShadowNode();
    }

    @Override
    public Class<GlideBasedReactTextInlineImageShadowNode> getShadowNodeClass() {
        return GlideBasedReactTextInlineImageShadowNode.class;
    }

    @Override
    public void updateExtraData(@NonNull View root, @Nullable Object extraData) {
    }
}
