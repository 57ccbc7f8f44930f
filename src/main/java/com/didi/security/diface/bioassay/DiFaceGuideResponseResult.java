package com.didi.security.diface.bioassay;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

/**
 * The face check's guide answer: the liveness plan and its actions, the capture and recording
 * rules, the face quality thresholds, the colour plan's settings, the behaviour collection
 * switches and the pages' texts and colours. Switches are "1" for on unless typed otherwise.
 */
@Keep
public class DiFaceGuideResponseResult extends BaseInnerResult {
    public int alivePlan;
    public PlanContent plan_content;
    public int featureNumbers;
    public String oneStopModel;
    public String isBarrierFree;
    public String videoCapture;
    public String isCompare;
    public boolean show_guide_page;
    public String user_name;
    public String wireframeUrl;
    /** The descriptor kind the security module reports about the camera's files. */
    public String getFileType;
    public int isFaceQualityConfig;
    public int qualityMirrorDetectMax;
    /** Seconds without a qualified face before the check falls back. */
    public int fallbackSeconds;
    public GuideResponseResult.ViewColor viewColor;
    public CaptureInfo captureInfo;
    public Steady steady;
    public ColorInfo colorInfo;
    public GifResource resources;
    public Extra extra;
    public CustomizedInfo customizedInfo;
    public ModelParam modelParam;
    public PageText pageText;
    public GuidePageInfo guidePageInfo;

    public QualityItem incompleteFace;
    public QualityItem minRatioFace;
    public QualityItem maxRatioFace;
    public QualityItem centerRatioFace;
    public QualityItem multipleFaces;
    public QualityItem pitch;
    public QualityItem yaw;
    public QualityItem occlusion;
    public QualityItem illumination;
    public QualityItem sharpness;
    public QualityItem qualityComparisonScore;

    /** Whether the captured face is compared with the one on record. */
    public boolean isCompareEnabled() {
        return TextUtils.equals("1", isCompare);
    }

    public Extra getExtra() {
        return extra;
    }

    public CustomizedInfo getCustomizedInfo() {
        return customizedInfo != null ? customizedInfo : new CustomizedInfo();
    }

    public ModelParam getModelParam() {
        return modelParam != null ? modelParam : new ModelParam();
    }

    public PageText getPageText() {
        return pageText != null ? pageText : new PageText();
    }

    public GuidePageInfo getGuidePageInfo() {
        return guidePageInfo != null ? guidePageInfo : new GuidePageInfo();
    }

    @Keep
    public static class PlanContent extends BaseInnerResult {
        /** The actions to ask for, in order. */
        public int[] face_plus_action;
    }

    /** Recording rules: sizes in seconds. */
    @Keep
    public static class CaptureInfo extends BaseInnerResult {
        public String isRealTimeUpload;
        public int maxTime;
        public int fps;
        /** Bits per pixel of the recording. */
        public float bpp;
    }

    /** Behaviour collection and the frame offset check. */
    @Keep
    public static class Steady extends BaseInnerResult {
        public String isUpload;
        public String isFaceBehaviorData;
        public String isFaceKeyPointsData;
        public String isFaceActionData;
        public String isFaceBufferData;
        public String isFaceKeyPointsInterval;
        public String isFaceKeyBufferInterval;
        public String faceBehaviorDataMaxLength;
        public String isNeedOffset;
        public float offsety;
        public float maxRatios;
        public float minRatios;
        public float satisfyRatios;
        /** Seconds the check may take. */
        public float timeLimit;
        /** -1 retries without limit. */
        public int retryTimes;
    }

    /** The colour plan's face box ratios, angles and error rules; numbers come as text. */
    @Keep
    public static class ColorInfo extends BaseInnerResult {
        public String colorMax;
        public String colorMin;
        public String colorYaw;
        public String colorPitch;
        public String colorErrorCount;
        public String colorWaitCount;
        public String isAddLightSensor;
        public String wireframeUrl;
        public int[] colorErrorTypeArray;
    }

    /** Addresses of the actions' animations. */
    @Keep
    public static class GifResource extends BaseInnerResult {
        public String blink;
        public String openMouth;
        public String shakeHead;
        public String nod;
    }

    /** The encrypted colour guide: its key, the cipher's two halves and the most colours. */
    @Keep
    public static class Extra extends BaseInnerResult {
        public String value1;
        public String value2;
        public String value3;
        public String value4;
    }

    @Keep
    public static class CustomizedInfo extends BaseInnerResult {
        public int mirrorLongest;
        public int mirrorShortest;
        public float qualityThreshold;
    }

    @Keep
    public static class ModelParam extends BaseInnerResult {
        public FaceParams faceParams;
        public LivenessParams livenessParams;

        public FaceParams getFaceParams() {
            return faceParams != null ? faceParams : new FaceParams();
        }

        public LivenessParams getLivenessParams() {
            return livenessParams != null ? livenessParams : new LivenessParams();
        }
    }

    @Keep
    public static class FaceParams extends BaseInnerResult {
        public int qualityFrameCount;
        public int actionCount;
        public float faceThreshold;

        public int getQualityFrameCount() {
            return qualityFrameCount;
        }

        public int getActionCount() {
            return actionCount;
        }

        public float getFaceThreshold() {
            return faceThreshold;
        }
    }

    @Keep
    public static class LivenessParams extends BaseInnerResult {
        public float livenessThreshold;

        public float getLivenessThreshold() {
            return livenessThreshold;
        }
    }

    @Keep
    public static class PageText extends BaseInnerResult {
        public String livingPageTxt;
    }

    @Keep
    public static class GuidePageInfo extends BaseInnerResult {
        public String guidePageTxt;
    }

    /**
     * One face quality rule: its threshold, the frames that must break it before the user is told,
     * and whether it is in force (1).
     */
    @Keep
    public static class QualityItem extends BaseInnerResult {
        public float threshold;
        public int frames;
        public int effect;
    }
}
