package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.RandomPositionParam;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didichuxing.omega.sdk.Omega;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OneSDK's tracking points: each call sends one event, "pub_sstg_onesdk_" and the call's name
 * in snake case (trackPageShow gives pub_sstg_onesdk_track_page_show), with the call's values
 * and the business facts of the run (oneid, bizCode, cards, page ...) that BusinessParam holds.
 */
public class BuryPoint {

    public static final String EVENT_PREFIX = "pub_sstg_onesdk_";

    /**
     * Who runs the collection and on which page; only the fields that are set are sent.
     */
    public static class BusinessParam {
        public String oneId;
        public String token;
        public int bizCode;
        public List<String> cardArray;
        public List<String> cards;
        public List<String> businessTypes;
        public int sdkType;
        public String title;
        public String subtitle;
        public int requestCode;
        public List<String> tips;
        public String cardName;
        public int algoModelSwitch;
        public int alivePlan;
        public int detectRound;
        public String pageId;
        public int pageType;
        public int type;
        public String traceId;
        /** The detect page's capture session. */
        public String sessionId;
        public String realTimeUpload;
        public String isRealTimeUpload;
        public String oneStopModel;
        public int featureNumbers;
    }

    public final BusinessParam businessParam;
    // Camera facts saved once the camera opened; sent with each later event of this BuryPoint.
    public String cameraInfo;
    public Boolean nfcSupported;

    public BuryPoint(BusinessParam businessParam) {
        this.businessParam = businessParam;
    }

    /**
     * Sends pub_sstg_onesdk_ + event with the business facts and the given key, value pairs.
     */
    public void track(String event, Object... keyValues) {
        Map<String, Object> params = buildParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            params.put(String.valueOf(keyValues[i]), value instanceof JSONObject || value instanceof RandomPositionParam
                    || value instanceof PhotoFrameConfig || value instanceof OneSdkParam ? String.valueOf(value) : value);
        }
        Omega.trackEvent(EVENT_PREFIX + event, params);
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        BusinessParam p = businessParam;
        if (p != null) {
            putIfSet(params, "oneid", p.oneId);
            putIfSet(params, "token", p.token);
            params.put("biz_code", p.bizCode);
            putIfSet(params, "card_array", p.cardArray);
            putIfSet(params, "cards", p.cards);
            putIfSet(params, "business_types", p.businessTypes);
            putIfSet(params, "title", p.title);
            putIfSet(params, "subtitle", p.subtitle);
            putIfSet(params, "tips", p.tips);
            putIfSet(params, "card_name", p.cardName);
            putIfSet(params, "page_id", p.pageId);
            putIfSet(params, "trace_id", p.traceId);
            putIfSet(params, "session_id", p.sessionId);
            putIfSet(params, "real_time_upload", p.realTimeUpload != null ? p.realTimeUpload : p.isRealTimeUpload);
            putIfSet(params, "one_stop_model", p.oneStopModel);
            if (p.requestCode != 0) {
                params.put("request_code", p.requestCode);
            }
            if (p.sdkType != 0) {
                params.put("sdk_type", p.sdkType);
            }
            if (p.pageType != 0) {
                params.put("page_type", p.pageType);
            }
            if (p.type != 0) {
                params.put("type", p.type);
            }
            if (p.featureNumbers != 0) {
                params.put("feature_numbers", p.featureNumbers);
            }
            params.put("algo_model_switch", p.algoModelSwitch);
            params.put("alive_plan", p.alivePlan);
            params.put("detect_round", p.detectRound);
        }
        putIfSet(params, "camera_info", cameraInfo);
        putIfSet(params, "nfc_supported", nfcSupported);
        return params;
    }

    public static void putIfSet(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value instanceof List ? String.valueOf(value) : value);
        }
    }

    public void saveCameraInfo(String cameraJson) {
        this.cameraInfo = cameraJson;
    }

    public void setNfcSupported(boolean supported) {
        this.nfcSupported = supported;
    }

    public void trackEvent(String event, String message) {
        track("track_event", "event", event, "message", message);
    }

    public void trackCameraInfo(Map<String, Object> info) {
        Map<String, Object> params = buildParams();
        if (info != null) {
            params.putAll(info);
        }
        Omega.trackEvent(EVENT_PREFIX + "track_camera_info", params);
    }

    public void onDetectFailDialogConfirm(int code) {
        track("on_detect_fail_dialog_confirm", "code", code);
    }

    public void onDetectFailDialogShow(int code) {
        track("on_detect_fail_dialog_show", "code", code);
    }

    public void onEidErrorDialogConfirm(int code, int subCode) {
        track("on_eid_error_dialog_confirm", "code", code, "sub_code", subCode);
    }

    public void onEidErrorDialogReread(int code, int subCode) {
        track("on_eid_error_dialog_reread", "code", code, "sub_code", subCode);
    }

    public void onEidErrorDialogShow(int code, int subCode) {
        track("on_eid_error_dialog_show", "code", code, "sub_code", subCode);
    }

    public void onErrorDialogConfirm(int code) {
        track("on_error_dialog_confirm", "code", code);
    }

    public void onErrorDialogRetry(int code) {
        track("on_error_dialog_retry", "code", code);
    }

    public void onErrorDialogShow(int code) {
        track("on_error_dialog_show", "code", code);
    }

    public void onQuitDialogContinue() {
        track("on_quit_dialog_continue");
    }

    public void onQuitDialogQuit() {
        track("on_quit_dialog_quit");
    }

    public void onQuitUploadDialogContinue(int code) {
        track("on_quit_upload_dialog_continue", "code", code);
    }

    public void onQuitUploadDialogQuit(int code) {
        track("on_quit_upload_dialog_quit", "code", code);
    }

    public void onTakePhotoUploadClick() {
        track("on_take_photo_upload_click");
    }

    public void onTakePhotoUploadShow() {
        track("on_take_photo_upload_show");
    }

    public void onTimeoutDialogConfirm() {
        track("on_timeout_dialog_confirm");
    }

    public void onTimeoutDialogShow() {
        track("on_timeout_dialog_show");
    }

    public void report(String logBean) {
        track("report", "log_bean", logBean);
    }

    public void reportAlbumEntryShown() {
        track("report_album_entry_shown");
    }

    public void reportAlbumRequest(int eventType, String pageName, int stepIndex, long startTime, long endTime, int code, float uploadSizeKb, String message) {
        track("report_album_request", "event_type", eventType, "page_name", pageName, "step_index", stepIndex, "start_time", startTime, "end_time", endTime, "code", code, "upload_size_kb", uploadSizeKb, "message", message);
    }

    public void reportAppealClick(int errCode) {
        track("report_appeal_click", "err_code", errCode);
    }

    public void reportApplyEidSession(int code, String message, long requestBegin, long endTime) {
        track("report_apply_eid_session", "code", code, "message", message, "request_begin", requestBegin, "end_time", endTime);
    }

    public void reportBluetoothCollect(OneSdkParam sdkParam) {
        track("report_bluetooth_collect", "sdk_param", sdkParam);
    }

    public void reportBluetoothScan(OneSdkParam oneSdkParam) {
        track("report_bluetooth_scan", "one_sdk_param", oneSdkParam);
    }

    public void reportCancel(int code) {
        track("report_cancel", "code", code);
    }

    public void reportCaptureReady(int degradeLevel) {
        track("report_capture_ready", "degrade_level", degradeLevel);
    }

    public void reportCaptureSuccess() {
        track("report_capture_success");
    }

    public void reportCloseClick() {
        track("report_close_click");
    }

    public void reportDebugLog(String debugLog) {
        track("report_debug_log", "debug_log", debugLog);
    }

    public void reportDegradeShown(int degradeLevel) {
        track("report_degrade_shown", "degrade_level", degradeLevel);
    }

    public void reportDetectCount(int alphaCount, int betaCount) {
        track("report_detect_count", "alpha_count", alphaCount, "beta_count", betaCount);
    }

    public void reportDetectResult(int alivePlan, String result) {
        track("report_detect_result", "alive_plan", alivePlan, "result", result);
    }

    public void reportDetectStart() {
        track("report_detect_start");
    }

    public void reportDetectStart(int degradeLevel) {
        track("report_detect_start", "degrade_level", degradeLevel);
    }

    public void reportDetectStats(int phase, int frameCount, int noCarCount, int plateIssueCount, int stateThreeCount, int blurCount, int miscCount, int tooFarCount, int tooCloseCount, int lowLightCount) {
        track("report_detect_stats", "phase", phase, "frame_count", frameCount, "no_car_count", noCarCount, "plate_issue_count", plateIssueCount, "state_three_count", stateThreeCount, "blur_count", blurCount, "misc_count", miscCount, "too_far_count", tooFarCount, "too_close_count", tooCloseCount, "low_light_count", lowLightCount);
    }

    public void reportDeviceInfo(String memoryReport, String battery) {
        track("report_device_info", "memory_report", memoryReport, "battery", battery);
    }

    public void reportEidCheckError() {
        track("report_eid_check_error");
    }

    public void reportError(int error) {
        track("report_error", "error", error);
    }

    public void reportErrorCode(int code) {
        track("report_error_code", "code", code);
    }

    public void reportErrorCodeWithMode(int code, int mode) {
        track("report_error_code_with_mode", "code", code, "mode", mode);
    }

    public void reportErrorFlag(int code, int flag) {
        track("report_error_flag", "code", code, "flag", flag);
    }

    public void reportErrorStage(int code, int uploadResultCode) {
        track("report_error_stage", "code", code, "upload_result_code", uploadResultCode);
    }

    public void reportExit(int code) {
        track("report_exit", "code", code);
    }

    public void reportExitClick(int code) {
        track("report_exit_click", "code", code);
    }

    public void reportFocus(boolean focused) {
        track("report_focus", "focused", focused);
    }

    public void reportFppError(int alivePlan, String message) {
        track("report_fpp_error", "alive_plan", alivePlan, "message", message);
    }

    public void reportGuideExit() {
        track("report_guide_exit");
    }

    public void reportGuideState(int code) {
        track("report_guide_state", "code", code);
    }

    public void reportHelpClick(int code) {
        track("report_help_click", "code", code);
    }

    public void reportHintShown() {
        track("report_hint_shown");
    }

    public void reportInfo(String tag, String info) {
        track("report_info", "tag", tag, "info", info);
    }

    public void reportInfoCorrectClick() {
        track("report_info_correct_click");
    }

    public void reportInfoErrorClick() {
        track("report_info_error_click");
    }

    public void reportInterrupt(int code) {
        track("report_interrupt", "code", code);
    }

    public void reportMemoryInfo(String memoryInfo) {
        track("report_memory_info", "memory_info", memoryInfo);
    }

    public void reportModelResult(int code, String message, long startTime) {
        track("report_model_result", "code", code, "message", message, "start_time", startTime);
    }

    public void reportModelStatus(int code, String message) {
        track("report_model_status", "code", code, "message", message);
    }

    public void reportNfcState(boolean nfcEnabled) {
        track("report_nfc_state", "nfc_enabled", nfcEnabled);
    }

    public void reportNfcSupport(boolean isSupportNfc) {
        track("report_nfc_support", "is_support_nfc", isSupportNfc);
    }

    public void reportOcrResult(int code, String message, long startTime, long endTime) {
        track("report_ocr_result", "code", code, "message", message, "start_time", startTime, "end_time", endTime);
    }

    public void reportOneIdDemote(String oneId) {
        track("report_one_id_demote", "one_id", oneId);
    }

    public void reportPageEnter(String scene) {
        track("report_page_enter", "scene", scene);
    }

    public void reportPageShow() {
        track("report_page_show");
    }

    public void reportProcessLog(String log) {
        track("report_process_log", "log", log);
    }

    public void reportQuitClick(int errCode) {
        track("report_quit_click", "err_code", errCode);
    }

    public void reportRandomPosition(PhotoFrameConfig frameConfig, RandomPositionParam positionParam, int errorType) {
        track("report_random_position", "frame_config", frameConfig, "position_param", positionParam, "error_type", errorType);
    }

    public void reportRecordFail(long recordStartTime, long endTime, float stabilityRatio, int frameTotal, int validFrames) {
        track("report_record_fail", "record_start_time", recordStartTime, "end_time", endTime, "stability_ratio", stabilityRatio, "frame_total", frameTotal, "valid_frames", validFrames);
    }

    public void reportRecordSuccess(long recordStartTime, long endTime, float stabilityRatio) {
        track("report_record_success", "record_start_time", recordStartTime, "end_time", endTime, "stability_ratio", stabilityRatio);
    }

    public void reportRepeatCall(int code, String oneId) {
        track("report_repeat_call", "code", code, "one_id", oneId);
    }

    public void reportRequest(int eventType, String pageName, int stepIndex, long startTime, long endTime, int degradeLevel, String message) {
        track("report_request", "event_type", eventType, "page_name", pageName, "step_index", stepIndex, "start_time", startTime, "end_time", endTime, "degrade_level", degradeLevel, "message", message);
    }

    public void reportResult(int code) {
        track("report_result", "code", code);
    }

    public void reportRetakeClick(int code) {
        track("report_retake_click", "code", code);
    }

    public void reportRetry(int code) {
        track("report_retry", "code", code);
    }

    public void reportRuleCheckResult(int code, String errorMessage, long checkStartTime, long endTime) {
        track("report_rule_check_result", "code", code, "error_message", errorMessage, "check_start_time", checkStartTime, "end_time", endTime);
    }

    public void reportRuleRecheck() {
        track("report_rule_recheck");
    }

    public void reportS2Event(int code) {
        track("report_s2_event", "code", code);
    }

    public void reportScreenFramesMissing() {
        track("report_screen_frames_missing");
    }

    public void reportSecuritySync() {
        track("report_security_sync");
    }

    public void reportStableDetect(int detect_state, float head_score, float tail_score, float score, float plate_blur_score, float plate_incomplete_score) {
        track("report_stable_detect", "detect_state", detect_state, "head_score", head_score, "tail_score", tail_score, "score", score, "plate_blur_score", plate_blur_score, "plate_incomplete_score", plate_incomplete_score);
    }

    public void reportStillInfoErrorClick() {
        track("report_still_info_error_click");
    }

    public void reportTokenError(String message) {
        track("report_token_error", "message", message);
    }

    public void reportU2Event(int code) {
        track("report_u2_event", "code", code);
    }

    public void reportUploadResult(int code, String message, long startTime, long endTime) {
        track("report_upload_result", "code", code, "message", message, "start_time", startTime, "end_time", endTime);
    }

    public void reportVideoWriteTime(String costTime, String length) {
        track("report_video_write_time", "cost_time", costTime, "length", length);
    }

    public void reportW2Event(int code) {
        track("report_w2_event", "code", code);
    }

    public void trackAgreement(String message, String docId) {
        track("track_agreement", "message", message, "doc_id", docId);
    }

    public void trackAgreementClick() {
        track("track_agreement_click");
    }

    public void trackAlbumButtonShow(int code) {
        track("track_album_button_show", "code", code);
    }

    public void trackAlbumClick(int g, int pickCount) {
        track("track_album_click", "g", g, "pick_count", pickCount);
    }

    public void trackAlbumImageError(String message) {
        track("track_album_image_error", "message", message);
    }

    public void trackAlbumResult(int g, int code) {
        track("track_album_result", "g", g, "code", code);
    }

    public void trackAlgoStart() {
        track("track_algo_start");
    }

    public void trackAudioCollectionStart() {
        track("track_audio_collection_start");
    }

    public void trackAudioCollectionStop() {
        track("track_audio_collection_stop");
    }

    public void trackAudioResult(int result, int volume, List<Double> decibelList, int duration, long startTime, long endTime) {
        track("track_audio_result", "result", result, "volume", volume, "decibel_list", decibelList, "duration", duration, "start_time", startTime, "end_time", endTime);
    }

    public void trackAudioStart(int duration) {
        track("track_audio_start", "duration", duration);
    }

    public void trackAuthFailed(int code, String message, long startTime, long endTime, String path) {
        track("track_auth_failed", "code", code, "message", message, "start_time", startTime, "end_time", endTime, "path", path);
    }

    public void trackAuthSign(int code, String message, String url) {
        track("track_auth_sign", "code", code, "message", message, "url", url);
    }

    public void trackAuthSuccess(int code, String message, int status, String docId, long startTime, long endTime, String path) {
        track("track_auth_success", "code", code, "message", message, "status", status, "doc_id", docId, "start_time", startTime, "end_time", endTime, "path", path);
    }

    public void trackBackClick() {
        track("track_back_click");
    }

    public void trackCameraClose(String cameraId, String type) {
        track("track_camera_close", "camera_id", cameraId, "type", type);
    }

    public void trackCameraError(String cameraId, String type, String message) {
        track("track_camera_error", "camera_id", cameraId, "type", type, "message", message);
    }

    public void trackCameraOpen(String cameraId, String type) {
        track("track_camera_open", "camera_id", cameraId, "type", type);
    }

    public void trackCaptureCounts(int status, int[] resultArray) {
        track("track_capture_counts", "status", status, "result_array", resultArray);
    }

    public void trackCaptureError(String message) {
        track("track_capture_error", "message", message);
    }

    public void trackCaptureFinished() {
        track("track_capture_finished");
    }

    public void trackCaptureStart() {
        track("track_capture_start");
    }

    public void trackCaptureSuccess() {
        track("track_capture_success");
    }

    public void trackCardEvent(int eventType, String stage, int stepIndex, long duration, long size, int isGuideSoundPlaying, double fileSize, boolean quic) {
        track("track_card_event", "event_type", eventType, "stage", stage, "step_index", stepIndex, "duration", duration, "size", size, "is_guide_sound_playing", isGuideSoundPlaying, "file_size", fileSize, "quic", quic);
    }

    public void trackCloseClick() {
        track("track_close_click");
    }

    public void trackCompareFail(int errCode) {
        track("track_compare_fail", "err_code", errCode);
    }

    public void trackConfirmShow() {
        track("track_confirm_show");
    }

    public void trackDetectCallback(String buildCallbackJson) {
        track("track_detect_callback", "build_callback_json", buildCallbackJson);
    }

    public void trackDetectStart() {
        track("track_detect_start");
    }

    public void trackDetectStatus(int detectStatus) {
        track("track_detect_status", "detect_status", detectStatus);
    }

    public void trackDetectStop() {
        track("track_detect_stop");
    }

    public void trackDialogClick(int type) {
        track("track_dialog_click", "type", type);
    }

    public void trackError(int code) {
        track("track_error", "code", code);
    }

    public void trackErrorExit(int code) {
        track("track_error_exit", "code", code);
    }

    public void trackErrorPicCollected(int label, String picId) {
        track("track_error_pic_collected", "label", label, "pic_id", picId);
    }

    public void trackErrorWithMessage(int code, String message) {
        track("track_error_with_message", "code", code, "message", message);
    }

    public void trackExit(int code) {
        track("track_exit", "code", code);
    }

    /** The page was left with this code; voiceState is 1 while a guide sound was playing. */
    public void trackExit(int code, int voiceState) {
        track("track_exit", "code", code, "voice_state", voiceState);
    }

    public void trackExitClick() {
        track("track_exit_click");
    }

    public void trackExitDialog(int alivePlan, String result) {
        track("track_exit_dialog", "alive_plan", alivePlan, "result", result);
    }

    public void trackExitDialogCancel() {
        track("track_exit_dialog_cancel");
    }

    public void trackExitDialogConfirm() {
        track("track_exit_dialog_confirm");
    }

    public void trackExposureChanged(String cameraId, String type) {
        track("track_exposure_changed", "camera_id", cameraId, "type", type);
    }

    public void trackFailDialogShow(int errCode) {
        track("track_fail_dialog_show", "err_code", errCode);
    }

    public void trackFileSize(long duration1, long duration2) {
        track("track_file_size", "duration1", duration1, "duration2", duration2);
    }

    public void trackFinish(int code) {
        track("track_finish", "code", code);
    }

    public void trackFinishSuccess(long startTime, long endTime, JSONObject extraJson, String message) {
        track("track_finish_success", "start_time", startTime, "end_time", endTime, "extra_json", extraJson, "message", message);
    }

    public void trackFocus(boolean success, boolean detecting, int focusType, long startTime, long endTime) {
        track("track_focus", "success", success, "detecting", detecting, "focus_type", focusType, "start_time", startTime, "end_time", endTime);
    }

    public void trackFocusChanged(String cameraId, String type) {
        track("track_focus_changed", "camera_id", cameraId, "type", type);
    }

    public void trackFocusResult(boolean focusLocked) {
        track("track_focus_result", "focus_locked", focusLocked);
    }

    public void trackGuideError(int code, String message, long requestSendTime, long responseReceiveTime, String path) {
        track("track_guide_error", "code", code, "message", message, "request_send_time", requestSendTime, "response_receive_time", responseReceiveTime, "path", path);
    }

    public void trackGuideExitClick(int tag) {
        track("track_guide_exit_click", "tag", tag);
    }

    public void trackGuideShow(String guideType, int tag) {
        track("track_guide_show", "guide_type", guideType, "tag", tag);
    }

    public void trackImageLoadFailed() {
        track("track_image_load_failed");
    }

    public void trackIntercept(int interceptCount, int type) {
        track("track_intercept", "intercept_count", interceptCount, "type", type);
    }

    public void trackLinkClick(int code) {
        track("track_link_click", "code", code);
    }

    public void trackLowQualityUpload(String picId, int picType) {
        track("track_low_quality_upload", "pic_id", picId, "pic_type", picType);
    }

    public void trackLowQualityVideo(long startTime, long endTime, float badFrameRatio, int totalFrameCount, int badFrameCount) {
        track("track_low_quality_video", "start_time", startTime, "end_time", endTime, "bad_frame_ratio", badFrameRatio, "total_frame_count", totalFrameCount, "bad_frame_count", badFrameCount);
    }

    public void trackLowVolume(int quietCount, List<Double> decibelList) {
        track("track_low_volume", "quiet_count", quietCount, "decibel_list", decibelList);
    }

    public void trackMemoryInfo(String memoryInfo, String battery) {
        track("track_memory_info", "memory_info", memoryInfo, "battery", battery);
    }

    public void trackModelLoadFailure(int errorCode, int cardIndex, String info) {
        track("track_model_load_failure", "error_code", errorCode, "card_index", cardIndex, "info", info);
    }

    public void trackModelLoadSuccess(int errorCode) {
        track("track_model_load_success", "error_code", errorCode);
    }

    public void trackModelMessage(String message, boolean otherSideCamera) {
        track("track_model_message", "message", message, "other_side_camera", otherSideCamera);
    }

    public void trackOpenAgreement(String url) {
        track("track_open_agreement", "url", url);
    }

    public void trackPageEnter() {
        track("track_page_enter");
    }

    public void trackPageShow(int pageType) {
        track("track_page_show", "page_type", pageType);
    }

    public void trackPermission(int code, String message) {
        track("track_permission", "code", code, "message", message);
    }

    public void trackPermissionResult(int code, String message) {
        track("track_permission_result", "code", code, "message", message);
    }

    public void trackPreviewFailure(int previewCount, boolean otherSideCamera, String error) {
        track("track_preview_failure", "preview_count", previewCount, "other_side_camera", otherSideCamera, "error", error);
    }

    public void trackPreviewStart(String cameraId, String type) {
        track("track_preview_start", "camera_id", cameraId, "type", type);
    }

    public void trackPreviewStop(String cameraId, String type) {
        track("track_preview_stop", "camera_id", cameraId, "type", type);
    }

    public void trackPreviewSuccess(int previewCount, boolean otherSideCamera) {
        track("track_preview_success", "preview_count", previewCount, "other_side_camera", otherSideCamera);
    }

    public void trackPromptPlay() {
        track("track_prompt_play");
    }

    public void trackQuitCancel() {
        track("track_quit_cancel");
    }

    public void trackQuitConfirm() {
        track("track_quit_confirm");
    }

    public void trackRecaptureClick() {
        track("track_recapture_click");
    }

    public void trackRecordError(long recordTimeBegin, long endTime, float detectBadFrameRatio, String message) {
        track("track_record_error", "record_time_begin", recordTimeBegin, "end_time", endTime, "detect_bad_frame_ratio", detectBadFrameRatio, "message", message);
    }

    public void trackRecordEvent(String event, String message) {
        track("track_record_event", "event", event, "message", message);
    }

    public void trackRecordStart(int code) {
        track("track_record_start", "code", code);
    }

    public void trackRequestFailure(int code, String message, long startTime, long endTime, String path) {
        track("track_request_failure", "code", code, "message", message, "start_time", startTime, "end_time", endTime, "path", path);
    }

    public void trackRequestSuccess(long startTime, long endTime, int voiceState, String path) {
        track("track_request_success", "start_time", startTime, "end_time", endTime, "voice_state", voiceState, "path", path);
    }

    public void trackRetry() {
        track("track_retry");
    }

    public void trackRetryClick() {
        track("track_retry_click");
    }

    public void trackScreenDetected(int validCount, float score, float threshold) {
        track("track_screen_detected", "valid_count", validCount, "score", score, "threshold", threshold);
    }

    public void trackSecurityCollectEnd(String event, String hasSecurityInfo, int securityInfoLength, int code, long startTime, long endTime) {
        track("track_security_collect_end", "event", event, "has_security_info", hasSecurityInfo, "security_info_length", securityInfoLength, "code", code, "start_time", startTime, "end_time", endTime);
    }

    public void trackSecurityCollectStart(String event, long startTime) {
        track("track_security_collect_start", "event", event, "start_time", startTime);
    }

    /** The upload result page showed its confirm part. */
    public void trackResultPageN2Event() {
        track("track_result_page_n2_event");
    }

    /** The upload result page opened for the upload's result code. */
    public void trackResultPageStart(int resultCode) {
        track("track_result_page_start", "result_code", resultCode);
    }

    /** The upload result page ended with an error. */
    public void trackResultPageError(int code, int resultCode) {
        track("track_result_page_error", "code", code, "result_code", resultCode);
    }

    public void trackShootRequireClick() {
        track("track_shoot_require_click");
    }

    public void trackStart(int code) {
        track("track_start", "code", code);
    }

    public void trackStartClick(int voice_state) {
        track("track_start_click", "voice_state", voice_state);
    }

    /** The run succeeded: its times, the names of the cards the guide gave, and the request's path. */
    public void trackSuccess(long startTime, long endTime, List<GuideResponseResult.Card> cards, String path) {
        List<String> cardNames = new ArrayList<>();
        if (cards != null) {
            for (GuideResponseResult.Card card : cards) {
                cardNames.add(card.cardName);
            }
        }
        track("track_success", "start_time", startTime, "end_time", endTime, "cards", String.valueOf(cardNames), "path", path);
    }

    public void trackSyncResult(int code, String message, String url) {
        track("track_sync_result", "code", code, "message", message, "url", url);
    }

    public void trackTimeout() {
        track("track_timeout");
    }

    public void trackTipShow(int errorType) {
        track("track_tip_show", "error_type", errorType);
    }

    public void trackTorchClick() {
        track("track_torch_click");
    }

    public void trackUploadClick() {
        track("track_upload_click");
    }

    public void trackUploadRequest(int eventType, String pageName, int stepIndex, long startTime, long endTime, String oneStopModel, int featureNumbers, RandomPositionParam positionParam, String path) {
        track("track_upload_request", "event_type", eventType, "page_name", pageName, "step_index", stepIndex, "start_time", startTime, "end_time", endTime, "one_stop_model", oneStopModel, "feature_numbers", featureNumbers, "position_param", positionParam, "path", path);
    }

    public void trackUploadResult(int code, String message, JSONObject resultJson, long startTime, long endTime, String path) {
        track("track_upload_result", "code", code, "message", message, "result_json", resultJson, "start_time", startTime, "end_time", endTime, "path", path);
    }

    public void trackVideoPassed(long startTime, long endTime, float badFrameRatio) {
        track("track_video_passed", "start_time", startTime, "end_time", endTime, "bad_frame_ratio", badFrameRatio);
    }

    public void trackVideoResult(int duration, long startTime, long endTime) {
        track("track_video_result", "duration", duration, "start_time", startTime, "end_time", endTime);
    }

    public void trackVoiceClick() {
        track("track_voice_click");
    }

    public void trackVoiceState(int tag) {
        track("track_voice_state", "tag", tag);
    }

    public void trackWaterMarkDone(String oneId, long endTime) {
        track("track_water_mark_done", "one_id", oneId, "end_time", endTime);
    }

    public void trackWaterMarkReady(String oneId, long endTime) {
        track("track_water_mark_ready", "one_id", oneId, "end_time", endTime);
    }

    public void trackZoomChanged(String cameraId, String type) {
        track("track_zoom_changed", "camera_id", cameraId, "type", type);
    }

    public void trackZoomInClick() {
        track("track_zoom_in_click");
    }
}
