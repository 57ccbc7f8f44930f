/*
 * Embeds an LAStagePanel, a multi-stage sliding panel, in a FrameLayout and exposes it to script
 * through @JsMethod calls. The constructor runs init, which creates the panel, registers a data
 * listener that supplies stage heights, side (suspended) views and follow config, registers a
 * slide listener that forwards slide events to script callbacks and fades the side views, and
 * attaches the panel. setStagePanelContentView installs the scrollable content and schedules
 * readiness; once the delayed runnable sets prepared and fires preparedCallback, moveToStage takes
 * effect, and before that it is ignored. Sizes from script go through HummerStyleUtils.g, and
 * slide heights go back to script in dp.
 */
package com.didi.hummerx.internal.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummerx.internal.utils.LogUtil;
import com.didi.ladder.multistage.LAStagePanel;
import com.didi.ladder.multistage.config.LACommunicateConfig;
import com.didi.ladder.multistage.config.LANavigationType;
import com.didi.ladder.multistage.config.LAShadowConfig;
import com.didi.ladder.multistage.config.LAStageBaseConfig;
import com.didi.ladder.multistage.config.LAStageFollowConfig;
import com.didi.ladder.multistage.config.LAStageMoveStyle;
import com.didi.ladder.multistage.config.StageBean;
import com.didi.ladder.multistage.listener.LAStagePanelDataListener;
import com.didi.ladder.multistage.listener.LAStagePanelSlideListener;
import com.didi.ladder.multistage.view.LASuspendViewConfig;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 封装 LAStagePanel
 */
@Component("SDDJStagePanelView")
public class SDDJStagePanelView extends HMBase<FrameLayout> {
    private static final String TAG = "SDDJStagePanelView";

    /**
     * width and height are Objects so that either numbers or unit strings from script can be
     * handed to HummerStyleUtils.g; toString serves the log line.
     */
    public static class PanelSize implements Serializable {
        public Object width;
        public Object height;

        @Override
        public String toString() {
            return "{" +
                    "w=" + width +
                    ", h=" + height +
                    "}";
        }
    }

    /**
     * Thresholds for fading side views by slide height. enable computes diffMax = out - in, so in
     * 100 and out 300 give diffMax 200; the no-arg instance is disabled and never fades.
     */
    public static class FadeHeight {
        public boolean enable = false;
        public int inHeight = 0;
        public int outHeight = Integer.MAX_VALUE;
        public int diffMax = Integer.MAX_VALUE;

        public FadeHeight() {

        }

        public static FadeHeight enable(int in, int out) {
            FadeHeight model = new FadeHeight(true);
            model.inHeight = in;
            model.outHeight = out;
            model.diffMax = model.outHeight - model.inHeight;

            return model;
        }

        /**
         * Shared disabled instance; setSuspendedViewFadeOut compares against it by identity to
         * tell whether fading is currently on.
         */
        public static FadeHeight DEFAULT = new FadeHeight();

        public FadeHeight(boolean enable) {
            this.enable = enable;
        }
    }

    private LAStagePanel stagePanel;
    private HummerLayout leftSuspendedView;
    private HummerLayout rightSuspendedView;
    private PanelSize panelSize;
    /**
     * Starts disabled, so slide events leave side views untouched until setSuspendedViewFadeOut
     * gets valid thresholds.
     */
    private FadeHeight fadeOutHeight = FadeHeight.DEFAULT;

    private JSCallback preparedCallback;
    /**
     * False until initStagePanel's delayed runnable runs; it gates moveToStage.
     */
    private boolean prepared = false;

    private JSCallback stageSlideChangingListener;
    private JSCallback stageSlideStartListener;
    private JSCallback stageSlideStopListener;

    public SDDJStagePanelView(HummerContext context, JSValue value, String viewType) {
        super(context, value, viewType);
        // init adds the panel into getView(), so it runs after the base constructor has returned.
        init();
    }

    @Override
    public FrameLayout createViewInstance(Context context) {
        return new FrameLayout(context);
    }

    @JsMethod("setStagePanelContentView")
    public void setStagePanelContentView(HMBase contentView, PanelSize panelSize, int radius) {
        // On this early return nothing is stored and readiness is never scheduled, so moveToStage
        // stays a no-op unless a later call succeeds.
        if (contentView == null || contentView.getView() == null) {
            return;
        }

        LogUtil.i(TAG, "setStagePanelContentView panelSize=" + panelSize);

        this.panelSize = panelSize;
        // The content view's script value is protected because the panel keeps holding its native
        // view.
        contentView.getJSValue().protect();
        View target = contentView.getView();
        // Both sizes are converted by HummerStyleUtils.g and truncated to int for the layout
        // params.
        int width = (int) HummerStyleUtils.g(panelSize.width);
        int height = (int) HummerStyleUtils.g(panelSize.height);

        ViewGroup.LayoutParams contentLP = new ViewGroup.LayoutParams(width, height);

        // The content is wrapped in a NestedScrollView so it can scroll inside the panel, and the
        // wrapper receives the computed size.
        NestedScrollView scrollView = new NestedScrollView(getHummerContext());
        scrollView.addView(target);
        stagePanel.addContentView(scrollView, contentLP);

        // The content stays transparent until the posted runnable, which runs after the base
        // config and handle visibility are applied and also sends the ready event.
        scrollView.setAlpha(0);

        stagePanel.setBaseConfig(createStageBaseConfig(radius));
        stagePanel.setHandleVisible(false);

        stagePanel.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setAlpha(1);
                sendReadyTrackEvent();
            }
        });

        // Each successful call schedules readiness again, so preparedCallback can fire more than
        // once.
        initStagePanel();
    }

    @JsMethod("setStagePanelHeights")
    public void setStagePanelHeights(List<Object> heights) {
        this.stagePanelHeightList = heights;
        // Null or empty input leaves an empty array, which the data listener hands to the panel;
        // the raw list is still kept for the ready event.
        if (heights != null && heights.size() > 0) {
            int len = heights.size();
            int[] intHeights = new int[len];
            for (int i = 0; i < len; i++) {
                intHeights[i] = (int) HummerStyleUtils.g(heights.get(i));
            }
            this.stagePanelHeights = intHeights;
        } else {
            this.stagePanelHeights = new int[0];
        }
        LogUtil.i(TAG, "setStagePanelHeights heights=" + LogUtil.listToString(this.stagePanelHeightList));
    }

    @JsMethod("moveToStage")
    public void moveToStage(int index, Object animated, final JSCallback callback) {
        LogUtil.i(TAG, "moveToStage targetStage=" + index + ",animated=" + animated + ",prepared=" + prepared);
        // 350 ms when animated reads as true, which is also the default, and 0 ms otherwise.
        final long animatedDuration = HummerObject.getBoolean(animated, true) ? 350 : 0;
        // Before readiness the request is dropped and the callback is never called.
        if (prepared) {
            stagePanel.moveToIndex(index, false, animatedDuration, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (callback != null) {
                        callback.call();
                    }
                    // Function0<Unit> is a Kotlin lambda type; returning null from Java is
                    // accepted here.
                    return null;
                }
            });
        }
    }

    @JsMethod("setPreparedCallback")
    public void setPreparedCallback(JSCallback callback) {
        this.preparedCallback = callback;
    }

    @JsMethod("getCurrentStage")
    public int getCurrentStage() {
        // Delegates to the panel with true and returns its stage index unchanged.
        return stagePanel.getClosestCurrentStage(true);
    }

    @JsMethod("setLeftSuspendedView")
    public void setLeftSuspendedView(HMBase view) {
        LogUtil.i(TAG, "setLeftSuspendedView view=" + (view != null));
        // A valid view replaces the wrapper with a new HummerLayout; a null view keeps the
        // previous wrapper.
        if (view != null && view.getView() != null) {
            view.getJSValue().protect();
            leftSuspendedView = new HummerLayout(getContext());
            leftSuspendedView.addView(view);
            // Size changes of the side view make the panel lay its side views out again.
            leftSuspendedView.setOnSizeChangeListener(new HummerLayout.OnSizeChangeListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    stagePanel.refreshSuspendedLayout();
                }
            });
        }
        // The refresh runs in both cases, so the panel re-reads the side views even when none was
        // set.
        stagePanel.refreshSuspendViews();
    }

    @JsMethod("setRightSuspendedView")
    public void setRightSuspendedView(HMBase view) {
        LogUtil.i(TAG, "setRightSuspendedView view=" + (view != null));
        if (view != null && view.getView() != null) {
            view.getJSValue().protect();
            rightSuspendedView = new HummerLayout(getContext());
            rightSuspendedView.addView(view);
            rightSuspendedView.setOnSizeChangeListener(new HummerLayout.OnSizeChangeListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    stagePanel.refreshSuspendedLayout();
                }
            });
        }
        stagePanel.refreshSuspendViews();
    }

    @JsMethod("setStageSlideChangingListener")
    public void setStageSlideChangingListener(JSCallback listener) {
        this.stageSlideChangingListener = listener;
    }

    @JsMethod("setStageSlideStartListener")
    public void setStageSlideStartListener(JSCallback listener) {
        this.stageSlideStartListener = listener;
    }

    @JsMethod("setStageSlideStopListener")
    public void setStageSlideStopListener(JSCallback listener) {
        this.stageSlideStopListener = listener;
    }

    @JsMethod("setSuspendedViewFadeOut")
    public void setSuspendedViewFadeOut(List<Object> fadeHeight) {
        LogUtil.i(TAG, "setSuspendedViewFadeOut fadeHeight=" + LogUtil.listToString(fadeHeight));
        // At least two entries are needed; any entries past the second are ignored.
        if (fadeHeight != null && fadeHeight.size() >= 2) {
            int in = (int) HummerStyleUtils.g(fadeHeight.get(0));
            int out = (int) HummerStyleUtils.g(fadeHeight.get(1));
            FadeHeight model = FadeHeight.enable(in, out);
            // Thresholds such as [300, 100] (diffMax -200) or equal values (diffMax 0) are
            // rejected; if fading was on, it is reset and the side views are shown so none stays
            // hidden from an earlier fade.
            if (model.diffMax <= 0) {
                // 参数非法
                if (fadeOutHeight != FadeHeight.DEFAULT) {
                    fadeOutHeight = FadeHeight.DEFAULT;
                    showSuspendedView();
                }
            } else {
                // The new thresholds apply from the next slide-changing event; current visibility
                // and alpha are left as they are.
                fadeOutHeight = model;
            }
        } else {
            if (fadeOutHeight != FadeHeight.DEFAULT) {
                fadeOutHeight = FadeHeight.DEFAULT;
                showSuspendedView();
            }
        }
    }

    /**
     * radius sets both the corner radius and the communicate offset X. The background colors have
     * alpha 00, so they are fully transparent, and the shadow is turned off twice.
     */
    private LAStageBaseConfig createStageBaseConfig(int radius) {
        LACommunicateConfig communicateConfig = new LACommunicateConfig();
        communicateConfig.setOffsetX(radius);

        LAShadowConfig shadowConfig = new LAShadowConfig();
        shadowConfig.setEnabled(false);

        LAStageBaseConfig stageBaseConfig = new LAStageBaseConfig();
        stageBaseConfig.setCommunicateConfig(communicateConfig);
        stageBaseConfig.setShadowConfig(shadowConfig);
        stageBaseConfig.setCornerRadius(radius);
        stageBaseConfig.setBackgroundColor("#00FFFFFF");
        stageBaseConfig.setContentBackgroundColor("#00FFFFFF");
        stageBaseConfig.setClickable(true);
        stageBaseConfig.setShadowVisible(false);

        return stageBaseConfig;
    }

    private void init() {
        stagePanel = new LAStagePanel(getContext());
        // The listener fields are instance initializers, so they are already assigned when the
        // constructor body calls init.
        stagePanel.setStagePanelDataListener(stagePanelDataListener);
        stagePanel.addSlideListener(stagePanelSlideListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getView().addView(stagePanel, params);
        // Records an init event with the tracking SDK.
        Omega.trackEvent("stage_panel_init");
        LogUtil.i(TAG, "init");
    }

    private void initStagePanel() {
        // 稍作延迟后再标记为就绪，并回调 preparedCallback
        stagePanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (preparedCallback != null) {
                    preparedCallback.call();
                }
            }
        }, 1);
    }

    /**
     * Builds a string such as "heights=[100,300]&scrollerSize={w:375,h:600}&currentStage=0". The
     * trailing comma is removed only when the list is non-empty, so an empty list gives
     * "heights=[]".
     */
    private void sendReadyTrackEvent() {
        StringBuilder sb = new StringBuilder();
        sb.append("heights=");
        if (stagePanelHeightList == null) {
            sb.append("null");
        } else {
            sb.append("[");
            for (Object item : stagePanelHeightList) {
                sb.append(item).append(",");
            }
            if (!stagePanelHeightList.isEmpty()) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("]");
        }
        sb.append("&scrollerSize=");
        if (panelSize == null) {
            sb.append("null");
        } else {
            sb.append("{w:").append(panelSize.width).append(",h:").append(panelSize.height).append("}");
        }
        sb.append("&currentStage=").append(getCurrentStage());
        Event e = Omega.newEvent("stage_panel_ready");
        e.putAttr("type_1", sb.toString());
        Omega.trackEvent(e);
    }

    /**
     * Divides by the screen density, so 300 px at density 2.0 gives 150 dp.
     */
    private float px2dp(float px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return px / density;
    }

    private void updateSuspendedAlpha(float alpha) {
        if (leftSuspendedView != null) {
            leftSuspendedView.setAlpha(alpha);
        }
        if (rightSuspendedView != null) {
            rightSuspendedView.setAlpha(alpha);
        }
    }

    private void showSuspendedView() {
        // Visibility is set only when it differs, and the same holds in hideSuspendedView.
        if (leftSuspendedView != null && leftSuspendedView.getVisibility() != View.VISIBLE) {
            leftSuspendedView.setVisibility(View.VISIBLE);
        }
        if (rightSuspendedView != null && rightSuspendedView.getVisibility() != View.VISIBLE) {
            rightSuspendedView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSuspendedView() {
        if (leftSuspendedView != null && leftSuspendedView.getVisibility() != View.GONE) {
            leftSuspendedView.setVisibility(View.GONE);
        }
        if (rightSuspendedView != null && rightSuspendedView.getVisibility() != View.GONE) {
            rightSuspendedView.setVisibility(View.GONE);
        }
    }

    private List<Object> stagePanelHeightList;
    private int[] stagePanelHeights;

    /**
     * The panel queries this listener for configuration. Side-view methods return null when no
     * view is set; threshold and custom height are fixed at 0.
     */
    private LAStagePanelDataListener stagePanelDataListener = new LAStagePanelDataListener() {

        @NonNull
        @Override
        public LAStageFollowConfig followConfigInStagePanel() {
            LAStageFollowConfig config = new LAStageFollowConfig();
            config.setVisible(false);
            config.setNavigationType(LANavigationType.Move);
            return config;
        }

        @Nullable
        @Override
        public List<LASuspendViewConfig> leftSuspendViewsInStagePanel() {
            // 左侧悬浮组件
            LogUtil.i(TAG, "leftSuspendViewsInStagePanel view=" + (leftSuspendedView != null));
            if (leftSuspendedView != null) {
                LASuspendViewConfig config = new LASuspendViewConfig(leftSuspendedView);
                // Each side holds at most one suspended view.
                return Arrays.asList(config);
            }
            return null;
        }

        @Nullable
        @Override
        public List<LASuspendViewConfig> rightSuspendViewsInStagePanel() {
            // 右侧悬浮组件
            LogUtil.i(TAG, "rightSuspendViewsInStagePanel view=" + (rightSuspendedView != null));
            if (rightSuspendedView != null) {
                LASuspendViewConfig config = new LASuspendViewConfig(rightSuspendedView);
                return Arrays.asList(config);
            }
            return null;
        }

        @Override
        public int adsorbThresholdInStagePanel() {
            return 0;
        }

        @Override
        public int customHeightInStagePanel() {
            return 0;
        }

        @NonNull
        @Override
        public int[] stagePanelHeights() {
            // Never returns null, matching the @NonNull contract.
            return stagePanelHeights != null ? stagePanelHeights : new int[]{};
        }

    };

    private LAStagePanelSlideListener stagePanelSlideListener = new LAStagePanelSlideListener() {

        @Override
        public void onStagePanelScrollWithFollowConfig(int h) {

        }

        @Override
        public void onStagePanelSlideBefore(int h) {

        }

        @Override
        public void onStagePanelSlideStart(int h, @NonNull LAStageMoveStyle type) {
            LogUtil.i(TAG, "onStagePanelSlideStart height=" + h + ",type" + type);
            // Only Touch and MoveToNextStage starts reach script, with the height in dp and the
            // type code from getType.
            if (stageSlideStartListener != null && (type == LAStageMoveStyle.Touch || type == LAStageMoveStyle.MoveToNextStage)) {
                // 只回调手势和自动滑动导致的开始
                stageSlideStartListener.call(px2dp(h), getType(type));
            }
        }

        @Override
        public void onStagePanelSlideChanging(int h, @NonNull LAStageMoveStyle type, int newStageIndex) {
            // Fading is applied on every changing event, whether or not a script listener is set.
            onStagePanelSlideChangingForFadeOut(h);

            if (stageSlideChangingListener != null) {
                stageSlideChangingListener.call(px2dp(h));
            }
        }

        @Override
        public void onStagePanelSlideEnd(int h) {
            LogUtil.i(TAG, "onStagePanelSlideEnd height=" + h);
            if (stageSlideStopListener != null) {
                stageSlideStopListener.call(px2dp(h));
            }
        }

        @Override
        public void onStageChanged(@NonNull StageBean currentStage) {

        }

        // Maps Touch to 1, MoveToNextStage to 2 and Release to 3, and any other style to 0; only 1
        // and 2 can reach script from the start callback.
        private int getType(LAStageMoveStyle moveStyle) {
            int type = 0;
            if (moveStyle == LAStageMoveStyle.Touch) {
                type = 1;
            } else if (moveStyle == LAStageMoveStyle.MoveToNextStage) {
                type = 2;
            } else if (moveStyle == LAStageMoveStyle.Release) {
                type = 3;
            }
            return type;
        }

    };

    /**
     * Heights at or above outHeight hide the views, heights at or below inHeight show them fully,
     * and heights in between fade them linearly.
     */
    private void onStagePanelSlideChangingForFadeOut(int height) {
        FadeHeight c = fadeOutHeight;
        if (!c.enable) {
            return;
        }
        // 指定阈值内 消失 suspendedView
        if (height >= c.outHeight) {
            hideSuspendedView();
            updateSuspendedAlpha(0);
        } else if (height <= c.inHeight) {
            showSuspendedView();
            updateSuspendedAlpha(1);
        } else {
            showSuspendedView();
            // With in 100, out 300 and height 250, alpha is (300 - 250) / 200 = 0.25; the cap
            // keeps alpha at most 1.
            float alpha = ((float) (c.outHeight - height)) * 1f / c.diffMax;
            updateSuspendedAlpha(alpha > 1f ? 1f : alpha);
        }
    }

}
