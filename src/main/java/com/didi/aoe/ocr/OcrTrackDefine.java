/*
 * Holds the OCR tracking event name and the string keys for detection parameters (the card, the
 * card number and the expiry date) plus an image upload URL key.
 */
package com.didi.aoe.ocr;

public interface OcrTrackDefine {
    /**
     * 银行卡OCR处理事件
     */
    String EVENT_PROCESS_BANKCARD_OCR = "aoe_event_process_bankcard_ocr";

    /**
     * 检测卡面信息
     */
    String CARD_CODE = "card_code";
    /**
     * Each detection group uses the same pattern: a value key, a confidence key, and the x/y min
     * and max corner keys of its box.
     */
    String CARD_CONF = "card_conf";
    String CARD_X_MIN = "card_x_min";
    String CARD_Y_MIN = "card_y_min";
    String CARD_X_MAX = "card_x_max";
    String CARD_Y_MAX = "card_y_max";

    /**
     * 检测卡号信息
     */
    String CARD_NUM = "card_num";
    String CARD_NUM_CONF = "card_num_conf";
    String CARD_NUM_X_MIN = "card_num_x_min";
    String CARD_NUM_Y_MIN = "card_num_y_min";
    String CARD_NUM_X_MAX = "card_num_x_max";
    String CARD_NUM_Y_MAX = "card_num_y_max";

    /**
     * 检测有效期信息
     */
    String CARD_VALID_DATE = "card_valid_date";
    String CARD_VALID_DATE_CONF = "card_valid_date_conf";
    String CARD_VALID_DATE_X_MIN = "card_valid_date_x_min";
    String CARD_VALID_DATE_Y_MIN = "card_valid_date_y_min";
    String CARD_VALID_DATE_X_MAX = "card_valid_date_x_max";
    String CARD_VALID_DATE_Y_MAX = "card_valid_date_y_max";

    String IMAGE_UPLOAD_URL = "image_upload_url";
}
