package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a capture upload ({@link UploadCaptureModel}), sent with its files: the check's
 * session id and the extra values, such as the scene "sc".
 */
public class UploadCaptureParam implements Serializable {
    public String sessionId;
    public Map<String, String> extra = new HashMap<>();

    public void buildExtra(String key, String value) {
        extra.put(key, value);
    }
}
