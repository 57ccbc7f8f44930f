/*
 * Serializable carrier for face detection parameters coming from JS, with nested extra data.
 * toFaceModel copies it into the FaceModel that FaceManager takes.
 */
package com.didi.hummerx2.internal.face;

import com.didi.alvilix.face.FaceModel;
import com.didi.hummer2.annotation.HMJsiValue;

import java.io.Serializable;

@HMJsiValue
public class HMFaceModel implements Serializable {
  public int bizCode;

  public String sessionId;

  public String token;

  public HMFaceExtraData data;

  @HMJsiValue
  public static class HMFaceExtraData implements Serializable {
    public String lat;

    public String lng;

    public String a3;

    public String imei;
  }

  /**
   * Only bizCode, sessionId and token are copied, and data is dropped.
   */
  public FaceModel toFaceModel() {
    FaceModel faceModel = new FaceModel();
    faceModel.bizCode = bizCode;
    faceModel.sessionId = sessionId;
    faceModel.token = token;
    return faceModel;
  }
}
