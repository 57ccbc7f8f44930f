/*
 * Pairs a detection model with the int type it predicted; the constructor sets both.
 */
package com.lorsavia.dss.bean;

import com.lorsavia.dss.detect.SensorDetectModel;

/**
 * 模型检测结果
 */
public class SensorDetectResult {

    public SensorDetectModel detectModel;

    public int predictType;

    public SensorDetectResult(SensorDetectModel detectModel, int predictType) {
        this.detectModel = detectModel;
        this.predictType = predictType;
    }
}
