/*
 * Adds Shannon-specific feedback to the shared OCR helper flow, working through the detect
 * strategy passed to the constructor. onStop shows a tip asking the user to place the current item
 * inside the detect frame. onReset plays the recognition-step sound.
 */
package com.didichuxing.security.ocr.shannon;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

public class ShannonHelper extends OcrHelper {
    public ShannonHelper(OcrDetectStrategy detectStrategy) {
        super(detectStrategy);
    }

    @Override
    public void onStop() {
        // Three algoType values have a fixed localized seat name as the frame subject: 13 the vice
        // seat, 14 the back-left seat and 15 the back-right seat. Every other type uses the
        // current card's own cardImgDesc, so that description must be set for those cards.
        if (detectStrategy.getController().getCurrentCard().algoType == 13) {
            detectStrategy.showTip(OneSdkManager.getLocalizedFormattedString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getLocalizedString(R.string.safety_onesdk_vice_seat)), 0);
        } else if (detectStrategy.getController().getCurrentCard().algoType == 14) {
            detectStrategy.showTip(OneSdkManager.getLocalizedFormattedString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getLocalizedString(R.string.safety_onesdk_back_left_seat)), 0);
        } else if (detectStrategy.getController().getCurrentCard().algoType == 15) {
            detectStrategy.showTip(OneSdkManager.getLocalizedFormattedString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getLocalizedString(R.string.safety_onesdk_back_right_seat)), 0);
        } else {
            detectStrategy.showTip(OneSdkManager.getLocalizedFormattedString(R.string.safety_onesdk_please_place_in_detect_rect, detectStrategy.getController().getCurrentCard().cardImgDesc), 0);
        }
    }

    @Override
    public void onReset() {
        // Only the file name is given; the second argument, null, is passed as is.
        detectStrategy.getController().playAudio("safety_god_sound_step_recognize.mp3", null);
    }
}
