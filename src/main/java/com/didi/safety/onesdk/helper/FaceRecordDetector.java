/*
 * Records screen-state readings at five points of the face flow, each identified by a step
 * constant. Each recordStep call runs the wrapped RecordDetector and stores its Result in the
 * matching field of the shared result object. toJson4 then serializes all stored readings with
 * Gson. attachActivity must be called before a step for that step's window secure flag to be read;
 * otherwise it stays "-1". Depending on the ApolloHolder flag, results arrive on an executor
 * thread or on the caller's thread.
 */
package com.didi.safety.onesdk.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

/**
 * 人脸SDK的Record检测器, 负责时检测+填充Result.
 */
public class FaceRecordDetector {

    /*********************************STEP*****************************************/
    public static final int STEP_ENTER_SDK = 0;
    /**
     * Each value selects one result field in the switch below, so the values must stay distinct
     * and match its cases.
     */
    public static final int STEP_START_DETECT = 1;
    public static final int STEP_FIRST_DETECT_FACE = 2;
    public static final int STEP_XUANCAI_START = 3;
    public static final int STEP_ACTION_END = 4;

    /*********************************STEP*****************************************/

    public RecordDetector recordDetector = null;
    /**
     * One object per detector; running the same step twice overwrites the earlier reading.
     */
    public FaceRecordDetectResult result = new FaceRecordDetectResult();

    public FaceRecordDetector(Context context) {
        recordDetector = new RecordDetector(context);
    }

    /**
     * 执行record检测
     * @param step 代表目前的步骤
     */
    public void recordStep(final int step, final Runnable doneCallback) {
        // A step outside 0 to 4 stores nothing, but doneCallback still runs.
        recordDetector.detectAsync(new RecordDetector.Callback() {
            @Override
            public void onResult(RecordDetector.Result result) {
                switch (step) {
                    case STEP_ENTER_SDK:
                        getResult(FaceRecordDetector.this).enterSDKRecordStatus = result;
                        break;
                    case STEP_START_DETECT:
                        getResult(FaceRecordDetector.this).startDetectRecordStatus = result;
                        break;
                    case STEP_FIRST_DETECT_FACE:
                        getResult(FaceRecordDetector.this).firstDetectFaceRecordStatus = result;
                        break;
                    case STEP_XUANCAI_START:
                        getResult(FaceRecordDetector.this).xuancaiStartRecordStatus = result;
                        break;
                    case STEP_ACTION_END:
                        getResult(FaceRecordDetector.this).actionEndRecordStatus = result;
                        break;
                }
                // Runs after the field is stored, on the thread that delivered the result, so the
                // callback can already see the new reading.
                if (doneCallback != null) {
                    doneCallback.run();
                }
            }
        });
    }

    /**
     * Gson skips null fields by default, so steps not yet recorded, including async ones still
     * pending, are absent from the JSON.
     */
    public String toJson4() {
        return new Gson().toJson(result);
    }

    /**
     * 获取结果
     */
    public static FaceRecordDetectResult getResult(FaceRecordDetector faceRecordDetector) {
        // Returns the same instance held in the result field, not a copy.
        return faceRecordDetector.result;
    }

    /**
     * Keep preserves the field names, which Gson uses as JSON keys.
     */
    @Keep
    public class FaceRecordDetectResult {

        /**
         * 刚进入sdk的时候的检测结果
         */
        public RecordDetector.Result enterSDKRecordStatus = null;

        /**
         * startDetect的时候的检测结果
         */
        public RecordDetector.Result startDetectRecordStatus = null;

        /**
         * first Detect face result
         */
        public RecordDetector.Result firstDetectFaceRecordStatus = null;

        /**
         * xuancai start
         */
        public RecordDetector.Result xuancaiStartRecordStatus = null;

        /**
         * actionend
         */
        public RecordDetector.Result actionEndRecordStatus = null;
    }

    /**
     * Forwarded to RecordDetector, which needs the activity to read the window's FLAG_SECURE bit.
     */
    public void attachActivity(Activity activity) {
        recordDetector.setActivity(activity);
    }
}
