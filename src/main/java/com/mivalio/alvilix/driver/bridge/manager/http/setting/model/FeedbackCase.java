/*
 * One entry of EarlyStopFeedbackConfig.caseList, identified by caseId, with int flags rather than
 * booleans for danger level and vehicle data.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class FeedbackCase implements Serializable {
    public int caseId;
    public String label;//简短描述
    public int feedbackDangerFlag;
    public int needVehicleNum; //是否上传出事车辆相关资料
}
