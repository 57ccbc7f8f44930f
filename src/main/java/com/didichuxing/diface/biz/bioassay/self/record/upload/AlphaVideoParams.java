package com.didichuxing.diface.biz.bioassay.self.record.upload;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a recorded video's upload ({@link AlphaUploadRecordVideo}): the check's session
 * id, the kind of video the guide names, the extra values such as the wrapped key "sc", and the
 * video, which goes encrypted as its own part rather than in the fields.
 */
public class AlphaVideoParams implements Serializable {
    public String sessionId;
    public int collectVideoType;
    public Map<String, String> extra = new HashMap<>();
    public transient File video;

    public void buildExtra(String key, String value) {
        extra.put(key, value);
    }
}
