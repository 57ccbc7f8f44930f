/*
 * Static yes/no checks on a GuideResponseResult.Card, read from its algoType, typesetting, album
 * and model switches, and cardName.
 */
package com.didichuxing.security.ocr.utils;

import android.text.TextUtils;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

/**
 * 简易卡证判断逻辑
 */
public class CardUtil {
    public static boolean isAlgoType8Or88(GuideResponseResult.Card card) {
        return 8 == card.algoType || 88 == card.algoType;
    }

    public static boolean isAlgoType13To15(GuideResponseResult.Card card) {
        return 13 == card.algoType || 14 == card.algoType || 15 == card.algoType;
    }

    public static boolean isAlgoType16(GuideResponseResult.Card card) {
        return 16 == card.algoType;
    }

    public static boolean isAlgoType20(GuideResponseResult.Card card) {
        return 20 == card.algoType;
    }

    /**
     * 是否是相册上传类型
     */
    public static boolean isAlbumUploadTypeset(GuideResponseResult.Card card) {
        // All three must hold: the album switch is on, typesetting is 2 and the model switch is
        // off. For example, typesetting 2 with algoModelSwitch true gives false.
        return card.albumUploadSwitch && 2 == card.typesetting && !card.algoModelSwitch;
    }

    public static boolean isTypesetOne(GuideResponseResult.Card card) {
        return 1 == card.typesetting;
    }

    public static boolean isDzCard(GuideResponseResult.Card model) {
        // TextUtils.equals tolerates null, so a null cardName matches none of the three names and
        // returns false.
        return TextUtils.equals(model.cardName, "DZ_J1") || TextUtils.equals(model.cardName, "DZ_X1") || TextUtils.equals(model.cardName, "DZ_JYB1");
    }
}
