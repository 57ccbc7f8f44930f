/*
 * Collects per-frame recognition statistics from the car-face detector callbacks and reports them
 * through LogReport. Frames are counted until the first picture arrives, and that count is
 * reported once. From then on, each frame's cost and four scores are appended to comma-separated
 * builders until the final pictures arrive. At that point the builders are turned into JSON arrays
 * and sent as one event. A restart returns to the idle state and empties the builders, so the
 * reported arrays cover only the last collection run.
 */
package com.didichuxing.carface.toolkit;

import android.graphics.RectF;

import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didi.sec.algo.CallbackAdapter;
import com.didichuxing.carface.report.LogReport;

import java.util.Collections;
import java.util.Locale;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsCallback extends CallbackAdapter {
    public static final int STATE_IDLE = 0;
    public static final int STATE_COLLECTING = 1;
    public static final int STATE_DONE = 2;
    /**
     * Holds one of the STATE_ values, though the callbacks below compare and assign the literals
     * 0, 1 and 2 directly; it starts at 0.
     */
    public int state;
    public boolean counting = true;
    /**
     * Counts frames seen before the first picture; it is set to -1 once reported, which marks that
     * report as done for the life of this instance, since onRestart resets neither this nor
     * counting.
     */
    public int frameCount = 0;
    public final StringBuilder frameCostTimes = new StringBuilder();
    public final StringBuilder carScores = new StringBuilder();
    public final StringBuilder carPlateScores = new StringBuilder();
    public final StringBuilder ratioScores = new StringBuilder();
    public final StringBuilder lightnessScores = new StringBuilder();

    private void recordScores(long frameCostTime, float carScore, float carPlateScore,
            float ratioScore, float lightnessScore) {
        appendValue(frameCostTimes, frameCostTime);
        // The fixed locale keeps the formatted number independent of the device locale, so a
        // decimal comma can't split one value into two list items; six decimals are kept, e.g.
        // 0.5f becomes 0.500000.
        appendValue(carScores, String.format(Locale.CHINA, "%.6f", carScore));
        appendValue(carPlateScores, String.format(Locale.CHINA, "%.6f", carPlateScore));
        appendValue(ratioScores, String.format(Locale.CHINA, "%.6f", ratioScore));
        appendValue(lightnessScores, String.format(Locale.CHINA, "%.6f", lightnessScore));
    }

    private void removeAllTrailingCommas() {
        removeTrailingComma(frameCostTimes);
        removeTrailingComma(carScores);
        removeTrailingComma(carPlateScores);
        removeTrailingComma(ratioScores);
        removeTrailingComma(lightnessScores);
    }

    private void report() {
        // 先去掉尾部所有的逗号再加入 json
        removeAllTrailingCommas();
        JSONObject lastRecognitionFrameInfo = new JSONObject();
        try {
            // toJsonArray wraps and parses each builder in place, e.g. "12,15," trimmed to "12,15"
            // becomes [12,15]; an empty builder stays empty after trimming and yields [].
            lastRecognitionFrameInfo.put("frameCostTime", toJsonArray(frameCostTimes));

            lastRecognitionFrameInfo.put("carScore", toJsonArray(carScores));
            lastRecognitionFrameInfo.put("carPlateScore", toJsonArray(carPlateScores));

            lastRecognitionFrameInfo.put("ratioScore", toJsonArray(ratioScores));
            lastRecognitionFrameInfo.put("lightnessScore", toJsonArray(lightnessScores));
        } catch (JSONException e) {
            // On failure the object keeps whatever keys were put before the exception and is still
            // logged.
            e.printStackTrace();
        }
        LogReport.getInstance().logJsonEvent("19", lastRecognitionFrameInfo, null);
    }

    @Override
    public void onFrameResult(long frameCostTime, int resultCode, RectF box, RectF plate,
            float carScore, float carPlateScore, float ratioScore, float lightnessScore,
            float stateValue,
            float xRotation, float yRotation, float zRotation) {
        if (counting) {
            frameCount++;
        }
        // Scores are only recorded between the first picture (state 1) and the final pictures
        // (state 2).
        if (state == 1) {
            recordScores(frameCostTime, carScore, carPlateScore, ratioScore, lightnessScore);
        }
    }

    @Override
    public void onRestart() {
        state = 0;
        clearBuilders();
        LogReport.getInstance().logEvent("16");
    }

    @Override
    public void onPicture(AlphaCarFaceConfig.Callback.Picture picture) {
        state = 1;
        counting = false;
        // Only the first picture reports the count; later pictures find -1 and skip it.
        if (frameCount != -1) {
            LogReport.getInstance().logEventWithDetail("18",
                    Collections.singletonMap("firstFrameCount", frameCount));
            frameCount = -1;
        }
    }

    @Override
    public void onPictures(AlphaCarFaceConfig.Callback.Picture defaultPicture,
            Queue<AlphaCarFaceConfig.Callback.Picture> bestPictures) {
        // Moving to state 2 stops further recording before report consumes the builders.
        state = 2;
        report();
    }

    // 往 StringBuilder 添加新的值
    public <T> void appendValue(StringBuilder stringBuilder, T value) {
        stringBuilder.append(value);
        stringBuilder.append(",");
    }

    // 去掉 StringBuilder 尾部的 ","
    public void removeTrailingComma(StringBuilder stringBuilder) {
        if (stringBuilder != null) {
            // 使用 Math.max() 确保长度不会变为负数
            stringBuilder.setLength(Math.max(stringBuilder.length() - 1, 0));
        }
    }

    /**
     * 清空所有的数据
     */
    public void clearBuilders() {
        frameCostTimes.delete(0, frameCostTimes.length());
        carScores.delete(0, carScores.length());
        carPlateScores.delete(0, carPlateScores.length());
        ratioScores.delete(0, ratioScores.length());
        lightnessScores.delete(0, lightnessScores.length());
    }

    // 将StringBuilder转换为JSONArray，确保JSON字符串是完整的数组格式
    public JSONArray toJsonArray(StringBuilder sb) {
        try {
            // The builder itself is modified: afterwards it holds the bracketed text, so calling
            // this again on the same builder without clearing would wrap it a second time.
            sb.insert(0, "[");
            sb.append("]");
            return new JSONArray(sb.toString());
        } catch (JSONException e) {
            // Unparseable text yields an empty array rather than failing the whole report.
            return new JSONArray();
        }
    }

}
