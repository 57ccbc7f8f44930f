package com.didichuxing.security.carface.model;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

/**
 * The car face guide answer. Most switches come as strings, where "0" means on.
 */
@Keep
public class CarfaceGuideResponseResult extends BaseInnerResult {
    /** The side of the car to shoot: "车头", "车尾" or "是否为车". */
    public String angle;
    public String plateNo;
    public String sceneType;
    /** True when the driver is trusted: the angle is not checked and no title asks for it. */
    public boolean whiteUser;
    public String faqUrl;
    /** "1" leaves out the completeness check. */
    public String gatherType;
    public String hasConfirmationPage;
    public String guidePageSwitch;
    public String voicebroadcastSwitch;
    public String flashlightSwitch;
    public String doubleFlashSwitch;
    public String hintWriting;
    public String hintWritingTitle;
    /** Seconds of video, as a decimal string. */
    public String videoLength;
    public float offsetX;
    public float offsetY;
    public String previewUrl;
    public String outlineUrl;
    public String collectPageFrameUrl;
    public boolean albumUploadSwitch;
    public int albumUploadImgLength;
    public int albumUploadImgSize;
    /** Saves the pictures that failed a check. */
    public boolean errorLogSwitch;
    /** 411 degrades, 412 restores, 400 degrades only when a degrade is active or not verified. */
    public int strategyDegrade;
    public boolean notVerifyStatusDegrade;
    public boolean fingerprintCameraSwitch;
    public FingerprintCamera didiSecFingerprintCamera;
    public ModelParam modelParam;
    public UploadExample uploadExample;
    public GuideResponseResult.ViewColor viewColor;

    /** Thresholds of the car face model. */
    @Keep
    public static class ModelParam extends BaseInnerResult {
        public float blurThreshold;
        public float lightness;
        public float carThreshold;
        public float plateThreshold;
        public float carBadFrameRatio;
        /** Seconds before the detection gives up. */
        public int carAlgTimeout;
    }

    /** The second camera's recording: item1 and item2 carry its name, path, width and height. */
    @Keep
    public static class FingerprintCamera extends BaseInnerResult {
        public Item item1;
        public Item item2;
    }

    @Keep
    public static class Item extends BaseInnerResult {
        public String temperature;
        public int time;
    }

    /** Example pictures of a good shot and of the usual faults. */
    @Keep
    public static class UploadExample extends BaseInnerResult {
        public String correctUrl;
        public String incompleteUrl;
        public String coverUrl;
        public String indistinctUrl;
    }
}
