/*
 * Plays a frame animation as the background of an ImageView. setAnimateInfo reads image paths and
 * a total duration from a map, builds an AnimationDrawable with one frame per loadable image, and
 * installs it as the background. startAnimating and stopAnimating then drive that drawable.
 * Calling either before any setAnimateInfo does nothing, because the drawable is still null.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.util.DrawableUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Component("UPAnimateImageView")
public class UPAnimateImageView extends HMBase<ImageView> {

    private AnimationDrawable aniDrawable;

    public static final String MODULE = "Widget";


    public UPAnimateImageView(HummerContext context, JSValue jsValue, String viewId){
        super(context, jsValue, viewId);
    }

    @JsMethod("setAnimateInfo")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setAnimateInfo(Map map) {
        if (map != null) {
            List list = (List) map.get("images");
            double dDuration;
            Object duration = map.get("duration");
            if (duration == null) {
                dDuration = 0;
            } else {
                // The duration is in seconds and may arrive as any number or numeric string, since
                // it is read through its string form.
                dDuration = Double.valueOf(String.valueOf(duration));
            }
            int millisecond = (int) (dDuration * 1000);
            // repeatCount is read like duration, so a missing value becomes 0 and a decimal such as
            // 2.0, as script's numbers arrive, is accepted.
            int count = map.get("repeatCount") == null ? 0 : Double.valueOf(String.valueOf(map.get("repeatCount"))).intValue();

            // Each call builds a new drawable, so frames from earlier calls are dropped.
            boolean wasRunning = aniDrawable != null && aniDrawable.isRunning();
            if (aniDrawable != null) {
                aniDrawable.stop();
            }
            aniDrawable = new AnimationDrawable();

            if (list != null && list.size() > 0) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    String filePath = item.toString();
                    Drawable drawable = DrawableUtil.getDrawable2(getContext(), filePath);
                    if (drawable != null) {
                        // The total is split by integer division over all listed paths: 1.5 s with
                        // 4 images gives 375 ms per frame, and 1 s with 3 images gives 333 ms. A
                        // path whose drawable is null is skipped without changing the others'
                        // share.
                        aniDrawable.addFrame(drawable, millisecond / list.size());
                    }
                }
            }

            // Not one-shot, so once started the frames loop until stopAnimating is called.
            aniDrawable.setOneShot(false);
            getView().setBackground(aniDrawable);
            // An animation that was running before the call keeps running with the new frames;
            // otherwise it stays idle until startAnimating.
            if (wasRunning) {
                aniDrawable.start();
            }
        }
    }

    @JsMethod("startAnimating")
    public void startAnimating() {
        if (aniDrawable != null) aniDrawable.start();
    }

    @JsMethod("stopAnimating")
    public void stopAnimating() {
        if (aniDrawable != null) aniDrawable.stop();
    }

    @Override
    public ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }
}
