/*
 * Runs the face-verification flow inside the one-SDK business framework. It builds the guide
 * request, encrypted when the face interface is on the encrypt list, and checks the guide reply
 * for error codes and license needs. It turns the reply into one detection card, creates the guide
 * and detect presenters and views, and assembles the multipart upload of watermarked pictures,
 * scores, device data and packed video. guideResponse and captureInfo, set in parseGuideResponse,
 * are read by most later methods, so a guide reply must be parsed first. requestKey pairs
 * toJsonMap with extractResult, and encryptKey pairs prepareUploadBody2 with submitRequestBody and
 * extractResultObject.
 */
package com.didi.security.diface.bioassay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.PreviewCallbackStatus;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.ConfigRequester;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.RandomPositionParam;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.helper.FaceRecordDetector;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diface.R;
import com.didi.security.diface.ShowCompareFailedDialog;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diface.fpp.FppAuthModel;
import com.didi.security.diface.fpp.FppAuthResult;
import com.didi.security.diface.h5face.H5FaceContainer;
import com.didi.security.diface.protocol.AlreadySignedEvent;
import com.didi.security.diface.protocol.AuthCheckParam;
import com.didi.security.diface.protocol.AuthModel;
import com.didi.security.diface.protocol.AuthResult;
import com.didi.security.diface.protocol.SignAgreementWatcher;
import com.didi.security.diface.protocol.SignFaceAgreementAct;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diface.utils.ConUtil;
import com.didi.security.diface.utils.DataZipUtil;
import com.didi.security.diface.utils.ImageCropUtil;
import com.didi.security.diface.video.RecordHelper;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic arguments bind the base strategy to this module's guide request and reply types, and
 * getResultClass hands the same reply class back for parsing.
 */
public class DiFaceBusinessStrategy extends BusinessStrategy<DiFaceGuideParam, DiFaceGuideResponseResult>{

    /**
     * Assigned in parseGuideResponse; many methods below dereference it directly, so they depend
     * on a guide reply having been parsed first.
     */
    public DiFaceGuideResponseResult guideResponse;
    /**
     * AES key that toJsonMap creates for each encrypted guide request; extractResult decrypts the
     * guide reply with the same key, so it must not be replaced between those two calls.
     */
    public byte[] requestKey = null;
    /**
     * Built with the application context when the strategy is created; createDetectPresenter
     * attaches the activity, parseGuideResponse records step 0 for video-check plans, and its
     * toJson4 output goes, encrypted, into the upload extra as data1.
     */
    public FaceRecordDetector recordDetector = new FaceRecordDetector(OneSdkManager.getAppContext());
    /**
     * Rebuilt on every hasEnoughLicenseTime call; checkFppLicense reads a context string from it,
     * so that call has to come first.
     */
    public Manager megviiLicenseManager = null;

    /**
     * Registered into the license manager by hasEnoughLicenseTime; checkFppLicense stores the
     * license fetched from the server on it and rereads the cached expiry.
     */
    public LivenessLicenseManager livenessLicenseManager = null;
    /**
     * Cached license expiry, compared in seconds against the current time by hasEnoughLicenseTime
     * and sent as checkCachedLicense in the license request.
     */
    public long cachedLicenseTime;
    /**
     * Replaced on every createDetectStrategy call; upload assembly, packVideo, runWithSecurityData
     * and the exit dialog all read it.
     */
    public DiFaceDetectStrategy detectStrategy3;
    /**
     * Set through setRecordPath; flushRecording uploads this file and clears the path to "".
     */
    public String recordPath;
    /**
     * Set through setVideoPath; handleError and proceedToNextCard report it and clear it when both
     * camera switches are on.
     */
    public String videoPath;
    /**
     * Cleared by startUpload while an upload is in flight. handleError and proceedToNextCard set
     * it back, and the detect presenter reads it through isEnabled.
     */
    public boolean detectEnabled = true;//检测步骤是否开启

    /**
     * The parameters go to the base strategy; the sdkParam read throughout this class is
     * inherited.
     */
    public DiFaceBusinessStrategy(OneSdkParam oneSdkParam) {
        super(oneSdkParam);
    }

    /**
     * Result of packVideo. prepareUploadBody2 submits the body on either callback, adding dataZip
     * only when onPacked gives a non-empty path to a file that exists.
     */
    public interface PackVideoCallback{
        void onFailed(String msg);
        void onPacked(String path);
    }

    /**
     * Only FPP plans are held back here. When the cached license has more than three hours left
     * the reply goes on normally (false). Otherwise checkFppLicense fetches a license and starts
     * detection itself, and true is returned. Example: with 20000 s left, 20000 > 10800 gives
     * false.
     */
    @Override
    public boolean interceptResponse(int code, JSONObject json, long requestSendTime, long responseReceiveTime) {
        if (ConUtil.isFppPlan(guideResponse.alivePlan)){
            if ((hasEnoughLicenseTime())) {
                return false;
            } else {
                checkFppLicense();
                return true;
            }
        }
        return false;
    }


    /**
     * Handles four guide error codes and returns true for those it consumed. 100000 is consumed
     * only when result is missing: it reports PARSE_FAILED and exits. With a result it falls
     * through to false. 100005 and 100031 open the appeal result page with types 2 and 4. 100012
     * opens the H5 face container with the URL from the reply.
     */
    @Override
    public boolean interceptError(int code, JSONObject json, long requestSendTime, long responseReceiveTime) {
        if (100000 == code) {
            JSONObject result = json.optJSONObject("result");
            if (result == null) {
                getBuryPoint().trackGuideError(OneSdkError.PARSE_FAILED.code, "lack result", requestSendTime, responseReceiveTime, AccessSecurityHttpHelper.getRequestPath(getAccessKey()));
                reportError(OneSdkError.PARSE_FAILED);
                return true;
            }
        } else if (100005 == code) {
            getBuryPoint().trackGuideError(code, null, requestSendTime, responseReceiveTime, AccessSecurityHttpHelper.getRequestPath(getAccessKey()));
            // keyWords stays an empty array when result is absent. It becomes null when result
            // exists but has no highlightKeys. An array ["a","b"] yields a two-element array.
            String[] keyWords = new String[0];
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                JSONArray highlightKeys = result.optJSONArray("highlightKeys");
                keyWords = null;
                if (highlightKeys != null) {
                    keyWords = new String[highlightKeys.length()];
                    for (int i = 0; i < highlightKeys.length(); i++) {
                        keyWords[i] = highlightKeys.optString(i);
                    }
                }
            }
            String msg = json.optString("message");
            AppealResultAct.start(context, 2, msg, "", keyWords);
            return true;
        } else if (100031 == code) {//人脸对比失败
            getBuryPoint().trackGuideError(code, json.optString("message"), requestSendTime, responseReceiveTime, AccessSecurityHttpHelper.getRequestPath(getAccessKey()));
            String action = json.optString("desc");
            String message = json.optString("message");
            AppealResultAct.start(context, 4, action, message, null);
            return true;
        }else if (100012 == code){ //降级到 H5 人脸
            JSONObject result = json.optJSONObject("result");
            String url = result.optString("sdkDegradeH5Url");
            Intent intent = new Intent(context, H5FaceContainer.class);
            intent.putExtra("h5face_url",url);
            // context is the application context, and Android needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Builds fresh license managers, caches the expiry in cachedLicenseTime, and returns true only
     * when more than 10800 s remain. Example: now 1000, cached 12000 gives 11000 > 10800, so true;
     * cached 11800 gives exactly 10800, so false.
     */
    public final boolean hasEnoughLicenseTime(){
        megviiLicenseManager = new Manager(OneSdkManager.getAppContext());
        livenessLicenseManager = new LivenessLicenseManager(OneSdkManager.getAppContext());
        megviiLicenseManager.registerLicenseManager(livenessLicenseManager);
        cachedLicenseTime = livenessLicenseManager.checkCachedLicense();
        long now = System.currentTimeMillis()/1000;
        // 缓存的 license 剩余有效期需超过 3 小时
        if (cachedLicenseTime - now > TimeUnit.HOURS.toSeconds(3)){
            return true;
        }
        return false;
    }

    /**
     * Application context from OneSdkManager, shared by the HTTP models, preferences, toasts and
     * every activity launch in this class.
     */
    public final Context context = OneSdkManager.getAppContext();
    /**
     * 查询用户协议签署状态，查询结束后展示协议或通知已签署。
     */
    public final void requestAgreementStatus(){
        // Start time of the query, used with the callback time for the duration sent to tracking.
        final long start_time = System.currentTimeMillis();
        final AuthModel authModel = new AuthModel(context);
        AuthCheckParam param = new AuthCheckParam();
        param.bizCode = sdkParam.bizCode;
        param.token = sdkParam.token;
        param.buildExtra("language",sdkParam.locale);
        authModel.queryUnsigned(param, new AbsHttpCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult response) {
                // Only a reply with data and result goes to showAgreement. A null or partial reply
                // and a failed request both post AlreadySignedEvent, so the flow continues as if
                // already signed.
                if (response != null && response.data!= null && response.data.result != null){
                    AuthResult.Result result = response.data.result;
                    getBuryPoint().trackAuthSuccess(response.data.code, response.data.message, result.status, result.docId, start_time, System.currentTimeMillis(), AccessSecurityHttpHelper.getRequestPath(authModel.getQueryUrl()));
                    showAgreement(result);
                }else{
                    getBuryPoint().trackAuthFailed(OneSdkError.PARSE_FAILED.code, null, start_time, System.currentTimeMillis(), AccessSecurityHttpHelper.getRequestPath(authModel.getQueryUrl()));
                    BusUtils.post(new AlreadySignedEvent());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                getBuryPoint().trackAuthFailed(code, message, start_time, System.currentTimeMillis(), AccessSecurityHttpHelper.getRequestPath(authModel.getQueryUrl()));
                BusUtils.post(new AlreadySignedEvent());
            }
        });
    }


    @Override
    public boolean shouldSkipLoading() {
        return true;
    }

    /**
     * Config is not requested here directly. A SignAgreementWatcher holding the config requester
     * is registered on the event bus first, so it is listening before requestAgreementStatus can
     * post any event.
     */
    @Override
    public void requestConfig(ConfigRequester configRequester) {
        SignAgreementWatcher watcher = new SignAgreementWatcher(context, this, sdkParam,configRequester );
        BusUtils.register(watcher);
        requestAgreementStatus();
    }

    /**
     * Moves every entry whose key contains none of "Pic", "video" or "dataZip" into one JSON,
     * encrypted with key as enReq, and adds the wrapped key as "key". Binary parts stay in the
     * same, mutated map. Example: {token, mark, bestPic, actionPic1, dataZip} becomes {bestPic,
     * actionPic1, dataZip, enReq, key}. The match is case-sensitive: markPic stays, mark moves.
     */
    public final Map<String, Object> encryptRequestMap(Map<String, Object> map, byte[] key){
        Map<String, Object> tempmap = new HashMap<>();
        List<String> tobedelete = new ArrayList<>();
        String content;
        for(Map.Entry<String, Object> entry : map.entrySet()){
            if(!entry.getKey().contains("Pic") && !entry.getKey().contains("video") && !entry.getKey().contains("dataZip")){
                tobedelete.add(entry.getKey());
                tempmap.put(entry.getKey(),entry.getValue());
            }
        }
        // Removal happens after the loop because removing from the map while iterating its entry
        // set would throw ConcurrentModificationException.
        for(String items:tobedelete){
            map.remove(items);
        }
        content = JsonUtils.toJsonObject(tempmap).toString();
        map.put("enReq",Encrypter.encryptString(content,key));
        map.put("key",Encrypter.encryptAesKey(key));
        return map;
    }


    /**
     * 优先使用服务端下发的颜色，否则按 UI 样式使用默认颜色。
     * @return
     */
    public final GuideResponseResult.ViewColor resolveViewColor() {
        // A server color is also copied into sdkParam.viewColor. In both branches the chosen color
        // is written to the global param at the end.
        GuideResponseResult.ViewColor viewColor = guideResponse.viewColor;
        if(viewColor != null){
            sdkParam.viewColor = viewColor;
        } else {

            viewColor = new GuideResponseResult.ViewColor();
            viewColor.themeColor = "#FF7E33";
            viewColor.gradientStartColor = "#FF5303";
            viewColor.gradientEndColor = "#FF9143";
            // Style 1, 2 and 3 override the orange defaults and any other style keeps them.
            // Example: style 3 gives theme #2D5CB9 with a gradient from #363E53 to #4F5E83.
            int temp = OneSdkManager.getParamOrNull().style;
            if (temp == 1){
                viewColor.themeColor = "#7F00FF";
                viewColor.gradientStartColor = "#7F00FF";
                viewColor.gradientEndColor = "#7F00FF";
            }else if (temp == 2){
                viewColor.themeColor = "#FF009D";
                viewColor.gradientStartColor = "#FF5303";
                viewColor.gradientEndColor = "#FF9143";
            }else if (temp == 3) {
                viewColor.themeColor = "#2D5CB9";
                viewColor.gradientStartColor = "#363E53";
                viewColor.gradientEndColor = "#4F5E83";
            }
        }
        OneSdkManager.getParamOrNull().viewColor = viewColor;
        return viewColor;
    }


    public FaceRecordDetector getRecordDetector() {
        return recordDetector;
    }

    /**
     * AES key created anew for each upload in prepareUploadBody2. It encrypts every picture, extra
     * field and dataZip, and goes wrapped into sc. submitRequestBody and extractResultObject reuse
     * it, so a new upload changes the key used to read the answer.
     */
    public byte[] encryptKey = null;
    /**
     * Filled from detectStrategy3 by runWithSecurityData for event "1"; encrypted into the upload
     * extra only when synchronous reporting is on.
     */
    public String sensorData;
    /**
     * Security info collected for event "1"; sent as wsgenv in the upload extra when synchronous
     * reporting is on.
     */
    public String secondaryData;
    /**
     * Security info collected for event "0"; buildExtraParams sends it as wsgenv in the guide
     * request when synchronous reporting is on.
     */
    public String primaryData;

    @Override
    public GuideResponseResult parseGuideResponse(DiFaceGuideResponseResult result) {

        guideResponse = result;
        captureInfo = guideResponse.captureInfo;

        OneSdkManager.alivePlan = (result.alivePlan);
        GuideResponseResult comResult = new GuideResponseResult();
        comResult.cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.algoModelSwitch = (true);
        card.alivePlan = (result.alivePlan);
        card.featureNumbers = (result.featureNumbers);
        // The card's real-time flag falls back to "0" when the server sent no capture info.
        card.isRealTimeUpload = (captureInfo != null) ? captureInfo.isRealTimeUpload : "0";
        card.oneStopModel = (result.oneStopModel);
        card.confirmUploadPageSwitch = (false);
        card.guidePageSwitch = (result.show_guide_page);
        card.offsetX = 0f;
        card.offsetY = 0f;
        // Vertical offset comes from the steady block when present and stays 0 otherwise; the
        // horizontal offset is always 0.
        if (result.steady != null) {
            card.offsetY = result.steady.offsety;
        }

        card.videoCompressRatio = 1f;

        card.voicebroadcastSwitch = (true);
        // The video length starts at 10 s. The server maxTime replaces it only when 0 < maxTime <
        // 10. Example: maxTime 6 gives 6, while 15 or 0 keeps 10.
        card.videoLength = (10);

        if (captureInfo != null && captureInfo.maxTime > 0) {
            if (captureInfo.maxTime < 10) {//后台下发的时长小于10秒时才使用后台的时长
                card.videoLength = (captureInfo.maxTime);
            }
        }
        // isRealTimeUpload reads captureInfo, which was assigned just above. With real-time upload
        // and the record-first-video switch, the length becomes 1 s regardless of maxTime.
        if (isRealTimeUpload() &&  ApolloHolder.isRecordFirstVideo()){ //实时上传
            card.videoLength = (1);
        }
        card.flashlightSwitch = (false);
        card.typesetting = (2);
        card.detectBadFrameRatio = 1f;
        card.backupCard = new ArrayList<>();

        // resolveViewColor reads guideResponse, so this must stay after the assignment at the top
        // of the method.
        card.viewColor = resolveViewColor();

        comResult.cards.add(card);
        // For video-check plans, step 0 is recorded on the detector while the reply is parsed,
        // before any detection runs.
        if (ConUtil.isVideoCheckPlan(result.alivePlan)){
            getRecordDetector().recordStep(0, null);
        }
        return comResult;
    }

    /**
     * Screen-recording shielding is forced on for the codeFailed and codeTimeout plans; any other
     * plan defers to the base strategy.
     */
    @Override
    public boolean isRecordScreenShielded() {
        if (ConUtil.codeFailed == guideResponse.alivePlan || ConUtil.codeTimeout == guideResponse.alivePlan){
            return true;
        }
        return super.isRecordScreenShielded();
    }

    @Override
    public Map<String, Object> toJsonMap(DiFaceGuideParam param) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            Map<String, Object> map = new HashMap<>();
            JSONObject jsonObject = JsonUtils.toJsonObject(param);
            requestKey = Encrypter.generateAesKey();
            map.put("enReq", Encrypter.encryptString(jsonObject.toString(), requestKey));
            map.put("key", Encrypter.encryptAesKey(requestKey));
            return map;
        }
        return super.toJsonMap(param);
    }


    @Override
    public JSONObject extractResult(JSONObject responseData) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            try {
                JSONObject resultObj = responseData.optJSONObject("result");
                String deresult = resultObj.optString("enRes");
                String text = Decrypter.decryptString(deresult, requestKey);
                return new JSONObject(text);
            } catch (Throwable t) {
                return null;
            }
        }
        return super.extractResult(responseData);
    }

    /**
     * Server error codes that lead to the compare-failed or appeal dialog in handleError. 666666
     * is grouped with them there.
     */
    public static final  int CODE_COMPARE_FAILED = 100001;
    public static final  int CODE_APPEAL_NEEDED = 100002;
    public static final int  CODE_APPEAL_V2 = 100003;
    public static final int  CODE_H5_APPEAL = 100004;
    public static final int CODE_LIVENESS_RETRY = 666666;

    /**
     * Agreement texts are saved to diface_prefs only when link URL, title, content and link text
     * are all non-empty, and docId is saved with them. The sign page opens only for status 0 with
     * a non-empty docId. Example: status 0 with docId "" posts AlreadySignedEvent instead.
     */
    public final void showAgreement(@NonNull AuthResult.Result result){
        SPHelper spHelper = new SPHelper(context, "diface_prefs");
        if (!TextUtils.isEmpty(result.linkUrl) && !TextUtils.isEmpty(result.title) && !TextUtils.isEmpty(result.content) && !TextUtils.isEmpty(result.linkText)){
            spHelper.put("agreement_url",result.linkUrl)
                    .put("agreement_title",result.title)
                    .put("agreement_brief",result.content)
                    .put("agreement_name",result.linkText)
                    .put("agreement_docid",result.docId)
                    .apply();
        }
        if (result.status == 0 && !TextUtils.isEmpty(result.docId)) {
            SignFaceAgreementAct.startSign(context, false, result);
        }else{
            BusUtils.post(new AlreadySignedEvent());
        }
    }

    /**
     * True only when captureInfo exists and its flag is exactly "1"; "0", null or any other value
     * give false.
     */
    public final boolean isRealTimeUpload(){
        boolean isReal = (captureInfo!= null)?(TextUtils.equals("1", captureInfo.isRealTimeUpload)):false;
        return isReal;
    }

    @Override
    public void handleError(int errorCode, String errorMessage,JSONObject jsonObject) {
        if (TextUtils.equals("1",guideResponse.isBarrierFree)){
            getController().showMessage("onesdk_face_meglive_failed.mp3");
        }
        stopRecordingIfNeeded();
        // The video is reported only when both the Camera2 and fingerprint-camera switches are on,
        // and the path is cleared so it is reported once.
        if (ApolloHolder.isApplyCamera2() && ApolloHolder.isFingerprintCameraEnabled() && !TextUtils.isEmpty(videoPath)) {
            RecordHelper recordHelper = new RecordHelper(4, 20);
            recordHelper.reportVideoFailure(videoPath);
            videoPath = "";
        }

        // Undoes the switch-off done in startUpload, so detection runs again after a failed
        // upload.
        detectEnabled = true;
        detectView.resetMaskState();
        String name = "";
        String appealId = "";
        String url = "";
        int appealState = -1;
        int appealPlan = 0;
        JSONObject appealInfo;
        boolean eidAppealV2 = false;
        boolean isAppeal = false;
        // Appeal plans 1 and 3 read faceSessionId and name from appealInfo and count as an appeal
        // even if that object is missing. Plan 2 reads appealId from h5AppealInfo and counts only
        // when that object exists. Other plans leave an empty id.
        if (errorCode == CODE_COMPARE_FAILED || errorCode == CODE_APPEAL_NEEDED || errorCode == CODE_APPEAL_V2 || errorCode == CODE_H5_APPEAL || errorCode == CODE_LIVENESS_RETRY) {
            JSONObject h5officialUrlInfo = null;
            if (null != jsonObject) {
                eidAppealV2 = jsonObject.optBoolean("eid_appeal_v2");
                appealPlan = jsonObject.optInt("appealPlan");
                if (appealPlan == 1 || appealPlan == 3) {
                    appealInfo = jsonObject.optJSONObject("appealInfo");
                    if (appealInfo != null) {
                        appealId = appealInfo.optString("faceSessionId");
                        name =  appealInfo.optString("name");
                    }
                    isAppeal = true;
                } else if (appealPlan == 2) {
                    h5officialUrlInfo = jsonObject.optJSONObject("h5AppealInfo");
                    if (h5officialUrlInfo != null) {
                        appealId = h5officialUrlInfo.optString("appealId");
                        isAppeal = true;
                    }
                }
            }
            AppealParam appealParam = null;
            // h5officialUrlInfo is set only in the plan 2 branch, so only plan 2 builds the
            // four-argument form with URL and state. Example: plan 2 with appealId "x", state 1
            // and url u gives AppealParam("x", 2, u, 1). A null JSON gives AppealParam("", 0).
            if (isAppeal && h5officialUrlInfo != null) {
                appealState = h5officialUrlInfo.optInt("appealState");
                url = h5officialUrlInfo.optString("h5AppealUrl");
                appealParam = new AppealParam(appealId, appealPlan, url,appealState);
            } else {
                appealParam = new AppealParam(appealId, appealPlan);
            }
            appealParam.token = sdkParam.token;
            appealParam.name = name;
            appealParam.bizCode = sdkParam.bizCode;
            appealParam.errCode = errorCode;
            appealParam.errMsg = errorMessage;
            appealParam.eidAppealV2 = eidAppealV2;

            ShowCompareFailedDialog.showCompareFailed(getDetectStrategy().getController(), appealParam);
        } else {
            dispatchError(new OneSdkError(errorCode, errorMessage), null);
        }
    }

    /**
     * Serializes the trace with Gson and encrypts it with key. Null input, or any failure during
     * serialization or encryption, returns null.
     */
    public final String encryptBehaviorData(BehaviorTraceData data, byte[] key) {
        if (data == null) {
            return null;
        }
        try {
            return Encrypter.encryptString(GsonUtils.toJsonOption(data, true), key);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void proceedToNextCard(final JSONObject result) {
        if (TextUtils.equals("1",guideResponse.isBarrierFree)){
            getController().showMessage("onesdk_face_meglive_success.mp3");
        }
        stopRecordingIfNeeded();
        if (ApolloHolder.isApplyCamera2()&&ApolloHolder.isFingerprintCameraEnabled() && !TextUtils.isEmpty(videoPath)) {
            RecordHelper recordHelper = new RecordHelper(4, 20);
            recordHelper.reportVideoFailure(videoPath);
            videoPath = "";
        }
        ToastHelper.showShortInfo(OneSdkManager.getAppContext(), R.string.safety_face_compare_sus);
        DiSafetyThreadManager.getMainHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        detectEnabled = true;
                        if (detectView != null) {
                            detectView.resetMaskState();
                        }
                        dispatchError(OneSdkError.SUCCESS, result);
                    }
                }, 1000);
    }

    /**
     * Acts only without real-time upload, with videoCapture equal to "1" and a non-empty
     * recordPath. In real-time mode, or when capture is off, nothing is flushed.
     */
    public final void stopRecordingIfNeeded() {
        if (!isRealTimeUpload() ) {//实时上传
            if (!TextUtils.equals("1", guideResponse.videoCapture)) {
                return;
            }
            if (!TextUtils.isEmpty(recordPath)) {//非实时上传则在整个视频录制结束之后再上传
                flushRecording();
            }
        }
    }

    /**
     * Assigned in parseGuideResponse and null when the server sent none; every reader in this
     * class checks it for null first.
     */
    public DiFaceGuideResponseResult.CaptureInfo captureInfo;
    /**
     * Builds the upload body and hands it to callback, or reports an error. Non-FPP plans rotate
     * and watermark the best picture, then add bestPic, envPic or smartActionPic, actionPicN
     * parts, scores and extra, and pack the video before submitting. FPP plans watermark the raw
     * bytes and submit unrotated pictures and the capture video path without packing.
     */
    public final void prepareUploadBody2(final int type, @NonNull final BusinessStrategy.IUploadRequestBodyCallback callback) {
        final DiFaceDetectStrategy.DiFaceCaptureData captureData = detectStrategy3.getCaptureData();
        reportCaptureCounts(captureData.pictures.size(), captureData.bestPictures.size());
        // An empty list yields a blank PicWithScore so later field reads do not fail on an index.
        // imageRotation changes only when the picture carries extra; otherwise it keeps its
        // earlier value, -1 at first.
        final PicWithScore picWithScore = captureData.pictures.isEmpty() ? new PicWithScore() : captureData.pictures.get(0);
        if (picWithScore != null && picWithScore.extra != null) {
            imageRotation = picWithScore.extra.degree;
        }

        // First full-frame picture, or a blank one; only the FPP branch uploads it as envPic.
        final PicWithScore envPicWithScore = captureData.framePictures.isEmpty() ? new PicWithScore() : captureData.framePictures.get(0);


        final Map<String, Object> multiSerializerParams = new HashMap<>();
        multiSerializerParams.put("sessionId", sdkParam.oneId);
        multiSerializerParams.put("bizCode", sdkParam.bizCode);
        multiSerializerParams.put("token", sdkParam.token);
        // An empty oneStopModel is sent as "0".
        multiSerializerParams.put("oneStopModel", TextUtils.isEmpty(guideResponse.oneStopModel) ? "0" : guideResponse.oneStopModel);
        multiSerializerParams.put("modelVersion", "1.0.0");

        final Map<String, Object> extraMap = new HashMap<>();

        // One key for the whole upload. Everything encrypted below, the sc field,
        // submitRequestBody and extractResultObject all use it.
        encryptKey = Encrypter.generateAesKey();

        // With offset correction, the frame offset goes in as offsety and the four margins, as
        // strings, go into extra as imageEdgeOffset. A JSON error is logged and that entry
        // skipped.
        if (detectStrategy3!= null && detectStrategy3.needsOffsetCorrection()){
            if(getController()!=null){
                PhotoFrameConfig config = getController().getPhotoFrameConfig();
                if(config != null){
                    multiSerializerParams.put("offsety",config.offset);
                    try {
                        JSONObject offsetJson = new JSONObject();
                        offsetJson.put("top",String.valueOf(config.marginTop));
                        offsetJson.put("left",String.valueOf(config.marginLeft));
                        offsetJson.put("bottom",String.valueOf(config.marginBottom));
                        offsetJson.put("right",String.valueOf(config.marginRight));
                        extraMap.put("imageEdgeOffset",offsetJson);
                    }catch (Throwable t){
                        LogUtils.printException(t);
                    }
                }
            }
        }

        // sc carries the upload key wrapped by encryptAesKey, the same form the encrypted request
        // uses for "key".
        extraMap.put("sc",Encrypter.encryptAesKey(encryptKey));
        extraMap.put("omega_oid", Omega.getOmegaId());
        extraMap.put("eidV2", NfcUtil.isNfcAvailable(context) ? 1 : 2); //1:nfc可用 2:nfc不可用
        extraMap.put("sdkVersion", OneSdkManager.getSdkVersion());
        extraMap.put("clientOS", "Android" + WsgSecInfo.getSystemVersion());
        extraMap.put("channel", "1");
        // Falls back to the cached app version when no context is available.
        extraMap.put("appVersion", context != null ? WsgSecInfo.getAppVersion(context) : WsgSecInfo.getCachedAppVersion());
        extraMap.put("q", OneSdkManager.getEncodedWsgToken());

        // data1 is the detector's JSON encrypted with the upload key, and only video-check plans
        // add it.
        if (ConUtil.isVideoCheckPlan(guideResponse.alivePlan)) {
            extraMap.put("data1", Encrypter.encryptString(recordDetector.toJson4(), encryptKey));
        }

        if(!ConUtil.isFppPlan(guideResponse.alivePlan)){
            try {
                // The rotation defaults to 270 and takes the picture's own degree only when the
                // auto-rotate switch matches and extra is present.
                int rotation = 270;

                if (ApolloHolder.isAutoRotateMatched() && picWithScore != null && picWithScore.extra != null) {
                    rotation = picWithScore.extra.degree;
                }
                // These rotated JPEG bytes are both what gets watermarked and what becomes bestPic
                // below.
                final byte[] bytes = DFileUtils.toRotatedJpeg(picWithScore.imageBytes, picWithScore.width, picWithScore.height, rotation);
                // Everything after this point runs in the watermark callback; a watermark error is
                // passed straight to the upload callback.
                OneSdkManager.submitDarkMarkFrame(bytes, getGuideResult().waterMarking, null, new DarkMarkCallback() {
                    @Override
                    public void onError(OneSdkError error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onWaterMarkReady(DarkMarkCallback.WaterMarkResult result) {
                        getBuryPoint().trackWaterMarkReady(sdkParam.oneId, System.currentTimeMillis());

                        // Each uploaded picture gets si (session id) and ts metadata written in
                        // before it is encrypted.
                        byte[] resData = embedPicMetadata(context, result.data, sdkParam.oneId);
                        MultiSerializerForAccessSecurity.MemJpg memJpg = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(resData, encryptKey), "markPic");
                        multiSerializerParams.put("markPic", memJpg);
                        multiSerializerParams.put("mark", result.status);

                        final byte[] bestData = embedPicMetadata(context, bytes, sdkParam.oneId);
                        MultiSerializerForAccessSecurity.MemJpg bestPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(bestData, encryptKey), "bestPic");
                        multiSerializerParams.put("bestPic", bestPic);

                        // Plan 4 adds neither envPic nor smartActionPic. Plan 10 adds
                        // smartActionPic when a best picture with bytes exists. Any other plan
                        // adds envPic built from the same bytes as bestPic.
                        if (4 != guideResponse.alivePlan) {
                            if (10 == guideResponse.alivePlan) {
                                PicWithScore smartActionPicture = captureData.bestPicture;
                                if (smartActionPicture != null && smartActionPicture.imageBytes != null) {
                                    int degree;
                                    // The smart-action rotation uses the picture's degree (or 270)
                                    // under auto-rotate, otherwise 90 for the back camera and 270
                                    // for the front.
                                    if (ApolloHolder.isAutoRotateMatched()) {
                                        degree = smartActionPicture.extra != null ? smartActionPicture.extra.degree : 270;
                                    } else if (OneSdkManager.getDetectProcess().isUsingBackCamera()) {
                                        degree = 90;
                                    } else {
                                        degree = 270;
                                    }
                                    byte[] rotated = DFileUtils.toRotatedJpeg(smartActionPicture.imageBytes, smartActionPicture.width, smartActionPicture.height, degree);
                                    byte[] smartData = embedPicMetadata(context, rotated, sdkParam.oneId);
                                    MultiSerializerForAccessSecurity.MemJpg smartActionPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(smartData, encryptKey), "smartActionPic");
                                    multiSerializerParams.put("smartActionPic", smartActionPic);
                                }
                            } else {
                                MultiSerializerForAccessSecurity.MemJpg envPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(bestData, encryptKey), "envPic");
                                multiSerializerParams.put("envPic", envPic);
                            }
                        }

                        JSONArray qualityScores = new JSONArray();
                        JSONArray attackScores = new JSONArray();
                        try {
                            // The list exists only with the light sensor enabled; when it is null,
                            // no colorLight entries are built and the key is left out of extra.
                            JSONArray colorLights = detectStrategy3.isLightSensorEnabled() ? new JSONArray() : null;
                            if (!captureData.bestPictures.isEmpty()) {
                                for (int i = 0; i < captureData.bestPictures.size(); i++) {
                                    PicWithScore actionPicture = captureData.bestPictures.get(i);
                                    int degree = 270;
                                    if (ApolloHolder.isAutoRotateMatched() && actionPicture.extra != null) {
                                        degree = actionPicture.extra.degree;
                                    }
                                    byte[] rotated = DFileUtils.toRotatedJpeg(actionPicture.imageBytes, actionPicture.width, actionPicture.height, degree);
                                    byte[] actionData = embedPicMetadata(context, rotated, sdkParam.oneId);
                                    // Parts are named by position, actionPic1 upward, and both
                                    // score arrays are filled in the same order. Example: three
                                    // pictures give actionPic1 to actionPic3, and index 0 of each
                                    // array belongs to actionPic1.
                                    String basePicIndex = "actionPic" + (i + 1);
                                    MultiSerializerForAccessSecurity.MemJpg actionPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(actionData, encryptKey), basePicIndex);
                                    multiSerializerParams.put(basePicIndex, actionPic);
                                    qualityScores.put(actionPicture.qualityScore);
                                    attackScores.put(actionPicture.attackScore);
                                    if (colorLights != null) {
                                        JSONObject colorLight = new JSONObject();
                                        colorLight.put("color", actionPicture.color);
                                        // lightLevel is stored as a string, while color keeps the
                                        // picture's own type.
                                        colorLight.put("lightLevel", "" + actionPicture.lightLevel);
                                        JSONObject colorLightItem = new JSONObject();
                                        colorLightItem.put(basePicIndex, colorLight);
                                        colorLights.put(colorLightItem);
                                    }
                                }
                            }
                            if (colorLights != null) {
                                extraMap.put("colorLight", colorLights.toString());
                            }
                            extraMap.put("suspectImageQualityScore", qualityScores);
                            extraMap.put("suspectImageAttackScore", attackScores);

                            JSONObject extra = new JSONObject();
                            // extra is copied from extraMap only after every entry has been added;
                            // keys put into extraMap later would not reach the upload.
                            for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                                extra.put(entry.getKey(), entry.getValue());
                            }
                            // wsgenv and sensorData come from runWithSecurityData, which
                            // prepareUploadBody runs before this method, and they are added only
                            // when synchronous reporting is on.
                            if (ApolloHolder.isWsgEnvSynchronousReport()) {
                                extra.put("wsgenv", secondaryData);
                                extra.put("sensorData", Encrypter.encryptString(sensorData, encryptKey));
                            }
                            multiSerializerParams.put("extra", extra.toString());

                            // Every packing outcome still submits the body: failure (after
                            // tracking it), empty path, missing file, or success. Only success
                            // adds dataZip. Submission happens on the work handler thread that
                            // packVideo uses.
                            packVideo(picWithScore, new PackVideoCallback() {
                                @Override
                                public void onFailed(String msg) {
                                    getBuryPoint().trackErrorWithMessage(OneSdkError.REALTIME_COMPRESS_FAILED.code, msg);
                                    submitRequestBody(callback, multiSerializerParams);
                                }

                                @Override
                                public void onPacked(String path) {
                                    if (TextUtils.isEmpty(path)) {
                                        submitRequestBody(callback, multiSerializerParams);
                                        return;
                                    }
                                    File file = new File(path);
                                    if (!file.exists()) {
                                        submitRequestBody(callback, multiSerializerParams);
                                        return;
                                    }
                                    // The key contains "dataZip", so encryptRequestMap keeps this
                                    // encrypted file as its own part instead of folding it into
                                    // enReq.
                                    multiSerializerParams.put("dataZip", Encrypter.encryptFile(file, encryptKey));
                                    submitRequestBody(callback, multiSerializerParams);
                                }
                            });
                        } catch (Throwable throwable) {
                            LogUtils.printException(throwable);
                            callback.onError(OneSdkError.PARSE_FAILED);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                callback.onError(OneSdkError.PARSE_FAILED);
            }
        }else{
            try {
                // The FPP branch watermarks the unrotated bytes. Only markPic gets metadata, and
                // bestPic, envPic and actionPicN carry the raw capture bytes. No scores,
                // colorLight or packed video are added.
                OneSdkManager.submitDarkMarkFrame(picWithScore.imageBytes, getGuideResult().waterMarking, null, new DarkMarkCallback() {
                    @Override
                    public void onError(OneSdkError error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onWaterMarkReady(DarkMarkCallback.WaterMarkResult result) {
                        try {
                            getBuryPoint().trackWaterMarkReady(sdkParam.oneId, System.currentTimeMillis());
                            byte[] resData;

                            resData = embedPicMetadata(context, result.data, sdkParam.oneId);
                            MultiSerializerForAccessSecurity.MemJpg memJpg = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(resData, encryptKey), "markPic");
                            multiSerializerParams.put("markPic", memJpg);
                            multiSerializerParams.put("mark", result.status);
                            // delta is the capture video file path as a plain string; being a
                            // non-binary key, it goes into enReq when encryption is on.
                            multiSerializerParams.put("delta", captureData.videoFilePath);

                            MultiSerializerForAccessSecurity.MemJpg bestPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(picWithScore.imageBytes, encryptKey), "bestPic");
                            multiSerializerParams.put("bestPic", bestPic);

                            MultiSerializerForAccessSecurity.MemJpg envPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(envPicWithScore.imageBytes, encryptKey), "envPic");
                            multiSerializerParams.put("envPic", envPic);

                            if (!captureData.bestPictures.isEmpty()) {
                                for (int i = 0; i < captureData.bestPictures.size(); i++) {
                                    PicWithScore picWithScore = captureData.bestPictures.get(i);
                                    String basePicIndex = "actionPic" + (i + 1);
                                    MultiSerializerForAccessSecurity.MemJpg actionPic = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(picWithScore.imageBytes, encryptKey), basePicIndex);
                                    multiSerializerParams.put(basePicIndex, actionPic);
                                }
                            }

                            JSONObject extra = new JSONObject();
                            for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                                extra.put(entry.getKey(), entry.getValue());
                            }
                            if (ApolloHolder.isWsgEnvSynchronousReport()) {
                                extra.put("wsgenv", secondaryData);
                                extra.put("sensorData", Encrypter.encryptString(sensorData, encryptKey));
                            }
                            multiSerializerParams.put("extra", extra.toString());

                            submitRequestBody(callback, multiSerializerParams);
                        } catch (Throwable e) {
                            LogUtils.printException(e);
                            callback.onError(OneSdkError.PARSE_FAILED);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes {si, ts} as JSON into the JPEG bytes. Null data is returned as null, and any failure
     * returns the input unchanged so the upload goes on without metadata.
     */
    private byte[] embedPicMetadata(Context context, byte[] data, String oneId) {
        if (data != null) {
            try {
                JSONObject metadata = new JSONObject();
                metadata.put("si", oneId);
                metadata.put("ts", System.currentTimeMillis());
                return BitmapUtils.writeInfoToJpgBytes(context, data, metadata.toString());
            } catch (Throwable ignored) {
                return data;
            }
        }
        return data;
    }

    /**
     * Uses the same encrypt-list switch as the endpoints. In encrypted mode the plain fields are
     * folded into enReq with encryptKey, so this must run after prepareUploadBody2 has set that
     * key.
     */
    public final void submitRequestBody(BusinessStrategy.IUploadRequestBodyCallback callback, Map<String, Object> map) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            callback.onRequestBodyReady(encryptRequestMap(map, encryptKey));
        } else {
            callback.onRequestBodyReady(map);
        }
    }

    /**
     * Runs on the work handler after 500 ms. Real-time upload passes the RTF and RTS parts; a face
     * crop is added only when the real-time original-image switch is on. Any exception is
     * reported through onFailed.
     */
    public final void packVideo(final PicWithScore picWithScore, final PackVideoCallback callback) {
        // Real-time paths and the crop are read when the task runs, 500 ms after the call, not
        // when packVideo is called.
        DiSafetyThreadManager.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] croppedData = null;
                    String rtf;
                    String rts;
                    if (isRealTimeUpload()) {
                        rtf = detectStrategy3.getVideoPaths().get("RTF");
                        rts = detectStrategy3.getVideoPaths().get("RTS");
                        // A missing RTS path is only tracked and packing continues with whatever
                        // paths exist.
                        if (TextUtils.isEmpty(rts)) {
                            getBuryPoint().trackError(OneSdkError.REAL_TIME_DATA_EMPTY.code);
                        }
                    } else {
                        rtf = null;
                        rts = null;
                    }
                    if (ApolloHolder.isRealTimeOriginalImage()) {
                        croppedData = ImageCropUtil.crop(picWithScore.imageBytes,
                                picWithScore.height, picWithScore.width,
                                picWithScore.top, picWithScore.right, picWithScore.bottom, picWithScore.angle, 270, false);
                        // A failed crop is tracked and null is passed on to packing instead.
                        if (croppedData == null) {
                            getBuryPoint().trackError(OneSdkError.REALTIME_COMPRESS_FAILED.code);
                        }
                    }
                    // The packer gets packVideo's callback and reports its result through it, even
                    // when crop, RTF and RTS are all null.
                    DataZipUtil.pack(context, croppedData, rtf, rts, callback);
                } catch (Throwable e) {
                    e.printStackTrace();
                    callback.onFailed(e.getMessage());
                }
            }
        }, 500L);
    }

    /**
     * Reuses one detect view across strategies, so state reset by handleError applies to the
     * view on screen.
     */
    @Override
    public DetectStrategy createDetectStrategy() {
        if (detectView == null){
            detectView = new DiFaceDetectView();
        }
        // A new detect strategy is created on each call and replaces detectStrategy3, while the
        // view stays the same.
        detectStrategy3 = new DiFaceDetectStrategy(this, guideResponse, detectView);
        return detectStrategy3;
    }
    /**
     * Created lazily by createDetectStrategy; createDetectView returns it for any type, so
     * createDetectStrategy has to run first.
     */
    public DiFaceDetectView detectView;
    @Override
    public BaseDetectView createDetectView(int type) {
        return detectView;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * -1 until prepareUploadBody2 reads the first picture's degree; getPicRotation returns this
     * value.
     */
    public int imageRotation = -1;

    /**
     * Lists the .bin files in the private dfalpha_models directory, skipping names that start with
     * a dot, and maps each file name to its MD5 in a JSON string. A null listing returns "" and an
     * empty directory returns "{}". Example: one file a.bin gives {"a.bin": its MD5}.
     */
    public final String getModelVersion() {
        File dir = OneSdkManager.getAppContext().getDir("dfalpha_models", Context.MODE_PRIVATE);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !filename.startsWith(".") && filename.endsWith(".bin");
            }
        });
        if (files == null) {
            return "";
        }
        JSONObject modelVersions = new JSONObject();
        for (File model : files) {
            try {
                String version = FileUtils.fileMd5(model);
                modelVersions.put(model.getName(), version);
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        }
        return modelVersions.toString();
    }


    /**
     * Builds app and device info, including the value from SystemUtil.getIMEI and the caller's
     * lat/lng, and returns it encrypted with aeskey. The user agent reads "Android/<os version>
     * <package>/<app version>". A JSON error only prints, so the partly filled object is still
     * encrypted.
     */
    public final String buildEncryptedAppInfo(byte[] aeskey) {
        JSONObject appInfo = new JSONObject();
        String appversion = WsgSecInfo.getAppVersion(context);
        String ua = String.format("Android/%s %s/%s",
                WsgSecInfo.getOsVersion(context),
                WsgSecInfo.getPackageName(context),
                appversion);
        try {
            appInfo.put("appVersion", appversion);
            appInfo.put("userAgent", ua);
            appInfo.put("model", WsgSecInfo.getModel());
            appInfo.put("recordTime", System.currentTimeMillis());
            appInfo.put("ddfp", SystemUtil.getIMEI(context));
            appInfo.put("lat",sdkParam.lat);
            appInfo.put("lng",sdkParam.lng);
            appInfo.put("packageName", WsgSecInfo.getPackageName(context));
            appInfo.put("channel", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Encrypter.encryptString(appInfo.toString(), aeskey);
    }

    @Override
    public String getDetectTitle() {
        // Returns a full custom URL built from a tracking path rather than display text.
        return OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_face_burypoint_digital_oneid?postKey=data");
    }


    /**
     * Set when the presenter's stopAudio runs; the exit dialog reports the seconds since then as
     * take_time.
     */
    public long startTime;
    @Override
    public BaseDetectPresenter createDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy strategy) {
        recordDetector.attachActivity(activity);
        return new DetectPresenterImpl(activity, pageParams, strategy,this) {

            @Override
            public void resetState() {
                super.resetState();
            }

            @Override
            public long getFocusDelay() {
                // The focus delay is 800 ms only for the codeFailed plan; other plans use the base
                // delay.
                if (ConUtil.codeFailed  == guideResponse.alivePlan){
                    return 800L;
                }
                return super.getFocusDelay();
            }

            @Override
            public int getDefaultRotation() {
                return super.getDefaultRotation();
            }

            @Override
            public VideoConfig[] createVideoConfigs() {
                return super.createVideoConfigs();
            }

            @Override
            public void showFaceNotifyDialog(OneSdkFaceNotifyDialog.CustomClickListener leftListener, OneSdkFaceNotifyDialog.CustomClickListener rightListener) {
                getDialog().showFaceExitDialog(leftListener, rightListener);
            }

            // Record errors open no dialog from this presenter.
            @Override
            public void showRecordErrorDialog() {
            }

            // The stored agreement URL is read only for tracking, with a default when none was
            // saved; the page itself is opened by SignAgreementWatcher.
            public void openAgreement() {
                SPHelper spHelper = new SPHelper(DiFaceBusinessStrategy.this.context, "diface_prefs");
                String url = (String) spHelper.getValue("agreement_url", "https://agreement.example/face");
                getBuryPoint().trackOpenAgreement(url);
                SignAgreementWatcher.openAgreement(DiFaceBusinessStrategy.this.context);
            }

            @Override
            public void stopAudio() {
                super.stopAudio();

                if (TextUtils.equals("1",guideResponse.isBarrierFree)){
                    DiFaceBusinessStrategy.this.getController().showMessage("oneFace_orthofacial.mp3");
                }
                // The detection timer starts once the intro audio stops.
                startTime = System.currentTimeMillis();

            }

            @Override
            public void showExitDialog() {
                getBuryPoint().trackExitDialog(guideResponse.alivePlan, "fail");
                // Cancel only tracks. Confirm sets the frame status to CALLBACK_LAST, tracks and
                // sends the quit event, then exits. Plans other than codeStart exit through the
                // detect strategy's error upload, and codeStart or a missing strategy uses
                // showError.
                getDialog().showFaceExitDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        getBuryPoint().trackExitDialogCancel();
                    }
                }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        FrameCallbackHelper.getInstance().setStatus(PreviewCallbackStatus.CALLBACK_LAST);
                        getBuryPoint().trackExitDialogConfirm();
                        Map<String, Object> params = new HashMap<>();
                        // Integer division truncates. Example: 45300 ms gives take_time 45.
                        params.put("take_time", (System.currentTimeMillis() - startTime)/1000);
                        Omega.trackEvent("pub_sstg_onesdk_detect_quit_ck", OneSdkManager.buildCommonParams(params));

                        if (detectStrategy3 != null) {
                            detectStrategy3.reportFaceEvent("face_end");
                            if (guideResponse.alivePlan != ConUtil.codeStart){
                                detectStrategy3.uploadErrorAndExit(OneSdkError.USER_EXIT);
                            }else{
                                showError(OneSdkError.USER_EXIT, null);
                            }
                        }else{
                            showError(OneSdkError.USER_EXIT, null);
                        }
                    }
                });
            }

            @Override
            public boolean isEnabled() {
                // Reads the flag that startUpload clears and that handleError and
                // proceedToNextCard set again.
                return detectEnabled;
            }
        };
    }


    @Override
    public Class<DiFaceGuideResponseResult> getResultClass() {
        return DiFaceGuideResponseResult.class;
    }


    @Override
    public BaseGuidePresenter createGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        // attachView casts to DiFaceGuideView, so it only works with views from createGuideView.
        // It passes the user name and the guide page text, which needs getGuidePageInfo to be
        // non-null.
        return new GuidePresenterImpl(activity, pageParams) {
            @Override
            public void attachView(IGuideView iGuideView) {
                super.attachView(iGuideView);
                final DiFaceGuideView faceGuideView = (DiFaceGuideView) iGuideView;
                HashMap<String, String> dataSource = new HashMap<>();
                dataSource.put("userName", guideResponse.user_name);
                dataSource.put("warn", guideResponse.getGuidePageInfo().guidePageTxt);
                faceGuideView.setGuideData(dataSource);
            }

            @Override
            public void showDialog(OneSdkFaceNotifyDialog.CustomClickListener leftListener, OneSdkFaceNotifyDialog.CustomClickListener rightListener) {
                getDialog().showFaceExitDialog(leftListener, rightListener);
            }
        };
    }


    @Override
    public BaseGuideView createGuideView(int index) {
        // A new guide view is built for each index.
        return new DiFaceGuideView();
    }



    public void setRecordPath(String path) {
        recordPath = path;
    }

    /**
     * Tracks the error and the exit with the same code, then leaves the SDK with that error and no
     * result data.
     */
    public final void reportError(OneSdkError errCode) {
        getBuryPoint().trackError(errCode.code);
        getBuryPoint().trackExit(errCode.code);
        OneSdkManager.exitAndCallbackBiz(errCode, null);
    }
    /**
     * 请求 FPP license，成功后继续检测，失败则退出。
     */
    public final void checkFppLicense(){

        // The loading indicator is dismissed on both success and failure of the license request.
        final DiSafetyLoading loading = new DiSafetyLoading(context);
        loading.setText(OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_toast_in_loading));
        loading.setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
        loading.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId",getSdkParam().oneId);
        // megviiLicenseManager must exist here; interceptResponse guarantees that by calling
        // hasEnoughLicenseTime before this method.
        params.put("data",megviiLicenseManager.getContext(getSdkParam().oneId));
        params.put("checkCachedLicense",cachedLicenseTime);
        FppAuthModel model = new FppAuthModel(context);
        model.requestAuth(params, new AbsHttpCallback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult response) {
                loading.dismiss();
                int code = response.data.code;
                int subCode = response.data.subCode;
                String msg = response.data.message;
                new StringBuilder().append("request license code=").append(code).append(", subCode=").append(subCode).append(", msg=").append(msg);

                Map<String,Object> map = new HashMap<>();
                map.put("code", code);
                map.put("subCode", subCode);

                // Detection starts only when the server code is 100000 and the applied license
                // returns an expiry greater than 0. Every other case exits with THIRD_PARTY_AUTH_FAILED.
                if (code == 100000) {
                    // setLicense stores the server license and returns its expiry in seconds; the
                    // cache is read again right after.
                    long expiredTimeInSecond = livenessLicenseManager.setLicense(response.data.result.license);
                    long cachedLicense = livenessLicenseManager.checkCachedLicense();

                    map.put("expiredTimeInSecond", expiredTimeInSecond);
                    map.put("cachedLicense", cachedLicense);
                    new StringBuilder().append("fpp license expired time in second=").append(expiredTimeInSecond).append(" , cachedLicense : ").append(cachedLicense);
                    if (expiredTimeInSecond > 0) {
                        // Detection starts here, not through the guide flow, because
                        // interceptResponse consumed the guide reply.
                        OneSdkManager.getDetectProcess().startWithPermission(0);
                    } else {
                        reportError(OneSdkError.THIRD_PARTY_AUTH_FAILED);
                    }
                } else {
                    reportError(OneSdkError.THIRD_PARTY_AUTH_FAILED);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                loading.dismiss();
                reportError(OneSdkError.THIRD_PARTY_AUTH_FAILED);
            }
        });
    }

    /**
     * When synchronous reporting is on, security info is collected on the executor with the
     * configured timeout, stored by event, and runnable then runs on the main thread. Event "0"
     * fills primaryData; event "1" fills secondaryData and sensorData. A failed collection stores
     * null and still proceeds. When the switch is off, runnable runs at once on the calling thread
     * and no field changes.
     */
    public void runWithSecurityData(final String event, final Runnable runnable) {
        final boolean sync = ApolloHolder.isWsgEnvSynchronousReport();
        final int timeout = ApolloHolder.getSynchTime();
        if (sync) {
            DiSafetyThreadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String securityInfo = null;
                    try {
                        long startTime = System.currentTimeMillis();
                        getBuryPoint().trackSecurityCollectStart(event,startTime);
                        securityInfo = com.didi.security.wireless.SecurityManager.syncCollect(event, timeout);
                        long endTime = System.currentTimeMillis();
                        // The collect-end event carries "1" for non-empty info or "0" otherwise,
                        // plus its length (0 for null) and the timeout.
                        getBuryPoint().trackSecurityCollectEnd(event,   (TextUtils.isEmpty(securityInfo)?"0":"1"), ((securityInfo != null ? securityInfo.length() : 0)),timeout, startTime,endTime );
                    } catch (Throwable ignored) {

                    }
                    if ("0".equals(event)) {
                        primaryData = securityInfo;
                    } else if ("1".equals(event)) {
                        secondaryData = securityInfo;
                        // sensorData comes from the current detect strategy, so
                        // createDetectStrategy must have run.
                        sensorData = detectStrategy3.collectSensorData();
                    }
                    DiSafetyThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            runnable.run();
                        }
                    });
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public boolean supportsReupload() {
        return true;
    }

    @Override
    public void prepareUploadBody(final int type, @NonNull final BusinessStrategy.IUploadRequestBodyCallback callback) {
        // Event "1" is collected before the body is built, so secondaryData and sensorData are
        // current when prepareUploadBody2 reads them.
        runWithSecurityData("1", new Runnable() {
            @Override
            public void run() {
                prepareUploadBody2(type, callback);
            }
        });
    }

    /**
     * Returns a new tracker on each call with the current session fields. Before a guide reply,
     * alivePlan is -1, oneStopModel "0" and featureNumbers 0, and without sdkParam the business
     * fields stay unset.
     */
    public BuryPoint getBuryPoint(){

        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (sdkParam != null) {
            businessParam.oneId = sdkParam.oneId;
            businessParam.token = sdkParam.token;
            businessParam.bizCode = sdkParam.bizCode;
            businessParam.cardArray = sdkParam.cardArray;
            businessParam.alivePlan = guideResponse != null ? guideResponse.alivePlan : -1;
            businessParam.oneStopModel = guideResponse != null ? guideResponse.oneStopModel : "0";
            businessParam.featureNumbers = guideResponse != null ? guideResponse.featureNumbers : 0;
            businessParam.isRealTimeUpload = captureInfo!=null?captureInfo.isRealTimeUpload:"0";
        }

        return new BuryPoint(businessParam);
    }

    @Override
    public void trackRequestSent(BuryPoint buryPoint, BuryPointMethodParams buryPointMethodParams) {
        // Positioning values from the steady block are copied only when the reply has one;
        // otherwise the default param is sent.
        RandomPositionParam rpp = new RandomPositionParam();
        if (guideResponse != null && guideResponse.steady != null) {
            rpp.setNeedOffset(guideResponse.steady.isNeedOffset);
            rpp.setMaxRatios(guideResponse.steady.maxRatios);
            rpp.setMinRatios(guideResponse.steady.minRatios);
            rpp.setOffsetY(guideResponse.steady.offsety);
            rpp.setSatisfyRatios(guideResponse.steady.satisfyRatios);
        }

       getBuryPoint().trackUploadRequest(
                buryPointMethodParams.eventType,
                buryPointMethodParams.pageName,
                buryPointMethodParams.stepIndex,
                buryPointMethodParams.startTime,
                buryPointMethodParams.endTime,
                TextUtils.isEmpty(guideResponse.oneStopModel) ? "0" : guideResponse.oneStopModel,
                guideResponse.featureNumbers,
                rpp,
                AccessSecurityHttpHelper.getRequestPath(getServiceUrl())
        );
        // The codeFailed and codeTimeout plans also log the detect strategy's callback JSON, which
        // needs detectStrategy3 set.
        if (ConUtil.codeFailed  == guideResponse.alivePlan || ConUtil.codeTimeout  == guideResponse.alivePlan){
            getBuryPoint().trackDetectCallback(detectStrategy3.buildCallbackJson());
        }
    }


    /**
     * Uploads the recording through RecordHelper when allowed and clears recordPath, so a later
     * stop does not upload it again.
     */
    public final void flushRecording() {
        RecordHelper recordHelper = new RecordHelper(4,20, getBuryPoint());
        recordHelper.uploadFileIfAllowed(recordPath);
        recordPath = "";
    }

    @Override
    public DiFaceGuideParam buildRequestParams() {

        // One AES key serves both the encrypted app info and the extra, which carries it wrapped
        // as sc. getModelVersion hashes the model files on every call.
        DiFaceGuideParam params = new DiFaceGuideParam();
        params.bizCode = sdkParam.bizCode;
        params.sessionId = sdkParam.oneId;
        params.token = sdkParam.token;
        params.sdkVersion = OneSdkManager.getSdkVersion();
        params.modelVersion = getModelVersion();
        byte[] aesKey = Encrypter.generateAesKey();
        params.data = buildEncryptedAppInfo(aesKey);
        params.extra = buildExtraParams(aesKey);
        return params;
    }

    @Override
    public int getPicRotation() {
        // -1 until an upload has read a picture's degree.
        return imageRotation;
    }


    /**
     * wsgenv is added only with synchronous reporting on and takes primaryData, which
     * runWithSecurityData fills for event "0". A JSON error only prints and returns the fields
     * added so far.
     */
    public final String buildExtraParams(byte[] aesKey) {
        JSONObject extraParams = new JSONObject();
        try {
            extraParams.put("sdkVersion", OneSdkManager.getSdkVersion());
            extraParams.put("clientOS", "Android" + WsgSecInfo.getSystemVersion());
            extraParams.put("sc", Encrypter.encryptAesKey(aesKey));
            extraParams.put("q", OneSdkManager.getEncodedWsgToken());
            extraParams.put("channel", "1");
            extraParams.put("language",sdkParam.locale);
            extraParams.put("supportQualityGuide", "1");
            if (ApolloHolder.isWsgEnvSynchronousReport()) {
                extraParams.put("wsgenv", primaryData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraParams.toString();
    }


    @Override
    public String getAccessKey() {
        // Guide endpoint, using the encrypted variant under the same switch that toJsonMap and
        // extractResult check.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/dd_face_guide2_encrypt");
        } else {
            return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/dd_face_guide2");
        }
    }

    @Override
    public String getServiceUrl() {
        // Compare (upload) endpoint, using the encrypted variant under the same switch as
        // submitRequestBody.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/dd_face_compare5_encrypt");
        } else {
            return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/dd_face_compare5");
        }
    }
    @Override
    public JSONObject extractResultObject(JSONObject responseData) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {

            try {
                JSONObject resultObj = responseData.optJSONObject("result");
                String deresult = resultObj.optString("enRes");
                String text = Decrypter.decryptString(deresult, encryptKey);
                return new JSONObject(text);
            } catch (Throwable t) {
                return null;
            }
        }
        return super.extractResultObject(responseData);
    }

    @Override
    public String getCardTitle(int index) {
        // The same localized camera-permission text is returned for every index.
        return OneSdkManager.getLocalizedString(R.string.onesdk_df_camera_permission_instruction);
    }

    @Override
    public void trackRequestResult(BuryPoint buryPoint, BuryPointMethodParams buryPointMethodParams) {
        // A success carrying extraJson is tracked as finish-success against the guide path, and
        // nothing is tracked when there is no guide reply. Any other result goes to the base
        // tracker.
        if (OneSdkError.SUCCESS.code == buryPointMethodParams.eventType && buryPointMethodParams.extraJson != null ){
            if (guideResponse != null) {
                getBuryPoint().trackFinishSuccess(buryPointMethodParams.startTime,
                        buryPointMethodParams.endTime, buryPointMethodParams.extraJson,
                        AccessSecurityHttpHelper.getRequestPath(getAccessKey())
                );
            }
        }else{
            super.trackRequestResult(buryPoint,buryPointMethodParams);
        }
    }

    @Override
    public void startUpload(int pageType) {
        // Plays the alignment audio in barrier-free mode, notifies the detect process and turns
        // detection off. It updates the view for the plan before the base upload begins, so
        // isEnabled already returns false when the upload starts.
        if (TextUtils.equals("1",guideResponse.isBarrierFree)){
            getController().showMessage("oneFace_inAlignment.mp3");
        }

        OneSdkManager.getDetectProcess().onUploadStart();
        // Turns detection off while uploading. handleError and proceedToNextCard turn it back
        // on.
        detectEnabled = false;
        detectView.onStateChanged(guideResponse.alivePlan);
        super.startUpload(pageType);
    }

    /**
     * 上报采集到的图片数量，数量为 0 时上报的数量均置 0。
     */
    public final void reportCaptureCounts(int uploadCount,int bestFrameCount) {

        // Example: (1, 3) gives status 2 with counts [1, 3]; (0, 5) gives status 1 with [0, 0];
        // (2, 3) gives status 1 with [2, 3].
        int status;
        int resultArray[] = {uploadCount,bestFrameCount};
        if (uploadCount == 0 || bestFrameCount == 0){
            resultArray[0] = resultArray[1] = 0;
            status = 1;
        }else if (uploadCount == 1 && bestFrameCount == 3){
            status = 2;
        }else {
            status = 1;
        }

        getBuryPoint().trackCaptureCounts( status,resultArray);
    }


}
