/*
 * Reports whether audio is already being captured, by combining a static flag with the shared
 * AudioRecordManager's own state. It also forwards 16 kHz PCM consumer registration to that
 * manager. Every method catches exceptions and logs them instead of throwing.
 */
package com.didi.map.sdk.assistant.recordsource;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

/**
 * 检测AudioRecordManager当前是否有音频源在工作
 */
public class AudioRecordManagerWrapper {


    /**
     * This public static flag is written from outside the class. isRecording counts it as
     * recording even when the manager reports idle.
     */
    public static boolean isOuterUseRecord = false;

    /**
     * Queries only the manager and ignores isOuterUseRecord; any exception leaves the result
     * false.
     */
    public static boolean isAudioRecordManagerRecording(){
        boolean isRecording = false;
        try {
            isRecording = AudioRecordManager.get().isRecording();
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isAudioRecordManagerRecording isOuterUseRecord=" + isRecording);
        }catch (Exception e){
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isAudioRecordManagerRecording isRecording error e=" + e);
        }
        return isRecording;
    }

    //true 说明外部正在录音或AudioRecordManager有数据源
    public static boolean isRecording(){
        // The || short-circuits, so the manager is not queried while the flag is set; an exception
        // from get() or isRecording() yields false.
        boolean isRecord = false;
        try {
            //外部录音状态用一个全局变量来cache
            isRecord = AudioRecordManagerWrapper.isOuterUseRecord || AudioRecordManager.get().isRecording();
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isOuterUseRecord=" + isOuterUseRecord);
        }catch (Exception e){
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isRecording error e=" + e);
        }
        return isRecord;
    }


    /**
     * Failures are logged and dropped, so callers cannot tell whether the consumer was actually
     * registered; unregister behaves the same way.
     */
    public static void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer){
        try {
            AudioRecordManager.get().register16kPcmConsumer(consumer);
        }catch (Exception e){
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "register16kPcmConsumer error e=" + e);
        }
    }

    public static void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer){
        try {
            AudioRecordManager.get().unregister16kPcmConsumer(consumer);
        }catch (Exception e){
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "unregister16kPcmConsumer error e=" + e);
        }
    }


}
