package com.didichuxing.security.packeid;

import java.util.List;

/**
 * The eID guide request (and the face appeal's eID session request): who asks (biz code, oneId,
 * token) and, as a JSON string, the cards to read and the secondary biz code.
 */
public class EidGuideParam {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;

    public static class DataJson {
        public List<String> cardArray;
        /** Left out of the JSON while null, so an unset secondary biz code is not sent. */
        public Integer secBizCode;
    }
}
