package com.didi.speech;

public final class R {
    public static final class raw {
        public static final int dd_speech_asr=0x7f110006;
    }


}
