/*
 * Runs a voiceprint verification flow on the shared detect framework. The guide response is parsed
 * into one recording card and kept. Guide and detect views and presenters are built around that
 * result, and the captured audio, video and best frame are encrypted and packaged for upload.
 * guideResult2 must be set by parseGuideResponse before createDetectStrategy or the guide
 * presenter's attachView reads it. allowRecord gates recording: startUpload clears it, and
 * handleError and proceedToNextCard set it back. detectStrategy2 is shared by exit handling, the
 * error dialog and prepareUploadBody, which reads the capture data from it.
 */
package com.didi.security.diaudio;

import android.content.Context;
import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.PreviewCallbackStatus;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diaudio.helper.FaceDetectHelper;
import com.didi.security.diaudio.model.AudioAuthModel;
import com.didi.security.diaudio.model.AudioSynParam;
import com.didi.security.diaudio.model.AudioSynResult;
import com.didi.security.diaudio.model.DiAudioGuideParam;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diaudio.view.DiAudioDetectView;
import com.didi.security.diaudio.view.DiAudioGuideView;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声纹 展示 逻辑
 */
public class DiAudioBusinessStrategy extends BusinessStrategy<DiAudioGuideParam, DiAudioGuideResult> {

    /**
     * Set by createDetectPresenter and kept so that handleError can reach its dialog.
     */
    public DetectPresenterImpl detectPresenter;
    /**
     * Stamped in onRecordStart and used to compute take_time when the user confirms quitting; it
     * stays 0 until recording starts.
     */
    public long startTime;
    /**
     * The most recently created detect strategy, which createDetectStrategy replaces on every
     * call.
     */
    public DiAudioDetectStrategy detectStrategy2;
    /**
     * The guide response saved by parseGuideResponse; it is null until then, and the detect view,
     * guide presenter and agreement link all read it.
     */
    public DiAudioGuideResult guideResult2;

    /**
     * Returned by the detect presenter's isEnabled; false from startUpload until an error or a
     * successful result re-enables it.
     */
    public boolean allowRecord = true;
    public DiAudioDetectView detectView;
    /**
     * Read once, when the instance is constructed.
     */
    public final Context appContext = OneSdkManager.getAppContext();

    public DiAudioBusinessStrategy(OneSdkParam sdkParam) {
        super(sdkParam);

    }

    /**
     * Floor for the card's videoLength, in the same unit as recordingDuration. A server duration
     * only replaces it when larger: 3 leaves 5, and 8 gives 8.
     */
    public static int minVideoLength = 5;

    @Override
    public DetectStrategy createDetectStrategy() {
        // The view is created lazily, once, so later strategies reuse the same view and its
        // listener. This needs guideResult2 and its guideCopyWriting to be non-null.
        if (detectView == null) {
            detectView = new DiAudioDetectView();
            detectView.setImageUrls(guideResult2.guideCopyWriting.image2, guideResult2.guideCopyWriting.image3);
            detectView.setSoundWaveUrl(guideResult2.guideCopyWriting.image4);
            detectView.setBgChangedListener(new DiAudioDetectView.IOnBgChangedListener() {
                @Override
                public void onBgColorChanged(int alpha) {
                    // Forwards the listener's value to the controller's current index, and does
                    // nothing when there is no controller.
                    DetectController controller = getController();
                    if (controller != null) {
                        controller.setCurrentIndex(alpha);
                    }
                }
            });
        }
        // A new strategy is built on every call, bound to this object, the saved guide result and
        // the shared view.
        detectStrategy2 = new DiAudioDetectStrategy(this, guideResult2, detectView);
        return detectStrategy2;
    }

    @Override
    public String getDetectTitle() {
        // Returns a full custom URL rather than display text.
        return OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/verification_voiceprint_burial_point?postKey=data");
    }


    @Override
    public String getCardTitle(int index) {
        return OneSdkManager.getLocalizedString(R.string.onesdk_camera_instruction);
    }

    //视频镜头 布局
    @Override
    public BaseDetectView createDetectView(int cardType) {
        // Ignores cardType and returns the view built in createDetectStrategy, which is null if
        // that has not run yet.
        return detectView;
    }

    @Override
    public BaseDetectPresenter createDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy detectStrategy) {
        // Anonymous presenter subclass. Several of its overrides only delegate to super, while
        // exit, enablement, audio and recording-start behaviour are specific to this flow.
        detectPresenter = new DetectPresenterImpl(activity, pageParams, detectStrategy, this) {
            @Override
            public VideoConfig[] createVideoConfigs() {

                return super.createVideoConfigs();
            }

            @Override
            public int getCameraId() {
                return super.getCameraId();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            @Override
            public void showExitDialog() {
                getDialog().showQuitDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        getBuryPoint().trackQuitCancel();
                    }
                }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        // Confirm path: marks the last frame callback, tracks the quit and reports
                        // elapsed seconds. Integer division truncates, so 10 999 ms gives 10. If
                        // recording never started, startTime is 0 and the value is the epoch
                        // seconds.
                        FrameCallbackHelper.getInstance().setStatus(PreviewCallbackStatus.CALLBACK_LAST);
                        getBuryPoint().trackQuitConfirm();
                        Map<String, Object> map = new HashMap<>();
                        map.put("take_time", (System.currentTimeMillis() - DiAudioBusinessStrategy.this.startTime) / 1000L);
                        Omega.trackEvent("pub_sstg_onesdk_detect_quit_ck", OneSdkManager.buildCommonParams(map));

                        // Both branches dispatch USER_EXIT; the face_end event is reported only
                        // when a strategy exists.
                        if (detectStrategy2 != null) {
                            detectStrategy2.reportEvent("face_end");
                            dispatchError(OneSdkError.USER_EXIT, null);
                        } else {
                            dispatchError(OneSdkError.USER_EXIT, null);
                        }
                    }
                });
            }

            @Override
            public boolean isEnabled() {
                return DiAudioBusinessStrategy.this.allowRecord;
            }

            @Override
            public boolean needRecordAudio() {
                // This presenter always asks for audio recording.
                return true;
            }

            @Override
            public void attachView(IDetectView view) {
                super.attachView(view);
            }

            // Left empty, so nothing runs when the preview is ready, including anything the base
            // implementation would do.
            @Override
            public void onPreviewReady() {

            }

            @Override
            public void onRecordStart() {
                super.onRecordStart();
                // The start time is stamped after the base has begun recording.
                startTime = System.currentTimeMillis();
            }
        };
        return detectPresenter;
    }

    @Override
    public BaseGuideView createGuideView(int cardType) {
        return new DiAudioGuideView();
    }

    @Override
    public BaseGuidePresenter createGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        return new GuidePresenterImpl(activity, pageParams) {
            @Override
            public void attachView(IGuideView v) {
                // Replaces the base attachView: it stores the view, applies the card's colors,
                // shows the guide content and tracks the guide display.
                this.view = v;
                view.applyViewColor(params.card.viewColor);
                ((DiAudioGuideView) v).showGuide(guideResult2);
                DiAudioGuideResult.Agreement agreement = guideResult2.guideAgreement;
                DiAudioGuideResult.Recording recording = guideResult2.guideRecording;
                // The tag is 1 when the agreement is checked by default, 0 when it is unchecked
                // and -1 when there is no agreement block.
                int tag = agreement != null ? (agreement.defaultChecked ? 1 : 0) : -1;
                getBuryPoint().trackGuideShow(recording == null ? "" : recording.recordingGuideType, tag);
            }

            @Override
            public void onStartShoot() {
                super.onStartShoot();
                // The agreement sync request is sent after the base start-shoot handling runs.
                syncAudio();
            }

            @Override
            public void onRetake() {
                // The tag is 1 when the voice hint is not visible and 0 otherwise.
                int tag = !view.isVoiceVisible() ? 1 : 0;
                getBuryPoint().trackGuideExitClick(tag);
                showExitDialog();
            }

            @Override
            public void showDialog(OneSdkFaceNotifyDialog.CustomClickListener posClickListener, OneSdkFaceNotifyDialog.CustomClickListener nativeClickListener) {
                getDialog().showQuitDialog(posClickListener, nativeClickListener);
            }

            @Override
            public void reportVoiceState() {
                int tag = !view.isVoiceVisible() ? 1 : 0;
                getBuryPoint().trackVoiceState(tag);
            }

            @Override
            public void onLinkClick() {
                getBuryPoint().trackAgreementClick();
                // This requires guideAgreement to be non-null.
                WebviewActUtils.startWebView(appContext, guideResult2.guideAgreement.agreementH5);
            }
        };
    }


    /**
     * Embeds a JSON string holding "si" (the given oid) and "ts" (the current millis) into the
     * JPEG bytes. A null input is returned as is, and the unmarked bytes come back if anything
     * throws.
     */
    public final byte[] addWatermark(Context context, byte[] pic, String oid) {
        if (pic == null) {
            return pic;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("si", oid);
            json.put("ts", System.currentTimeMillis());
            return BitmapUtils.writeInfoToJpgBytes(context, pic, json.toString());
        } catch (Throwable thr) {
            // ignore
        }
        return pic;
    }


    @Override
    public boolean shouldSkipLoading() {
        return false;
    }

    @Override
    public GuideResponseResult parseGuideResponse(DiAudioGuideResult response) {
        // Saves the response for the views and strategy, then builds a result that has exactly one
        // card.
        guideResult2 = response;
        GuideResponseResult responseResult = new GuideResponseResult();
        responseResult.cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.algoModelSwitch = true;
        card.videoCompressRatio = 1f;
        card.voicebroadcastSwitch = true;
        card.videoLength = minVideoLength;
        // The server's recordingDuration only lengthens the card beyond minVideoLength and never
        // shortens it.
        if (response.guideRecording != null && response.guideRecording.recordingDuration > card.videoLength) {
            card.videoLength = response.guideRecording.recordingDuration;
        }
        card.flashlightSwitch = false;
        card.typesetting = 2;
        GuideResponseResult.ViewColor viewColor = new GuideResponseResult.ViewColor();
        // This requires guideViewColor to be present in the response.
        viewColor.themeColor = response.guideViewColor.themeColor;
        viewColor.gradientEndColor = response.guideViewColor.gradientEndColor;
        viewColor.gradientStartColor = response.guideViewColor.gradientStartColor;
        card.viewColor = viewColor;
        responseResult.cards.add(card);
        return responseResult;
    }

    @Override
    public Class<DiAudioGuideResult> getResultClass() {
        return DiAudioGuideResult.class;
    }


    /**
     * Collects app, device, token and location values into a JSON string. On a JSONException the
     * stack trace is printed and the fields added so far are returned. userAgent has the form
     * "Android/<android version> <app name>/<app version>".
     */
    public final String buildDataJson() {
        JSONObject json = new JSONObject();
        String appVersion = WsgSecInfo.getAppVersion(appContext);
        String userAgent = String.format("Android/%s %s/%s", WsgSecInfo.getAndroidVersion(appContext),
                WsgSecInfo.getAppName(appContext),
                appVersion);
        try {
            json.put("sdkVersion", OneSdkManager.getSdkVersion());
            json.put("clientOS", "Android" + WsgSecInfo.getOsVersion());
            json.put("q", OneSdkManager.getEncodedWsgToken());
            json.put("channel", "1");
            json.put("appVersion", appVersion);
            json.put("userAgent", userAgent);
            json.put("model", WsgSecInfo.getModel());
            json.put("recordTime", System.currentTimeMillis());

            json.put("ddfp", SystemUtil.getIMEI(appContext));
            json.put("lat",sdkParam.lat);
            json.put("lng",sdkParam.lng);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public DiAudioGuideParam buildRequestParams() {
        DiAudioGuideParam model = new DiAudioGuideParam();
        model.bizCode = sdkParam.bizCode;
        model.oneId = sdkParam.oneId;
        model.token = sdkParam.token;
        model.sdkVersion = OneSdkManager.getSdkVersion();
        model.dataJson = buildDataJson();
        Encrypter.generateKey();
        return model;
    }

    @Override
    public String getServiceUrl() {
        // Upload (compare) endpoint, while getAccessKey returns the guide endpoint URL.
        return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/verification_voiceprint_compare");
    }

    @Override
    public String getAccessKey() {
        // This URL is also the lookup value passed to getAccessSecurityKey in trackRequestResult.
        return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + "/verification_voiceprint_guide");
    }

    /**
     * Builds a new tracker on every call from the SDK parameters; its business params stay unset
     * when sdkParam is null.
     */
    public BuryPoint createBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (sdkParam != null) {
            businessParam.oneId = sdkParam.oneId;
            businessParam.token = sdkParam.token;
            businessParam.bizCode = sdkParam.bizCode;
            businessParam.cardArray = sdkParam.cardArray;
        }
        return new BuryPoint(businessParam);
    }


    /**
     * Sends the sign-agreement sync request. Both outcomes are only tracked, and neither changes
     * the verification flow.
     */
    public final void syncAudio() {
        final AudioSynParam syncParam = new AudioSynParam();
        syncParam.token = sdkParam.token;
        syncParam.bizCode = sdkParam.bizCode;
        syncParam.oneId = sdkParam.oneId;

        final AudioAuthModel authModel = new AudioAuthModel(OneSdkManager.getAppContext());
        authModel.requestSignAgreement(syncParam, new AbsHttpCallback<AudioSynResult>() {
            @Override
            public void onSuccess(AudioSynResult audioSynResult) {
                // This reads audioSynResult.data, so it needs a non-null data object on success.
                createBuryPoint().trackSyncResult(audioSynResult.data.code, audioSynResult.data.message, authModel.getSignAgreementUrl());
            }

            @Override
            public void onFailed(int code, String message) {
                createBuryPoint().trackSyncResult(code, message, authModel.getSignAgreementUrl());
            }
        });
    }

    @Override
    public void handleError(int errCode, String errMsg, JSONObject extraJson) {
        // Re-enables recording before showing the failure dialog, which offers a retry and an
        // exit.
        allowRecord = true;
        createBuryPoint().trackCompareFail(errCode);
        createBuryPoint().trackFailDialogShow(errCode);
        detectPresenter.getDialog().showStyledSpannableDialog(OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_title), new SpannableString(errMsg),
                OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_pos), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        createBuryPoint().trackRetryClick();
                        // Detection resumes first, then the strategy goes back to face detection
                        // for a new attempt.
                        resumeDetect();
                        detectStrategy2.resetToFaceDetect();
                    }
                }, OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_neg), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        createBuryPoint().trackExitClick();
                        // Exit passes the original code and message to the strategy's error
                        // handling.
                        detectStrategy2.handleError(new OneSdkError(errCode, errMsg));
                    }
                });

    }

    @Override
    public void trackRequestResult(BuryPoint eventTracker, BuryPointMethodParams event) {
        // A success with extraJson is tracked as finish-success only when a guide result exists,
        // and it is otherwise not tracked at all. All other events go to the base tracking.
        if (OneSdkError.SUCCESS.code == event.eventType && event.extraJson != null) {
            if (guideResult2 != null) {
                createBuryPoint().trackFinishSuccess(event.startTime, event.endTime, event.extraJson, AccessSecurityHttpHelper.getAccessSecurityKey(getAccessKey()));
            }
        } else {
            super.trackRequestResult(eventTracker, event);
        }
    }

    @Override
    public boolean supportsReupload() {
        return true;
    }

    @Override
    public void prepareUploadBody(final int type, final IUploadRequestBodyCallback callback) {
        // Builds the multipart upload fields. The body is only delivered from the watermark
        // callback, so onRequestBodyReady fires after submitDarkMarkFrame answers, and a watermark
        // failure goes to callback.onError instead.
        final DiAudioDetectStrategy.CaptureData captureData2 = detectStrategy2.buildCaptureData();
        FaceDetectHelper.PicWithScore picWithScore = captureData2.picWithScore;
        final Map<String, Object> params = new HashMap<>();
        params.put("oneId", sdkParam.oneId);
        params.put("bizCode", sdkParam.bizCode);
        params.put("token", sdkParam.token);
        params.put("modelVersion", "1.0.0");
        // These timestamps are taken from the capture data's end and start times, in that order.
        params.put("video1Timestamp", captureData2.endTime);
        params.put("audio1Timestamp", captureData2.startTime);

        final Map<String, Object> apolloParam = new HashMap<>();
        // One key is generated per upload. Its encrypted form goes into dataJson as "sc", and the
        // same key encrypts the audio, the video and both images.
        byte[] key = Encrypter.generateKey();
        apolloParam.put("sc", Encrypter.encryptKey(key));
        apolloParam.put("omega_oid", Omega.getOmegaId());
        apolloParam.put("sdkVersion", OneSdkManager.getSdkVersion());
        apolloParam.put("clientOS", "Android" + WsgSecInfo.getOsVersion());
        apolloParam.put("channel", "1");
        // The default app version is used when no application context is available.
        apolloParam.put("appVersion", appContext != null ? WsgSecInfo.getAppVersion(appContext) : WsgSecInfo.getDefaultAppVersion());
        apolloParam.put("q", OneSdkManager.getEncodedWsgToken());

        final File audio1File = Encrypter.encryptFile(captureData2.audioFile, key);
        params.put("audio1", audio1File);
        final File video1File = Encrypter.encryptFile(captureData2.videoFile, key);
        params.put("video1", video1File);

        // The best face frame is turned into a JPEG rotated by 270 degrees; it is watermarked and
        // encrypted only once the watermark result arrives.
        final byte[] bestPic = DFileUtils.toRotatedJpeg(picWithScore.image, picWithScore.width, picWithScore.height, 270);

        OneSdkManager.submitDarkMarkFrame(bestPic, getGuideResult().waterMarking, null, new DarkMarkCallback() {
            @Override
            public void onError(OneSdkError error) {
                callback.onError(error);
            }

            @Override
            public void onWaterMarkReady(WaterMarkResult result) {
                createBuryPoint().trackWaterMarkDone(sdkParam.oneId, System.currentTimeMillis());
                byte[] markBytes = addWatermark(appContext, result.data, sdkParam.oneId);
                // The watermark image is stamped with the oneId and time, then encrypted with the
                // upload key.
                params.put("markImg", new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(markBytes, key), "markImg"));
                params.put("mark", result.status);

                //最佳图也放到这里上传
                byte[] bestPicBytes = addWatermark(appContext, bestPic, sdkParam.oneId);
                params.put("bestImg1", new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encryptBytes(bestPicBytes, key), "bestImg1"));

                JSONObject dataJson = new JSONObject();

                try {
                    // Copies the shared fields into dataJson. A failure is logged and the
                    // partially filled JSON is still sent.
                    for (Map.Entry<String, Object> entry : apolloParam.entrySet()) {
                        dataJson.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable thr) {
                    LogUtils.printException(thr);
                }
                params.put("dataJson", dataJson.toString());

                callback.onRequestBodyReady(params);
            }
        });

        // The encrypted audio and video sizes, in bytes, are tracked on the worker thread,
        // independently of when the upload body becomes ready.
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                long duration1 = audio1File.length();
                long duration2 = video1File.length();
                createBuryPoint().trackFileSize(duration1, duration2);
            }
        });
    }

    @Override
    public void proceedToNextCard(final JSONObject rskData) {
        // Shows a completion toast, then waits 1000 ms before re-enabling recording and
        // dispatching SUCCESS with the risk data.
        ToastHelper.showLongCompleted(OneSdkManager.getAppContext(), "录制成功");
        DiSafetyThreadManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allowRecord = true;
                dispatchError(OneSdkError.SUCCESS, rskData);
            }
        }, 1000L);
    }

    @Override
    public void startUpload(int cardType) {
        // Recording is disabled before the base upload starts, so the presenter reports itself
        // disabled while the upload is in flight.
        allowRecord = false;
        super.startUpload(cardType);
    }

}
