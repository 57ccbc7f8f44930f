package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.biz.common.filter.Filter;

/**
 * 识别结果过滤
 */
abstract class AbsRecognizeFilter implements Filter<RecongnitionInfo> {
}
