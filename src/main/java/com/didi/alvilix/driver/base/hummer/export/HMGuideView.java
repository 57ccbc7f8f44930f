package com.didi.alvilix.driver.base.hummer.export;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;

/**
 * A guide shown as a series of full-size pictures: each tap shows the next one; a tap on the last
 * hides the guide and tells script's finish listener. Script's own children lie under it.
 */
@Component("GuideView")
public class HMGuideView extends View {

    private final ImageView imageView;
    private String[] images;
    private int index;
    private JSCallback finishListener;

    public HMGuideView(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(v -> next());
        getView().addView(imageView, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @JsMethod("setImages")
    public void setImages(String[] images) {
        this.images = images;
        index = 0;
        show();
    }

    @JsMethod("setGuideFinishListener")
    public void setGuideFinishListener(JSCallback listener) {
        finishListener = listener;
    }

    private void next() {
        index++;
        if (images == null || index >= images.length) {
            imageView.setVisibility(android.view.View.GONE);
            if (finishListener != null) {
                finishListener.call();
            }
            return;
        }
        show();
    }

    private void show() {
        if (images == null || index >= images.length) {
            imageView.setVisibility(android.view.View.GONE);
            return;
        }
        imageView.setVisibility(android.view.View.VISIBLE);
        imageView.bringToFront();
        Glide.with(imageView).load(images[index]).into(imageView);
    }
}
