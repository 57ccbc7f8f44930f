package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;

/**
 * 检测结果过滤
 */
abstract class AbsDetectFilter implements Filter<DetectInfo> {
}
