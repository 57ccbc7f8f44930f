/*
 * Rejects a recognition result, by returning true, when its card number is empty or has fewer than
 * 13 or more than 19 characters.
 */
package com.didi.aoe.ocr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.aoe.bankocr.model.RecongnitionInfo;

/**
 * 简单封装的识别结果长度判断过滤器的默认实现
 */
public class LengthRecognizeFilter extends AbsRecognizeFilter {
    @Override
    public boolean accept(@NonNull RecongnitionInfo info) {
        /**
         * 过滤卡号为空，或长度<13或者>19
         */
        return TextUtils.isEmpty(info.getCardNumber())
                || info.getCardNumber().length() < 13
                || info.getCardNumber().length() > 19;
    }
}
