/*
 * Turns each detector result into one guidance state, plays the matching voice prompt and text,
 * and picks which camera frames to keep. checkFrame ignores results missing any section; otherwise
 * evaluateDetection runs an ordered chain of checks that sets currentState and raises one of three
 * counters. getErrorMessage, getErrorCode and isValidResult only read currentState, so they
 * reflect the most recent evaluation. filterFrame buffers ready frames in threes and picks the
 * best by quality, while filterScreenFrames keeps the two highest screen-score frames. onReset
 * clears the counters, and onStop clears maxLicenseScore.
 */
package com.didichuxing.security.ocr.doorgod;

import android.graphics.Bitmap;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.DoorGodResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodDetectBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodQualityBean;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

/**
 * Most hooks read the algo type, thresholds and switches from the controller's current card on
 * every call rather than caching them.
 */
public class DoorGodHelper extends OcrHelper {

    /**
     * State codes written by evaluateDetection; STATE_UNKNOWN is the state reached only when every
     * check passes.
     */
    public final int STATE_NONE = 0;
    // 检测通过
    public final int STATE_UNKNOWN = 1;
    // 错卡
    public final int STATE_WRONG_LABEL = 2;
    // 没框
    public final int STATE_OUT_OF_RECT = 3;
    // 太远
    public final int STATE_TOO_FAR = 4;
    // 太近
    public final int STATE_TOO_CLOSE = 5;
    // 模糊
    public final int STATE_BLURRY = 6;
    // 强光
    public final int STATE_REFLECTIVE = 7;
    // 光线太暗
    public final int STATE_TOO_DARK = 8;
    // 车门未打开
    public final int STATE_DOOR_OPEN = 9;

    /**
     * Counts reflective frames since the last onReset; getRotation reports it and getVersion
     * weighs it.
     */
    public int reflectCount;
    /**
     * Counts blurry frames since the last onReset; getFrameCount reports it.
     */
    public int blurCount;
    /**
     * Counts every other failed frame (label, door, dark, confidence, bounds, distance) but not
     * results with an empty detection array.
     */
    public int frameCount;
    public int currentState;
    /**
     * firstFrame holds the newest buffered frame and secondFrame the one before it, each paired
     * with its pixel array.
     */
    public DetectResultBean firstFrame, secondFrame;
    public byte[] firstFrameData, secondFrameData;
    public float distanceScore;
    /**
     * Highest license score seen since the last onStop, including frames below the card's
     * screenLicenseScore; getThreshold returns it.
     */
    public float maxLicenseScore;

    public DoorGodHelper(OcrDetectStrategy strategy) {
        super(strategy);
    }

    @Override
    public int getFrameCount() {
        // Reports the blur counter; frameCount is exposed through getWidth instead.
        return blurCount;
    }

    @Override
    public String getErrorMessage(DetectResultBean detectResult, int width, int height) {
        // Besides returning text, most cases call showMessage with a sound file, so each call can
        // replay the prompt; STATE_UNKNOWN falls to the default and returns null.
        switch (currentState) {
            case STATE_NONE:
                return isCarAlgo() ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_place_car_in_detect_rect) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_adjust_card);
            case STATE_WRONG_LABEL:
                // The wrong-label sound depends on the card's algo type (3 or 5); other types get
                // only the text.
                if (3 == detectStrategy.getController().getCurrentCard().algoType) {
                    detectStrategy.getController().showMessage("safety_god_sound_wrong_label_x1.mp3");
                } else if (5 == detectStrategy.getController().getCurrentCard().algoType) {
                    detectStrategy.getController().showMessage("safety_god_sound_wrong_label_x2.mp3");
                }

                return isCarAlgo() ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_detection_error_msg_car) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_detection_wrong_card);
            case STATE_OUT_OF_RECT:
                return isCarAlgo() ? OneSdkManager.getLocalizedString(R.string.safety_onesdk_confirm_car_in_detect_rect) : OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_adjust_card);
            case STATE_TOO_FAR:
                detectStrategy.getController().showMessage("safety_god_sound_too_far.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_too_far);
            case STATE_TOO_CLOSE:
                detectStrategy.getController().showMessage("safety_god_sound_too_close.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_too_close);
            case STATE_BLURRY:
                detectStrategy.getController().showMessage("safety_god_sound_no_good_quality_b.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_image_too_blur);
            case STATE_REFLECTIVE:
                detectStrategy.getController().showMessage("safety_god_sound_no_good_quality_r.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_image_reflect_light);
            case STATE_TOO_DARK:
                detectStrategy.getController().showMessage("safety_god_sound_no_good_quality_c1_toodark.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_place_in_bright);
            case STATE_DOOR_OPEN:
                detectStrategy.getController().showMessage("safety_god_sound_no_good_quality_c1_nocarnodoor.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_opendoor);
            default:
                return null;
        }
    }

    @Override
    public int getErrorCode(DetectResultBean detectResult, int width, int height) {
        // STATE_NONE and STATE_UNKNOWN both fall to the default code 10.
        switch (currentState) {
            case STATE_WRONG_LABEL:
                return 1;
            case STATE_OUT_OF_RECT:
                return 5;
            case STATE_TOO_FAR:
                return 3;
            case STATE_TOO_CLOSE:
                return 2;
            case STATE_BLURRY:
                return 8;
            case STATE_REFLECTIVE:
                return 9;
            case STATE_TOO_DARK:
                return 12;
            case STATE_DOOR_OPEN:
                return 11;
            default:
                return 10;
        }
    }

    @Override
    public float getThreshold() {
        return maxLicenseScore;
    }

    @Override
    public int getWidth() {
        return frameCount;
    }

    @Override
    public int getHeight() {
        return 1;
    }

    @Override
    public int getRotation() {
        return reflectCount;
    }

    @Override
    public String getVersion() {
        // Car types always get the car failure message; otherwise the largest counter wins. Blur
        // wins ties with both counters, while reflect must strictly exceed blur. Examples: blur 3,
        // reflect 3, frame 2 gives blur; blur 1, reflect 4, frame 4 gives reflect; blur 2, reflect
        // 1, frame 5 gives not-match.
        if (isCarAlgo()) {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_car_fail_dialog_msg);
        } else if (blurCount >= reflectCount && blurCount >= frameCount) {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_message_blur);
        } else if (reflectCount > blurCount && reflectCount >= frameCount) {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_message_reflect);
        } else {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_message_not_match);
        }
    }

    @Override
    public Bitmap cropBitmap(Bitmap originBitmap, Bitmap frameBitmap, DetectResultBean detectResult) {
        if (detectResult != null && detectResult.doorGodResultBean != null
                && detectResult.doorGodResultBean.detection_result != null) {
            // Crops the original bitmap to the first detection's corner coordinates; if any part
            // of the result is missing it returns the frame bitmap unchanged.
            DoorGodDetectBean detection = detectResult.doorGodResultBean.detection_result[0];
            return ImageUtils.crop(originBitmap,
                    detection.x1,
                    detection.y1,
                    detection.x2,
                    detection.y2);
        }
        return frameBitmap;
    }

    @Override
    public boolean checkFrame(DetectResultBean detectResult, int width, int height, boolean needReset) {
        // Returns true without evaluating when any section is missing, so currentState keeps its
        // previous value; otherwise it returns false after evaluation.
        if (detectResult == null || detectResult.doorGodResultBean == null
                || detectResult.doorGodResultBean.detection_result == null
                || detectResult.doorGodResultBean.quality_result == null
                || detectResult.doorGodResultBean.screen_result == null) {
            return true;
        }
        evaluateDetection(detectResult, width, height, needReset);
        return false;
    }

    @Override
    public boolean isSameResult(DetectResultBean data, DetectResultBean lastData) {

        // Returns true when data's prob_qualityCar is strictly below lastData's, so lastData is
        // the better frame. Example: last 0.8 and data 0.6 gives true, and equal values give
        // false. If data or its quality is missing, the result is true; if lastData lacks quality,
        // it is false.
        if (lastData == null) {
            return false;
        }
        if (lastData.doorGodResultBean == null) {
            return false;
        }
        DoorGodQualityBean lastQualityResult = lastData.doorGodResultBean.quality_result;
        if (lastQualityResult == null)
            return false;
        if (data == null)
            return true;

        if (data.doorGodResultBean == null)
            return true;

        DoorGodQualityBean qualityResult = data.doorGodResultBean.quality_result;
        if (qualityResult == null)
            return true;

        return qualityResult.prob_qualityCar < lastQualityResult.prob_qualityCar;
    }

    @Override
    public boolean isSupportedType(int listType) {
        // Supported only for list types below 2, and only while the card's screenModelSwitch is
        // on.
        return 2 > listType
                && detectStrategy.getController().getCurrentCard().screenModelSwitch;
    }

    @Override
    public boolean isValidResult(DetectResultBean detectResult, int width, int height) {
        // True only for STATE_UNKNOWN.
        return STATE_NONE != currentState && STATE_UNKNOWN == currentState;
    }

    @Override
    public boolean isFinished() {

        // Detection counts as finished whenever the card's algoModelSwitch is off.
        return !detectStrategy.getController().getCurrentCard().algoModelSwitch;
    }

    @Override
    public boolean filterFrame(boolean isReady, DetectResultBean detectResult, byte[] pixels) {
        // A frame that is not ready drops the whole buffer. Otherwise frames fill firstFrame and
        // then secondFrame, returning true. The third ready frame triggers the choice and returns
        // false.
        if (!isReady) {
            firstFrame = secondFrame = null;
            firstFrameData = secondFrameData = null;
            return false;
        } else if (firstFrame == null) {
            firstFrame = detectResult;
            firstFrameData = pixels;
        } else if (secondFrame == null) {
            secondFrame = firstFrame;
            secondFrameData = firstFrameData;
            firstFrame = detectResult;
            firstFrameData = pixels;
        } else {
            // A buffered frame is chosen only if its quality beats both others. Example: with
            // second 0.7, first 0.9 and new 0.8, firstFrame wins. The incoming frame is never
            // chosen itself; if no frame beats both, no result is set.
            if (isSameResult(detectResult, firstFrame)
                    && isSameResult(secondFrame, firstFrame)) {
                // 使用第一帧作为最终结果
                detectStrategy.setDetectResult(firstFrame, firstFrameData);
            } else if (isSameResult(detectResult, secondFrame)
                    && isSameResult(firstFrame, secondFrame)) {
                // 使用第二帧作为最终结果
                detectStrategy.setDetectResult(secondFrame, secondFrameData);
            }
            // Clearing after every comparison makes the next ready frame start a fresh group of
            // three.
            firstFrame = secondFrame = null;
            firstFrameData = secondFrameData = null;
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        // The start prompt depends on the algo type: types 8 and 88 have their own sounds, taxi
        // types share one, and all others use the generic upload sound.
        int algoType = detectStrategy.getController().getCurrentCard().algoType;
        if (8 == algoType) {
            detectStrategy.getController().showMessage("safety_god_sound_step_upload_c1.mp3");
        } else if (88 == algoType) {
            detectStrategy.getController().showMessage("safety_god_sound_step_upload_c2.mp3");
        } else if (isTaxiAlgo()) {
            detectStrategy.getController().showMessage("safe_god_sound_uploadpg.mp3");
        } else {
            detectStrategy.getController().showMessage("safety_god_sound_step_upload.mp3");
        }
    }

    @Override
    public void onStop() {
        // Clearing the maximum here makes getThreshold reflect only the next run's frames.
        maxLicenseScore = 0f;

        if (isCarAlgo()) {
            detectStrategy.getController().showTip(OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_place_car_in_detect_rect), 0);
        } else if (isTaxiAlgo()) {
            detectStrategy.getController().showTip(OneSdkManager.getLocalizedString(R.string.safety_god_taxi_capture_require), 0);
            detectStrategy.getController().showMessage("safe_god_sound_collectpg_focus.mp3");
        } else {
            // The document tip is built by concatenating a localized prefix, the card's
            // cardImgDesc and a localized suffix.
            detectStrategy.getController().showTip(
                    OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_detect_please)
                            + detectStrategy.getController().getCurrentCard().cardImgDesc
                            + OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_detect_tip),
                    0);
            detectStrategy.getController().showMessage("safety_god_sound_pos_not_centered.mp3");
        }
    }

    @Override
    public void onReset() {

        // Only the counters that getVersion weighs are cleared; currentState and the buffered
        // frames stay as they are.
        reflectCount = 0;
        blurCount = 0;
        frameCount = 0;
        detectStrategy.getController().showMessage("safety_god_sound_step_recognize.mp3");
    }

    @Override
    public OcrDetectStrategy.ScreenFrame[] filterScreenFrames(OcrDetectStrategy.ScreenFrame[] screenFrames, DetectResultBean result, byte[] pixels) {
        // Frames without pixels or a screen result leave the array untouched.
        if (pixels == null || result == null || result.doorGodResultBean == null || result.doorGodResultBean.screen_result == null) {
            return screenFrames;
        }
        float licenseScore = result.doorGodResultBean.screen_result.license_score;
        // The maximum is updated before the threshold check, so rejected frames still raise it.
        if (licenseScore > maxLicenseScore)
            maxLicenseScore = licenseScore;
        if (licenseScore < detectStrategy.getController().getCurrentCard().screenLicenseScore) {
            return screenFrames;
        }
        // The array stays sorted by screen_score, with [0] the best and [1] the runner-up.
        // Example: with [0]=0.6 and [1]=0.4, a new 0.7 moves 0.6 to [1] and takes [0]; a new 0.5
        // replaces [1]; a new 0.3 is dropped. A tie with [0] takes the front slot.
        if (screenFrames == null) {
            screenFrames = new OcrDetectStrategy.ScreenFrame[2];
            screenFrames[0] = new OcrDetectStrategy.ScreenFrame(result, pixels);
        } else {
            if (screenFrames[0] == null) {
                screenFrames[0] = new OcrDetectStrategy.ScreenFrame(result, pixels);
            } else {
                float currentScore = result.doorGodResultBean.screen_result.screen_score;

                if (currentScore >= screenFrames[0].detectResult.doorGodResultBean.screen_result.screen_score) {
                    screenFrames[1] = screenFrames[0];
                    screenFrames[0] = new OcrDetectStrategy.ScreenFrame(result, pixels);
                } else if (screenFrames[1] == null) {
                    screenFrames[1] = new OcrDetectStrategy.ScreenFrame(result, pixels);
                } else if (currentScore > screenFrames[1].detectResult.doorGodResultBean.screen_result.screen_score) {
                    screenFrames[1] = new OcrDetectStrategy.ScreenFrame(result, pixels);
                }
            }
        }
        return screenFrames;
    }

    /**
     * 车头检测
     */
    public final boolean isCarAlgo() {
        int algoType = detectStrategy.getController().getCurrentCard().algoType;
        return 8 == algoType || 88 == algoType;
    }

    /**
     * 证件检测
     */
    public final boolean isDocumentAlgo() {
        int algoType = detectStrategy.getController().getCurrentCard().algoType;
        // Only these algo types get the blur and reflection checks and the relaxed low-confidence
        // rule.
        return 6 == algoType ||
                7 == algoType ||
                1 == algoType ||
                2 == algoType ||
                3 == algoType ||
                4 == algoType;
    }

    /**
     * 预约车证检测
     */
    public final boolean isTaxiAlgo() {
        int algoType = detectStrategy.getController().getCurrentCard().algoType;
        return 11 == algoType || 10 == algoType;
    }

    public final void evaluateDetection(DetectResultBean detectResult, int width, int height, boolean needReset) {

        // The checks run in a fixed order and the first failure decides the state, so a frame that
        // is both out of the box and blurry counts only as out of the box. An empty detection sets
        // STATE_NONE without touching any counter.
        if (detectResult == null
                || detectResult.doorGodResultBean == null
                || detectResult.doorGodResultBean.detection_result == null
                || detectResult.doorGodResultBean.detection_result.length <= 0) {
            currentState = STATE_NONE;
            return;
        }
        float currentLabel = detectResult.doorGodResultBean.detection_result[0].label;
        if (currentLabel < 0) {
            currentState = STATE_NONE;
            frameCount++;
            return;
        }

        // The detector's float label must equal the card's integer algo type exactly.
        if (currentLabel != detectStrategy.getController().getCurrentCard().algoType) {
            currentState = STATE_WRONG_LABEL;
            frameCount++;
            return;
        }
        // The door and dark checks apply only to car algo types with an outLook_result, each using
        // a 0.99 probability cutoff.
        if (isCarAlgo() && detectResult.doorGodResultBean.outLook_result != null
                && detectResult.doorGodResultBean.outLook_result.prob_closedoor > 0.99) {
            currentState = STATE_DOOR_OPEN;
            frameCount++;
            return;
        }
        if (isCarAlgo() && detectResult.doorGodResultBean.outLook_result != null
                && detectResult.doorGodResultBean.outLook_result.prob_dark > 0.99) {
            currentState = STATE_TOO_DARK;
            frameCount++;
            return;
        }

        // needReset is passed as isSure, which relaxes the confidence rule for document types.
        if (isLowConfidence(detectResult.doorGodResultBean, needReset)) {
            currentState = STATE_NONE;
            frameCount++;
            return;
        }

        DoorGodDetectBean detection = detectResult.doorGodResultBean.detection_result[0];
        if (!detectStrategy.getController().checkInBounds(width, height, detection.x1, detection.y1, detection.x2, detection.y2)) {
            currentState = STATE_OUT_OF_RECT;
            frameCount++;
            return;
        }

        if (isBlurry(detectResult.doorGodResultBean)) {
            currentState = STATE_BLURRY;
            blurCount++;
            return;
        }

        if (isReflective(detectResult.doorGodResultBean)) {
            currentState = STATE_REFLECTIVE;
            reflectCount++;
            return;
        }
        detection = detectResult.doorGodResultBean.detection_result[0];
        // The controller's distance score is compared against the card's bounds, and both ends are
        // inclusive: a score equal to toFarScore counts as too far.
        distanceScore = detectStrategy.getController().computeScore(width, height, detection.x1, detection.y1, detection.x2, detection.y2);

        if (distanceScore <= detectStrategy.getController().getCurrentCard().toFarScore) {
            currentState = STATE_TOO_FAR;
            frameCount++;
            return;
        }

        if (distanceScore >= detectStrategy.getController().getCurrentCard().toCloseScore) {
            currentState = STATE_TOO_CLOSE;
            frameCount++;
            return;
        }

        currentState = STATE_UNKNOWN;
    }

    /**
     * 判断是否模糊
     */
    public final boolean isBlurry(DoorGodResultBean data) {
        if (data.quality_result == null) {
            return false;
        }

        // For document types, a frame is blurry if prob_blurCar exceeds the card's blurThreshold,
        // or if overall quality is under 0.05 and blur outweighs reflection. Example: quality
        // 0.03, blur 0.4, reflect 0.3 is blurry even with a 0.5 threshold. Other types are never
        // blurry.
        if (isDocumentAlgo()) {
            return data.quality_result.prob_blurCar > detectStrategy.getController().getCurrentCard().blurThreshold
                    || (data.quality_result.prob_qualityCar < 0.05 && data.quality_result.prob_blurCar > data.quality_result.prob_reflectiveCar);
        }

        return false;
    }

    /**
     * 判断是否反光
     */
    public final boolean isReflective(DoorGodResultBean data) {
        if (data.quality_result == null) {
            return false;
        }

        // This mirrors isBlurry with reflectiveScore; when quality is under 0.05 and blur equals
        // reflection, neither fallback fires.
        if (isDocumentAlgo()) {
            return data.quality_result.prob_reflectiveCar > detectStrategy.getController().getCurrentCard().reflectiveScore
                    || (data.quality_result.prob_qualityCar < 0.05 && data.quality_result.prob_reflectiveCar > data.quality_result.prob_blurCar);
        }

        return false;
    }

    /**
     * 引导环节任何一类的低准确度
     */
    public final boolean isLowConfidence(DoorGodResultBean data, boolean isSure) {
        // Confidence of 0.2 or less is always low, and confidence at or above the card's dectConf
        // never is. In between, it is low unless isSure is set, in which case it is low only for
        // document types whose quality exceeds 0.99. Example: dectConf 0.6 and prob 0.4 is low
        // when isSure is false, and not low for a car type when isSure is true.
        double leastConf = .2;

        if (data.detection_result[0].prob <= leastConf) {
            return true;
        } else if (data.detection_result[0].prob < detectStrategy.getController().getCurrentCard().dectConf) {
            if (isSure) {
                return isDocumentAlgo() && data.quality_result.prob_qualityCar > 0.99;
            } else {
                return true;
            }
        }

        return false;
    }
}
