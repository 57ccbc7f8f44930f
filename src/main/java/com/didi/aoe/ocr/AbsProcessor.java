package com.didi.aoe.ocr;

import com.didi.aoe.biz.common.process.Processor;

/**
 * 对通过识别过滤的卡号进行额外处理，比如卡号拟合纠错
 */
abstract class AbsProcessor implements Processor<String, String> {
}
