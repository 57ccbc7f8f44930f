/*
 * Turns bank-card detection results into a single state and answers the OCR flow's questions from
 * it. checkFrame passes frames whose result_flag is 0 or 1 to updateDetectState, which sets the
 * shared state field. getErrorMessage, getErrorCode and isValidResult only read that field, so
 * they reflect the last frame given to checkFrame. cropBitmap cuts the image to the first
 * detection box, and isSameResult prefers the result with the higher quality.
 */
package com.didichuxing.security.ocr.bankcard;

import android.graphics.Bitmap;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner.BankcardDetectBean;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

public class BankcardHelper extends OcrHelper {

    public final int STATE_READY = 0;
    public final int STATE_DETECTING = 1;
    public final int STATE_NO_CARD = 2;
    public final int STATE_NOT_COMPLETE = 3;
    public final int STATE_TOO_FAR = 4;
    public final int STATE_TOO_CLOSE = 5;

    /**
     * Holds one of the STATE_ constants. Only updateDetectState writes it, and the reporting
     * methods read it.
     */
    public int state;

    public BankcardHelper(OcrDetectStrategy detectStrategy) {
        super(detectStrategy);
    }

    /**
     * The first detection box of the result, or null when the result or its detection array is
     * null or empty.
     */
    public static BankcardDetectBean firstDetection(BankcardResultBean bankcardResultBean) {
        return bankcardResultBean != null && bankcardResultBean.detection_result != null
                && bankcardResultBean.detection_result.length > 0
                ? bankcardResultBean.detection_result[0] : null;
    }

    @Override
    public String getErrorMessage(DetectResultBean detectResultBean, int previewWidth,
            int previewHeight) {
        // STATE_NO_CARD and STATE_NOT_COMPLETE share one prompt. STATE_READY and STATE_DETECTING
        // fall to the default and give no message.
        switch (state) {
            case STATE_NO_CARD:
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_adjust_bankcard);
            case STATE_NOT_COMPLETE:
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_adjust_bankcard);
            case STATE_TOO_FAR:
                // Besides returning the text, hands a sound file name to the controller's
                // showMessage, so this method has a side effect each time it runs in this state.
                detectStrategy.getController().showMessage("safety_god_sound_too_far.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_too_far);
            case STATE_TOO_CLOSE:
                detectStrategy.getController().showMessage("safety_god_sound_too_close.mp3");
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_too_close);
            default:
                return null;
        }
    }

    @Override
    public int getErrorCode(DetectResultBean detectResultBean, int previewWidth,
            int previewHeight) {
        // Mapping: READY to 0, TOO_CLOSE to 2, TOO_FAR to 3 and NOT_COMPLETE to 4. STATE_NO_CARD
        // and STATE_DETECTING both fall to 1.
        switch (state) {
            case STATE_READY:
                return 0;
            case STATE_NOT_COMPLETE:
                return 4;
            case STATE_TOO_FAR:
                return 3;
            case STATE_TOO_CLOSE:
                return 2;
            default:
                return 1;
        }

    }

    @Override
    public Bitmap cropBitmap(Bitmap bitmap, Bitmap originalPhoto, DetectResultBean detectResultBean) {
        // When there is no result or no detection box, the input bitmap is returned uncropped.
        BankcardDetectBean result = detectResultBean == null ? null
                : firstDetection(detectResultBean.bankcardResultBean);
        if (result != null) {
            bitmap = ImageUtils.crop(bitmap, result.x1, result.y1, result.x2, result.y2);
        }
        return bitmap;
    }

    @Override
    public boolean checkFrame(DetectResultBean resultBean, int previewWidth, int previewHeight, boolean isOneClick) {
        // Returns true without touching state for a missing result, a missing bank-card part, or a
        // result_flag other than 0 or 1. Flags 0 and 1 update state and return false.
        if (resultBean == null) {
            return true;
        }

        BankcardResultBean bankcardResultBean = resultBean.bankcardResultBean;

        if (bankcardResultBean == null) {
            return true;
        }

        if (1 == bankcardResultBean.result_flag) {
            updateDetectState(resultBean, previewWidth, previewHeight);
            return false;
        }
        if (0 == bankcardResultBean.result_flag) {
            updateDetectState(resultBean, previewWidth, previewHeight);
            return false;
        }
        return true;
    }

    @Override
    public boolean isSameResult(DetectResultBean oldResult, DetectResultBean newResult) {
        if (newResult == null) {
            return false;
        }
        // True when there is no earlier result or the new quality is strictly higher. Equal
        // quality keeps the old one.
        if (oldResult == null || oldResult.bankcardResultBean.quality < newResult.bankcardResultBean.quality) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidResult(DetectResultBean detectResultBean, int previewWidth,
            int previewHeight) {
        // Valid only once updateDetectState has chosen STATE_READY: a complete, in-bounds card at
        // a suitable distance.
        return state == STATE_READY;
    }

    @Override
    public boolean isFinished() {
        // Finished when the current card has algoModelSwitch turned off.
        return !detectStrategy.getController().getCurrentCard().algoModelSwitch;
    }

    @Override
    public void onStart() {
        detectStrategy.getController().showMessage("safety_god_sound_step_upload.mp3");
    }

    @Override
    public void onStop() {
        detectStrategy.showTip(OneSdkManager.getLocalizedString(R.string.safety_onesdk_please_adjust_bankcard), 0);
    }

    @Override
    public void onReset() {
        detectStrategy.getController().showMessage("safety_god_sound_step_recognize.mp3");
    }

    public final void updateDetectState(DetectResultBean resultBean, int previewWidth,
            int previewHeight) {
        // Set first, so a null result, a missing bank-card part or an unknown flag leaves the
        // state at STATE_DETECTING.
        state = STATE_DETECTING;
        if (resultBean == null) {
            return;
        }

        BankcardResultBean bankcardResultBean = resultBean.bankcardResultBean;

        if (bankcardResultBean == null) {
            return;
        }

        if (1 == bankcardResultBean.result_flag) {
            final BankcardDetectBean bankcardDetectBean = firstDetection(bankcardResultBean);

            // complete must equal 1.0f exactly. A result with no detection box skips the bounds
            // check and is treated as in bounds.
            if (bankcardResultBean.complete == 1.0f && (bankcardDetectBean == null
                    || detectStrategy.getController().checkInBounds(previewWidth,
                            previewHeight, bankcardDetectBean.x1, bankcardDetectBean.y1,
                            bankcardDetectBean.x2, bankcardDetectBean.y2))) {
                // ratio: share of the frame covered by the card
                if (bankcardResultBean.ratio < 0.16F) {
                    // Example: a ratio of 0.10 is below 0.16 and gives TOO_FAR, 0.30 gives READY,
                    // and 0.60 is above 0.53 and gives TOO_CLOSE. The bounds 0.16 and 0.53
                    // themselves count as READY.
                    state = STATE_TOO_FAR;
                } else if (bankcardResultBean.ratio > 0.53F) {
                    state = STATE_TOO_CLOSE;
                } else {
                    state = STATE_READY;
                }
            } else {
                state = STATE_NOT_COMPLETE;
            }
        } else if (0 == bankcardResultBean.result_flag) {
            state = STATE_NO_CARD;
        }
    }

}
