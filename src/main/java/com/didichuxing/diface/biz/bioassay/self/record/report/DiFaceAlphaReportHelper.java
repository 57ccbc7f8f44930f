/*
 * Sends the video-collection tracking events through DiFaceFacade: switch state, recording start,
 * normal end, upload result, failure and timeout. Each report tags its parameters with bio type
 * "2" through DiFaceLogger.addBioType. RecordAction chooses between the with-face and without-face
 * forms of an event or parameter. All methods are static and share no mutable state.
 */
package com.didichuxing.diface.biz.bioassay.self.record.report;

import android.content.Context;

import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.logger.DiFaceLogger;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class DiFaceAlphaReportHelper {


    public static void reportRecordStart() {
        // addBioType is given null here, and the map it returns is the one reported.
        Map<String, Object> paramsMap = DiFaceLogger.addBioType(null,"2");
        DiFaceFacade.getInstance().reportEventWithParams(EVENT_RECORD_START, paramsMap);
    }

    public static void reportRecordEnd(RecordAction action) {
        // Only HAVE_FACE_RECORD maps to event 73; every other action, null included, reports event
        // 74.
        String event = action == RecordAction.HAVE_FACE_RECORD ? EVENT_ATTACK_RECORD_END : EVENT_DETECT_RECORD_END;
        DiFaceFacade.getInstance().reportEvent(event);
    }


    public static void reportRecordError(String msg, RecordAction action) {
        Map<String, Object> paramsMap = new HashMap<>(3);
        DiFaceLogger.addBioType(paramsMap,"2");
        paramsMap.put("error", msg);
        // recordType is "attack" for HAVE_FACE_RECORD, "detect" for any other non-null action, and
        // the literal "unkown" when action is null.
        paramsMap.put("recordType", action == null ? "unkown" : action == RecordAction.HAVE_FACE_RECORD ? "attack" : "detect");
        DiFaceFacade.getInstance().reportEventWithParams(EVENT_RECORD_FAIL, paramsMap);
    }

    public static void reportRecordTimeout() {
        Map<String, Object> paramsMap = DiFaceLogger.addBioType(null,"2");
        DiFaceFacade.getInstance().reportEventWithParams(EVENT_RECORD_TIMEOUT, paramsMap);
    }


    /**
     * The details are nested under uploadCollectVideo or uploadDetectVideo. For example, a failed
     * HAVE_FACE_RECORD upload sends event 75 with {uploadCollectVideo: {code: fail, netCondition:
     * ..., errorMsg: ...}}.
     */
    public static void reportUploadResult(Context context, RecordAction action, boolean success) {
        String actionKey = action == RecordAction.HAVE_FACE_RECORD ? "uploadCollectVideo" : "uploadDetectVideo";
        Map<String, Object> paramsMap = new HashMap<>(2);
        DiFaceLogger.addBioType(paramsMap,"2");
        Map<String, Object> actionValue = new HashMap<>(3);

        actionValue.put("code", success ? "success" : "fail");
        // If the network-type lookup fails, the error is only printed and the event is still sent,
        // just without netCondition.
        try {
            actionValue.put("netCondition", WsgSecInfo.getNetworkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            actionValue.put("errorMsg", "文件太大或者无网络");
        }
        paramsMap.put(actionKey, actionValue);
        DiFaceFacade.getInstance().reportEventWithParams(EVENT_RECORD_UPLOAD, paramsMap);
    }


    public static void reportCaptureEnable(boolean withFace, GuideResult.Result.CaptureInfo info) {
        String paramKey = withFace ? "video_collect_on_withFaces" : "video_collect_on_withoutFaces";
        String event = withFace ? EVENT_COLLECT_VALUE_ON_HAVE_FACE : EVENT_COLLECT_VALUE_ON_NO_FACE;
        // A null info reports "0". With withFace true and captureAttackEnable true, event 71 is
        // sent with video_collect_on_withFaces = "1". With withFace false, the flag read is
        // captureDetectEnable and the event is 70.
        boolean value = info != null && (withFace ? info.captureAttackEnable : info.captureDetectEnable);
        Map<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put(paramKey, value ? "1" : "0");
        DiFaceLogger.addBioType(paramsMap,"2");
        DiFaceFacade.getInstance().reportEventWithParams(event, paramsMap);
    }


    //视频采集是否开启 (有人脸 参数名video_collect_on_withFaces，无人脸 video_collect_on_withoutFaces)
    //事件ID：70（无人脸视频开关）、71（有人脸视频开关）
    private static final String EVENT_COLLECT_VALUE_ON_NO_FACE = "70";
    private static final String EVENT_COLLECT_VALUE_ON_HAVE_FACE = "71";

    //视频采集开始
    //事件ID：72
    private static final String EVENT_RECORD_START = "72";
    //视频采集正常结束
    //事件ID=73（有人脸场景）、74（无人脸场景）
    private static final String EVENT_ATTACK_RECORD_END = "73";
    private static final String EVENT_DETECT_RECORD_END = "74";
    //视频采集上传结果
    //事件ID：75
    private static final String EVENT_RECORD_UPLOAD = "75";
    //视频采集异常
    //事件ID：79
    private static final String EVENT_RECORD_FAIL = "79";
    //视频采集超时
    //事件ID：69
    private static final String EVENT_RECORD_TIMEOUT = "69";
}
