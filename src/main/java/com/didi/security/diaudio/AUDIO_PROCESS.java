package com.didi.security.diaudio;

/**
 * The stages of one voiceprint detection, in order: the face is checked, the read countdown runs,
 * the voice is recorded, and the recording is over.
 */
public enum AUDIO_PROCESS {
    FACE_DETECT,
    PRE_AUDIO,
    AUDIO,
    AFT_AUDIO
}
