package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of the bank card OCR's process event (OcrTrackDefine): each detected
 * box's label, confidence and corners, and the uploaded frame's address when there is one.
 */
final class TrackHelper {

    private TrackHelper() {
    }

    static Map<String, Object> buildTrackParams(CardInfo cardInfo, String imageUploadUrl) {
        Map<String, Object> params = new HashMap<>();
        putBox(params, cardInfo.getDetectCard(), OcrTrackDefine.CARD_CODE, OcrTrackDefine.CARD_CONF,
                OcrTrackDefine.CARD_X_MIN, OcrTrackDefine.CARD_Y_MIN, OcrTrackDefine.CARD_X_MAX, OcrTrackDefine.CARD_Y_MAX);
        putBox(params, cardInfo.getDetectCardNum(), OcrTrackDefine.CARD_NUM, OcrTrackDefine.CARD_NUM_CONF,
                OcrTrackDefine.CARD_NUM_X_MIN, OcrTrackDefine.CARD_NUM_Y_MIN, OcrTrackDefine.CARD_NUM_X_MAX, OcrTrackDefine.CARD_NUM_Y_MAX);
        putBox(params, cardInfo.getDetectValidDate(), OcrTrackDefine.CARD_VALID_DATE, OcrTrackDefine.CARD_VALID_DATE_CONF,
                OcrTrackDefine.CARD_VALID_DATE_X_MIN, OcrTrackDefine.CARD_VALID_DATE_Y_MIN,
                OcrTrackDefine.CARD_VALID_DATE_X_MAX, OcrTrackDefine.CARD_VALID_DATE_Y_MAX);
        if (imageUploadUrl != null) {
            params.put(OcrTrackDefine.IMAGE_UPLOAD_URL, imageUploadUrl);
        }
        return params;
    }

    private static void putBox(Map<String, Object> params, DetectInfo box, String code, String conf,
                               String xMin, String yMin, String xMax, String yMax) {
        if (box == null) {
            return;
        }
        params.put(code, box.getLabel());
        params.put(conf, box.getConf());
        params.put(xMin, box.getXmin());
        params.put(yMin, box.getYmin());
        params.put(xMax, box.getXmax());
        params.put(yMax, box.getYmax());
    }
}
