package com.didi.map.sdk.assistant.net.asr;

import java.util.List;

/**
 * A recognizer result as its JSON gives it: the n-best texts, best first, with the back end's
 * NLP result, and the request's parameters (its session id).
 */
public class ASRResult {
    public Content content;
    public AsrParam asr_param;

    public static class Content {
        public List<String> nbest;
        public String backend;
    }

    public static class AsrParam {
        public String sid;
    }
}
