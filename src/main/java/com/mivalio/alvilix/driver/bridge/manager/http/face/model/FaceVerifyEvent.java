package com.mivalio.alvilix.driver.bridge.manager.http.face.model;

/**
 * The login answer's face check: verifyFace 1 asks the driver (did) to verify their face in the
 * given session before the login goes on.
 */
public class FaceVerifyEvent {

    public int verifyFace;
    public long did;
    public String sessionId;
}
