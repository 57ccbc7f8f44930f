/*
 * Shows one image full screen by adding an ImageView directly to the host Activity's window. The
 * constructor builds the view once with a black background and listeners. setSrc loads the picture
 * into that view, show attaches it with a fade-in, and hide removes a view attached by an earlier
 * show.
 */
package com.didi.alvilix.driver.hummer.export;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.utility.YogaResUtils;

/**
 * 全屏大图展示
 */
@Component("VPPhotoViewer")
@KeepClassMember
public class VPPhotoViewer {

    @JsProperty("src")
    public String src;

    private ImageView imageView;
    private WindowManager windowManager;
    private Context context;
    private JSCallback btnCallBack;

    /**
     * The context must be an Activity, since its WindowManager is taken through a cast.
     */
    public VPPhotoViewer(Context c) {
        context = c;
        windowManager = ((Activity)context).getWindowManager();
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.parseColor("#000000"));
        // Taps are forwarded to the JS callback set through setClickEvent, if there is one.
        imageView.setOnClickListener(view -> {
                    if (btnCallBack != null)
                        btnCallBack.call();
                }
        );
        imageView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hide();
            }
            // Returning false leaves the back key event unconsumed after hiding.
            return false;
        });
    }

    @JsMethod("show")
    public void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        windowManager.addView(imageView, layoutParams);
        ObjectAnimator.ofFloat(imageView,"alpha",0.0f,1.0f).setDuration(300).start();
    }

    @JsMethod("hide")
    public void hide() {
        windowManager.removeView(imageView);
    }

    @JsMethod("setClickListener")
    public void setClickEvent(JSCallback clickEvent) {
        btnCallBack = clickEvent;
    }

    public void setSrc(String src) {
        this.src = src;
        // The source is chosen by prefix: "http..." (including https) loads remotely through Glide
        // after UrlUtils.toHttps, an absolute path like "/data/x.png" is decoded from the file,
        // and anything else, such as "icon", is looked up as a drawable resource name.
        if (this.src.startsWith("http")) {
            Glide.with(context).load(UrlUtils.toHttps(this.src)).into(imageView);
        } else if (this.src.startsWith("/")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(this.src));
        } else {
            int identifier = YogaResUtils.getResourceId(src, "drawable", null);

            imageView.setImageResource(identifier);
        }
    }
}
