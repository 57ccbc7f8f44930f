package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.net.CommonParam;

/** A GetAction request: the common parameters with the recognized text and its NLP result. */
public class ActionParam extends CommonParam {
    public String rawText;
    public String nlpRes;
}
