package com.didi.drn.turbo.image.glidesupport;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.facebook.react.views.text.internal.ReactTextInlineImageShadowNode;
import com.facebook.react.views.text.internal.span.TextInlineImageSpan;

/** The inline image's props: its source (the first of {@code src}), headers, tint and size. */
public class GlideBasedReactTextInlineImageShadowNode extends ReactTextInlineImageShadowNode {
    private @Nullable Uri uri;
    private @Nullable ReadableMap headers;
    private int tintColor;
    private float width;
    private float height;

    @ReactProp(name = "src")
    public void setSource(@Nullable ReadableArray sources) {
        String source = null;
        if (sources != null && sources.size() > 0 && sources.getMap(0) != null) {
            source = sources.getMap(0).getString("uri");
        }
        uri = null;
        if (source != null) {
            Uri parsed = Uri.parse(source);
            // A name without a scheme is a drawable of the app.
            uri = parsed.getScheme() != null ? parsed
                    : ResourceDrawableIdHelper.getInstance().getResourceDrawableUri(getThemedContext(), source);
        }
    }

    @ReactProp(name = "headers")
    public void setHeaders(@Nullable ReadableMap headers) {
        this.headers = headers;
    }

    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    public void setWidth(Dynamic width) {
        if (width.getType() == ReadableType.Number) {
            this.width = PixelUtil.toPixelFromDIP(width.asDouble());
        }
        super.setWidth(width);
    }

    @Override
    public void setHeight(Dynamic height) {
        if (height.getType() == ReadableType.Number) {
            this.height = PixelUtil.toPixelFromDIP(height.asDouble());
        }
        super.setHeight(height);
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public TextInlineImageSpan buildInlineImageSpan() {
        return new GlideBasedReactTextInlineImageSpan((int) width, (int) height, tintColor, uri, headers);
    }
}
