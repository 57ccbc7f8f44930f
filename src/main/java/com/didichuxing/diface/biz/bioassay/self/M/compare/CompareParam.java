package com.didichuxing.diface.biz.bioassay.self.M.compare;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a face compare ({@link CompareModel}), sent with its images: the check's session
 * id and the extra values, such as the send time "sus" and the wrapped key "sc".
 */
public class CompareParam implements Serializable {
    public String sessionId;
    public Map<String, String> extra = new HashMap<>();

    public void buildExtra(String key, String value) {
        extra.put(key, value);
    }
}
