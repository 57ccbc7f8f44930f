/*
 * Drives the on-screen prompts for an action liveness check. setupActions must run first: it turns
 * action numbers into Detector.DetectionType values, adds one tip image per action to the
 * ViewFlipper and sets its slide animations. Each showNextAction flips to the next image, advances
 * actionIndex and writes the action text into the title and the mask. updateTitle swaps the title
 * for a "too large" warning and later restores it. reset returns to the first child and the start
 * text, and release clears the context so the guarded methods return early.
 */
package com.didi.security.diface.fpp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.didi.security.diface.R;
import com.didi.security.diface.RoundMask;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.diface.DiFaceModel;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;

/**
 * 动作活体页面动作提示，动作指引通过 ViewFlipper 逐个展示
 */
public class IDetection {
    /**
     * Set to null by release; after that showNextAction and updateTitle do nothing, and
     * getActionText returns an empty string.
     */
    public Context context;
    /** 动作指引gif 跟随 ViewFlipper 一起滑动 显示下一个*/
    public ViewFlipper actionContainer;
    /** 提示文案 */
    public TextView titleView;
    public TextView voiceView;
    public TextView hintView;
    /** 人脸 框 + 提示文案 (人脸靠近些...等等) */
    public RoundMask maskView;

    /** 动作种类 （点头?眨眼？) */
    public ArrayList<Detector.DetectionType> detectionTypes;
    /**
     * Counts the flips made by showNextAction and is put back to 0 by reset; it is not used to
     * pick the action.
     */
    public int actionIndex = 0;
    /** 动作提示文字 */
    public String hintText;
    /** 动作 gif 提示资源 */
    public DiFaceGuideResponseResult.GifResource gifResource;

    public IDetection(Context context, View parent, DiFaceGuideResponseResult.GifResource gifResource) {
        this.context = context;
        this.gifResource = gifResource;
        this.actionContainer = (ViewFlipper) parent.findViewById(R.id.onesdk_face_action_container);
        this.titleView = (TextView) parent.findViewById(R.id.onesdk_face_title);
        this.voiceView = (TextView) parent.findViewById(R.id.onesdk_face_voice);
        this.maskView = (RoundMask) parent.findViewById(R.id.onesdk_face_mask_view);
    }

    /**
     * The text comes from the given type while the image is just the next flipper child, so image
     * and text match only if calls follow the order the images were added in setupActions.
     */
    public void showNextAction(Detector.DetectionType detectionType, long delay) {
        if (context == null) {
            return;
        }

        this.voiceView.setVisibility(View.VISIBLE);
        this.actionContainer.showNext();
        this.actionIndex++;
        this.hintText = getActionText(detectionType);
        this.titleView.setText(this.hintText);
        // The mask hint is the action text with 请 ("please") in front.
        this.maskView.setHintMessage("请" + this.hintText);
    }

    public void updateTitle(boolean isTooLarge) {
        if (context == null) {
            return;
        }

        // hintText stays null until the first showNextAction, so before any action is shown the
        // title is left alone.
        if (this.hintText == null || this.titleView == null) {
            return;
        }

        // The title is compared with the warning text so it is not reset on every call. For
        // example, two calls with true set the warning once. A later call with false restores
        // hintText only while the warning is still shown.
        if (isTooLarge) {
            if (!this.titleView.getText().toString().equals(context.getString(R.string.safety_fpp_too_large))) {
                this.titleView.setText(R.string.safety_fpp_too_large);
            }
            return;
        }
        if (!isTooLarge) {
            if (this.titleView.getText().toString().equals(context.getString(R.string.safety_fpp_too_large))) {
                this.titleView.setText(this.hintText);
            }
        }
    }

    /** 配置动作顺序 */
    public void setupActions(int[] actions) {
        // Null or empty input falls back to the single action number 3.
        if (actions == null || actions.length == 0) {
            actions = new int [] { 3 };
        }

        this.detectionTypes = new ArrayList<Detector.DetectionType>(actions.length);
        for(int actionIndex : actions) {
            // Each number is used as an ordinal of Detector.DetectionType. A number below 0 or at
            // or above values().length throws ArrayIndexOutOfBoundsException.
            Detector.DetectionType actionType = Detector.DetectionType.values()[actionIndex];
            this.detectionTypes.add(actionType);
            String gif = getActionGif(actionType);
            /** 动作图片 View ，后续需要使用 ViewFlipper 展示 */
            ImageView imageView = new ImageView(this.context);
            // An empty gif string, from an unlisted type or an empty remote URL, shows the default
            // drawable. Otherwise the loader shows the default while loading and on error.
            if (TextUtils.isEmpty(gif)) {
                imageView.setImageResource(R.drawable.onesdk_face_action_tip_default);
            } else {
                DiSafetyImageLoader loader = DiSafetyImageLoader.with(this.context).load(gif);
                int actionDefault = R.drawable.onesdk_face_action_tip_default;
                loader.placeholder(actionDefault).error(actionDefault).into(imageView);
            }

            // Each tip image is centred at its own size.
            FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            actionLayoutParams.gravity = Gravity.CENTER;
            this.actionContainer.addView(imageView, actionLayoutParams);
        }

        // These animations apply to every later showNext call.
        Animation inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.onesdk_face_liveness_rightin);
        Animation outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.onesdk_face_liveness_leftout);
        this.actionContainer.setInAnimation(inAnimation);
        this.actionContainer.setOutAnimation(outAnimation);
    }

    public final String getActionText(Detector.DetectionType actionType) {
        if (context == null) {
            return "";
        }

        String actionText;
        // Only ordinals 1 to 6 have text; any other ordinal returns null.
        switch (actionType.ordinal()) {
            case 1:
                actionText = context.getString(R.string.safety_face_blink_eye_s);
                return actionText;
            case 2:
                actionText = context.getString(R.string.safety_face_open_mouth_s);
                return actionText;
            case 3:
                actionText = context.getString(R.string.safety_face_shake_head_s);
                return actionText;
            case 4:
                actionText = context.getString(R.string.safety_face_nod_s);
                return actionText;
            case 5:
                actionText = context.getString(R.string.safety_fpp_pos_yaw_left);
                return actionText;
            case 6:
                actionText = context.getString(R.string.safety_fpp_pos_yaw_right);
                return actionText;
            default:
                return null;

        }
    }

    /** 获取活体动作提示资源 （动画 / 动作） */
    public final String getActionGif(Detector.DetectionType actionType) {
        // Types not listed below keep the empty string, which setupActions treats as having no
        // gif.
        String actionGif = "";
        boolean useLocalGif = useLocalGif();
        // The yaw variants share one gif and the pitch variants share another. When local gifs are
        // off, the URL is read from gifResource.
        switch (actionType) {
            case BLINK:
                actionGif = useLocalGif ? "file:///android_asset/liveness_eye_open_closed.gif" : gifResource.blink;
                break;
            case MOUTH:
                actionGif = useLocalGif ? "file:///android_asset/liveness_mouth_open_closed.gif" : gifResource.openMouth;
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                actionGif = useLocalGif ? "file:///android_asset/liveness_head_yaw.gif" : gifResource.shakeHead;
                break;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                actionGif = useLocalGif ? "file:///android_asset/liveness_head_pitch.gif" : gifResource.nod;
                break;
            default:
        }
        return actionGif;
    }

    /** DiFaceModel 可用时使用本地内置的动作提示动画，出错时视为不可用 */
    public final boolean useLocalGif() {
        boolean isAvailable;
        // Throwable is caught so that any failure in the DiFaceModel check also falls back to
        // remote gifs.
        try {
            isAvailable = DiFaceModel.isAvailable();
        } catch (Throwable th) {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Only the context is dropped; the view fields still reference their views.
     */
    public void release() {
        context = null;
    }

    /**
     * hintText is not cleared, so a later updateTitle(true) then updateTitle(false) puts the last
     * action's text back in place of the start text.
     */
    public void reset() {
        this.actionIndex = 0;
        this.voiceView.setVisibility(View.INVISIBLE);
        this.actionContainer.setDisplayedChild(0);
        this.titleView.setText(R.string.safety_fpp_detect_start);
    }

}
