package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.speechdetect.tts.TTSDataTransferServer;

/**
 * Gives the recorder the name of the TTS data server (the app's own speech output, which the
 * speech detector reads to tell it from the cabin's voices): null while that server doesn't run.
 */
public class TTServerWrapper {

    public void getTTServerName(DataTransferServer.AcquireServerNameCallback callback) {
        if (callback != null) {
            callback.onAcquired(TTSDataTransferServer.getInstance().getServerName());
        }
    }
}
