package com.didi.safety.onesdk;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.PreviewDataCallback;

import java.util.List;

/**
 * What a business hands to AccessSecurity.startCollect: who asks (bizCode, token, oneId), what
 * to collect (bizType, cardArray) and how the pages look. Built with {@link ParamBuilder}.
 */
public class OneSdkParam {
    public int bizCode;
    public BIZ_TYPE bizType;
    /** Id of this collection run; also sent as the session id. */
    public String oneId;
    /** Reported when set: the run goes on with a stand-in oneId. */
    public boolean oneIdDemote;
    public String token;
    /** Names of the cards an OCR run collects. */
    public List<String> cardArray;
    public String locale;
    /** Base URL of the collection server; empty for the default. */
    public String host;
    public int style;
    public GuideResponseResult.ViewColor viewColor;
    public String cameraPermissionInstructions;
    public boolean cameraPermissionBackloaded;
    public boolean shieldingRecordScreen;
    public boolean needVideoFrame;
    public PreviewDataCallback previewDataCallback;
    public int secBizCode;
    public double lat;
    public double lng;
    public boolean flag;
    /** Where the upload's picture came from; sent with an OCR card's upload. */
    public int sourceType;

    public static class ParamBuilder {
        private final OneSdkParam param = new OneSdkParam();

        public ParamBuilder setBizCode(int bizCode) {
            param.bizCode = bizCode;
            return this;
        }

        public ParamBuilder setBizType(BIZ_TYPE bizType) {
            param.bizType = bizType;
            return this;
        }

        public ParamBuilder setOneId(String oneId) {
            param.oneId = oneId;
            return this;
        }

        /** The older name of the oneId. */
        public ParamBuilder setSessionId(String sessionId) {
            param.oneId = sessionId;
            return this;
        }

        public ParamBuilder setToken(String token) {
            param.token = token;
            return this;
        }

        public ParamBuilder setHost(String host) {
            param.host = host;
            return this;
        }

        public ParamBuilder setBaseUrl(String baseUrl) {
            param.host = baseUrl;
            return this;
        }

        public ParamBuilder setStyle(int style) {
            param.style = style;
            return this;
        }

        public ParamBuilder setCameraPermissionInstructions(String instructions) {
            param.cameraPermissionInstructions = instructions;
            return this;
        }

        public ParamBuilder setFlag(boolean flag) {
            param.flag = flag;
            return this;
        }

        public OneSdkParam build() {
            return param;
        }
    }
}
