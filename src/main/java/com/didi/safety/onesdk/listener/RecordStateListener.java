/*
 * Callbacks for recording: start, finish with a file list and datazip bytes, failure, and error.
 */
package com.didi.safety.onesdk.listener;

import java.io.File;
import java.util.List;

/**
 * 录制过程状态相关的回调
 */
public interface RecordStateListener {

    /**
     * 录制完成，会将录制的视频列表返回
     */
    void onRecordFinished(List<File> record, byte[] datazip);

    /**
     * 录制失败，录制失败返回的异常信息
     */
    void onRecordFailed(Throwable throwable);

    /**
     * 录制过程中发生异常
     *
     * @param e 异常信息
     */
    void onRecordError(Exception e);

    /**
     * 一个视频录制开始的回调
     */
    void onRecordStarted();

    /**
     * Receives datazip bytes without the file list passed to onRecordFinished.
     */
    void onRecordData(byte[] datazip);
}
