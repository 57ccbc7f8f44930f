package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import java.io.Serializable;

/** The gateway's answer to a capture upload ({@link UploadCaptureModel}); nothing of it is read yet. */
public class UploadCaptureResult implements Serializable {
}
