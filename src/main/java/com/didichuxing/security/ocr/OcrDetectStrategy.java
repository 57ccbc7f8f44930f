/*
 * Drives one card-capture session: it takes per-frame detection results, guides the user with tips
 * and sounds, waits for camera focus, optionally records a video, then either shows a failure
 * dialog or finishes the capture and hands off to the business strategy. A helper picked from the
 * current card's type judges frames, and the strategy keeps the chosen frame, the screen frames
 * and the frame counts in shared fields that startDetect resets. When the guide's low-quality
 * switch is on, it also gathers sample error frames on a work thread under a shared lock and
 * exports them when a recorded video fails. buildCaptureData, getLastBitmap and getCroppedBitmap
 * read the stored state back out after capture.
 */
package com.didichuxing.security.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.security.ocr.bankcard.BankcardHelper;
import com.didichuxing.security.ocr.doorgod.DoorGodHelper;
import com.didichuxing.security.ocr.shannon.ShannonHelper;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-session capture strategy. Most fields are public and are read or written by the helper and
 * by callbacks on the main and work handlers, so startDetect must run before each new attempt to
 * clear the previous one.
 */
public class OcrDetectStrategy extends DetectStrategy{

    /**
     * Output of controller.transformBitmap from the last getLastBitmap call. getCroppedBitmap uses
     * it together with sourceBitmap.
     */
    public Bitmap processedBitmap;
    public Bitmap sourceBitmap;
    /**
     * Raw bytes of the frame kept as the capture result. They are set on capture without video,
     * while recording, or through setDetectResult.
     */
    public byte[] detectBytes;
    public DetectResultBean detectResult;
    /**
     * Screen frames filtered by the helper on every detection result. buildCaptureData and the
     * screen-type checks read them.
     */
    public ScreenFrame[] screenFrames;
    /**
     * Size of the frames in detectBytes and screenFrames. The first valid result sets it, and
     * later choices of a result frame overwrite it.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Both counters grow only while collectMode is true, and isFrameQualified compares their ratio
     * to the card's limit.
     */
    public int badFrameCount;
    public int totalFrameCount;
    /**
     * Last bitmap given to onFrame. When present, it takes priority over every byte-based image in
     * the getters.
     */
    public Bitmap bitmap;
    public byte[] jpegBytes;
    public String resultText;
    public List<File> collectedFiles;
    public OcrHelper helper;
    /**
     * Set by the focus callback after the first valid result. Until then, valid results only
     * request focus.
     */
    public boolean focusLocked;
    /**
     * True from the start of video recording. It stops tips from showing and switches result
     * handling to keeping frames and counting them.
     */
    public boolean collectMode;
    /**
     * Once set, onDetectResult ignores all further frames until startDetect clears it.
     */
    public boolean captureFinished;
    public long startTime;
    public boolean focusDone;
    public OcrBusinessStrategy businessStrategy;

    /**
     * Marks which error codes 1 to 12 have already had a sample picture collected, so that each
     * code is sampled at most once per strategy instance.
     */
    public ConcurrentHashMap<Integer,Boolean> collectedTypes = new ConcurrentHashMap<>();
    /**
     * Number of sample pictures collected before recording. The posted task increments it, and it
     * is checked against 5.
     */
    public volatile int collectedCount = 0;
    /**
     * Guards errorPicList and the export of low-quality pictures between the detection thread and
     * the work handler.
     */
    public final Object lock = new Object();
    /**
     * Set once the low-quality pictures have been exported. After that no more are gathered or
     * exported, and startDetect does not reset it.
     */
    public volatile boolean lowQualitySaved = false;
    /**
     * Capacity of errorPicList. It is set only when the low-quality switch is on, so otherwise it
     * stays 0.
     */
    public volatile int maxErrorPicCount;
    /**
     * Worst-quality frames gathered while recording, capped at maxErrorPicCount and used only
     * under lock.
     */
    public LinkedList<ErrorPicData> errorPicList = new LinkedList<>();
    /**
     * Latest single sample picture built on the work thread. getCurrentErrorPic exposes it and
     * each new sample replaces it.
     */
    public volatile ErrorPicData errorPicData;



    /**
     * Reads the capture limit from the remote toggle only when the guide enables low-quality
     * collection. The limit falls back to 3 when the toggle is off, when the toggle has no
     * experiment, or when the parameter is missing. A parameter that is not numeric makes
     * Integer.valueOf throw out of the constructor.
     */
    public OcrDetectStrategy(OcrBusinessStrategy businessStrategy) {
        this.businessStrategy = businessStrategy;
        collectedCount = 0;
        lowQualitySaved = false;
        initCollectedMap();
        if (businessStrategy.getGuideResult().lowQualityFileCollectSwitch) {
            IToggle lowPicToggle = Apollo.getToggle("OneSDK_DoorGod_LowPic", true);
            if (lowPicToggle.allow()) {
                IExperiment experiment = lowPicToggle.getExperiment();
                int collectNum = 3;
                if (experiment != null) {
                    String collectNumStr = experiment.getParam("Collect_LowPic_Num", "3");
                    collectNum = Integer.valueOf(collectNumStr);
                }
                maxErrorPicCount = collectNum;
            } else {
                maxErrorPicCount = 3;
            }
        }
    }


    /**
     * Seeds keys 1 through 12 with false, so only those error codes can ever be sampled in
     * onDetectResult.
     */
    public final void initCollectedMap() {
        for (int i = 1; i < 13; i++) {
            collectedTypes.put(i,false);
        }
    }

    @Override
    public int findCardIndex(GuideResponseResult.Card card) {
        if (card.algoModelSwitch&&!CardUtil.isAlgoType20(card)) {
            if (CardUtil.isAlgoType16(card)) {
                return 3;
            }
            return 5;
        }
        return super.findCardIndex(card);
    }

    @Override
    public void onStart() {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(refocusTask);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Setting captureFinished first makes onDetectResult drop any frames that arrive afterwards.
     * With the confirm page enabled (and the card not algo type 20), the controller and helper are
     * reset instead of uploading; otherwise the current index is uploaded right away.
     */
    private void finishCapture() {
        captureFinished = true;
        if (controller.getCurrentCard().confirmUploadPageSwitch&&!CardUtil.isAlgoType20(controller.getCurrentCard())) {
            getController().resetState();
            getOrCreateHelper().onStart();
        } else {
            businessStrategy.startUpload(controller.getCurrentIndex());
        }
    }

    /**
     * Forwards the given index to the business strategy's step-change hook. The work-thread sample
     * collector uses it after each sample.
     */
    public final void setDetectStatus(int index) {
        businessStrategy.onStepChanged(index);
    }


    @Override
    public void onStop() {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(refocusTask);
        controller.setPhotoCallback(new IPhotoCallback() {
            @Override
            public void onPhotoCaptured(CaptureCallback.CaptureResult result) {
                // Keeps the JPEG so that buildCaptureData and getLastBitmap can decode it when no
                // frame bitmap exists.
                jpegBytes = result.data;
                if (controller.getCurrentCard().videoLength > 0) {
                    controller.setVideoCallback(new IVideoCallback() {
                        @Override
                        public void onRecordFinished(RecordCallback.RecordResult result) {
                            collectedFiles = result.files;
                            controller.getBuryPoint().trackCaptureFinished();
                            // Stores the files before the checks in onRecordResult, so
                            // collectedFiles is set even when the checks fail.
                            onRecordResult(result);
                        }

                        @Override
                        public void onStartRecord() {
                            showTip(OneSdkManager.getLocalizedString(R.string.safety_god_taxi_capture_tip), 0);
                            getController().showMessage("safe_god_sound_collectpg_taking_pictures.mp3");
                            getOrCreateHelper().onReset();
                        }
                    });
                } else {
                    controller.getBuryPoint().trackCaptureFinished();
                    finishCapture();
                }
            }
        });
    }



    /**
     * Post-recording checks, run only for algorithm-driven cards, in a fixed order: the screen
     * check first, then the frame-quality check, then success. Each failing check shows its dialog
     * and returns without finishing the capture.
     */
    private void onRecordResult(RecordCallback.RecordResult result) {


        if (controller.getCurrentCard().algoModelSwitch) {
            int validCount = 0;
            if (detectBytes!=null) {
                validCount = countValidFrames(screenFrames);
            }
            if (detectBytes==null||getOrCreateHelper().isSupportedType(validCount)) {
                controller.getBuryPoint().trackScreenDetected(validCount, controller.getCurrentCard().screenLicenseScore, getOrCreateHelper().getThreshold());
                controller.getDialog().showScreenDetectedDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        controller.getBuryPoint().trackDialogClick(5);

                    }
                });
                return;
            }
        }
        if (controller.getCurrentCard().algoModelSwitch) {
            // The helper receives the quality verdict from isFrameQualified together with the
            // chosen result and bytes. A true return means the video is rejected.
            if (getOrCreateHelper().filterFrame(isFrameQualified(), detectResult, detectBytes)) {
                controller.getBuryPoint().trackLowQualityVideo(startTime, System.currentTimeMillis(), getBadFrameRatio(), totalFrameCount, badFrameCount);
                controller.getDialog().showDetectFailMessageDialog(helper.getVersion(), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        controller.getBuryPoint().trackDialogClick(3);
                    }
                });
                // The export runs at most once per instance because lowQualitySaved is set inside
                // the task. The dialog, however, is shown on every failure.
                if (businessStrategy.getGuideResult().lowQualityFileCollectSwitch&&!lowQualitySaved) {
                    DiSafetyThreadManager.getWorkHandler().post(new Runnable() {



                        @Override
                        public void run() {
                            // Holding the lock keeps onDetectResult from changing errorPicList
                            // while it is exported.
                            synchronized (lock) {
                                int frameCount = getOrCreateHelper().getFrameCount();
                                int rotation = getOrCreateHelper().getRotation();
                                int width = getOrCreateHelper().getWidth();
                                // the largest of the three helper values decides the pic type
                                int picType;
                                // Ties favor the earlier branches. For example, with frameCount 4,
                                // rotation 4 and width 2, type 2 is chosen; with frameCount 1,
                                // rotation 5 and width 5, type 3 is chosen; type 1 is left only
                                // when width is strictly greater than rotation, or when width
                                // beats frameCount and rotation is below frameCount.
                                if (frameCount >= rotation&&frameCount>=width) {
                                    picType = 2;
                                } else if (rotation > frameCount&&rotation>=width) {
                                    picType = 3;
                                } else {
                                    picType = 1;
                                }
                                lowQualitySaved = true;
                                File file = ErrorPicZipProcessor.exportErrorPics(errorPicList,frameWidth,frameHeight,OneSdkManager.getAppContext(),"AccessSecurityTempDir/access_security_onesdk/lowQualityCase",picType);
                                businessStrategy.onImageSaved(controller.getCurrentIndex(),file);
                                controller.getBuryPoint().trackLowQualityUpload(UUID.randomUUID().toString(),picType);
                            }
                        }
                    });
                }
                return;
            }
        }
        // Reached when the algorithm switch is off, or when both checks pass.
        collectedFiles = result.files;
        controller.getBuryPoint().trackVideoPassed(startTime, System.currentTimeMillis(), getBadFrameRatio());
        finishCapture();
    }


    @Override
    public void startDetect() {
        detectBytes = null;
        detectResult = null;
        screenFrames = null;
        totalFrameCount = 0;
        badFrameCount = 0;
        frameWidth = 0;
        frameHeight = 0;
        bitmap = null;
        jpegBytes = null;
        resultText = null;
        collectedFiles = null;
        processedBitmap = null;
        sourceBitmap = null;
        focusLocked = false;
        collectMode = false;
        captureFinished = false;
        startTime = 0;
        focusDone = false;
        // The list is also used on the work thread, so it is cleared under the same lock.
        synchronized (lock) {
            errorPicList.clear();
        }
        // Algorithm-driven cards start the overtime countdown now. Other cards show the capture
        // requirement and, when the helper reports finished, schedule the refocus prompt after
        // 3000 ms.
        if (getController().getCurrentCard().algoModelSwitch) {
            DiSafetyThreadManager.getMainHandler().removeCallbacks(timeoutTask);
            // timeOutSec is passed as is to Handler.postDelayed, which takes milliseconds.
            DiSafetyThreadManager.getMainHandler().postDelayed(timeoutTask,controller.getCurrentCard().timeOutSec);
        } else {
            showTip(OneSdkManager.getLocalizedString(R.string.safety_god_taxi_capture_require), 0);
            if (getOrCreateHelper().isFinished()) {
                DiSafetyThreadManager.getMainHandler().postDelayed(refocusTask,3000L);
            }
        }
        getOrCreateHelper().onStop();
    }


    @Override
    public void stopDetect() {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(timeoutTask);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(refocusTask);
    }

    /**
     * Stores the helper's recognised text, then finishes the capture. buildCaptureData later
     * returns this text.
     */
    public void submitResultText(String result) {
        resultText = result;
        finishCapture();
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Lets the helper set the chosen frame directly. These fields are also what onRecordResult and
     * buildCaptureData use.
     */
    public void setDetectResult(DetectResultBean detectResult, byte[] detectBytes) {
        this.detectResult = detectResult;
        this.detectBytes = detectBytes;
    }

    @Override
    public DetectModel[] getModels() {
        if (CardUtil.isAlgoType16(controller.getCurrentCard())) {
            return new DetectModel[]{DetectModel.DetectModelType};
        }
        if (CardUtil.isAlgoType8Or88(controller.getCurrentCard())) {
            return new DetectModel[]{DetectModel.DetectModelType,DetectModel.QualityModelType, DetectModel.ScreenModelType,DetectModel.CarOutLookModelType};
        }
        return new DetectModel[]{DetectModel.DetectModelType,DetectModel.QualityModelType, DetectModel.ScreenModelType};
    }

    @Override
    public void onDetectResult(final DetectResultBean result, final byte[] bytes, int width, int height) {
        if (!captureFinished&&result!=null&&bytes!=null&&width>0&&height>0) {
            // Only the first valid frame sets the size here. The branches below overwrite it when
            // a frame is chosen.
            if (frameWidth <= 0||frameHeight <= 0) {
                frameWidth = width;
                frameHeight = height;
            }
            // A true return from checkFrame is treated as an algorithm error and ends handling of
            // this frame.
            if (getOrCreateHelper().checkFrame(result, width, height, collectMode)) {
                reportError(OneSdkError.ALGORITHM_ERROR, null);
                return;
            }
            showTip(getOrCreateHelper().getErrorMessage(result, width, height), getOrCreateHelper().getErrorCode(result, width, height));
            if (businessStrategy.getGuideResult().lowQualityFileCollectSwitch) {
                // A sample is taken only before recording, for an error code from 1 to 12 that has
                // not been sampled yet, while fewer than 5 have been taken. Marking the code
                // before posting the task stops the same code from being posted twice by frames
                // that follow quickly.
                if (!collectMode && collectedTypes.containsKey(getOrCreateHelper().getErrorCode(result, width, height))&&!collectedTypes.get(getOrCreateHelper().getErrorCode(result, width, height))&&collectedCount<5) {
                    collectedTypes.put(getOrCreateHelper().getErrorCode(result, width, height),true);
                    DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null) {
                                // The count grows inside the task, so the limit of 5 counts
                                // samples whose tasks have started.
                                collectedCount++;
                                errorPicData = new ErrorPicData();
                                errorPicData.picBytes = bytes;
                                if (result.doorGodResultBean!=null&&result.doorGodResultBean.quality_result!=null) {
                                    errorPicData.reflectiveScore = result.doorGodResultBean.quality_result.prob_reflectiveCar;
                                    errorPicData.blurScore = result.doorGodResultBean.quality_result.prob_blurCar;
                                    errorPicData.qualityScore = result.doorGodResultBean.quality_result.prob_qualityCar;
                                    errorPicData.qualityLabel = result.doorGodResultBean.quality_result.label;
                                }
                                errorPicData.height = height;
                                errorPicData.width = width;
                                if (result.doorGodResultBean!=null) {
                                    // Only the first detection box is recorded. If the quality
                                    // result is missing, the score fields keep their defaults.
                                    if (result.doorGodResultBean.detection_result.length!=0&&result.doorGodResultBean.detection_result[0]!=null) {
                                        errorPicData.left = result.doorGodResultBean.detection_result[0].x1;
                                        errorPicData.right = result.doorGodResultBean.detection_result[0].x2;
                                        errorPicData.top = result.doorGodResultBean.detection_result[0].y1;
                                        errorPicData.bottom = result.doorGodResultBean.detection_result[0].y2;

                                    }
                                }
                                errorPicData.picType = getOrCreateHelper().getErrorCode(result,width,height);

                                setDetectStatus(controller.getCurrentIndex());
                                if (result.doorGodResultBean!=null&&result.doorGodResultBean.quality_result!=null) {
                                    controller.getBuryPoint().trackErrorPicCollected((int) result.doorGodResultBean.quality_result.label, UUID.randomUUID().toString());
                                }
                            }

                        }
                    });
                }

            }


            if (businessStrategy.getGuideResult().lowQualityFileCollectSwitch) {
                // Before the export, and only while recording, frames with error code 8 or 9 are
                // considered as low-quality samples.
                if (!lowQualitySaved&&collectMode&&(getOrCreateHelper().getErrorCode(result, width, height) ==8||getOrCreateHelper().getErrorCode(result, width, height) == 9)) {
                    try{
                        synchronized (lock) {
                            // The list is filled until it holds maxErrorPicCount entries. Code 8
                            // is stored as pic type 2 and code 9 as pic type 3.
                            if (errorPicList.size() < maxErrorPicCount) {
                                ErrorPicData data = new ErrorPicData();
                                data.picBytes = bytes;
                                data.qualityScore = result.doorGodResultBean.quality_result.prob_qualityCar;
                                data.blurScore = result.doorGodResultBean.quality_result.prob_blurCar;
                                data.reflectiveScore = result.doorGodResultBean.quality_result.prob_reflectiveCar;
                                data.qualityLabel = result.doorGodResultBean.quality_result.label;
                                if (getOrCreateHelper().getErrorCode(result, width, height) == 8) {
                                    data.picType = 2;
                                } else  if (getOrCreateHelper().getErrorCode(result, width, height) == 9) {
                                    data.picType = 3;
                                }else {
                                    data.picType = 1;
                                }
                                errorPicList.add(data);
                            } else if (errorPicList.size() >= maxErrorPicCount) {
                                // When the list is full, the new frame replaces the entry whose
                                // quality score is higher than the new frame's by the largest
                                // margin. For example, with stored scores 0.6, 0.3 and 0.5 and a
                                // new score of 0.2, the differences are 0.4, 0.1 and 0.3, so index
                                // 0 is replaced. If no stored score is higher than the new one,
                                // nothing changes.
                                float maxScoreDiff = 0;
                                int targetIndex = -1;
                                for (int i = 0; i < errorPicList.size(); i++) {
                                    ErrorPicData data = errorPicList.get(i);
                                    float score = result.doorGodResultBean.quality_result.prob_qualityCar;
                                    if (score < data.qualityScore) {
                                        float diff = data.qualityScore - score;
                                        if (diff > maxScoreDiff) {
                                            maxScoreDiff = diff;
                                            targetIndex = i;
                                        }
                                    }
                                }
                                if (targetIndex >= 0) {
                                    ErrorPicData data = new ErrorPicData();
                                    data.picBytes = bytes;
                                    data.qualityScore = result.doorGodResultBean.quality_result.prob_qualityCar;
                                    data.blurScore = result.doorGodResultBean.quality_result.prob_blurCar;
                                    data.reflectiveScore = result.doorGodResultBean.quality_result.prob_reflectiveCar;
                                    data.qualityLabel = result.doorGodResultBean.quality_result.label;
                                    if (getOrCreateHelper().getErrorCode(result, width, height) == 8) {
                                        data.picType = 2;
                                    } else if (getOrCreateHelper().getErrorCode(result, width, height) == 9) {
                                        data.picType = 3;
                                    }else {
                                        data.picType = 1;
                                    }
                                    errorPicList.set(targetIndex, data);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any exception while reading the nested quality result is printed, and
                        // the frame is skipped without stopping detection.
                        throwable.printStackTrace();
                    }

                }
            }





            //请求算法截帧
            screenFrames = getOrCreateHelper().filterScreenFrames(screenFrames,result,bytes);
            // One validity verdict per frame drives both the focus steps and the bad-frame count
            // below.
            boolean validResult = getOrCreateHelper().isValidResult(result, width, height);
            if (!focusLocked) {
                // The first valid frame stops the overtime timer and asks for focus. The timer
                // restarts, and focusLocked becomes true, only when the focus callback fires.
                if (validResult) {
                    DiSafetyThreadManager.getMainHandler().removeCallbacks(timeoutTask);
                    controller.getBuryPoint().trackFocusResult(focusLocked);
                    showTip(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip_in_focus), 0);
                    controller.setFocusCallback(new IFocusCallback() {
                        @Override
                        public void onFocusChanged(boolean bySystem) {
                            focusLocked = true;
                            DiSafetyThreadManager.getMainHandler().postDelayed(timeoutTask, controller.getCurrentCard().timeOutSec);
                        }
                    });
                }
            } else {
                if (validResult) {
                    DiSafetyThreadManager.getMainHandler().removeCallbacks(timeoutTask);
                    if (!collectMode) {
                        controller.getBuryPoint().trackFocusResult(focusLocked);
                        // Cards with video wait for recording to start, which switches on
                        // collectMode and stamps startTime. Cards without video finish on this
                        // frame, unless the screen frames gathered so far count as a supported
                        // type.
                        if (controller.getCurrentCard().videoLength > 0) {
                            controller.setVideoCallback(new IVideoCallback() {
                                @Override
                                public void onStartRecord() {
                                    showTip(OneSdkManager.getLocalizedString(R.string.safety_onesdk_not_shake), 0);
                                    getOrCreateHelper().onReset();
                                    collectMode = true;
                                    startTime = System.currentTimeMillis();
                                }

                                @Override
                                public void onRecordFinished(RecordCallback.RecordResult result) {
                                    onRecordResult(result);
                                }
                            });
                        } else {
                            if (!getOrCreateHelper().isSupportedType(countValidFrames(screenFrames))) {
                                detectBytes = bytes;
                                detectResult = result;
                                frameWidth = width;
                                frameHeight = height;
                                controller.getBuryPoint().trackCaptureFinished();
                                finishCapture();
                            }
                        }
                    } else {
                        // While recording, badFrameCount is only raised below for frames that
                        // isValidResult rejects, and totalFrameCount counts every frame, so the
                        // ratio is taken from these two counts as they stand.
                        // The first valid frame is always kept; later frames replace it only when
                        // the helper reports the same result, so the stored bytes, result and size
                        // stay consistent with each other.
                        if (detectResult == null || getOrCreateHelper().isSameResult(detectResult, result)) {
                            detectResult = result;
                            detectBytes = bytes;
                            frameWidth = width;
                            frameHeight = height;
                        }
                    }
                }
                // Frames rejected by checkFrame never reach this count, because that path returns
                // earlier.
                if (collectMode) {
                    if (!validResult) {
                        badFrameCount++;
                    }
                    totalFrameCount++;
                }
            }
        }
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Tips are suppressed during recording and when the text is empty or null.
     */
    public void showTip(String tip, int errorCode) {
        if (!collectMode && !TextUtils.isEmpty(tip)) {
            controller.showTip(tip, errorCode);
        }
    }

    /**
     * Bitmap priority: the frame bitmap (the only case that sets hasBitmap), then the decoded
     * JPEG, then the stored preview bytes converted through the controller. If none is present,
     * bitmap stays null.
     */
    public CaptureData buildCaptureData() {
        CaptureData captureData = new CaptureData();
        if (bitmap!=null) {
            captureData.bitmap = bitmap;
            captureData.hasBitmap = true;
        } else if (jpegBytes!=null&&jpegBytes.length>0) {
            captureData.bitmap = BitmapFactory.decodeByteArray(jpegBytes,0,jpegBytes.length);
        } else if (detectBytes!=null&&frameWidth>0&&frameHeight>0) {
            captureData.bitmap = controller.convertPreviewFrame(detectBytes,frameWidth,frameHeight,80);
        }
        captureData.detectResult = detectResult;
        // Screen frames are returned only when a frame size is known. Each non-null frame gets
        // scaled JPEG-like bytes in markedBytes.
        if (screenFrames!=null&&screenFrames.length>0&&frameWidth>0&&frameHeight>0) {
            for (int i = 0;i<screenFrames.length;i++) {
                if (screenFrames[i]!=null) {
                    Bitmap bitmap = controller.convertPreviewFrame(screenFrames[i].imageBytes,frameWidth,frameHeight,80);
                    Matrix matrix = new Matrix();
                    // Scales both axes by the card's compression ratio; for example, a 1280x720
                    // frame with ratio 0.5 becomes a 640x360 bitmap.
                    matrix.postScale(controller.getCurrentCard().screenImgCompressRatio,controller.getCurrentCard().screenImgCompressRatio);
                    Bitmap deleteBmp = Bitmap.createBitmap(bitmap, 0, 0, frameWidth, frameHeight, matrix, true);
                    byte[] markedBytes = null;
                    try {
                        // If conversion throws, markedBytes stays null for that frame, and the
                        // other frames are still processed.
                        markedBytes = MarkPicHelper.bitmapToBytes(deleteBmp);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    ScreenFrame.setMarkedBytes(screenFrames[i],markedBytes);
                }
            }
            captureData.screenFrames = screenFrames;
        } else {
            captureData.screenFrames = null;
        }
        captureData.files = collectedFiles;
        captureData.resultText = resultText;
        return captureData;
    }


    @Override
    public int[] getPreviewSize() {
        if (CardUtil.isAlgoType16(controller.getCurrentCard())) {
            return portraitSize;
        }
        return landscapeSize;
    }

    @Override
    public Bitmap getLastBitmap() {
        if (bitmap!=null) {
            return bitmap;
        }
        if (jpegBytes!=null) {
            sourceBitmap = BitmapFactory.decodeByteArray(jpegBytes,0,jpegBytes.length);
            processedBitmap = controller.transformBitmap(sourceBitmap);
            return processedBitmap;
        }
        if (detectBytes!=null) {
            // Dimensions come from the stored frame size, which the same branches that store
            // detectBytes set together with it.
            sourceBitmap = controller.convertPreviewFrame(detectBytes,frameWidth,frameHeight,100);
            processedBitmap = controller.transformBitmap(sourceBitmap);
            return processedBitmap;
        }
        sourceBitmap = null;
        return null;
    }

    @Override
    public int getErrorCode() {
         return getOrCreateHelper().getHeight();
    }


    @Override
    public Bitmap getCroppedBitmap() {
        if (bitmap!=null) {
            return bitmap;
        }
        return getOrCreateHelper().cropBitmap(sourceBitmap,processedBitmap,detectResult);
    }

    /**
     * Reads the threshold from the card configuration each time it is called, so a change of card
     * takes effect immediately.
     */
    public final float getBadFrameRatio() {
        return controller.getCurrentCard().detectBadFrameRatio;
    }



    /**
     * The helper is created lazily from the current card's type at the first call, and nothing in
     * this class clears it. Later card changes on the same instance keep using the first helper.
     */
    public final OcrHelper getOrCreateHelper() {
        if (helper == null) {
            if (CardUtil.isAlgoType16(controller.getCurrentCard())) {
                helper = new BankcardHelper(this);
            } else if (CardUtil.isAlgoType13To15(controller.getCurrentCard())) {
                helper = new ShannonHelper(this);
            } else {
                helper = new DoorGodHelper(this);
            }
        }
        return helper;
    }


    /**
     * Counts entries that are non-null and have image bytes; a null array gives 0. For example, an
     * array of [frame, null, frame with null bytes] gives 1.
     */
    public final int countValidFrames(ScreenFrame[] frames) {
        int count = 0;
        if (frames!=null) {
            for (int i = 0;i<frames.length;i++) {
                if (frames[i]!=null&&frames[i].imageBytes!=null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A pass when no frames were counted or none were bad; otherwise the bad share must be
     * strictly below the card ratio. For example, 3 bad out of 20 gives 0.15, which passes against
     * 0.2 and fails against 0.15.
     */
    public final boolean isFrameQualified() {
        return !(this.totalFrameCount>0&&this.badFrameCount>0)||((float) this.badFrameCount/(float) this.totalFrameCount<this.getBadFrameRatio());
    }

    /**
     * Shows the overtime dialog, whose click handler does nothing. It is posted by startDetect and
     * by the focus callback, and removed on valid frames, onStart and stopDetect.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            controller.getDialog().showOvertimeDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {

                }
            });
        }
    };

    /**
     * Shows the refocus tip and installs a focus callback. On each focus change the tip is shown
     * again, and the focus-done sound plays only once per attempt because focusDone is reset in
     * startDetect.
     */
    public Runnable refocusTask = new Runnable() {
        @Override
        public void run() {
            showTip(OneSdkManager.getLocalizedString(R.string.safety_god_taxi_refocus_tip), 0);
            controller.setFocusCallback(new IFocusCallback() {
                @Override
                public void onFocusChanged(boolean bySystem) {
                    showTip(OneSdkManager.getLocalizedString(R.string.safety_god_taxi_refocus_tip), 0);
                    if (!focusDone) {
                        focusDone = true;
                        getController().showMessage("safe_god_sound_collectpg_focus_done.mp3");
                    }
                }
            });
        }
    };


    /**
     * Returns the latest pre-recording sample, or null if none has been built since construction.
     */
    public ErrorPicData getCurrentErrorPic() {
        return errorPicData;
    }



    /**
     * A candidate screen frame: the detect result and raw camera bytes it came from, plus the
     * scaled bytes added by buildCaptureData.
     */
    public static class ScreenFrame {

        public byte[] markedBytes;
        public DetectResultBean detectResult;
        public byte[] imageBytes;

        public ScreenFrame(DetectResultBean detectResult, byte[] cameraData) {
            this.detectResult = detectResult;
            this.imageBytes = cameraData;
        }


        /**
         * Static setter that also returns the bytes it stored, which may be null when conversion
         * failed.
         */
        public static byte[] setMarkedBytes(ScreenFrame frame,byte[] markedBytes) {
            frame.markedBytes = markedBytes;
            return markedBytes;
        }

        public byte[] getMarkedBytes() {
            return markedBytes;
        }
    }

    /**
     * Result bundle for one capture. hasBitmap is true only when the bitmap came from onFrame
     * rather than being decoded or converted.
     */
    public static class CaptureData {
        public boolean hasBitmap;
        public Bitmap bitmap;
        public DetectResultBean detectResult;
        public ScreenFrame[] screenFrames;
        public List<File> files;
        public String resultText;
    }

    /**
     * One sample error picture. The scores, label and box come from the quality and detection
     * results when present; picType carries either the error code or the mapped type 1 to 3,
     * depending on which path built it.
     */
    public static class ErrorPicData {

        public byte[] picBytes;
        public float qualityScore;
        public float blurScore;
        public float reflectiveScore;
        public float qualityLabel;
        public int width;
        public int height;
        public float left;
        public float right;
        public float top;
        public float bottom;
        public int picType;
    }


}
