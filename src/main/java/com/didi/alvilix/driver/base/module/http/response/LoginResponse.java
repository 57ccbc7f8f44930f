/*
 * Login reply data: token, session id, face-verification flag and message, config id, grade and
 * did.
 */
package com.didi.alvilix.driver.base.module.http.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class LoginResponse {

    public String token;

    public int verifyFace;

    public String sessionId;

    public String verifyMsg;

    public long configId;

    public int grade;

    public long did;
}
