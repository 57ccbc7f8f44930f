/*
 * Rejects a detection box (accept returns true) when its label is 2 and its confidence is below
 * 0.8.
 */
package com.didi.aoe.ocr;

import androidx.annotation.NonNull;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

/**
 * 简单封装的检测置信度过滤器的默认实现
 */
public class ConfidenceDetectFilter extends AbsDetectFilter {

    @Override
    public boolean accept(@NonNull DetectInfo info) {
        /**
         * 卡号检测信息过滤逻辑
         * 类别为2且置信度过低时，跳过
         */
        return ((info.getLabel() == 2) && (info.getConf() < 0.8f));
    }
}
