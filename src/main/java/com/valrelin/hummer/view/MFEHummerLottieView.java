package com.valrelin.hummer.view;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Hummer component "MFELottieView": a Lottie animation that a script loads from a URL or an asset
 * file and plays, pauses, resumes or resets.
 */
public class MFEHummerLottieView extends HMBase<LottieAnimationView> {

    public MFEHummerLottieView(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected LottieAnimationView createViewInstance(Context context) {
        return new LottieAnimationView(context);
    }

    public void setSource(String source) {
        if (source == null) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            getView().setAnimationFromUrl(source);
        } else {
            getView().setAnimation(source);
        }
    }

    public void setImageAssetsFolder(String folder) {
        getView().setImageAssetsFolder(folder);
    }

    // Lottie starts a play asked for before the animation has loaded once it has.
    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            getView().playAnimation();
        }
    }

    public void setLoop(boolean loop) {
        getView().setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void play() {
        getView().playAnimation();
    }

    public void pause() {
        getView().pauseAnimation();
    }

    public void resume() {
        getView().resumeAnimation();
    }

    public void reset() {
        getView().cancelAnimation();
        getView().setProgress(0f);
    }
}
