package com.didi.safety.onesdk.business.model;

import java.util.List;

/**
 * The guide request of a card collection: who asks (biz code, oneId, token) and, as a JSON
 * string, the cards to collect and the language of their texts.
 */
public class GuideParam {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;

    public static class DataJson {
        public List<String> cardArray;
        public String language;
    }
}
