/*
 * Loads the robot's Lottie animations from app assets, chosen by action and theme. Two static maps
 * pair each action with an image folder and a JSON asset: one set is for theme 1 and the other for
 * every other theme. lazyLoadAnimation picks the entry, points the view at its image folder and
 * loads the composition asynchronously. On success it installs the composition on the view and
 * then calls the caller's listener; on failure it logs and forwards the error. It never starts
 * playback, so callers set the repeat count and call play inside their own listener.
 */
package com.didi.beatles.im.plugin.robot.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.TextJoiner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class IMRobotLottieUtil {
    static final String TAG = IMRobotLottieUtil.class.getSimpleName();
    /**
     * Asset set for every theme other than 1. The action constants are compile-time constants, so
     * they can be used here before their declarations further down.
     */
    public static Map<String, LottieConfig> defaultConfigMap = new HashMap<String, LottieConfig>() {{
        put(ACTION_ENTER, new LottieConfig("imLottie/enter0", "imLottie/im_plugin_robot_enter_0.json"));
        put(ACTION_DEFAULT, new LottieConfig("imLottie/default0", "imLottie/im_plugin_robot_default_0.json"));
        put(ACTION_CLICK, new LottieConfig("imLottie/click0", "imLottie/im_plugin_robot_click_0.json"));
    }};
    /**
     * Asset set chosen only when theme is 1; it holds the same three actions as the default map.
     */
    public static Map<String, LottieConfig> springFestivalConfigMap = new HashMap<String, LottieConfig>() {{
        put(ACTION_ENTER, new LottieConfig("imLottie/enter1", "imLottie/im_plugin_robot_enter_1.json"));
        put(ACTION_DEFAULT, new LottieConfig("imLottie/default1", "imLottie/im_plugin_robot_default_1.json"));
        put(ACTION_CLICK, new LottieConfig("imLottie/click1", "imLottie/im_plugin_robot_click_1.json"));
    }};

    /**
     * Pairs the assets folder that holds an animation's images with the JSON asset that describes
     * that animation.
     */
    static class LottieConfig {
        private String imageAssetsFolder;
        private String assetName;

        public LottieConfig(String imageAssetsFolder, String assetName) {
            this.imageAssetsFolder = imageAssetsFolder;
            this.assetName = assetName;
        }
    }

    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_DEFAULT = "default";
    public static final String ACTION_CLICK = "click";
    /**
     * Limits action arguments to the three constants through source-only lint checking. Any other
     * string finds no map entry, and lazyLoadAnimation returns early.
     */
    @StringDef({ACTION_ENTER, ACTION_DEFAULT, ACTION_CLICK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LottieAction {
    }

    public static void lazyLoadAnimation(@NonNull Context context,
                                         @NonNull final LottieAnimationView view,
                                         int theme,
                                         @LottieAction final String action,
                                         @Nullable final LottieListener<LottieComposition> listener,
                                         @Nullable final LottieListener<Throwable> failureListener) {
        LottieConfig config = null;
        // Only theme 1 selects the festival set; 0, 2 or any other value falls back to the default
        // set.
        if (theme != 1) {
            config = defaultConfigMap.get(action);
        } else {
            config = springFestivalConfigMap.get(action);
        }
        // When the chosen map has no entry for the action, the call logs and ends, and neither
        // listener is called, so a caller waiting for a result gets nothing.
        if (config == null) {
            IMLog.e(TAG, TextJoiner.join("[lazyLoadAnimation] invalid config. theme=", theme, " |action=", action));
            return;
        }
        // The start time and asset name are captured as finals so both callbacks can log the load
        // cost in milliseconds.
        final long startTime = System.currentTimeMillis();
        final String assetName = config.assetName;
        String imageAssetsFolder = config.imageAssetsFolder;
        IMLog.d(TAG, TextJoiner.join("[lazyLoadAnimation] #enter# assetName=", assetName, " |imageAssetsFolder=", imageAssetsFolder));
        // The image folder is set before the composition loads, so the images the JSON refers to
        // resolve from the right folder when setComposition runs.
        view.setImageAssetsFolder(config.imageAssetsFolder);
        LottieCompositionFactory.fromAsset(context, config.assetName)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        IMLog.d(TAG, TextJoiner.join("[lazyLoadAnimation] #onResult# assetName=", assetName, " |cost=", System.currentTimeMillis() - startTime));
                        // The composition is installed before the caller's listener runs, so that
                        // listener can set it up and play it directly.
                        view.setComposition(result);
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                })
                .addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        IMLog.e(TAG, TextJoiner.join("[lazyLoadAnimation] #onFailure# assetName=", assetName, " |cost=", System.currentTimeMillis() - startTime), throwable);
                        if (failureListener != null) {
                            failureListener.onResult(throwable);
                        }
                    }
                });
    }
}
